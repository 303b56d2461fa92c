package valrarix._engine20;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Loads textures by name from res/drawable, or else res/raw. Every TextureManager serves one
 * store, so a texture that one loads the others find, and unload clears it for all.
 */
public class TextureManager {
	private static final HashMap<String, Integer> textures = new HashMap<String, Integer>();
	private final Context context;

	public TextureManager(Context context) {
		this.context = context;
	}

	/** Loads the texture once and returns its GL id. */
	public int loadTextureFromPath(GL10 gl, String name) {
		Integer loaded = textures.get(name);
		if (loaded != null) return loaded;

		Resources res = context.getResources();
		int resId = res.getIdentifier(name, "drawable", context.getPackageName());
		if (resId == 0) resId = res.getIdentifier(name, "raw", context.getPackageName());
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);

		int[] ids = new int[1];
		GLES20.glGenTextures(1, ids, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, ids[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();

		textures.put(name, ids[0]);
		return ids[0];
	}

	/** Binds the texture to the active unit, loading it on first use. */
	public void bindTextureID(GL10 gl, String name) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, loadTextureFromPath(gl, name));
	}

	public void unload(GL10 gl) {
		for (int id : textures.values()) {
			GLES20.glDeleteTextures(1, new int[] { id }, 0);
		}
		textures.clear();
	}
}
