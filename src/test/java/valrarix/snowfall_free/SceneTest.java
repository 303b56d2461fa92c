/*
 * Runs IsolatedRenderer against StandInGL the way the GL thread does: onSurfaceCreated,
 * onSurfaceChanged and onResume, then repeated onDrawFrame calls. The scene is checked through
 * recorded draws, ThingManager counts and static renderer state. Preferences are written to the
 * WallpaperPrefs file before each renderer starts, and fastDayAt moves uptime so the fast day
 * reaches a chosen minute. The tests cover spawning, snow per density, light colour, tree
 * animation on a swipe, preference changes made while frames draw, and where the place for sun
 * times comes from.
 */
package valrarix.snowfall_free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

import javax.microedition.khronos.opengles.GL10;

import valrarix._engine20.Thing;
import valrarix._engine20.Utility;

/** The scene as IsolatedRenderer runs it, driven as GLSurfaceView's thread drives it. */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {
	/**
	 * The numbers of auroras and trees the scene is expected to build at start.
	 */
	static final int AURORAS = 3, TREES = 8;
	/** With the fast day, one minute of the day passes every 12 ms of uptime. */
	static final long FAST_DAY_MS = 24 * 60 * 12;

	final Context context = RuntimeEnvironment.getApplication();
	final StandInGL standIn = new StandInGL();

	SharedPreferences prefs() {
		return context.getSharedPreferences("WallpaperPrefs", 0);
	}

	IsolatedRenderer start() {
		IsolatedRenderer r = new IsolatedRenderer(context);
		r.onSurfaceCreated(standIn.gl, null);
		// A 480 x 800 portrait surface.
		r.onSurfaceChanged(standIn.gl, 480, 800);
		r.onResume();
		return r;
	}

	void frames(IsolatedRenderer r, float seconds) {
		// The frame count is seconds times the renderer's top frame rate. Draws are cleared before
		// each frame, so afterwards they hold only the last frame's calls.
		for (int i = 0; i < seconds * r.getRenderFrequencyMax(); i++) {
			standIn.draws.clear();
			r.onDrawFrame(standIn.gl);
		}
	}

	/** Time of day on, with the fast day, and the clock at the given minute of that day. */
	void fastDayAt(int minute) {
		prefs().edit().putBoolean("pref_usetimeofday", true).putBoolean("pref_superfastday", true).commit();
		// Sleeps on Robolectric's clock until uptime mod the 17280 ms fast day equals minute * 12.
		// For example, minute 720 waits until uptime sits 8640 ms into a cycle. floorMod keeps the
		// wait non-negative when that point has already passed.
		SystemClock.sleep(Math.floorMod(minute * 12L - SystemClock.uptimeMillis(), FAST_DAY_MS));
	}

	@Test
	public void sceneSpawnerBuildsAurorasAndTrees() {
		IsolatedRenderer r = start();
		// Before any frame, only auroras and trees exist, and every tree answers to the target
		// name tree.
		assertEquals(AURORAS + TREES, r.thingManager.count());
		assertEquals(TREES, r.thingManager.getByTargetname("tree").length);
	}

	@Test
	public void framesDrawBackgroundEveryTreeAndSnowAtDensityPositions() {
		for (int density = 1; density <= 3; density++) {
			prefs().edit().putString("pref_snowdensity", String.valueOf(density)).commit();
			IsolatedRenderer r = start();
			frames(r, 0.5f);
			// Loading a name that is already loaded returns its id, which then picks out its
			// draws: one background draw and one draw per tree.
			assertEquals(1, standIn.count(GL10.GL_TRIANGLES, r.textureManager.loadTextureFromPath(standIn.gl, "skies1")));
			assertEquals(TREES, standIn.count(GL10.GL_TRIANGLES, r.textureManager.loadTextureFromPath(standIn.gl, "alltrees")));
			// Density n is expected to give n point draws of the snow texture, one per position
			// passed to ParticleSnow.render.
			assertEquals(density, standIn.count(GL10.GL_POINTS, r.textureManager.loadTextureFromPath(standIn.gl, "p_snow1")));
		}
	}

	@Test
	public void santaSpawnsOnlyAtNightWhenTimeOfDayIsOn() {
		prefs().edit().putBoolean("pref_enablesanta", true).commit();
		IsolatedRenderer r = start();
		frames(r, 0.1f);
		// With time of day off, Santa is expected to appear at once. On the fast day Santa stays
		// away at noon and appears at midnight.
		assertEquals("time of day off", AURORAS + TREES + 1, r.thingManager.count());

		// Each fastDayAt is followed by start(), which builds a new renderer that reads the
		// changed preferences.
		fastDayAt(12 * 60);
		r = start();
		frames(r, 0.1f);
		assertEquals("noon", AURORAS + TREES, r.thingManager.count());

		fastDayAt(0);
		r = start();
		frames(r, 0.1f);
		assertEquals("midnight", AURORAS + TREES + 1, r.thingManager.count());
	}

	@Test
	public void streakSpawns() {
		IsolatedRenderer r = start();
		frames(r, 1f);
		// No streak after one second, one after two, so the streak's spawn depends on elapsed
		// frame time.
		assertEquals(AURORAS + TREES, r.thingManager.count());
		frames(r, 1f);
		assertEquals(AURORAS + TREES + 1, r.thingManager.count());
	}

	@Test
	public void lightColourFollowsTimeOfDay() {
		fastDayAt(0);
		IsolatedRenderer r = start();
		frames(r, 0.05f);
		// The expected light is (0.3, 0.3, 0.5) at midnight and white at noon. A few frames are
		// enough for the colour to be set.
		assertColour(0.3f, 0.3f, 0.5f, IsolatedRenderer.finalLightColor.x, IsolatedRenderer.finalLightColor.y, IsolatedRenderer.finalLightColor.z);

		fastDayAt(12 * 60);
		r = start();
		frames(r, 0.05f);
		assertColour(1f, 1f, 1f, IsolatedRenderer.finalLightColor.x, IsolatedRenderer.finalLightColor.y, IsolatedRenderer.finalLightColor.z);
	}

	static void assertColour(float r, float g, float b, float actualR, float actualG, float actualB) {
		assertEquals(r, actualR, 0.01f);
		assertEquals(g, actualG, 0.01f);
		assertEquals(b, actualB, 0.01f);
	}

	@Test
	public void swipeRestartsTreesThatStoppedWhenAnimationDoesNotContinue() {
		prefs().edit().putBoolean("pref_continueanimate", false).commit();
		IsolatedRenderer r = start();
		frames(r, 5f);
		// With continueanimate off, five seconds run every tree's animation to frame 49, where it
		// holds.
		for (Thing t : r.thingManager.getByTargetname("tree")) assertEquals(49, t.anim.getCurrentFrame());

		// A swipe is expected to restart every tree at frame 0.
		r.onOffsetsChanged(0.2f, 0f);
		for (Thing t : r.thingManager.getByTargetname("tree")) assertEquals(0, t.anim.getCurrentFrame());
	}

	@Test
	public void continueAnimationToggledWhileFramesDrawLeavesTheFramesWhole() throws InterruptedException {
		final IsolatedRenderer r = start();
		final Throwable[] failure = new Throwable[1];
		// Frames run on another thread, as on the GL thread, while this thread flips the
		// preference. Any throwable is kept and checked after join.
		Thread glThread = new Thread() {
			@Override
			public void run() {
				try {
					while (!isInterrupted()) r.onDrawFrame();
				} catch (Throwable t) {
					failure[0] = t;
				}
			}
		};
		glThread.start();
		// Up to 500 commits alternate the preference. The loop stops early if the drawing thread
		// has died.
		for (int i = 0; i < 500 && glThread.isAlive(); i++) prefs().edit().putBoolean("pref_continueanimate", i % 2 == 0).commit();
		glThread.interrupt();
		glThread.join();
		assertNull(failure[0]);
		// No thing may be lost or duplicated while the preference is flipped.
		assertEquals(AURORAS + TREES, r.thingManager.count());
	}

	@Test
	public void placeIsTheLastFixOrFollowsTheTimeZone() {
		TimeZone zone = TimeZone.getDefault();
		// With no last known location, the place is expected from the default zone: GMT+02:00
		// gives latitude 45 and longitude 30.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
		try {
			assertArrayEquals(new double[] { 45.0, 30.0 }, Utility.getLastGPS(context), 0.001);
		} finally {
			// The default zone is JVM-wide, so it is restored for other tests.
			TimeZone.setDefault(zone);
		}

		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(51.5);
		fix.setLongitude(-0.13);
		// Once the location manager reports a network fix, that fix is expected instead of the
		// zone's place.
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		assertArrayEquals(new double[] { 51.5, -0.13 }, Utility.getLastGPS(context), 0.001);
	}
}
