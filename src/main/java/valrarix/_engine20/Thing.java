package valrarix._engine20;

/**
 * Something in the scene: placed by origin, angles (axis x, y, z and angle a in degrees) and
 * scale, moved by its velocity and drawn with its shader, texture and mesh.
 */
public class Thing {
	public Vector3 origin = new Vector3();
	public Vector4 angles = new Vector4(0, 0, 1, 0);
	public Vector3 scale = new Vector3(1, 1, 1);
	public Vector3 velocity = new Vector3();
	/** The tint handed to the shader; null sets none. */
	public Vector4 color;

	public String texName;
	public String meshName;
	public String shaderName;
	public String targetName;

	/** Half the width that the camera must see for this to be drawn; 0 draws it always. */
	public float vis_width;
	public AnimPlayer anim;
	public float sTimeElapsed;

	boolean deleted;
	boolean visible = true;

	public void update(float timeDelta) {
		origin.x += velocity.x * timeDelta;
		origin.y += velocity.y * timeDelta;
		origin.z += velocity.z * timeDelta;
		if (anim != null) anim.update(timeDelta);
		sTimeElapsed += timeDelta;
	}

	/** Marks this for removal at the next ThingManager update. */
	public void delete() {
		deleted = true;
	}

	public void render(RenderManager rm) {
		ShaderProgram p = rm.shaderManager.getProgram(shaderName);
		rm.bind(p);
		rm.texManager.bindTextureID(rm.gl, texName);

		rm.matModel.setIdentity();
		rm.matModel.translate(origin.x, origin.y, origin.z);
		rm.matModel.rotate(angles.a, angles.x, angles.y, angles.z);
		rm.matModel.scale(scale.x, scale.y, scale.z);

		if (color != null) p.setUniform(rm.gl, ShaderProgram.COLOR, color);
		renderAdditions(rm, p);

		Mesh m = rm.meshManager.getMeshByName(rm.gl, meshName);
		if (anim != null) {
			rm.renderFrameBlend(m, anim.getCurrentFrame(), anim.getBlendFrame(), anim.getBlendFrameAmount());
		} else {
			rm.render(m);
		}
	}

	/** Sets what a subclass's shader needs beyond the base texture, matrices and colour. */
	protected void renderAdditions(RenderManager rm, ShaderProgram p) {
	}
}
