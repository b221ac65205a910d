// Stand-in for the AndEngine engine (no drawing): a plain colour background.
package org.andengine.entity.scene.background;

public class Background implements IBackground {
	public Background(float pRed, float pGreen, float pBlue) {
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
	}

	@Override
	public void reset() {
	}
}
