// Stand-in for the AndEngine engine (no drawing): a scene in camera coordinates, updated and touched before the engine's scene.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
	public HUD() {
		setBackgroundEnabled(false);
	}
}
