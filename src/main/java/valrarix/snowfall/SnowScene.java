package valrarix.snowfall;

import android.content.Context;

import valrarix._engine20.BaseRenderer;
import valrarix._engine30.SceneFactory;
import valrarix.snowfall_free.IsolatedRenderer;

/** The snow scene, IsolatedRenderer, for the wallpaper and the daydream. */
public class SnowScene implements SceneFactory {
	/** Set when the scene runs as the live wallpaper rather than as a daydream. */
	public boolean isWallpaper;

	@Override
	public BaseRenderer createRenderer(Context context) {
		return new IsolatedRenderer(context);
	}
}
