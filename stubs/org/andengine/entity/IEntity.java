// Stand-in for the AndEngine engine (no drawing): a node of the scene graph (every implementation extends Entity).
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.util.color.Color;

public interface IEntity extends IUpdateHandler {
	float getX();

	float getY();

	void setX(float pX);

	void setY(float pY);

	void setPosition(float pX, float pY);

	void setScale(float pScale);

	void setColor(Color pColor);

	void setAlpha(float pAlpha);

	void attachChild(IEntity pEntity);

	float[] convertLocalToSceneCoordinates(float pX, float pY);

	float[] convertSceneToLocalCoordinates(float pX, float pY);
}
