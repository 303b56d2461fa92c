package valrarix._engine20;

public class Vector3 {
	public float x, y, z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		set(x, y, z);
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Sets all three components to one value, as a uniform scale. */
	public void set(float v) {
		set(v, v, v);
	}

	/** The angle, in degrees, of the 2d vector (x, y) from the +X axis. */
	public static float angleFrom2dVector(float x, float y) {
		return (float) Math.toDegrees(Math.atan2(y, x));
	}
}
