/*
 * Checks engine rules that need no device. A colour survives the preference-string round trip, and
 * out-of-range parts are clamped. ThingManager's Y sort puts the largest Y first. A Santa that
 * moves out of the scene is removed by update. AnimPlayer either wraps around or holds its last
 * frame.
 */
package valrarix._engine20;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import valrarix.snowfall_free.ThingSanta;

public class EngineRulesTest {

	@Test
	public void colourStringIsReadBackAndKeptWithinBounds() {
		Vector4 colour = new Vector4(0.25f, 0.5f, 0.75f, 1f);
		Vector4 read = new Vector4();
		read.set(colour.toPrefString(), 0f, 1f);
		assertArrayEquals(new float[] { 0.25f, 0.5f, 0.75f, 1f }, new float[] { read.x, read.y, read.z, read.a }, 0.001f);

		read.set("2.0, -1.0, 0.5, 1.0", 0f, 1f);
		// 2.0 is clamped to the max of 1 and -1.0 to the min of 0. The spaces are trimmed before
		// parsing, so the values can match exactly.
		assertArrayEquals(new float[] { 1f, 0f, 0.5f, 1f }, new float[] { read.x, read.y, read.z, read.a }, 0f);
	}

	@Test
	public void sortByYPutsTheFarthestFirst() {
		ThingManager tm = new ThingManager();
		for (float y : new float[] { 15f, 100f, 57f }) {
			Thing t = new Thing();
			t.origin.set(0f, y, 0f);
			t.targetName = "t";
			tm.add(t);
		}
		tm.sort(new ThingManager.CustomSortByY());
		Thing[] sorted = tm.getByTargetname("t");
		// The sorted order is read back through getByTargetname, and descending Y is expected.
		assertArrayEquals(new float[] { 100f, 57f, 15f }, new float[] { sorted[0].origin.y, sorted[1].origin.y, sorted[2].origin.y }, 0f);
	}

	@Test
	public void santaThatLeavesTheSceneIsRemoved() {
		ThingManager tm = new ThingManager();
		ThingSanta santa = new ThingSanta();
		santa.origin.set(30f, 25f, 0f);
		santa.velocity = new Vector3(-7f, 0f, 2f);
		tm.add(santa);

		tm.update(5f, true);
		// Starting at x 30 and moving -7 per second for 5 seconds gives 30 - 35 = -5. The Santa is
		// still counted.
		assertEquals(-5f, santa.origin.x, 0.001f);
		assertEquals(1, tm.count());

		tm.update(5f, true);
		// Five more seconds take x to -40, and the manager drops it.
		assertEquals(0, tm.count());
	}

	@Test
	public void animationLoopsOrHoldsItsLastFrame() {
		AnimPlayer loop = new AnimPlayer(0, 9, 1f, true);
		loop.update(0.95f);
		// 0.95 s into a 1 s loop of frames 0 to 9 is 9.5 frames: frame 9, blending halfway toward
		// frame 0 because the loop wraps.
		assertEquals(9, loop.getCurrentFrame());
		assertEquals(0, loop.getBlendFrame());
		assertEquals(0.5f, loop.getBlendFrameAmount(), 0.001f);
		loop.update(0.1f);
		// 0.1 s more reaches 10.5 frames, past the end. The loop wraps to frame 0 and counts one
		// finished pass.
		assertEquals(0, loop.getCurrentFrame());
		assertEquals(1, loop.getCount());

		AnimPlayer once = new AnimPlayer(0, 9, 1f, false);
		once.update(3f);
		once.update(1f);
		// A one-shot player run past its end stays on frame 9 and blends toward itself. The extra
		// update does not raise the count.
		assertEquals(9, once.getCurrentFrame());
		assertEquals(9, once.getBlendFrame());
		assertEquals(1, once.getCount());
	}
}
