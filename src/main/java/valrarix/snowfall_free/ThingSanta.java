/*
 * A streak-mesh thing that loops frames 0 to 39 every 1.5 s at a random scale of 0.75 to 1.25. It
 * is drawn with multiplicative blending (destination color times source) and deletes itself once
 * its x leaves the range -35 to 35.
 */
package valrarix.snowfall_free;

import javax.microedition.khronos.opengles.GL10;

import valrarix._engine20.AnimPlayer;
import valrarix._engine20.GlobalRand;
import valrarix._engine20.RenderManager;
import valrarix._engine20.Thing;

public class ThingSanta extends Thing {
	
	public ThingSanta()
	{
		this.meshName = "streak";
		this.texName = "streak";
		this.shaderName = "simple";

		this.anim = new AnimPlayer(0, 39, 1.5f, true);
		this.scale.set(GlobalRand.floatRange(0.75f, 1.25f));
	}
	

	
	@Override
	public void update(float timeDelta) {
		super.update(timeDelta);
		if (this.origin.x < -35.0f || this.origin.x > 35f) {
			this.delete();
		}
	}

	@Override
	public void render(RenderManager rm) {
		rm.gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_ZERO);
		super.render(rm);
	}
	
}
