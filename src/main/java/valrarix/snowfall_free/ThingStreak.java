/*
 * A streak thing with a random velocity: x speed 15 to 30 with a coin-flip sign, and z from
 * floatRange(-20, -40). It is rotated about -Y toward its direction of travel, drawn with
 * GL_ONE_MINUS_DST_COLOR/GL_ONE blending, and deleted once z drops below -50.
 */
package valrarix.snowfall_free;

import javax.microedition.khronos.opengles.GL10;

import valrarix._engine20.GlobalRand;
import valrarix._engine20.RenderManager;
import valrarix._engine20.Thing;
import valrarix._engine20.Vector3;

public class ThingStreak extends Thing {
	
	public ThingStreak()
	{
		this.meshName = "streak";
		this.texName = "streak";
		this.shaderName = "simple";

		this.scale.set(GlobalRand.floatRange(0.75f, 1.25f));
		float velX = GlobalRand.floatRange(15, 30);
		if (GlobalRand.flipCoin()) {
			velX *= -1;
		}
		float velZ = GlobalRand.floatRange(-20, -40);
		this.velocity = new Vector3(velX, 0, velZ);
		
		float angle = Vector3.angleFrom2dVector(velX, velZ);
		this.angles.set(0f, -1f, 0f, angle);
	}	
	
	@Override
	public void update(float timeDelta) {
		super.update(timeDelta);
		if (this.origin.z < -50.0f) {
			this.delete();
		}
	}
	
	@Override
	public void render(RenderManager rm) {
		rm.gl.glBlendFunc(GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ONE);
		super.render(rm);
	}
	
}
