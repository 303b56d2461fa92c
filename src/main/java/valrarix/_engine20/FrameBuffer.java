package valrarix._engine20;

import android.opengl.GLES20;

import javax.microedition.khronos.opengles.GL10;

/** An off-screen render target whose colour lands in a texture. */
public class FrameBuffer {
	final int id;
	final int width, height;
	final int target;
	final int colorTexture;

	public FrameBuffer(GL10 gl, int width, int height, int target, int format) {
		this.width = width;
		this.height = height;
		this.target = target;
		int[] ids = new int[1];
		GLES20.glGenTextures(1, ids, 0);
		colorTexture = ids[0];
		gl.glBindTexture(target, colorTexture);
		GLES20.glTexImage2D(target, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, null);
		GLES20.glGenFramebuffers(1, ids, 0);
		id = ids[0];
	}

	public void setColorTextureParams(GL10 gl, int filter, int wrap) {
		gl.glBindTexture(target, colorTexture);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, filter);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, filter);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, wrap);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, wrap);
	}

	/** Binds what was rendered into this buffer as a texture of the active unit. */
	public void bindColorTexture(GL10 gl) {
		gl.glBindTexture(target, colorTexture);
	}
}
