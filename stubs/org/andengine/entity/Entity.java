// Stand-in for the AndEngine engine (no drawing): position, scale, colour, visibility, children, update handlers and modifiers.
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.UpdateHandlerList;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

/**
 * Keeps position, scale, colour, visibility, a child list, update handlers and modifiers without
 * drawing anything. Each update runs the modifiers, then the handlers, then the children, working
 * from snapshots taken at the start of the pass.
 */
public class Entity implements IEntity {
	protected float mX;
	protected float mY;

	private float mScaleX = 1;
	private float mScaleY = 1;
	private float mScaleCenterX;
	private float mScaleCenterY;
	private float mRed = 1;
	private float mGreen = 1;
	private float mBlue = 1;
	private float mAlpha = 1;
	private boolean mVisible = true;
	private boolean mIgnoreUpdate;
	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private final UpdateHandlerList mUpdateHandlers = new UpdateHandlerList();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	public Entity() {
		this(0, 0);
	}

	public Entity(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	// Position

	@Override
	public float getX() {
		return mX;
	}

	@Override
	public float getY() {
		return mY;
	}

	@Override
	public void setX(float pX) {
		mX = pX;
	}

	@Override
	public void setY(float pY) {
		mY = pY;
	}

	@Override
	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public void setPosition(IEntity pOtherEntity) {
		setPosition(pOtherEntity.getX(), pOtherEntity.getY());
	}

	// Visibility, update and culling flags

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean pVisible) {
		mVisible = pVisible;
	}

	public void setIgnoreUpdate(boolean pIgnoreUpdate) {
		mIgnoreUpdate = pIgnoreUpdate;
	}

	/**
	 * Ignored: no culling flag is kept or applied here, unlike AndEngine.
	 */
	public void setCullingEnabled(boolean pCullingEnabled) {
	}

	// Rotation (not kept) and scale

	public void setRotation(float pRotation) {
	}

	public float getScaleX() {
		return mScaleX;
	}

	public float getScaleY() {
		return mScaleY;
	}

	@Override
	public void setScale(float pScale) {
		mScaleX = pScale;
		mScaleY = pScale;
	}

	public void setScaleX(float pScaleX) {
		mScaleX = pScaleX;
	}

	public void setScaleY(float pScaleY) {
		mScaleY = pScaleY;
	}

	public void setScaleCenter(float pScaleCenterX, float pScaleCenterY) {
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	// Colour

	public float getRed() {
		return mRed;
	}

	public float getGreen() {
		return mGreen;
	}

	public float getBlue() {
		return mBlue;
	}

	public float getAlpha() {
		return mAlpha;
	}

	@Override
	public void setAlpha(float pAlpha) {
		mAlpha = pAlpha;
	}

	@Override
	public void setColor(Color pColor) {
		setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}

	public void setColor(float pRed, float pGreen, float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) {
		setColor(pRed, pGreen, pBlue);
		mAlpha = pAlpha;
	}

	// Coordinates (translation and scale around the scale centre; rotation is ignored)

	@Override
	public float[] convertLocalToSceneCoordinates(float pX, float pY) {
		float x = mX + mScaleCenterX + (pX - mScaleCenterX) * mScaleX;
		float y = mY + mScaleCenterY + (pY - mScaleCenterY) * mScaleY;
		return mParent == null ? new float[] { x, y } : mParent.convertLocalToSceneCoordinates(x, y);
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		float[] point = mParent == null ? new float[] { pX, pY } : mParent.convertSceneToLocalCoordinates(pX, pY);
		point[0] = (point[0] - mX - mScaleCenterX) / mScaleX + mScaleCenterX;
		point[1] = (point[1] - mY - mScaleCenterY) / mScaleY + mScaleCenterY;
		return point;
	}

	// Children

	public IEntity getParent() {
		return mParent;
	}

	public IEntity getLastChild() {
		return mChildren.isEmpty() ? null : mChildren.get(mChildren.size() - 1);
	}

	@Override
	public void attachChild(IEntity pEntity) {
		// The cast means an IEntity that does not extend Entity fails with ClassCastException.
		// AndEngine accepts any IEntity here.
		Entity child = (Entity) pEntity;
		if (child.mParent != null) {
			throw new IllegalStateException("pEntity already has a parent!");
		}
		mChildren.add(child);
		child.mParent = this;
	}

	public boolean detachChild(IEntity pEntity) {
		if (pEntity == null || !mChildren.remove(pEntity)) {
			return false;
		}
		((Entity) pEntity).mParent = null;
		return true;
	}

	public void detachChildren() {
		for (Entity child : mChildren) {
			child.mParent = null;
		}
		mChildren.clear();
	}

	public boolean detachSelf() {
		return mParent != null && mParent.detachChild(this);
	}

	// Update handlers

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		return mUpdateHandlers.remove(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		mUpdateHandlers.clear();
	}

	// Entity modifiers

	public void registerEntityModifier(IEntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	public boolean unregisterEntityModifier(IEntityModifier pEntityModifier) {
		return pEntityModifier != null && mEntityModifiers.remove(pEntityModifier);
	}

	public void clearEntityModifiers() {
		mEntityModifiers.clear();
	}

	// Update

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (!mIgnoreUpdate) {
			onManagedUpdate(pSecondsElapsed);
		}
	}

	protected void onManagedUpdate(float pSecondsElapsed) {
		// Snapshots: whatever is removed during the pass is skipped, whatever is added waits for the next one.
		if (!mEntityModifiers.isEmpty()) {
			for (IEntityModifier modifier : mEntityModifiers.toArray(new IEntityModifier[mEntityModifiers.size()])) {
				if (mEntityModifiers.contains(modifier)) {
					modifier.onUpdate(pSecondsElapsed, this);
					if (modifier.isFinished()) {
						mEntityModifiers.remove(modifier);
					}
				}
			}
		}
		mUpdateHandlers.onUpdate(pSecondsElapsed);
		if (!mChildren.isEmpty()) {
			for (Entity child : mChildren.toArray(new Entity[mChildren.size()])) {
				if (child.mParent == this) {
					child.onUpdate(pSecondsElapsed);
				}
			}
		}
	}

	@Override
	public void reset() {
		mVisible = true;
		mIgnoreUpdate = false;
		mScaleX = 1;
		mScaleY = 1;
		mRed = 1;
		mGreen = 1;
		mBlue = 1;
		mAlpha = 1;
		for (IEntityModifier modifier : mEntityModifiers.toArray(new IEntityModifier[mEntityModifiers.size()])) {
			modifier.reset();
		}
		for (Entity child : mChildren.toArray(new Entity[mChildren.size()])) {
			child.reset();
		}
	}

	/**
	 * Does nothing here. AndEngine's entity records that it was disposed and throws on a second
	 * dispose.
	 */
	public void dispose() {
	}
}
