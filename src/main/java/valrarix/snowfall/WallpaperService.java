/*
 * Live wallpaper service that draws the snow scene, marked as running as a wallpaper, and turns on
 * touch handling for each engine it creates.
 */
package valrarix.snowfall;

import valrarix._engine30.BaseWallpaperService;
import valrarix._engine30.BaseWallpaperService.WallpaperEngine;
import valrarix._engine30.SceneFactory;

public class WallpaperService extends BaseWallpaperService {
	@Override
	protected SceneFactory createScene() {
		return createSnowScene();
	}

	protected SnowScene createSnowScene() {
		SnowScene snowScene = new SnowScene();
		snowScene.isWallpaper = true;
		return snowScene;
	}
	
	@Override
	public Engine onCreateEngine() {
		// The cast requires the base onCreateEngine to return a WallpaperEngine.
		WallpaperEngine engine = (WallpaperEngine) super.onCreateEngine();
		
		engine.setTouchEventsEnabled(true);
		engine.setTouchEnabled(true);
		
		return engine;
	}
}
