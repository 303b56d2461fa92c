package valrarix._engine20;

import android.opengl.GLES20;

import javax.microedition.khronos.opengles.GL10;

/**
 * A linked GLSL program. Uniforms are set by slot; each slot stands for one uniform name that
 * the shaders in res/raw use.
 */
public class ShaderProgram {
	public static final int MVP = 0;
	public static final int FRAME_BLEND = 1;
	public static final int TEXTURE0 = 12;
	public static final int TEXTURE1 = 17;
	public static final int BLEND = 26;
	public static final int SCROLL = 28;
	public static final int INTENSITY = 35;
	public static final int COLOR = 37;

	private static final String[] NAMES = new String[COLOR + 1];
	static {
		NAMES[MVP] = "u_mvp";
		NAMES[FRAME_BLEND] = "u_frameBlend";
		NAMES[TEXTURE0] = "u_texture0";
		NAMES[TEXTURE1] = "u_texture1";
		NAMES[BLEND] = "u_blend";
		NAMES[SCROLL] = "u_scroll";
		NAMES[INTENSITY] = "u_intensity";
		NAMES[COLOR] = "u_color";
	}

	final int id;
	private final int[] locations = new int[NAMES.length];

	ShaderProgram(int id) {
		this.id = id;
		for (int slot = 0; slot < NAMES.length; slot++) {
			locations[slot] = NAMES[slot] == null ? -1 : GLES20.glGetUniformLocation(id, NAMES[slot]);
		}
	}

	public void setUniform(GL10 gl, int slot, Vector4 v) {
		setUniform(gl, slot, v.x, v.y, v.z, v.a);
	}

	public void setUniform(GL10 gl, int slot, float x) {
		GLES20.glUniform1f(locations[slot], x);
	}

	public void setUniform(GL10 gl, int slot, float x, float y, float z) {
		GLES20.glUniform3f(locations[slot], x, y, z);
	}

	public void setUniform(GL10 gl, int slot, float x, float y, float z, float w) {
		GLES20.glUniform4f(locations[slot], x, y, z, w);
	}

	/** Points the sampler at a texture unit and makes that unit the one the next texture bind goes to. */
	public void setSample(GL10 gl, int slot, int unit) {
		GLES20.glUniform1i(locations[slot], unit);
		gl.glActiveTexture(GL10.GL_TEXTURE0 + unit);
	}

	void setMatrix(int slot, float[] matrix) {
		GLES20.glUniformMatrix4fv(locations[slot], 1, false, matrix, 0);
	}
}
