// Stand-in for the AndEngine engine (no drawing): runs its modifiers one after another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier implements IEntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mIndex;
	private boolean mFinished;

	/**
	 * An empty list is accepted here and counts as finished after the first update; AndEngine
	 * throws IllegalArgumentException for no modifiers.
	 */
	public SequenceEntityModifier(IEntityModifier... pModifiers) {
		mModifiers = pModifiers;
	}

	@Override
	public float getDuration() {
		float duration = 0;
		for (IEntityModifier modifier : mModifiers) {
			duration += modifier.getDuration();
		}
		return duration;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mIndex = 0;
		mFinished = false;
		for (IEntityModifier modifier : mModifiers) {
			modifier.reset();
		}
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		float left = pSecondsElapsed;
		while (left > 0 && mIndex < mModifiers.length) {
			IEntityModifier modifier = mModifiers[mIndex];
			left -= modifier.onUpdate(left, pItem);
			if (!modifier.isFinished()) {
				break;
			}
			mIndex++;
		}
		if (mIndex >= mModifiers.length) {
			mFinished = true;
		}
		return pSecondsElapsed - left;
	}
}
