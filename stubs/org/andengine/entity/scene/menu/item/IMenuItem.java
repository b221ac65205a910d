// Stand-in for the AndEngine engine (no drawing): an item of a MenuScene, identified by its id.
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.shape.IAreaShape;

public interface IMenuItem extends IAreaShape {
	int getID();

	void onSelected();

	void onUnselected();
}
