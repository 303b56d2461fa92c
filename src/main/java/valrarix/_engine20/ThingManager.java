package valrarix._engine20;

import android.opengl.Matrix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** The things of a scene, updated, culled and drawn in their order. */
public class ThingManager {

	public interface CustomSort extends Comparator<Thing> {
	}

	/** Back to front: the camera looks along +Y, so the largest Y comes first. */
	public static class CustomSortByY implements CustomSort {
		@Override
		public int compare(Thing a, Thing b) {
			return Float.compare(b.origin.y, a.origin.y);
		}
	}

	private final ArrayList<Thing> things = new ArrayList<Thing>();
	private final float[] world = new float[4];
	private final float[] view = new float[4];

	public void add(Thing t) {
		things.add(t);
	}

	public void clear() {
		things.clear();
	}

	public int count() {
		return things.size();
	}

	public void sort(CustomSort sort) {
		Collections.sort(things, sort);
	}

	public Thing[] getByTargetname(String name) {
		ArrayList<Thing> found = new ArrayList<Thing>();
		for (Thing t : things) {
			if (name.equals(t.targetName)) found.add(t);
		}
		return found.toArray(new Thing[0]);
	}

	/** Leaves out the things whose vis_width lies wholly beside the camera's view. */
	public void updateVisibility(Matrix4 camera, Matrix4 project) {
		for (Thing t : things) {
			if (t.vis_width <= 0f) {
				t.visible = true;
				continue;
			}
			world[0] = t.origin.x;
			world[1] = t.origin.y;
			world[2] = t.origin.z;
			world[3] = 1f;
			Matrix.multiplyMV(view, 0, camera.m, 0, world, 0);
			float depth = -view[2];
			// project.m[0] is the horizontal focal length: the half width seen at a depth is depth / m[0].
			t.visible = depth + t.vis_width > 0f && Math.abs(view[0]) - t.vis_width <= depth / project.m[0];
		}
	}

	public void update(float timeDelta, boolean removeDeleted) {
		for (int i = 0; i < things.size(); i++) {
			things.get(i).update(timeDelta);
		}
		if (removeDeleted) {
			for (int i = things.size() - 1; i >= 0; i--) {
				if (things.get(i).deleted) things.remove(i);
			}
		}
	}

	public void render(RenderManager rm) {
		for (Thing t : things) {
			if (t.visible && !t.deleted) t.render(rm);
		}
	}
}
