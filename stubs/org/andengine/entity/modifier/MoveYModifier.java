// Stand-in for the AndEngine engine (no drawing): moves an entity vertically.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveYModifier extends EntityModifier {
	private final float mFromY;
	private final float mToY;

	public MoveYModifier(float pDuration, float pFromY, float pToY) {
		super(pDuration, null, null);
		mFromY = pFromY;
		mToY = pToY;
	}

	@Override
	protected void onSetValue(IEntity pItem, float pPercentage) {
		pItem.setY(mFromY + (mToY - mFromY) * pPercentage);
	}
}
