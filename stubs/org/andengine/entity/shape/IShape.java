// Stand-in for the AndEngine engine (no drawing): an entity with an outline that can collide and be touched.
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;

public interface IShape extends IEntity, ITouchArea {
	boolean collidesWith(IShape pOtherShape);

	void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction);
}
