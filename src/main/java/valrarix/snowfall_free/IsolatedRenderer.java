package valrarix.snowfall_free;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

import valrarix._engine20.BaseRenderer;
import valrarix._engine20.FrameBuffer;
import valrarix._engine20.GL20ConfigChooser;
import valrarix._engine20.GlobalRand;
import valrarix._engine20.GlobalTime;
import valrarix._engine20.Mesh;
import valrarix._engine20.MeshManager;
import valrarix._engine20.ShaderProgram;
import valrarix._engine20.TextureManager;
import valrarix._engine20.Thing;
import valrarix._engine20.ThingManager;
import valrarix._engine20.Utility;
import valrarix._engine20.Vector3;
import valrarix._engine20.Vector4;
import valrarix.skymanager.TimeOfDay;

import java.util.Calendar;

import javax.microedition.khronos.opengles.GL10;

public class IsolatedRenderer extends BaseRenderer implements SharedPreferences.OnSharedPreferenceChangeListener
{
	
	/*
	 *  Wallpaper Layout
	 *  (*) Camera near origin, looking along +Y
	 *  X-Axis is left and right
	 *  Y-Axis is location of background
	 *  Z-Axis is up and down
	 *  aka: right-hand coordinate system
	 *  
	 *  
	 */
	
	static final float BACKGROUND_DISTANCE = 100.0f;
	
	static final float CAMERA_X_POSITION = 0.0f;
	static final float CAMERA_Y_POSITION = -10.0f;
	static final float CAMERA_Z_POSITION = 0.0f;
	
	static final float CAMERA_X_RANGE = 10.0f;
	
	static final float DAY_RANGE = 15.0f;
	
	
	//-------------- Settings
	
	//special christmas settings
	public static boolean pref_useXmasLights = false;
	public static boolean pref_coloredXmasLights = true;
	public static Vector4 pref_xmasLightColor = new Vector4(1,1,1,1);
	
	//snow settings
	public static String pref_snowImage = "p_snow1";
	public static float pref_snowGravity = 1.0f;
	public static float pref_snowNoise = 0.7f;
	
	//aurora settings
	public static boolean pref_useAurora = false;
	public static boolean pref_auroraOnlyNight = true;
	
	//how animations change when camera moves
	public static boolean pref_continueAnimation = true;

	//Parallax scrolling
	public static float currentOffset = 0.5f;
	public static float desiredOffset = 0.5f;
	
	public static float auroraIntensity = 1.0f;
	
	float cameraFOV;
	Vector3 cameraPos;
	
	//Light color settings 
	// NOTE - finalLightColor is either the user light color
	// or the precalculated tod color
	public static Vector4 finalLightColor = new Vector4();
	
	
	float BG_PADDING = 6.45f;
	
	
	
	//landscape settings
	boolean IS_LANDSCAPE = false;
	private boolean wasLandscape = !IS_LANDSCAPE;
	
	boolean reloadAssets = true;

	//Snow position
	Vector3 snowPos1 = new Vector3(0, 10, 18);
	Vector3 snowPos2 = new Vector3(8, 5, 18);
	Vector3 snowPos3 = new Vector3(-8, 15, 18);
	ParticleSnow particleSnow; //only create once snow is enabled
	
	//renderable objects
	ThingManager thingManager;
	
	//texture manager
	TextureManager textureManager;
		
	//mesh manager
	MeshManager meshManager;
	
	//RTT FrameBuffer
	FrameBuffer fbBackground; 
		
	//Time of Day Object
	TimeOfDay tod;
	//Time of day image mapping
	//NOTE: assumes image cycle starts with night 
	private String[] pref_todImages = {"skies3", "skies4", "skies1", "skies2"};
	
	@Override
	public float getRenderFrequencyMax() {
		return 30.0f;
	}
	
	@Override
	protected GL20ConfigChooser createConfigChooser() {
		return new GL20ConfigChooser(false);
	}

	//Last calendar reading
	private static final float CALENDAR_UPDATE_INTERVAL = 30.0f;
	private Calendar calendarInstance = null;
	/**
	 * Starting at the interval forces a calendar read on the first frame.
	 */
	private float lastCalendarUpdate = CALENDAR_UPDATE_INTERVAL;
	
