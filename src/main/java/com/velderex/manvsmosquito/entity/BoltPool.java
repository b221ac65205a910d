/*
 * A pool of Bolt sprites whose spawn position and size come from fields that are set through
 * setters. Those fields are read only when the pool is empty and a new bolt must be built.
 * Recycling hides a bolt, strips its modifiers and update handlers, and resets its position.
 * Obtaining a bolt only makes it visible again.
 */
package com.velderex.manvsmosquito.entity;

import com.velderex.manvsmosquito.ManVsMosquito;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

/**
 * 
 * BoltPool class.
 */
public class BoltPool extends GenericPool<Bolt> {
    
	private VertexBufferObjectManager mVertex;
	private float mX;
	private float mY;
	/**
	 * Stays zero until setBoltWidth is called, so a bolt allocated before that call has zero
	 * width.
	 */
	private float mBoltWidth;
	private float mBoltHeight;
	private ManVsMosquito mBase;

	/**
	 * Initialize BoltPool class.
	 */
	public BoltPool(VertexBufferObjectManager pVertexBufferObjectManager, ManVsMosquito base ) {
		mVertex = pVertexBufferObjectManager;
		mX = 0;
		mY = 0;
		mBase = base;
	}
	
    /* (non-Javadoc)
     * @see org.andengine.util.adt.pool.GenericPool#onAllocatePoolItem()
     */
    @Override
    protected Bolt onAllocatePoolItem() {
		// Only newly built bolts use mX, mY and the size fields. A bolt reused from the pool keeps
		// whatever position resetPosition gave it, so setX and setY do not move it.
		return new Bolt ( mX, mY, mBoltWidth, mBoltHeight,
				mBase.mListITR.get( ManVsMosquito.TextureNames.N_TEXTURE.ordinal( ) ).deepCopy( ),
				mVertex );
    }

    /* (non-Javadoc)
     * @see org.andengine.util.adt.pool.GenericPool#onHandleRecycleItem(java.lang.Object)
     */
    @Override
    protected void onHandleRecycleItem(final Bolt bolt) { 
        bolt.setVisible(false);
        // Clearing modifiers and handlers before storage keeps a pooled bolt from moving or
        // running callbacks while it is hidden.
        bolt.clearEntityModifiers();
        bolt.clearUpdateHandlers( );
        bolt.resetPosition( );
    }

    /* (non-Javadoc)
     * @see org.andengine.util.adt.pool.GenericPool#onHandleObtainItem(java.lang.Object)
     */
    @Override
    protected void onHandleObtainItem(final Bolt bolt) { 
        // Only visibility is restored here; the caller still positions the bolt and adds any
        // modifiers.
        bolt.setVisible( true );
    }
    
    /**
     * @param pX
     */
    public void setX( float pX ) {
        mX = pX;
    }

    /**
     * @param pY
     */
    public void setY( float pY ) {
        mY = pY;
    }

    /**
     * @return the mBoltWidth
     */
    public float getBoltWidth() {
        return mBoltWidth;
    }

    /**
     * @param pBoltWidth the mBoltWidth to set
     */
    public void setBoltWidth(float pBoltWidth) {
        mBoltWidth = pBoltWidth;
    }

    /**
     * @return the mBoltHeight
     */
    public float getBoltHeight() {
        return mBoltHeight;
    }

    /**
     * @param pBoltHeight the mBoltHeight to set
     */
    public void setBoltHeight(float pBoltHeight) {
        mBoltHeight = pBoltHeight;
    }
}
