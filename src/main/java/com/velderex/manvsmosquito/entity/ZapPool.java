/*
 * Pools zap sprites so they can be reused. New sprites are built at the configured size from the
 * S1 texture region, hidden when recycled and shown again when obtained. The size setters only
 * affect sprites allocated after the change.
 */
package com.velderex.manvsmosquito.entity;

import com.velderex.manvsmosquito.ManVsMosquito;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

public class ZapPool extends GenericPool<Sprite> {
	private float mWidth;
	private float mHeight;
	private ManVsMosquito mBase;
	private VertexBufferObjectManager mVertex;

    public ZapPool(final float pWidth, final float pHeight, final VertexBufferObjectManager vertexBufferObjectManager, ManVsMosquito base) {
        mVertex = vertexBufferObjectManager;
        mWidth = pWidth;
        mHeight = pHeight;
        mBase = base;
    }

    @Override
    protected Sprite onAllocatePoolItem() {
        // Each new sprite starts at 0,0 and takes the width and height current at allocation time.
        return new Sprite(0, 0, mWidth, mHeight, mBase.mListITR.get(ManVsMosquito.TextureNames.S1_TEXTURE.ordinal()).deepCopy(), this.mVertex);
    }

    /* (non-Javadoc)
     * @see org.andengine.util.adt.pool.GenericPool#onHandleRecycleItem(java.lang.Object)
     */
    @Override
    protected void onHandleRecycleItem(final Sprite pSprite) {
        // Hiding on recycle and showing on obtain means pooled sprites are visible only while
        // checked out.
        pSprite.setVisible(false);
    }

    /* (non-Javadoc)
     * @see org.andengine.util.adt.pool.GenericPool#onHandleObtainItem(java.lang.Object)
     */
    @Override
    protected void onHandleObtainItem(final Sprite pSprite) {
        pSprite.setVisible(true);
    }

	public float getZapWidth() {
		return mWidth;
	}

	/**
	 * Changes the size for later allocations only; sprites already made keep their size.
	 */
	public void setZapWidth(float mWidth) {
		this.mWidth = mWidth;
	}

	public float getZapHeight() {
		return mHeight;
	}

	public void setZapHeight(float mHeight) {
		this.mHeight = mHeight;
	}
}
