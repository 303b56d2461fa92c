package valrarix._engine20;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The drawing state of one GL context: its managers, matrices and bound program. GL calls that
 * OpenGL ES 1 and 2 share (textures, draws, blending) go through gl, the GL that GLSurfaceView
 * hands the renderer; those of ES 2 alone go to GLES20.
 */
public class RenderManager {
	public GL10 gl;
	public final ShaderManager shaderManager;
	public final MeshManager meshManager;
	public final TextureManager texManager;

	public final Matrix4 matProject = new Matrix4();
	public final Matrix4 matCamera = new Matrix4();
	public final Matrix4 matModel = new Matrix4();

	private ShaderProgram program;
	private final float[] modelView = new float[16];
	private final float[] mvp = new float[16];
	int surfaceWidth = 1, surfaceHeight = 1;

	public RenderManager(Context context) {
		shaderManager = new ShaderManager(context);
		meshManager = new MeshManager(context);
		texManager = new TextureManager(context);
	}

	void setSurfaceSize(int width, int height) {
		surfaceWidth = width;
		surfaceHeight = height;
	}

	/** Uses the program; its base texture reads unit 0, which becomes the active unit. */
	public void bind(ShaderProgram p) {
		program = p;
		GLES20.glUseProgram(p.id);
		p.setSample(gl, ShaderProgram.TEXTURE0, 0);
	}

	public void render(Mesh m) {
		renderFrameBlend(m, 0, 0, 0f);
	}

	/** Draws the mesh at frame, blended toward blendFrame by amount, with the current matrices. */
	public void renderFrameBlend(Mesh m, int frame, int blendFrame, float amount) {
		setMatrices();
		program.setUniform(gl, ShaderProgram.FRAME_BLEND, amount);
		m.draw(gl, frame, blendFrame);
	}

	/** Draws count points, x y z each, with the current matrices. */
	public void renderPoints(FloatBuffer positions, int count) {
		setMatrices();
		// A mesh drawn before may have left these on, pointing at its own few vertices.
		GLES20.glDisableVertexAttribArray(Mesh.TEXCOORD);
		GLES20.glDisableVertexAttribArray(Mesh.POSITION_BLEND);
		GLES20.glEnableVertexAttribArray(Mesh.POSITION);
		GLES20.glVertexAttribPointer(Mesh.POSITION, 3, GLES20.GL_FLOAT, false, 0, positions);
		gl.glDrawArrays(GL10.GL_POINTS, 0, count);
	}

	private void setMatrices() {
		Matrix.multiplyMM(modelView, 0, matCamera.m, 0, matModel.m, 0);
		Matrix.multiplyMM(mvp, 0, matProject.m, 0, modelView, 0);
		program.setMatrix(ShaderProgram.MVP, mvp);
	}

	/** Renders into fb's colour texture at the given mip level, cleared first when clear is true. */
	public void bindFrameBuffer(FrameBuffer fb, int level, boolean clear) {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fb.id);
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, fb.target, fb.colorTexture, level);
		gl.glViewport(0, 0, fb.width >> level, fb.height >> level);
		if (clear) gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}

	/** Renders into fb, or with null back to the screen. */
	public void bindFrameBuffer(FrameBuffer fb) {
		if (fb != null) {
			bindFrameBuffer(fb, 0, false);
			return;
		}
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		gl.glViewport(0, 0, surfaceWidth, surfaceHeight);
	}
}
