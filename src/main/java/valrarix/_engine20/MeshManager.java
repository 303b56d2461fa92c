package valrarix._engine20;

import android.content.Context;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Loads meshes from res/raw by name. Every MeshManager serves one store, so a mesh that one
 * loads the others find, and unload clears it for all.
 */
public class MeshManager {
	private static final HashMap<String, Mesh> meshes = new HashMap<String, Mesh>();
	private final Context context;

	public MeshManager(Context context) {
		this.context = context;
	}

	public Mesh createMeshFromFile(GL10 gl, String name) {
		Mesh m = new Mesh(Utility.readRaw(context, name));
		meshes.put(name, m);
		return m;
	}

	/** The mesh loaded under name, loading it on first use. */
	public Mesh getMeshByName(GL10 gl, String name) {
		Mesh m = meshes.get(name);
		return m != null ? m : createMeshFromFile(gl, name);
	}

	public void unload(GL10 gl) {
		meshes.clear();
	}
}
