// Stand-in for the AndEngine engine (no drawing): base of the shapes; hit tests and collisions use scaled, unrotated bounds.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity implements IShape {
	public Shape(float pX, float pY) {
		super(pX, pY);
	}

	/** Bounds in scene coordinates: {left, top, right, bottom}. */
	public abstract float[] getSceneBounds();

	@Override
	public void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction) {
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}

	@Override
	public boolean contains(float pX, float pY) {
		float[] bounds = getSceneBounds();
		return pX >= bounds[0] && pX <= bounds[2] && pY >= bounds[1] && pY <= bounds[3];
	}

	@Override
	public boolean collidesWith(IShape pOtherShape) {
		if (pOtherShape instanceof Line) {
			return pOtherShape.collidesWith(this);
		}
		if (!(pOtherShape instanceof Shape)) {
			return false;
		}
		float[] a = getSceneBounds();
		float[] b = ((Shape) pOtherShape).getSceneBounds();
		return a[0] <= b[2] && b[0] <= a[2] && a[1] <= b[3] && b[1] <= a[3];
	}
}
