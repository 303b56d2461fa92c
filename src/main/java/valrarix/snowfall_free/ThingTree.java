/*
 * A tree thing whose mesh name is passed in, drawn from the shared "alltrees" texture with a
 * blended animation over frames 0 to 49 that lasts a random 3 to 4 s and starts on a random frame.
 * Each update copies IsolatedRenderer.finalLightColor into the tree's color, with alpha forced to
 * 1. Render first draws the tree with premultiplied-alpha blending. When Christmas lights are
 * enabled, it then draws the matching "<mesh>_l" mesh additively, using the same current frame,
 * blend frame and blend amount, so the lights move with the tree.
 */
package valrarix.snowfall_free;

import javax.microedition.khronos.opengles.GL10;

import valrarix._engine20.AnimPlayer;
import valrarix._engine20.GlobalRand;
import valrarix._engine20.Mesh;
import valrarix._engine20.RenderManager;
import valrarix._engine20.ShaderProgram;
import valrarix._engine20.Thing;
import valrarix._engine20.Vector4;

public class ThingTree extends Thing {
	
	public ThingTree(String newMeshName)
	{
		this.texName = "alltrees";
		meshName = newMeshName;
		this.shaderName = "animblendtint";
		
		this.vis_width = 14.0f;
		lightsMeshName = this.meshName + "_l";
		targetName = "tree";

	    float len = GlobalRand.floatRange(3.0f, 4f);
	    // Whether the animation loops is read from pref_continueAnimation only once, when the tree
	    // is constructed.
	    this.anim = new AnimPlayer(0, 49, len, IsolatedRenderer.pref_continueAnimation);
		this.anim.randomizeCurrentFrame();
		
		this.color = new Vector4();
		
	}

	private String lightsMeshName;

	@Override
	public void update(float timeDelta) {
		super.update(timeDelta);
		this.color.set(IsolatedRenderer.finalLightColor);
		this.color.a = 1f;
	}


	@Override
	public void render(RenderManager rm) {
		rm.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		super.render(rm);
		renderChristmasLights(rm);
	}
	
	private void renderChristmasLights(RenderManager rm) {
		if (!IsolatedRenderer.pref_useXmasLights) {
			return;
		}
		rm.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		ShaderProgram sp = rm.shaderManager.getProgram(this.shaderName);
		rm.bind(sp);
		String lightTex;
		if (IsolatedRenderer.pref_coloredXmasLights) {
			lightTex = "lgt_color";
		} else {
			lightTex = "lgt_white";
		}
		rm.texManager.bindTextureID(rm.gl, lightTex);
		if (IsolatedRenderer.pref_xmasLightColor != null) {
			sp.setUniform(rm.gl, ShaderProgram.COLOR, IsolatedRenderer.pref_xmasLightColor);
		} else {
			sp.setUniform(rm.gl, ShaderProgram.COLOR, 1f, 1f, 1f, 1f);
		}
		Mesh m = rm.meshManager.getMeshByName(rm.gl, lightsMeshName);
		rm.renderFrameBlend(m, anim.getCurrentFrame(), anim.getBlendFrame(), anim.getBlendFrameAmount());
	}
	public void resetAnimation() {
		anim.reset();
	}
	
}
