// Stand-in for the AndEngine engine (no drawing): a scene of menu items; an item touched up calls the click listener.
package org.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.animator.AlphaMenuAnimator;
import org.andengine.entity.scene.menu.animator.IMenuAnimator;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

public class MenuScene extends Scene {
	private final Camera mCamera;
	private final ArrayList<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
	private IMenuAnimator mMenuAnimator = new AlphaMenuAnimator();
	private IOnMenuItemClickListener mOnMenuItemClickListener;

	public MenuScene(Camera pCamera) {
		mCamera = pCamera;
	}

	public void addMenuItem(IMenuItem pMenuItem) {
		mMenuItems.add(pMenuItem);
		attachChild(pMenuItem);
		registerTouchArea(pMenuItem);
	}

	public void setMenuAnimator(IMenuAnimator pMenuAnimator) {
		mMenuAnimator = pMenuAnimator;
	}

	public void setOnMenuItemClickListener(IOnMenuItemClickListener pOnMenuItemClickListener) {
		mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	public void buildAnimations() {
		mMenuAnimator.buildAnimations(mMenuItems, mCamera.getWidth(), mCamera.getHeight());
	}

	@Override
	protected boolean onAreaTouchedUnhandled(ITouchArea pArea, TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (!(pArea instanceof IMenuItem) || !mMenuItems.contains(pArea)) {
			return false;
		}
		IMenuItem item = (IMenuItem) pArea;
		switch (pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
			case TouchEvent.ACTION_MOVE:
				// Selection is not tracked here, so dragging onto another item leaves the first
				// one selected; AndEngine unselects the previously selected item first.
				item.onSelected();
				return true;
			case TouchEvent.ACTION_UP:
				item.onUnselected();
				return mOnMenuItemClickListener != null && mOnMenuItemClickListener.onMenuItemClicked(this, item, pTouchAreaLocalX, pTouchAreaLocalY);
			default:
				item.onUnselected();
				return false;
		}
	}

	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}
}
