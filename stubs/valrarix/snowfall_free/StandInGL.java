package valrarix.snowfall_free;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GL10 that GLSurfaceView's thread hands a renderer on a device (EGL does not
 * run under Robolectric). It draws nothing: it keeps the texture bound on each unit and records
 * each draw with the texture bound on unit 0. Every other call does nothing.
 */
public class StandInGL implements InvocationHandler {
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this);

	/** One glDrawArrays call. */
	public static class Draw {
		public final int mode, count, texture;

		Draw(int mode, int count, int texture) {
			this.mode = mode;
			this.count = count;
			this.texture = texture;
		}
	}

	public final List<Draw> draws = new ArrayList<Draw>();
	private final HashMap<Integer, Integer> bound = new HashMap<Integer, Integer>();
	private int activeUnit;

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
		if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
		switch (method.getName()) {
		case "glActiveTexture":
			activeUnit = (Integer) args[0] - GL10.GL_TEXTURE0;
			break;
		case "glBindTexture":
			bound.put(activeUnit, (Integer) args[1]);
			break;
		case "glDrawArrays":
			draws.add(new Draw((Integer) args[0], (Integer) args[2], bound.getOrDefault(0, 0)));
			break;
		}
		Class<?> type = method.getReturnType();
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		return null;
	}

	/** How many draws of the given mode used the texture. */
	public int count(int mode, int texture) {
		int n = 0;
		for (Draw d : draws) {
			if (d.mode == mode && d.texture == texture) n++;
		}
		return n;
	}
}
