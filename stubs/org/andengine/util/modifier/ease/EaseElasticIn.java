// Stand-in for the AndEngine engine (no drawing): starts with a growing wobble.
package org.andengine.util.modifier.ease;

public class EaseElasticIn implements IEaseFunction {
	private static final EaseElasticIn INSTANCE = new EaseElasticIn();

	public static EaseElasticIn getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(float pSecondsElapsed, float pDuration) {
		float t = pSecondsElapsed / pDuration;
		if (t <= 0 || t >= 1) {
			return t <= 0 ? 0 : 1;
		}
		float p = 0.3f;
		return (float) (-Math.pow(2, 10 * (t - 1)) * Math.sin(((t - 1) - p / 4) * (2 * Math.PI) / p));
	}
}
