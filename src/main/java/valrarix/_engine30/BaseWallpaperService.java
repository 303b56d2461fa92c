/*
 * Runs a scene's renderer as a live wallpaper. Each engine builds its own renderer from
 * createScene and draws it through a GLSurfaceView redirected onto the wallpaper's surface.
 * Visibility changes resume or pause the GL view and the renderer together. Scroll offsets, and
 * touch positions while touchEnabled is set, are passed to the renderer, and onDestroy takes the
 * GL view down.
 */
package valrarix._engine30;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import valrarix._engine20.BaseRenderer;

/** A live wallpaper that draws its scene's renderer with OpenGL ES 2.0. */
public abstract class BaseWallpaperService extends android.service.wallpaper.WallpaperService {

	protected abstract SceneFactory createScene();

	@Override
	public Engine onCreateEngine() {
		// Each call makes a fresh engine, which gets its own renderer and GL view in onCreate.
		return new WallpaperEngine();
	}

	public class WallpaperEngine extends Engine {
		protected BaseRenderer renderer;
		private WallpaperGLSurfaceView glView;
		/**
		 * False until setTouchEnabled(true) is called; onTouchEvent checks it on every event.
		 */
		boolean touchEnabled;

		public BaseRenderer getRenderer() {
			return renderer;
		}

		/** Hands touches on to the renderer, or stops doing so. */
		public void setTouchEnabled(boolean enabled) {
			touchEnabled = enabled;
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			renderer = createScene().createRenderer(BaseWallpaperService.this);
			glView = new WallpaperGLSurfaceView();
			renderer.attachTo(glView);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			if (visible) {
				// The order is mirrored: the GL view resumes before the renderer, and the renderer
				// pauses before the GL view.
				glView.onResume();
				renderer.onResume();
			} else {
				renderer.onPause();
				glView.onPause();
			}
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
				int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			// Only the normalized offsets are passed on; the step and pixel offsets are dropped.
			renderer.onOffsetsChanged(xOffset, yOffset);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			if (touchEnabled) renderer.onTouch(event.getX(), event.getY());
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			glView.onDestroy();
		}

		/** A GLSurfaceView that draws on the wallpaper's own surface. */
		class WallpaperGLSurfaceView extends GLSurfaceView {
			WallpaperGLSurfaceView() {
				super(BaseWallpaperService.this);
			}

			@Override
			public SurfaceHolder getHolder() {
				return getSurfaceHolder();
			}

			void onDestroy() {
				// The view is never attached to a window, so its detach handling is called by hand
				// here to stop its GL thread when the engine dies.
				super.onDetachedFromWindow();
			}
		}
	}
}
