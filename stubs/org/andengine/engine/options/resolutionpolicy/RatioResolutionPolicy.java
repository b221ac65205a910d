// Stand-in for the AndEngine engine (no drawing): keeps a width:height ratio (nothing is measured here).
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
	}
}
