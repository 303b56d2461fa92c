package valrarix.snowfall_free;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import javax.microedition.khronos.opengles.GL10;

import valrarix._engine30.BaseWallpaperService;
import valrarix.snowfall.HowToActivity;
import valrarix.snowfall.WallpaperService;

/**
 * Stand-in for the device that hosts the app (no device runs here; Robolectric is the host).
 * It opens the launcher screen, then does what the wallpaper host and GLSurfaceView's thread
 * do for the live wallpaper, with StandInGL as the GL, and prints what the app shows.
 * Run it with the start command in README.md; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class SnowfallHost {
	static final int WIDTH = 1080, HEIGHT = 1920;
	static final int SECONDS = 3;

	@Test
	public void start() {
		HowToActivity howTo = Robolectric.buildActivity(HowToActivity.class).setup().get();
		System.out.println("How-to screen: " + howTo.getTitle());
		System.out.println(((TextView) howTo.findViewById(R.id.howto_description)).getText());

		WallpaperService service = Robolectric.setupService(WallpaperService.class);
		BaseWallpaperService.WallpaperEngine engine = (BaseWallpaperService.WallpaperEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		IsolatedRenderer renderer = (IsolatedRenderer) engine.getRenderer();

		StandInGL standIn = new StandInGL();
		renderer.onSurfaceCreated(standIn.gl, null);
		renderer.onSurfaceChanged(standIn.gl, WIDTH, HEIGHT);
		engine.onVisibilityChanged(true);
		int frames = (int) (SECONDS * renderer.getRenderFrequencyMax());
		for (int i = 0; i < frames; i++) {
			standIn.draws.clear();
			renderer.onDrawFrame(standIn.gl);
		}

		System.out.println("Wallpaper, " + WIDTH + "x" + HEIGHT + ", after " + frames + " frames:");
		System.out.println("  scene: " + renderer.thingManager.count() + " things, "
				+ renderer.thingManager.getByTargetname("tree").length + " of them trees");
		System.out.println("  last frame: " + standIn.draws.size() + " draws");
		System.out.println("  background " + renderer.pref_background + " drawn: "
				+ standIn.count(GL10.GL_TRIANGLES, texture(renderer, standIn, renderer.pref_background)) + " time(s)");
		System.out.println("  trees drawn: " + standIn.count(GL10.GL_TRIANGLES, texture(renderer, standIn, "alltrees")));
		int snow = standIn.count(GL10.GL_POINTS, texture(renderer, standIn, IsolatedRenderer.pref_snowImage));
		System.out.println("  snow " + (snow > 0 ? "drawn at " + snow + " position(s)" : "not drawn"));
	}

	private static int texture(IsolatedRenderer renderer, StandInGL standIn, String name) {
		return renderer.textureManager.loadTextureFromPath(standIn.gl, name);
	}
}
