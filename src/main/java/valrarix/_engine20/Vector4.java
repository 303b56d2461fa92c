package valrarix._engine20;

/**
 * Four floats: a colour (x, y, z = red, green, blue; a = alpha) or an axis and angle.
 */
public class Vector4 {
	public float x, y, z, a;

	public Vector4() {
	}

	public Vector4(float x, float y, float z, float a) {
		set(x, y, z, a);
	}

	public void set(float x, float y, float z, float a) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.a = a;
	}

	public void set(Vector4 v) {
		set(v.x, v.y, v.z, v.a);
	}

	/**
	 * Reads a colour preference string, "red,green,blue,alpha" (as the settings screen writes it and
	 * res/values holds the defaults), each component kept within min and max.
	 */
	public void set(String value, float min, float max) {
		String[] parts = value.split(",");
		float[] c = new float[4];
		for (int i = 0; i < 4; i++) {
			c[i] = Math.max(min, Math.min(max, Float.parseFloat(parts[i].trim())));
		}
		set(c[0], c[1], c[2], c[3]);
	}

	/** The colour preference string that set(String, float, float) reads. */
	public String toPrefString() {
		return round(x) + "," + round(y) + "," + round(z) + "," + round(a);
	}

	private static float round(float v) {
		return Math.round(v * 1000f) / 1000f;
	}

	/** out = from + (to - from) * amount */
	public static void mix(Vector4 out, Vector4 from, Vector4 to, float amount) {
		out.set(from.x + (to.x - from.x) * amount,
				from.y + (to.y - from.y) * amount,
				from.z + (to.z - from.z) * amount,
				from.a + (to.a - from.a) * amount);
	}
}
