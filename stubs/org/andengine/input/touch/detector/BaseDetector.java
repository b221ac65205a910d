// Stand-in for the AndEngine engine (no drawing): base of the touch gesture detectors.
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

public abstract class BaseDetector {
	public boolean onTouchEvent(TouchEvent pTouchEvent) {
		return onManagedTouchEvent(pTouchEvent);
	}

	protected abstract boolean onManagedTouchEvent(TouchEvent pTouchEvent);
}
