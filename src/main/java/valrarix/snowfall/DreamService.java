/*
 * Runs the snow scene as a screen saver by returning a new SnowScene.
 */
package valrarix.snowfall;

import valrarix._engine30.BaseDreamService;
import valrarix._engine30.SceneFactory;

public class DreamService extends BaseDreamService {
	@Override
	protected SceneFactory createScene() {
		return new SnowScene();
	}
}
