package valrarix.snowfall_free;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import valrarix._engine20.GlobalRand;
import valrarix._engine20.Mesh;
import valrarix._engine20.RenderManager;
import valrarix._engine20.ShaderProgram;
import valrarix._engine20.Vector3;

/**
 * Snow flakes falling through a box below an emitter position: their speed follows
 * IsolatedRenderer.pref_snowGravity and their sideways drift pref_snowNoise. One set of flakes
 * is drawn at each position given to render.
 */
class ParticleSnow {
	static final int COUNT = 96;
	/** The box the flakes fall through, below the emitter: X across, Y in depth, Z down. */
	static final float WIDTH = 40f, DEPTH = 10f, HEIGHT = 40f;
	static final float FALL_SPEED = 2.0f;
	static final float DRIFT = 3.0f;

	private final float[] positions = new float[COUNT * 3];
	private final float[] speeds = new float[COUNT];
	private final float[] phases = new float[COUNT];
	private final FloatBuffer buffer = Mesh.buffer(positions);
	private float time;

	ParticleSnow() {
		for (int i = 0; i < COUNT; i++) {
			positions[i * 3] = GlobalRand.floatRange(-WIDTH / 2, WIDTH / 2);
			positions[i * 3 + 1] = GlobalRand.floatRange(-DEPTH / 2, DEPTH / 2);
			positions[i * 3 + 2] = GlobalRand.floatRange(-HEIGHT, 0f);
			speeds[i] = GlobalRand.floatRange(0.5f, 1.5f);
			phases[i] = GlobalRand.floatRange(0f, (float) (2 * Math.PI));
		}
	}

	void update(float timeDelta) {
		time += timeDelta;
		float fall = FALL_SPEED * (0.5f + IsolatedRenderer.pref_snowGravity) * timeDelta;
		float drift = DRIFT * IsolatedRenderer.pref_snowNoise * timeDelta;
		for (int i = 0; i < COUNT; i++) {
			positions[i * 3] += (float) Math.sin(time * speeds[i] + phases[i]) * drift;
			positions[i * 3 + 2] -= speeds[i] * fall;
			// A flake that falls out of the bottom of the box starts again at the top.
			if (positions[i * 3 + 2] < -HEIGHT) {
				positions[i * 3 + 2] += HEIGHT;
				positions[i * 3] = GlobalRand.floatRange(-WIDTH / 2, WIDTH / 2);
			}
		}
		buffer.put(positions).position(0);
	}

	void render(RenderManager rm, Vector3 position) {
		ShaderProgram sp = rm.shaderManager.getProgram("p_basic");
		rm.bind(sp);
		// Premultiplied alpha, as for everything after the background: a thing drawn before may have left another.
		rm.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		rm.texManager.bindTextureID(rm.gl, IsolatedRenderer.pref_snowImage);
		rm.matModel.setIdentity();
		rm.matModel.translate(position.x, position.y, position.z);
		rm.renderPoints(buffer, COUNT);
	}
}
