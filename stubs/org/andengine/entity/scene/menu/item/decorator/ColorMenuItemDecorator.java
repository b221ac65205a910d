// Stand-in for the AndEngine engine (no drawing): wraps a menu item (as its only child) and colours it while selected.
package org.andengine.entity.scene.menu.item.decorator;

import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.util.color.Color;

public class ColorMenuItemDecorator extends RectangularShape implements IMenuItem {
	private final IMenuItem mMenuItem;
	private final Color mSelectedColor;
	private final Color mUnselectedColor;

	public ColorMenuItemDecorator(IMenuItem pMenuItem, Color pSelectedColor, Color pUnselectedColor) {
		// Size is taken once; AndEngine's decorator forwards size, position and touch calls to the
		// wrapped item instead.
		super(0, 0, pMenuItem.getWidth(), pMenuItem.getHeight());
		mMenuItem = pMenuItem;
		mSelectedColor = pSelectedColor;
		mUnselectedColor = pUnselectedColor;
		pMenuItem.setPosition(0, 0);
		pMenuItem.setColor(pUnselectedColor);
		attachChild(pMenuItem);
	}

	@Override
	public int getID() {
		return mMenuItem.getID();
	}

	@Override
	public void onSelected() {
		mMenuItem.setColor(mSelectedColor);
		mMenuItem.onSelected();
	}

	@Override
	public void onUnselected() {
		mMenuItem.setColor(mUnselectedColor);
		mMenuItem.onUnselected();
	}

	@Override
	public void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction) {
		mMenuItem.setBlendFunction(pSourceBlendFunction, pDestinationBlendFunction);
	}
}
