package com.velderex.manvsmosquito.entity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Lightning bolt handed out by BoltPool. resetPosition puts a recycled bolt back where it was
 * made, unrotated.
 */
public class Bolt extends Sprite {

	private float mInitialX;
	private float mInitialY;

	public Bolt(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion,
			VertexBufferObjectManager vertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTextureRegion, vertexBufferObjectManager);
		mInitialX = pX;
		mInitialY = pY;
	}

	public void resetPosition() {
		setPosition(mInitialX, mInitialY);
		setRotation(0);
	}
}
