// Stand-in for the AndEngine engine (no drawing): moves an entity horizontally.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveXModifier extends EntityModifier {
	private final float mFromX;
	private final float mToX;

	public MoveXModifier(float pDuration, float pFromX, float pToX) {
		super(pDuration, null, null);
		mFromX = pFromX;
		mToX = pToX;
	}

	@Override
	protected void onSetValue(IEntity pItem, float pPercentage) {
		pItem.setX(mFromX + (mToX - mFromX) * pPercentage);
	}
}
