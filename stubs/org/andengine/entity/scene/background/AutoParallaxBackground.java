// Stand-in for the AndEngine engine (no drawing): a parallax background whose value advances by itself.
package org.andengine.entity.scene.background;

public class AutoParallaxBackground extends ParallaxBackground {
	private final float mParallaxChangePerSecond;

	public AutoParallaxBackground(float pRed, float pGreen, float pBlue, float pParallaxChangePerSecond) {
		super(pRed, pGreen, pBlue);
		mParallaxChangePerSecond = pParallaxChangePerSecond;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		setParallaxValue(getParallaxValue() + mParallaxChangePerSecond * pSecondsElapsed);
	}
}
