package valrarix._engine30;

import android.content.Context;

import valrarix._engine20.BaseRenderer;

/** What a wallpaper or daydream service draws: the renderer of its scene. */
public interface SceneFactory {
	BaseRenderer createRenderer(Context context);
}