	//blended color of the time of day
	private Vector4 todColorFinal = new Vector4();
	
	private boolean todIsEvening = false; //flag used to determine when to trigger streaks/santa
	
	//Should countdown be suspended for live wallpaper
	boolean isPaused = false;
	
	//santa countdown
	float nextSantaSpawn = 0;
	private float nextStreakSpawn = 1.5f;
	
	
	//multiplier used for the christmas countdown
	private float santaSpawnMultiplier = 1.0f;
	private float nextChristmasCheck = 120;

	int pref_snowDensity = 2;
	boolean pref_enableSanta = false;
	boolean pref_santaChristmas = true;
	
	public Vector4 pref_lightColor;
	private Vector4[] pref_todColors;
	
	float pref_santaFrequency = 1.0f;
	float pref_cameraSpeed = 1.0f;
	String pref_background = "skies1";
	private boolean pref_superFastDay = false;
	boolean pref_useSnow = true;
	public boolean pref_useTimeOfDay = false;
	//Time tracking object
	GlobalTime globalTime = new GlobalTime();
	
	//constructor
	public IsolatedRenderer(Context context) {
		super(context);
		
		//setup default light colors (before applying prefs)
		//set data for different times of day
		pref_lightColor = new Vector4(1,1,1,1);
		// pref_todColors and the managers below must exist before onSharedPreferenceChanged runs.
		// It writes into these vectors and may call SceneSpawner.spawn on thingManager.
		pref_todColors = new Vector4[4];
		pref_todColors[0] = new Vector4(0.3f, 0.3f, 0.5f,1); //night
		pref_todColors[1] = new Vector4(1.00f, 0.83f, 0.68f,1); //rise
		pref_todColors[2] = new Vector4(1.0f, 1.0f, 1.0f,1); //day
		pref_todColors[3] = new Vector4(1, 0.75f, 0.43f,1); //set
		
		//create managers
		tod = new TimeOfDay();
		thingManager = new ThingManager();
		textureManager = new TextureManager(context);
		meshManager = new MeshManager(context);
		
		SharedPreferences settings = context.getSharedPreferences("WallpaperPrefs", Context.MODE_PRIVATE);
		// Passing a null key loads every preference once. Registering afterwards means only real
		// changes call back later.
		onSharedPreferenceChanged(settings, null);
		settings.registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onPause() {
	}
	
	
	@Override
	public void onResume() {
		globalTime.reset();
		
		//making sure we get new time on resume
		lastCalendarUpdate = CALENDAR_UPDATE_INTERVAL;
	}
	
	@Override
	public void onContextChanged() {
		super.onContextChanged();
		
		//----------Create default shader programs
		rm.shaderManager.createProgram(rm.gl, "simple", "simple_vs", "simple_ps");
		rm.shaderManager.createProgram(rm.gl, "tint", "simple_vs", "tint_ps");
		
		rm.shaderManager.createProgram(rm.gl, "aurora", "aurora_vs", "aurora_ps");
		rm.shaderManager.createProgram(rm.gl, "p_basic", "particle_basic_vs", "particle_basic_ps");
		
		rm.shaderManager.createProgram(rm.gl, "blend", "simple_vs", "blend_ps");
		rm.shaderManager.createProgram(rm.gl, "animblendtint", "animblended_vs", "tint_ps");
	
		rm.shaderManager.createProgram(rm.gl, "animblend", "animblended_vs", "simple_ps");
		
		//----------------------should be checked out if screen size changes------------
		fbBackground = new FrameBuffer(rm.gl, 1024, 512, GL10.GL_TEXTURE_2D, GL10.GL_RGBA);
		fbBackground.setColorTextureParams(rm.gl, GL10.GL_LINEAR, GL10.GL_REPEAT); 
		
		//trigger asset reload
		reloadAssets = true;
		
		//build/rebuild the scene
		if(thingManager.count() == 0) {
			//build the scene
			SceneSpawner.spawn(thingManager);
		}
	}
	
	
	public void precacheAssets() {
		//defaults to save memory overhead
		rm.meshManager.createMeshFromFile(rm.gl, "plane_16x16");
		rm.meshManager.createMeshFromFile(rm.gl, "plane_rendertarget");
		
		//load background/wallpaper texture
		rm.texManager.loadTextureFromPath(rm.gl, pref_background);
		//time of day skies, blended by updateRTT
		if(pref_useTimeOfDay) {
			for(String sky : pref_todImages) rm.texManager.loadTextureFromPath(rm.gl, sky);
		}

		//base precache trees
		meshManager.createMeshFromFile(rm.gl, "tree1");
		meshManager.createMeshFromFile(rm.gl, "tree1_l");
		meshManager.createMeshFromFile(rm.gl, "tree2");
		meshManager.createMeshFromFile(rm.gl, "tree2_l");
		meshManager.createMeshFromFile(rm.gl, "tree3");
		meshManager.createMeshFromFile(rm.gl, "tree3_l");
		meshManager.createMeshFromFile(rm.gl, "treeback");
		meshManager.createMeshFromFile(rm.gl, "treeback_l");
		rm.texManager.loadTextureFromPath(rm.gl, "alltrees");
		
		//preload objects
		rm.texManager.loadTextureFromPath(rm.gl, "santa_t");
	
		
		//Snow particle 
		rm.texManager.loadTextureFromPath(rm.gl, IsolatedRenderer.pref_snowImage);
		
		
		meshManager.createMeshFromFile(rm.gl, "streak");
		rm.texManager.loadTextureFromPath(rm.gl, "streak");
		
	}
	
	
	public void onTouch(float x, float y) {
	}
	
	
	private void checkReloadAssets() {
		if(reloadAssets) {
			// Unloads every texture and mesh, then loads them again. Any asset used in drawing
			// must be listed in precacheAssets.
			rm.texManager.unload(rm.gl);
			rm.meshManager.unload(rm.gl);
			
			//reload the assets
			precacheAssets();
			
			reloadAssets = false;
		}
	}
	
	//sets direction of parallax
	@Override
	public synchronized void onOffsetsChanged(float xOffset, float yOffset) {
		super.onOffsetsChanged(xOffset, yOffset);
		if(desiredOffset != xOffset) {
			desiredOffset = xOffset;
			
			if(!pref_continueAnimation) {
				//reset animations to beginning
				Thing[] trees = thingManager.getByTargetname("tree");
				for(Thing t : trees) {
					// Only trees with exactly one animation are reset. Things named "tree" are
					// assumed to be ThingTree.
					if(t.anim.getCount() == 1) {
						((ThingTree)t).resetAnimation();
					}
				}
			}
		}
	}
	
	
	//------------------- Camera
	private void updateCameraPosition(float sTimeDelta) {
		//tracks the lerp interval of the camera position towards destination
		float currentLerp = sTimeDelta*3.5f*pref_cameraSpeed;

		//change the current camera offset value, by lerping towards the desired value
		currentOffset += (desiredOffset-currentOffset)*currentLerp;
		
		//Map to desired horizontal distribution
		float xOffset = currentOffset*(CAMERA_X_RANGE*2);
		xOffset -= CAMERA_X_RANGE;
		
		if(isLandscape()) {
			cameraFOV = 40.0f;
			// Landscape narrows the view to 40 degrees and the sweep to -9..9.
			xOffset *= 0.9f;
		}	else {
			cameraFOV = 50.0f;
		}
		
		//----- Set Camera data
		rm.matProject.matrixPerspective(cameraFOV, surfaceAspectRatio(), 0.25f, 400.0f);
		rm.matCamera.lookAt(CAMERA_X_POSITION+xOffset, CAMERA_Y_POSITION, CAMERA_Z_POSITION, 
				CAMERA_X_POSITION+xOffset, BACKGROUND_DISTANCE,CAMERA_Z_POSITION,
				0,0,1);
		
		//update culling
		thingManager.updateVisibility(rm.matCamera, rm.matProject);

	}
	
	// Synchronized with onOffsetsChanged and onSharedPreferenceChanged: they run on the UI thread
	// and change the scene that a frame updates and draws on the GL thread.
	@Override
	public synchronized void onDrawFrame(){
		// Runs first so reloaded textures are bound before updateRTT or any draw uses them.
		checkReloadAssets();
		
		//Time updating
		globalTime.updateTime();
		float sTimeDelta = globalTime.sTimeDelta;
		
		//freeze animation while paused
		if(isPaused) {
			// Zeroing the delta also freezes the Santa, streak and Christmas timers, not just
			// animation.
			sTimeDelta = 0.0f;
		}
		
		//background is drawn without blending
		rm.gl.glDisable(GL10.GL_BLEND);
		
		//*****TIME OF DAY
		updateCalendar(sTimeDelta);	
		// Must follow updateCalendar, which refreshes todColorFinal.
		updateLightValues(sTimeDelta);
			
		
		// Must follow updateCalendar, because updateRTT resets matCamera and matProject to
		// identity.
		updateCameraPosition(sTimeDelta);
		
		//Do special christmas checks
		daysFromChristmas(sTimeDelta);
		checkSantaSpawn(sTimeDelta);
		checkStreakSpawn(sTimeDelta);
		
		thingManager.update(sTimeDelta, true);
		
		//render plane
		renderBackground();

		//Render rigid bodies and particles
		rm.gl.glEnable(GL10.GL_BLEND);
		// Premultiplied-alpha blending for everything drawn after the opaque background. Snow is
		// drawn last, on top.
		rm.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		thingManager.render(rm);
		
		//----------Force Particle Rendering & Update
		renderSnow(sTimeDelta);
		
		
	}
	
	
	private void checkSantaSpawn(float sTimeDelta) {
		if(!pref_enableSanta) {
			return;
		}
		
		nextSantaSpawn -= sTimeDelta;
		// nextSantaSpawn starts at 0, so a Santa can spawn on the first frame. The timer restarts
		// whether or not one spawned.
		if(nextSantaSpawn <= 0.0f) {
			// Equivalent to: time of day off, or the sun below the horizon.
			if(!pref_useTimeOfDay || (pref_useTimeOfDay && todIsEvening)) {
				spawnSanta(); //only spawn santa if tod is at evening
			} 
			
			//new spawn time after santa or not
			nextSantaSpawn = GlobalRand.floatRange(20.0f, 35.0f);
			if(pref_santaChristmas) {
				nextSantaSpawn *= santaSpawnMultiplier;
			}
		}
	}
	
	private void spawnSanta() {
		//create new santa
		float flip = 1.0f;
		if(GlobalRand.flipCoin()) flip = -1.0f;
		//create santa and add to the scene
		ThingSanta santa = new ThingSanta();
		santa.origin.set(30.0f*flip, 25.0f, 0);
		// Both bounds are negative, so multiplying by flip always sends Santa back across from the
		// side it starts on. The mirrored scale.x flips the sprite to match.
		float xVel = GlobalRand.floatRange(-6.0f, -9.0f);
		float zVel = GlobalRand.floatRange(1.5f, 4.0f);
		santa.velocity = new Vector3(xVel*flip, 0, zVel);
		santa.scale.x *= flip;
		thingManager.add(santa);
	}
	
	private void checkStreakSpawn(float sTimeDelta) {
		nextStreakSpawn -= sTimeDelta;
		if(nextStreakSpawn <= 0) {

			if(!pref_useTimeOfDay || (pref_useTimeOfDay && todIsEvening)) {
				spawnStreak();
			}
			
			//reset spawn time
			nextStreakSpawn = GlobalRand.floatRange(10.0f, 60.0f);
		}
	}
	
	private void spawnStreak() {
		// Spawn x lies in -50..50.
		float xPos = 5 * (GlobalRand.floatRange(-10.0f, 10.0f));

		ThingStreak streak = new ThingStreak();
		streak.origin.set(xPos, 100.0f, 50.0f);
		thingManager.add(streak);

		//resort all things
		thingManager.sort(new ThingManager.CustomSortByY());
	}
	
	
	private void daysFromChristmas(float sTimeDelta) {
		nextChristmasCheck += sTimeDelta;
		// nextChristmasCheck starts at 120, so the first frame reads the date. After that it
		// checks every 120 s of unpaused time.
		if(nextChristmasCheck >= 120) {
			Calendar rightNow = Calendar.getInstance();
			long month = rightNow.get(Calendar.MONTH);
			long day = rightNow.get(Calendar.DAY_OF_MONTH);
			
			//set multiplier to 50
			santaSpawnMultiplier = 50; 
			
			// if December, start the countdown
			if(month == Calendar.DECEMBER) {
				// day starts at 1 and month starts at 0, adjust this
				long daysLeft = 25-day; 
				// The window covers Dec 11-25 (daysLeft 14..0), where the multiplier is
				// 15/(15-daysLeft): Dec 25 gives 1, Dec 20 gives 1.5 and Dec 11 gives 15. daysLeft
				// 15 is excluded, so there is never a divide by zero. After the 25th, day <= 25
				// fails.
				if(day <= 25 && daysLeft < DAY_RANGE) { //only increase within the days before christmas
						float percentage = daysLeft/DAY_RANGE;
						percentage = 1.0f - percentage; //quick conversion
						santaSpawnMultiplier = 1.0f/percentage;
				}
			} 
			
			nextChristmasCheck = 0;
		}	
	}
	
	
	//RENDERING SNOW (PARTICLE EFFECT)
	private void renderSnow(float sTimeDelta) {
		if(pref_useSnow) {
			// Created lazily the first time snow is enabled.
			if(particleSnow == null) particleSnow = new ParticleSnow();
			particleSnow.update(sTimeDelta);
			particleSnow.render(rm, snowPos1);
			if(pref_snowDensity > 1) particleSnow.render(rm, snowPos2);
			// Density 1..3 selects how many emitter positions get drawn, and values above 3 draw
			// three. Zero turns snow off entirely via pref_useSnow.
			if(pref_snowDensity > 2) particleSnow.render(rm, snowPos3);
		} 
	}
	
	//-------------- Lighting code
	//Sets the light color value for every time of day update
	private void updateLightValues(float sTimeDelta) {
		if(pref_useTimeOfDay) {
			finalLightColor.set(todColorFinal); 
		} else {
			finalLightColor.set(pref_lightColor);
		}
	}
	
	//Renders the background image for 2d (static image) background
	//or matches the time of day background for the dynamic version
	private void renderBackground() {
		if(!pref_useTimeOfDay) {
			//setup shader program
			ShaderProgram sp = rm.shaderManager.getProgram("tint");
			rm.bind(sp);
			
			sp.setUniform(rm.gl, ShaderProgram.COLOR, finalLightColor); 
			//set texture
			textureManager.bindTextureID(rm.gl, pref_background);
	
			//Renderer
			rm.matModel.setIdentity();
			rm.matModel.translate(0,100,0);
			// The plane at y=100 is scaled to about 11.93 wide by 6.45 high.
			rm.matModel.scale(BG_PADDING*1.85f, BG_PADDING, BG_PADDING);
			Mesh m = meshManager.getMeshByName(rm.gl, "plane_16x16"); 
			rm.render(m);
		} else {		
			//setup shader program
			ShaderProgram sp = rm.shaderManager.getProgram("simple"); 
			rm.bind(sp);
	
			//set texture
			fbBackground.bindColorTexture(rm.gl);
			//Renderer
			rm.matModel.setIdentity();
			rm.matModel.translate(0,100,0);
			rm.matModel.scale(BG_PADDING*1.85f, BG_PADDING, BG_PADDING);
			Mesh m = meshManager.getMeshByName(rm.gl, "plane_16x16"); 
			rm.render(m);
		}
	}
	
	//runs calendar checks to update the Time of day objects
	private void updateCalendar(float sTimeDelta) {	
		lastCalendarUpdate += sTimeDelta;
		if(!pref_useTimeOfDay) {
			auroraIntensity = 1.0f; //full intensity without time of day
			return;
		}
		
		//Determine frequency to check the calendar
		if(lastCalendarUpdate >= CALENDAR_UPDATE_INTERVAL || calendarInstance == null || pref_superFastDay) {
			
			//toggle time control
			if(pref_superFastDay) {
				// Fixed sunrise at 6:00 and sunset at 18:00, given in minutes (360 and 1080).
				tod.fakeTimeTable(6*60, 18*60);
			} else {
				calendarInstance = Calendar.getInstance();
				
				//reset interval
				lastCalendarUpdate = 0;
						
				//load location data & update sunrise/sunset
				double[] pos = Utility.getLastGPS(context);
				tod.calculateTimeTable((float)pos[0], (float)pos[1]);
			}
			
			//ALWAYS recalculate time of day on interval
			calculateTimeOfDay(sTimeDelta);

			//On new calendar reading, update RTT for time of day cross blend
			updateRTT();
		} 

	}
		
	//run calculations/updates when calendar is checked
	private void calculateTimeOfDay(float sTimeDelta) {
		long minutes;
		
		if(pref_superFastDay) {
			// Super fast day: msTimeCurrent/12 wraps every 17280 ms (1440*12), so a full day
			// passes in about 17 s and one real second is about 83 simulated minutes.
			minutes = (globalTime.msTimeCurrent/12)%((24*60));
		} else {
			minutes = calendarInstance.get(Calendar.HOUR_OF_DAY)*60 + calendarInstance.get(Calendar.MINUTE);
		}

		tod.update((int)minutes, true);
		
		//get input attributes
		int main = tod.getMainIndex();
		int blend = tod.getBlendIndex();
		
		//Set time of day color
		Vector4.mix(todColorFinal, pref_todColors[main], pref_todColors[blend], tod.getBlendAmount());
		
		//Determine if it is evening or not, if sun position is below horizon
		todIsEvening = tod.getSunPosition() < 0;
		
		if(pref_auroraOnlyNight) {
			auroraIntensity = 0.0f;
			// The aurora grows stronger the further the sun sits below the horizon. It is 0
			// whenever the sun is up.
			if(todIsEvening) auroraIntensity = tod.getSunPosition()*-1.0f;
		}	
		else auroraIntensity = 1.0f;
	}
	
	
	//Creates a custom rendered background that transitions from time to time
	private void updateRTT() {
		//reset matrices for the full screen render
		rm.matModel.setIdentity();
		rm.matCamera.setIdentity();
		rm.matProject.setIdentity();
		
		//bind framebuffer
		rm.bindFrameBuffer(fbBackground, 0, true);
		
		//bind shader program
		ShaderProgram sp = rm.shaderManager.getProgram("blend"); 
		rm.bind(sp);
		
		sp.setSample(rm.gl, ShaderProgram.TEXTURE0, 0);
		textureManager.bindTextureID(rm.gl, pref_todImages[tod.getMainIndex()]);
		sp.setSample(rm.gl, ShaderProgram.TEXTURE1, 1);
		textureManager.bindTextureID(rm.gl, pref_todImages[tod.getBlendIndex()]);
		sp.setUniform(rm.gl, ShaderProgram.BLEND, tod.getBlendAmount());
		
		//model data
		Mesh m = rm.meshManager.getMeshByName(rm.gl, "plane_rendertarget");
		rm.render(m);
		
		//restore the default framebuffer
		rm.bindFrameBuffer(null);
	}
	
	
	
	
	@Override
	public synchronized void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		Log.v("snowfall", "Wallpaper Preference Changed: " + key);
		
		//Wallpaper Preferences--------
		backgroundFromPrefs(prefs);
		cameraSpeedFromPrefs(prefs);
		lightColorFromPrefs(prefs);
		xmasLightColorFromPrefs(prefs);
		snowDensityFromPrefs(prefs);
		snowGravityFromPrefs(prefs);
		snowNoiseFromPrefs(prefs);
		snowTypeFromPrefs(prefs);
		
		animationContinuePrefs(prefs);
		todFromPrefs(prefs);
		

		pref_enableSanta = prefs.getBoolean("pref_enablesanta", false);
		pref_useAurora = prefs.getBoolean("pref_useaurora", false);
		pref_auroraOnlyNight = prefs.getBoolean("pref_auroraonlynight", true);
		pref_useXmasLights = prefs.getBoolean("pref_usexmaslights", false);
		pref_coloredXmasLights = prefs.getBoolean("pref_coloredxmaslights", true);
		pref_santaChristmas = prefs.getBoolean("pref_santachristmas", true);

	}
	
	
	private void todFromPrefs(SharedPreferences prefs) {
		//color values
		String value;
		Resources resources = context.getResources();
		
		pref_useTimeOfDay = prefs.getBoolean("pref_usetimeofday", false);
		pref_superFastDay = prefs.getBoolean("pref_superfastday", false);
		
		//Use defaults from XML resources
		value = prefs.getString("pref_lightcolor1", resources.getString(R.string.pref_lightcolor1_default));
		pref_todColors[0].set(value, 0.0f, 1.0f);
		
		value = prefs.getString("pref_lightcolor2", resources.getString(R.string.pref_lightcolor2_default));
		pref_todColors[1].set(value, 0.0f, 1.0f);

		value = prefs.getString("pref_lightcolor3", resources.getString(R.string.pref_lightcolor3_default));
		pref_todColors[2].set(value, 0.0f, 1.0f);
		
		value = prefs.getString("pref_lightcolor4", resources.getString(R.string.pref_lightcolor4_default));
		pref_todColors[3].set(value, 0.0f, 1.0f);
	}
	
	
	private void lightColorFromPrefs(SharedPreferences prefs) {
		//Use defaults from XML resources
		String defaultValue = context.getResources().getString(R.string.pref_lightcolor_default);
		String value = prefs.getString("pref_lightcolor", defaultValue);
		pref_lightColor.set(value, 0.0f, 1.0f);
	}
	
