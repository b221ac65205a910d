// Stand-in for the AndEngine engine (no drawing): a line segment; collides with shapes whose bounds it crosses.
package org.andengine.entity.primitive;

import org.andengine.entity.shape.IShape;
import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Line extends Shape {
	private final float mDeltaX;
	private final float mDeltaY;

	public Line(float pX1, float pY1, float pX2, float pY2, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX1, pY1);
		mDeltaX = pX2 - pX1;
		mDeltaY = pY2 - pY1;
	}

	public float getX1() {
		return mX;
	}

	public float getY1() {
		return mY;
	}

	public float getX2() {
		return mX + mDeltaX;
	}

	public float getY2() {
		return mY + mDeltaY;
	}

	@Override
	public float[] getSceneBounds() {
		float[] a = convertLocalToSceneCoordinates(0, 0);
		float[] b = convertLocalToSceneCoordinates(mDeltaX, mDeltaY);
		return new float[] { Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1]) };
	}

	@Override
	public boolean collidesWith(IShape pOtherShape) {
		if (!(pOtherShape instanceof Shape)) {
			return false;
		}
		float[] a = convertLocalToSceneCoordinates(0, 0);
		float[] b = convertLocalToSceneCoordinates(mDeltaX, mDeltaY);
		// Against another Line this clips the segment to that line's bounding box, so crossing the
		// box alone counts as a hit; AndEngine intersects the two segments.
		float[] box = ((Shape) pOtherShape).getSceneBounds();
		return segmentHitsBox(a[0], a[1], b[0] - a[0], b[1] - a[1], box);
	}

	/** Clips the segment against the box (Liang-Barsky); true if anything is left. */
	private static boolean segmentHitsBox(float pX, float pY, float pDX, float pDY, float[] pBox) {
		float[] p = { -pDX, pDX, -pDY, pDY };
		float[] q = { pX - pBox[0], pBox[2] - pX, pY - pBox[1], pBox[3] - pY };
		float t0 = 0;
		float t1 = 1;
		for (int i = 0; i < 4; i++) {
			if (p[i] == 0) {
				if (q[i] < 0) {
					return false;
				}
			} else {
				float t = q[i] / p[i];
				if (p[i] < 0) {
					t0 = Math.max(t0, t);
				} else {
					t1 = Math.min(t1, t);
				}
				if (t0 > t1) {
					return false;
				}
			}
		}
		return true;
	}
}
