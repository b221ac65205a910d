package com.velderex.manvsmosquito.entity;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Invisible hit box over the bug zapper. A mosquito that collides with it is zapped, but only
 * while the box is enabled; it starts disabled.
 */
public class ZapBox extends Rectangle {

	private boolean mEnabled;

	public ZapBox(float pX, float pY, float pWidth, float pHeight,
			VertexBufferObjectManager vertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, vertexBufferObjectManager);
		mEnabled = false;
	}

	public void setEnabled(boolean pEnabled) {
		mEnabled = pEnabled;
	}

	public boolean isEnabled() {
		return mEnabled;
	}
}
