package valrarix._engine20;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A scene renderer for GLSurfaceView. Subclasses draw in onDrawFrame() through rm and get the
 * host's events through the other hooks.
 */
public abstract class BaseRenderer implements GLSurfaceView.Renderer {
	protected Context context;
	protected RenderManager rm;

	private long lastFrameMs;

	public BaseRenderer(Context context) {
		this.context = context;
		rm = new RenderManager(context);
	}

	/** Sets view up to draw this renderer with OpenGL ES 2.0. */
	public void attachTo(GLSurfaceView view) {
		view.setEGLContextClientVersion(2);
		view.setEGLConfigChooser(createConfigChooser());
		view.setRenderer(this);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		rm.gl = gl;
		onContextChanged();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		rm.setSurfaceSize(width, height);
		gl.glViewport(0, 0, width, height);
	}

	/** Draws a frame, waiting first so that no more than getRenderFrequencyMax() are drawn a second. */
	@Override
	public void onDrawFrame(GL10 gl) {
		long wait = lastFrameMs + (long) (1000f / getRenderFrequencyMax()) - SystemClock.uptimeMillis();
		if (wait > 0) SystemClock.sleep(wait);
		lastFrameMs = SystemClock.uptimeMillis();
		onDrawFrame();
	}

	public abstract void onDrawFrame();

	public float surfaceAspectRatio() {
		return (float) rm.surfaceWidth / rm.surfaceHeight;
	}

	public boolean isLandscape() {
		return rm.surfaceWidth > rm.surfaceHeight;
	}

	public float getRenderFrequencyMax() {
		return 60.0f;
	}

	protected GLSurfaceView.EGLConfigChooser createConfigChooser() {
		return new GL20ConfigChooser(true);
	}

	/** A new GL context: everything in GL must be created again. */
	public void onContextChanged() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onOffsetsChanged(float xOffset, float yOffset) {
	}

	public void onTouch(float x, float y) {
	}
}
