package valrarix._engine20;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Triangles with texture coordinates and one or more frames of vertex positions.
 *
 * File format (res/raw/NAME.mesh, plain text, '#' starts a comment line): the vertex count and
 * the frame count; then "u v" for each vertex; then "x y z" for each vertex of the first frame,
 * then of the next frame, and so on.
 */
public class Mesh {
	static final int POSITION = 0;
	static final int TEXCOORD = 1;
	static final int POSITION_BLEND = 2;

	final int vertexCount;
	private final FloatBuffer texcoords;
	private final FloatBuffer[] frames;

	Mesh(String text) {
		String[] tokens = text.replaceAll("(?m)^#.*$", "").trim().split("\\s+");
		int t = 0;
		vertexCount = Integer.parseInt(tokens[t++]);
		int frameCount = Integer.parseInt(tokens[t++]);
		float[] uv = new float[vertexCount * 2];
		for (int i = 0; i < uv.length; i++) uv[i] = Float.parseFloat(tokens[t++]);
		texcoords = buffer(uv);
		frames = new FloatBuffer[frameCount];
		for (int f = 0; f < frameCount; f++) {
			float[] xyz = new float[vertexCount * 3];
			for (int i = 0; i < xyz.length; i++) xyz[i] = Float.parseFloat(tokens[t++]);
			frames[f] = buffer(xyz);
		}
	}

	int frameCount() {
		return frames.length;
	}

	public static FloatBuffer buffer(float[] values) {
		FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		b.put(values).position(0);
		return b;
	}

	/** Draws frame, blended toward blendFrame by the shader; a frame past the last wraps around. */
	void draw(GL10 gl, int frame, int blendFrame) {
		GLES20.glEnableVertexAttribArray(POSITION);
		GLES20.glVertexAttribPointer(POSITION, 3, GLES20.GL_FLOAT, false, 0, frames[frame % frames.length]);
		GLES20.glEnableVertexAttribArray(POSITION_BLEND);
		GLES20.glVertexAttribPointer(POSITION_BLEND, 3, GLES20.GL_FLOAT, false, 0, frames[blendFrame % frames.length]);
		GLES20.glEnableVertexAttribArray(TEXCOORD);
		GLES20.glVertexAttribPointer(TEXCOORD, 2, GLES20.GL_FLOAT, false, 0, texcoords);
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, vertexCount);
	}
}
