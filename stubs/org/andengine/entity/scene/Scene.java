// Stand-in for the AndEngine engine (no drawing): root entity with a background, touch areas, a touch listener and an optional modal child scene.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.IBackground;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private IBackground mBackground;
	private boolean mBackgroundEnabled = true;
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private final HashMap<Integer, ITouchArea> mBoundTouchAreas = new HashMap<Integer, ITouchArea>();
	private Scene mChildScene;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;

	public Scene() {
	}

	// Background

	public void setBackground(IBackground pBackground) {
		mBackground = pBackground;
	}

	public void setBackgroundEnabled(boolean pEnabled) {
		mBackgroundEnabled = pEnabled;
	}

	// Child scene

	public Scene getChildScene() {
		return mChildScene;
	}

	/**
	 * pModalDraw is ignored here because nothing is drawn; AndEngine skips drawing the parent's
	 * background and children under a modal-draw child.
	 */
	public void setChildScene(Scene pChildScene, boolean pModalDraw, boolean pModalUpdate, boolean pModalTouch) {
		mChildScene = pChildScene;
		mChildSceneModalUpdate = pModalUpdate;
		mChildSceneModalTouch = pModalTouch;
	}

	public void clearChildScene() {
		mChildScene = null;
	}

	// Touch areas and listener

	public void registerTouchArea(ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(ITouchArea pTouchArea) {
		return pTouchArea != null && mTouchAreas.remove(pTouchArea);
	}

	public void clearTouchAreas() {
		mTouchAreas.clear();
	}

	public void setOnSceneTouchListener(IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) {
		mTouchAreaBindingOnActionDownEnabled = pEnabled;
		if (!pEnabled) {
			mBoundTouchAreas.clear();
		}
	}

	// Update: the parent's own content freezes under a modal-update child; the child updates after it.

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		Scene childScene = mChildScene;
		if (childScene == null || !mChildSceneModalUpdate) {
			if (mBackground != null && mBackgroundEnabled) {
				mBackground.onUpdate(pSecondsElapsed);
			}
			super.onManagedUpdate(pSecondsElapsed);
		}
		if (childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	// Touch: child scene, then the area bound on ACTION_DOWN, then the areas in order, then the listener.

	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		Scene childScene = mChildScene;
		if (childScene != null) {
			if (childScene.onSceneTouchEvent(pSceneTouchEvent)) {
				return true;
			}
			if (mChildSceneModalTouch) {
				return false;
			}
		}
		int action = pSceneTouchEvent.getAction();
		int pointerID = pSceneTouchEvent.getPointerID();
		if (mTouchAreaBindingOnActionDownEnabled && action != TouchEvent.ACTION_DOWN) {
			ITouchArea bound = mBoundTouchAreas.get(pointerID);
			if (action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL) {
				mBoundTouchAreas.remove(pointerID);
			}
			if (bound != null && touchArea(bound, pSceneTouchEvent)) {
				return true;
			}
		}
		for (ITouchArea area : mTouchAreas.toArray(new ITouchArea[mTouchAreas.size()])) {
			if (area.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && touchArea(area, pSceneTouchEvent)) {
				if (mTouchAreaBindingOnActionDownEnabled && action == TouchEvent.ACTION_DOWN) {
					mBoundTouchAreas.put(pointerID, area);
				}
				return true;
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	private boolean touchArea(ITouchArea pArea, TouchEvent pSceneTouchEvent) {
		float[] local = pArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return pArea.onAreaTouched(pSceneTouchEvent, local[0], local[1])
				|| onAreaTouchedUnhandled(pArea, pSceneTouchEvent, local[0], local[1]);
	}

	/** Called when a touched area did not take the touch itself; MenuScene uses it for its items. */
	protected boolean onAreaTouchedUnhandled(ITouchArea pArea, TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}
}
