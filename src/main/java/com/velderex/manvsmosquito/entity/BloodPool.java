/*
 * A pool that builds Blood splats sized from the camera height and hands them back out for reuse.
 * A recycled splat is hidden and frozen, and obtaining one changes nothing, so the caller must
 * place it, make it visible and turn updates back on.
 */
package com.velderex.manvsmosquito.entity;

import com.velderex.manvsmosquito.ManVsMosquito;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

/**
 * 
 * BloodPool class.
 */
public class BloodPool extends GenericPool<Blood> {
	
    VertexBufferObjectManager mVertex;
	ManVsMosquito mBase;

	/**
	 * Initialize BloodPool class.
	 */
	public BloodPool(VertexBufferObjectManager vertexBufferObjectManager, ManVsMosquito base ) {
		mVertex = vertexBufferObjectManager;
		mBase = base;
	}
	
    /* (non-Javadoc)
     * @see org.andengine.util.adt.pool.GenericPool#onAllocatePoolItem()
     */
    @Override
    protected Blood onAllocatePoolItem() {
		// Both sides scale the camera height, not its width. The width uses the X ratio, and each
		// side is enlarged 1.5 times when the Blood is built.
		final float width = mBase.CAMERA_HEIGHT * mBase.BLOOD_PERCENT_X_RATIO;
		final float height = mBase.CAMERA_HEIGHT * mBase.BLOOD_PERCENT_Y;
		// Each splat holds its own deep copy of the shared tiled region from the base's
		// animation-texture list.
		final TiledTextureRegion textureRegion = mBase.mListTTR.get( ManVsMosquito.AnimationTextureNames.A9_TEXTURE.ordinal( ) ).deepCopy( );
		final VertexBufferObjectManager vertexBufferObjectManager = mVertex;
		return new Blood ( 0, 0, width * 1.5f, height * 1.5f, textureRegion, vertexBufferObjectManager );
    }

    /* (non-Javadoc)
     * @see org.andengine.util.adt.pool.GenericPool#onHandleRecycleItem(java.lang.Object)
     */
    @Override
    protected void onHandleRecycleItem(final Blood blood) { 
        // Ignoring updates freezes the animation and any registered timer while the splat sits in
        // the pool.
        blood.setIgnoreUpdate(true);
        blood.setVisible(false);
    }

    @Override
    protected void onHandleObtainItem(final Blood blood) { 
        // do nothing
    }
}
