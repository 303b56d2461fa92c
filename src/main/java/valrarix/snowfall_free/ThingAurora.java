/*
 * An aurora thing that loops frames 0 to 79 over a random 4 to 6 seconds from a random start
 * frame. It updates and draws only while IsolatedRenderer.pref_useAurora is on and auroraIntensity
 * is above zero. Each draw passes the shader a time-based scroll vector and the current intensity,
 * and binds an overlay texture for unit 1.
 */
package valrarix.snowfall_free;

import javax.microedition.khronos.opengles.GL10;

import valrarix._engine20.AnimPlayer;
import valrarix._engine20.GlobalRand;
import valrarix._engine20.RenderManager;
import valrarix._engine20.ShaderProgram;
import valrarix._engine20.Thing;
import valrarix._engine20.Vector4;

public class ThingAurora extends Thing {
	
	public ThingAurora()
	{
		this.texName = "aurora1";
		this.meshName = "aurora";
		this.shaderName = "aurora";
		this.vis_width = 32f;
		
		float len = GlobalRand.floatRange(4.0f, 6f);
		this.anim = new AnimPlayer(0, 79, len, true);
		this.anim.randomizeCurrentFrame();
		
		this.color = new Vector4();
		phase = GlobalRand.floatRange(0.75f, 1.5f);
	}

	float phase = 0f;
	String overlayTexName = null;
	
	@Override
	public void update(float timeDelta) {
		if (!IsolatedRenderer.pref_useAurora) {
			return;
		}
		if (IsolatedRenderer.auroraIntensity > 0.0f) {
			super.update(timeDelta);
		}
	}

	@Override
	public void render(RenderManager rm) {
		// The additive blend is set before the checks, so it changes GL state even when the aurora
		// is not drawn.
		rm.gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		
		if (!IsolatedRenderer.pref_useAurora) {
			return;
		}
		if (IsolatedRenderer.auroraIntensity > 0.0f) {
			super.render(rm);
		}
	}

	@Override
	protected void renderAdditions(RenderManager rm, ShaderProgram p) {
		super.renderAdditions(rm, p);
		
		// The % 1.0 keeps X and Y in [0, 1) for non-negative time, so at 30 s X is 1.5 % 1 = 0.5
		// and Y is 9 % 1 = 0, while Z carries the raw time.
		float scrollX = (float) ((sTimeElapsed * 0.05)  % 1.0);
		float scrollY = (float)((sTimeElapsed * 0.3) % 1.0);
		float scrollZ = sTimeElapsed;
		
		p.setUniform(rm.gl, ShaderProgram.SCROLL, scrollX, scrollY, scrollZ);
		p.setUniform(rm.gl, ShaderProgram.INTENSITY, IsolatedRenderer.auroraIntensity);

		// overlay texture goes to texture unit 1
		p.setSample(rm.gl, ShaderProgram.TEXTURE1, 1);
		rm.texManager.bindTextureID(rm.gl, "aoverlay");
	}	
	
}
