// Stand-in for the AndEngine engine (no drawing): lays out a MenuScene's items.
package org.andengine.entity.scene.menu.animator;

import java.util.ArrayList;

import org.andengine.entity.scene.menu.item.IMenuItem;

public interface IMenuAnimator {
	void buildAnimations(ArrayList<IMenuItem> pMenuItems, float pCameraWidth, float pCameraHeight);
}
