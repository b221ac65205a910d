// Stand-in for the AndEngine engine (no drawing): a colour background with layers that scroll at their own factor.
package org.andengine.entity.scene.background;

import java.util.ArrayList;

import org.andengine.entity.shape.IAreaShape;

public class ParallaxBackground extends Background {
	private final ArrayList<ParallaxEntity> mParallaxEntities = new ArrayList<ParallaxEntity>();
	private float mParallaxValue;

	public ParallaxBackground(float pRed, float pGreen, float pBlue) {
		super(pRed, pGreen, pBlue);
	}

	public float getParallaxValue() {
		return mParallaxValue;
	}

	public void setParallaxValue(float pParallaxValue) {
		mParallaxValue = pParallaxValue;
	}

	public void attachParallaxEntity(ParallaxEntity pParallaxEntity) {
		mParallaxEntities.add(pParallaxEntity);
	}

	public boolean detachParallaxEntity(ParallaxEntity pParallaxEntity) {
		return mParallaxEntities.remove(pParallaxEntity);
	}

	public static class ParallaxEntity {
		/**
		 * Both arguments are discarded here; AndEngine draws the shape repeated, shifted by
		 * parallax value times factor.
		 */
		public ParallaxEntity(float pParallaxFactor, IAreaShape pAreaShape) {
		}
	}
}
