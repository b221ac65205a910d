// Stand-in for the AndEngine engine (no drawing): a shape with a width and height; scale and hit tests centre on the middle by default.
package org.andengine.entity.shape;

public abstract class RectangularShape extends Shape implements IAreaShape {
	private float mWidth;
	private float mHeight;

	public RectangularShape(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
		setScaleCenter(pWidth * 0.5f, pHeight * 0.5f);
	}

	@Override
	public float getWidth() {
		return mWidth;
	}

	@Override
	public float getHeight() {
		return mHeight;
	}

	public void setSize(float pWidth, float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	@Override
	public float getWidthScaled() {
		return mWidth * getScaleX();
	}

	@Override
	public float getHeightScaled() {
		return mHeight * getScaleY();
	}

	@Override
	public float[] getSceneBounds() {
		float[] a = convertLocalToSceneCoordinates(0, 0);
		float[] b = convertLocalToSceneCoordinates(mWidth, mHeight);
		return new float[] { Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1]) };
	}
}