	private void snowDensityFromPrefs(SharedPreferences prefs) {
		String value = prefs.getString("pref_snowdensity", "2");
		// A non-numeric stored value makes parseInt throw NumberFormatException. The same applies
		// to the parseFloat calls below.
		pref_snowDensity = Integer.parseInt(value);	
		pref_useSnow = (pref_snowDensity > 0); //render flag
	}
	
	private void snowGravityFromPrefs(SharedPreferences prefs) {
		String value = prefs.getString("pref_snowgravity", "2");
		//This is the acceleration value of the snow
		pref_snowGravity = Float.parseFloat(value)*0.5f;
	}
	
	private void snowTypeFromPrefs(SharedPreferences prefs) {
		pref_snowImage = prefs.getString("pref_snowtype", "p_snow1");
		// Set unconditionally, so every preference change, including the initial load in the
		// constructor, triggers a full asset reload.
		reloadAssets = true;
	}

	
	private void snowNoiseFromPrefs(SharedPreferences prefs) {
		String value = prefs.getString("pref_snownoise", "7");
		// The default "7" gives 0.7, matching the field's initial value.
		pref_snowNoise = Float.parseFloat(value)*0.1f;	
	}

	
	private void xmasLightColorFromPrefs(SharedPreferences prefs) {
		//Use defaults from XML resources
		String defaultValue = context.getResources().getString(R.string.pref_xmaslightcolor_default);
		String value = prefs.getString("pref_xmaslightcolor", defaultValue);
		pref_xmasLightColor.set(value, 0.0f, 1.0f);
	}
	
	
	private void backgroundFromPrefs(SharedPreferences prefs) {
		String value = prefs.getString("pref_background", "skies1");
		// Reloads only when the background name actually changes.
		if(!value.contentEquals(pref_background)) {
			pref_background = value;
			reloadAssets = true;
		}
	}
	
	private void cameraSpeedFromPrefs(SharedPreferences prefs) {
		String value = prefs.getString("pref_cameraspeed", "1");
		//convert the setting to a usable float rate
		pref_cameraSpeed = (Float.parseFloat(value)*0.5f)+0.5f;  
	}

	private void animationContinuePrefs(SharedPreferences prefs) {
		boolean prefSetting = prefs.getBoolean("pref_continueanimate", true);
		if(prefSetting != pref_continueAnimation) {
			pref_continueAnimation = prefSetting;
			//issue animation resets
			SceneSpawner.spawn(thingManager);
		}
	}
}
