/*
 * Fills a ThingManager with a fixed scene of three auroras high above and eight trees below, each
 * placed by origin, rotation and scale before being added. The manager is cleared first, so
 * calling spawn again rebuilds the scene instead of stacking copies. Once everything is added, the
 * things are sorted with CustomSortByY.
 */
package valrarix.snowfall_free;

import valrarix._engine20.Thing;
import valrarix._engine20.ThingManager;

// Spawns trees and other things into a given ThingManager

public class SceneSpawner {

	static void spawn(ThingManager tm) {
		tm.clear();
		
		// auroras
		Thing aurora = new ThingAurora();
		
		aurora.origin.set(0f, 75f, 25f);
		// Every thing in this scene gets the same four-float angles value (0, 0, 1, 0).
		aurora.angles.set(0f, 0f, 1f, 0f);
		aurora.scale.set(3f);
		
		tm.add(aurora);
		
		aurora = new ThingAurora();
		aurora.origin.set(-25f, 65f, 10f);
		aurora.angles.set(0f, 0f, 1f, 0f);
		aurora.scale.set(3f);
		tm.add(aurora);
		
		aurora = new ThingAurora();
		aurora.origin.set(25f, 65f, 10f);
		aurora.angles.set(0f, 0f, 1f, 0f);
		aurora.scale.set(3f);
		tm.add(aurora);
		
		// background trees
		Thing t = new ThingTree("treeback");
		t.origin.set(-35f, 57f, -33f);
		t.angles.set(0f, 0f, 1f, 0f);
		t.scale.set(2.5f);
		// The two "treeback" trees sit farthest back (z -33 and -27) at scale 2.5, and their
		// vis_width is 0 in place of the 14 that ThingTree's constructor sets.
		t.vis_width = 0f;
		tm.add(t);
		
		t = new ThingTree("treeback");
		t.origin.set(20f, 50f, -27f);
		t.angles.set(0f, 0f, 1f, 0f);
		t.scale.set(2.5f);
		t.vis_width = 0f;
		tm.add(t);
		
		t = new ThingTree("tree2");
		t.origin.set(-4f, 15f, -12f);
		t.angles.set(0f, 0f, 1f, 0f);
		t.scale.set(1f);
		tm.add(t);
		
		t = new ThingTree("tree1");
		t.origin.set(-15f, 15f, -16f);
		t.angles.set(0f, 0f, 1f, 0f);
		t.scale.set(1f);
		tm.add(t);
		
		t = new ThingTree("tree1");
		t.origin.set(13f, 12f, -12f);
		t.angles.set(0f, 0f, 1f, 0f);
		t.scale.set(1f);
		tm.add(t);
		
		t = new ThingTree("tree1");
		t.origin.set(3f, 22f, -16f);
		t.angles.set(0f, 0f, 1f, 0f);
		t.scale.set(1f);
		tm.add(t);
		
		t = new ThingTree("tree3");
		t.origin.set(-13f, 20f, -15f);
		t.angles.set(0f, 0f, 1f, 0f);
		t.scale.set(1f);
		tm.add(t);
		
		t = new ThingTree("tree3");
		t.origin.set(12f, 30f, -18f);
		t.angles.set(0f, 0f, 1f, 0f);
		t.scale.set(1f);
		tm.add(t);
		
		// Sorting runs once, after the last add, so it covers all eleven things, auroras included.
		tm.sort(new ThingManager.CustomSortByY());
	}	
}
