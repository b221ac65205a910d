// Stand-in for the AndEngine engine (no drawing): a camera with optional bounds and a zoom factor.
package org.andengine.engine.camera;

/**
 * Clamps the centre into enabled bounds. getZoomFactor is fixed at 1, unlike AndEngine, where the
 * factor can be set.
 */
public class ZoomCamera extends Camera {
	private boolean mBoundsEnabled;
	private float mBoundsXMin;
	private float mBoundsYMin;
	private float mBoundsXMax;
	private float mBoundsYMax;

	public ZoomCamera(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setBoundsEnabled(boolean pBoundsEnabled) {
		mBoundsEnabled = pBoundsEnabled;
		if (pBoundsEnabled) {
			setCenter(getCenterX(), getCenterY());
		}
	}

	public void setBounds(float pXMin, float pYMin, float pXMax, float pYMax) {
		mBoundsXMin = pXMin;
		mBoundsYMin = pYMin;
		mBoundsXMax = pXMax;
		mBoundsYMax = pYMax;
		setCenter(getCenterX(), getCenterY());
	}

	public float getZoomFactor() {
		return 1;
	}

	@Override
	public void setCenter(float pCenterX, float pCenterY) {
		if (mBoundsEnabled) {
			pCenterX = clamp(pCenterX, mBoundsXMin, mBoundsXMax, getWidth());
			pCenterY = clamp(pCenterY, mBoundsYMin, mBoundsYMax, getHeight());
		}
		super.setCenter(pCenterX, pCenterY);
	}

	private static float clamp(float pCenter, float pMin, float pMax, float pSize) {
		if (pMax - pMin <= pSize) {
			return (pMin + pMax) * 0.5f;
		}
		return Math.max(pMin + pSize * 0.5f, Math.min(pMax - pSize * 0.5f, pCenter));
	}
}
