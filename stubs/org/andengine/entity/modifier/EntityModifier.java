// Stand-in for the AndEngine engine (no drawing): base of the timed entity modifiers (started, eased progress, finished).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Keeps a single listener, given at construction. AndEngine modifiers also let listeners be added
 * and removed later.
 */
public abstract class EntityModifier implements IEntityModifier {
	private final float mDuration;
	private final IEntityModifierListener mListener;
	private final IEaseFunction mEaseFunction;
	private double mSecondsElapsed; // double, so 60 frames of 1/60f add up to a full second
	private boolean mStarted;
	private boolean mFinished;

	protected EntityModifier(float pDuration, IEntityModifierListener pListener, IEaseFunction pEaseFunction) {
		mDuration = pDuration;
		mListener = pListener;
		mEaseFunction = pEaseFunction == null ? EaseLinear.getInstance() : pEaseFunction;
	}

	@Override
	public float getDuration() {
		return mDuration;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mSecondsElapsed = 0;
		mStarted = false;
		mFinished = false;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			onStart(pItem);
			if (mListener != null) {
				mListener.onModifierStarted(this, pItem);
			}
		}
		float used;
		double remaining = mDuration - mSecondsElapsed;
		if (pSecondsElapsed >= remaining) {
			used = (float) Math.max(remaining, 0);
			mSecondsElapsed = mDuration;
		} else {
			used = pSecondsElapsed;
			mSecondsElapsed += pSecondsElapsed;
		}
		boolean done = mSecondsElapsed >= mDuration;
		onSetValue(pItem, done ? 1 : mEaseFunction.getPercentage((float) mSecondsElapsed, mDuration));
		if (done) {
			mFinished = true;
			onFinish(pItem);
			if (mListener != null) {
				mListener.onModifierFinished(this, pItem);
			}
		}
		return used;
	}

	protected void onStart(IEntity pItem) {
	}

	protected abstract void onSetValue(IEntity pItem, float pPercentage);

	protected void onFinish(IEntity pItem) {
	}
}
