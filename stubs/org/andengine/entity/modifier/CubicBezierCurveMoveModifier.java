// Stand-in for the AndEngine engine (no drawing): moves an entity along a cubic Bezier curve from point 1 to point 4.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class CubicBezierCurveMoveModifier extends EntityModifier {
	private final float[] mX;
	private final float[] mY;

	public CubicBezierCurveMoveModifier(float pDuration, float pX1, float pY1, float pX2, float pY2, float pX3, float pY3, float pX4, float pY4, IEaseFunction pEaseFunction) {
		super(pDuration, null, pEaseFunction);
		mX = new float[] { pX1, pX2, pX3, pX4 };
		mY = new float[] { pY1, pY2, pY3, pY4 };
	}

	@Override
	protected void onSetValue(IEntity pItem, float pPercentage) {
		float t = pPercentage;
		float u = 1 - t;
		float a = u * u * u;
		float b = 3 * u * u * t;
		float c = 3 * u * t * t;
		float d = t * t * t;
		pItem.setPosition(a * mX[0] + b * mX[1] + c * mX[2] + d * mX[3], a * mY[0] + b * mY[1] + c * mY[2] + d * mY[3]);
	}
}
