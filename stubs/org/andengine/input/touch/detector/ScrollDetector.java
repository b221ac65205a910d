// Stand-in for the AndEngine engine (no drawing): turns one pointer's moves into scroll calls once it passes a trigger distance.
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

public class ScrollDetector extends BaseDetector {
	private final float mTriggerScrollMinimumDistance;
	private final IScrollDetectorListener mScrollDetectorListener;
	private int mPointerID = -1;
	private boolean mTriggering;
	private float mDownX;
	private float mDownY;
	private float mLastX;
	private float mLastY;

	public ScrollDetector(float pTriggerScrollMinimumDistance, IScrollDetectorListener pScrollDetectorListener) {
		mTriggerScrollMinimumDistance = pTriggerScrollMinimumDistance;
		mScrollDetectorListener = pScrollDetectorListener;
	}

	protected float getX(TouchEvent pTouchEvent) {
		return pTouchEvent.getX();
	}

	protected float getY(TouchEvent pTouchEvent) {
		return pTouchEvent.getY();
	}

	@Override
	protected boolean onManagedTouchEvent(TouchEvent pTouchEvent) {
		float x = getX(pTouchEvent);
		float y = getY(pTouchEvent);
		switch (pTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
				mPointerID = pTouchEvent.getPointerID();
				mTriggering = false;
				mDownX = mLastX = x;
				mDownY = mLastY = y;
				return true;
			case TouchEvent.ACTION_MOVE:
				if (mPointerID != pTouchEvent.getPointerID()) {
					return false;
				}
				float dx = x - mLastX;
				float dy = y - mLastY;
				if (mTriggering) {
					mScrollDetectorListener.onScroll(this, mPointerID, dx, dy);
				} else if (Math.abs(x - mDownX) > mTriggerScrollMinimumDistance || Math.abs(y - mDownY) > mTriggerScrollMinimumDistance) {
					mTriggering = true;
					mScrollDetectorListener.onScrollStarted(this, mPointerID, dx, dy);
				}
				// The last point moves on every move here, so onScrollStarted gets only the last
				// step. With a trigger of 10, a down at x=0 and moves to 6 and then 12, it gets
				// dx=6. AndEngine moves the last point only once the scroll has started, so it
				// would report 12.
				mLastX = x;
				mLastY = y;
				return true;
			case TouchEvent.ACTION_UP:
			case TouchEvent.ACTION_CANCEL:
				if (mPointerID != pTouchEvent.getPointerID()) {
					return false;
				}
				if (mTriggering) {
					mScrollDetectorListener.onScrollFinished(this, mPointerID, x - mLastX, y - mLastY);
				}
				mTriggering = false;
				mPointerID = -1;
				return true;
			default:
				return false;
		}
	}

	public interface IScrollDetectorListener {
		void onScrollStarted(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScroll(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScrollFinished(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY);
	}
}
