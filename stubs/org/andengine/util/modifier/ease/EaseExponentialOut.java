// Stand-in for the AndEngine engine (no drawing): fast start, exponential slow-down.
package org.andengine.util.modifier.ease;

public class EaseExponentialOut implements IEaseFunction {
	private static final EaseExponentialOut INSTANCE = new EaseExponentialOut();

	public static EaseExponentialOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(float pSecondsElapsed, float pDuration) {
		float t = pSecondsElapsed / pDuration;
		return t >= 1 ? 1 : (float) (1 - Math.pow(2, -10 * t));
	}
}
