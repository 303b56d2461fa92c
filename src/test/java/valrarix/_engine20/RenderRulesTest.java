/*
 * Checks rendering rules under Robolectric, with StandInGL recording the draw calls. Texture and
 * mesh managers share one store, so a second manager sees the first one's loads, and an unload by
 * either clears both. A mesh file loads with its vertex and frame counts and is drawn in one call.
 * ThingManager.updateVisibility hides a thing that lies beside the view.
 */
package valrarix._engine20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import valrarix.snowfall_free.StandInGL;

@RunWith(RobolectricTestRunner.class)
public class RenderRulesTest {
	final Context context = RuntimeEnvironment.getApplication();
	final StandInGL standIn = new StandInGL();

	@Test
	public void oneStoreServesEveryManagerAndUnloadClearsItForAll() {
		TextureManager textures = new TextureManager(context), otherTextures = new TextureManager(context);
		int id = textures.loadTextureFromPath(standIn.gl, "skies2");
		// The second manager returns the same id without loading again, which shows the store is
		// shared.
		assertEquals(id, otherTextures.loadTextureFromPath(standIn.gl, "skies2"));
		otherTextures.unload(standIn.gl);
		// After the other manager unloads, loading again gives a new id, so the unload reached
		// this manager's entries too.
		assertNotEquals(id, textures.loadTextureFromPath(standIn.gl, "skies2"));

		MeshManager meshes = new MeshManager(context), otherMeshes = new MeshManager(context);
		Mesh tree = meshes.createMeshFromFile(standIn.gl, "tree1");
		// assertSame requires the very same mesh object back from the other manager.
		assertSame(tree, otherMeshes.getMeshByName(standIn.gl, "tree1"));
		otherMeshes.unload(standIn.gl);
		assertNotEquals(tree, meshes.getMeshByName(standIn.gl, "tree1"));
	}

	@Test
	public void meshFileIsReadBackAndDrawn() {
		RenderManager rm = new RenderManager(context);
		rm.gl = standIn.gl;
		rm.shaderManager.createProgram(standIn.gl, "simple", "simple_vs", "simple_ps");
		Mesh plane = rm.meshManager.createMeshFromFile(standIn.gl, "plane_16x16");
		assertEquals(6, plane.vertexCount);
		assertEquals(1, plane.frameCount());

		rm.bind(rm.shaderManager.getProgram("simple"));
		// Blend frames 7 and 8 lie past the mesh's single frame. The test still expects exactly
		// one draw of all six vertices.
		rm.renderFrameBlend(plane, 7, 8, 0.5f);
		assertEquals(1, standIn.draws.size());
		assertEquals(6, standIn.draws.get(0).count);
	}

	@Test
	public void visibilityLeavesOutWhatLiesBesideTheView() {
		Matrix4 camera = new Matrix4(), project = new Matrix4();
		// The camera sits at y = -10, looks along +Y and has Z up, so each thing made by thing()
		// stands 30 units ahead at y = 20.
		camera.lookAt(0, -10, 0, 0, 100, 0, 0, 0, 1);
		project.matrixPerspective(50f, 0.6f, 0.25f, 400f);
		ThingManager tm = new ThingManager();
		// beside, at x = 60 with width 14, is expected to be hidden. always, at the same x with
		// vis_width 0, is expected to stay visible.
		Thing ahead = thing(tm, 0f, 14f), beside = thing(tm, 60f, 14f), always = thing(tm, 60f, 0f);
		tm.updateVisibility(camera, project);
		assertTrue(ahead.visible);
		assertFalse(beside.visible);
		assertTrue(always.visible);
	}

	static Thing thing(ThingManager tm, float x, float visWidth) {
		Thing t = new Thing();
		t.origin.set(x, 20f, 0f);
		t.vis_width = visWidth;
		tm.add(t);
		return t;
	}
}
