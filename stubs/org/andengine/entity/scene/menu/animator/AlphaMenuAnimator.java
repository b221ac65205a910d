// Stand-in for the AndEngine engine (no drawing): a vertical column of items centred in the camera (the fade-in is skipped: items are opaque at once).
package org.andengine.entity.scene.menu.animator;

import java.util.ArrayList;

import org.andengine.entity.scene.menu.item.IMenuItem;

public class AlphaMenuAnimator implements IMenuAnimator {
	private final float mMenuItemSpacing;

	public AlphaMenuAnimator() {
		this(1);
	}

	public AlphaMenuAnimator(float pMenuItemSpacing) {
		mMenuItemSpacing = pMenuItemSpacing;
	}

	@Override
	public void buildAnimations(ArrayList<IMenuItem> pMenuItems, float pCameraWidth, float pCameraHeight) {
		float totalHeight = 0;
		for (IMenuItem item : pMenuItems) {
			totalHeight += item.getHeight();
		}
		totalHeight += mMenuItemSpacing * Math.max(0, pMenuItems.size() - 1);
		float y = (pCameraHeight - totalHeight) * 0.5f;
		for (IMenuItem item : pMenuItems) {
			item.setPosition((pCameraWidth - item.getWidth()) * 0.5f, y);
			item.setAlpha(1);
			y += item.getHeight() + mMenuItemSpacing;
		}
	}
}
