package valrarix._engine30;

import android.opengl.GLSurfaceView;

import valrarix._engine20.BaseRenderer;

/** A daydream that shows its scene's renderer full screen with OpenGL ES 2.0. */
public abstract class BaseDreamService extends android.service.dreams.DreamService {
	protected BaseRenderer renderer;
	private GLSurfaceView glView;

	protected abstract SceneFactory createScene();

	/** Full screen is asked for before the dream's window is made. */
	@Override
	public void onCreate() {
		super.onCreate();
		setFullscreen(true);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		renderer = createScene().createRenderer(this);
		glView = new GLSurfaceView(this);
		renderer.attachTo(glView);
		setContentView(glView);
	}

	@Override
	public void onDreamingStarted() {
		super.onDreamingStarted();
		glView.onResume();
		renderer.onResume();
	}

	@Override
	public void onDreamingStopped() {
		renderer.onPause();
		glView.onPause();
		super.onDreamingStopped();
	}
}
