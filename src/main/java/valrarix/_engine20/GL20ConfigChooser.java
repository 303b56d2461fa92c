/*
 * Picks the first EGL config the display offers with 5-6-5 colour that OpenGL ES 2.0 renders to,
 * and a 16-bit depth buffer when depth is true.
 */
package valrarix._engine20;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/** Chooses an RGB565 config that OpenGL ES 2.0 renders to, with a 16-bit depth buffer if asked. */
public class GL20ConfigChooser implements GLSurfaceView.EGLConfigChooser {
	/**
	 * The ES 2.0 renderable bit, which EGL10 has no constant for.
	 */
	private static final int EGL_OPENGL_ES2_BIT = 4;
	private final boolean depth;

	public GL20ConfigChooser(boolean depth) {
		this.depth = depth;
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int[] attributes = {
				EGL10.EGL_RED_SIZE, 5,
				EGL10.EGL_GREEN_SIZE, 6,
				EGL10.EGL_BLUE_SIZE, 5,
				EGL10.EGL_DEPTH_SIZE, depth ? 16 : 0,
				EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
				EGL10.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		int[] count = new int[1];
		// Asks for one match only; if none is found, this throws.
		if (!egl.eglChooseConfig(display, attributes, configs, 1, count) || count[0] == 0) {
			throw new IllegalArgumentException("No OpenGL ES 2.0 config");
		}
		return configs[0];
	}
}
