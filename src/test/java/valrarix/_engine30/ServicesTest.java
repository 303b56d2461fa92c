/*
 * Starts the app's wallpaper and daydream services under Robolectric. It checks that each one
 * creates an IsolatedRenderer. It also checks that the wallpaper engine has touch on after
 * onCreate and passes its x offset to IsolatedRenderer.desiredOffset.
 */
package valrarix._engine30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.internal.policy.PhoneWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import valrarix.snowfall.DreamService;
import valrarix.snowfall.WallpaperService;
import valrarix.snowfall_free.IsolatedRenderer;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	@Test
	public void wallpaperEngineRunsTheSceneWithTouchAndHandsOnOffsets() {
		WallpaperService service = Robolectric.setupService(WallpaperService.class);
		BaseWallpaperService.WallpaperEngine engine = (BaseWallpaperService.WallpaperEngine) service.onCreateEngine();
		// The renderer is created in onCreate, so the test calls it itself with the engine's own
		// holder.
		engine.onCreate(engine.getSurfaceHolder());
		assertTrue(engine.getRenderer() instanceof IsolatedRenderer);
		assertTrue(engine.touchEnabled);

		engine.onOffsetsChanged(0.25f, 0f, 0.25f, 0f, -270, 0);
		// The normalized x offset, not the -270 pixel offset, ends up in the static desiredOffset.
		assertEquals(0.25f, IsolatedRenderer.desiredOffset, 0f);
	}

	@Test
	public void daydreamShowsTheSameScene() {
		DreamService dream = Robolectric.setupService(DreamService.class);
		// The dream host hands the service its window before attaching it.
		ReflectionHelpers.setField(dream, "mWindow", new PhoneWindow(dream));
		// onAttachedToWindow builds the renderer, so it is called directly once the window is set.
		dream.onAttachedToWindow();
		assertTrue(dream.renderer instanceof IsolatedRenderer);
	}
}
