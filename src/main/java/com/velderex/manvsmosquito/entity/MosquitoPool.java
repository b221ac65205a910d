/*
 * A GenericPool that builds Mosquito sprites on demand and resets them when handed out or
 * returned. A new item gets one of two sounds at random, a random x across the camera width, a y
 * of -40, and a sprite size from the camera height. Obtaining resets a mosquito and numbers it
 * from a running count that each recycle lowers.
 */
package com.velderex.manvsmosquito.entity;

import com.velderex.manvsmosquito.ManVsMosquito;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

public class MosquitoPool extends GenericPool<Mosquito> {
	private int mWidth, mHeight;
	private TiledTextureRegion mTiledTextureRegion;
	private int mCount;
	private VertexBufferObjectManager mVertex;
	private ManVsMosquito mMVM;

	public MosquitoPool(int width, int height,
			final TiledTextureRegion pTiledTextureRegion, float scale,
			final ManVsMosquito base,
			final VertexBufferObjectManager vertexBufferObjectManager) {
		// Rejected here because every allocation deep-copies this region.
		if (pTiledTextureRegion == null) {
			throw new IllegalArgumentException(
					"The texture region must not be NULL");
		}

		mWidth = width;
		mHeight = height;
		mTiledTextureRegion = pTiledTextureRegion;
		mCount = 0;
		mVertex = vertexBufferObjectManager;
		mMVM = base;
	}

	@Override
	protected Mosquito onAllocatePoolItem() {
		String sound;
		// nextInt(2) already yields 0 or 1, so each sound is equally likely.
		if ((mMVM.mRandCoord.nextInt(2) % 2) == 0) {
			sound = "15348.ogg";
		} else {
			sound = "16064.ogg";
		}

		final float x = mMVM.mRandCoord.nextInt(mMVM.CAMERA_WIDTH);
		final float y = -40;
		// Width and height both scale with CAMERA_HEIGHT.
		final float width = (mMVM.CAMERA_HEIGHT * mMVM.MOSQUITO_PERCENT_X_RATIO);
		final float height = (mMVM.CAMERA_HEIGHT * mMVM.MOSQUITO_PERCENT_Y);
		final int mosquitoHeight = mHeight;
		final int mosquitoWidth = mWidth;
		// Each mosquito gets its own copy of the region instead of sharing the pool's.
		final TiledTextureRegion tiledTextureRegion = mTiledTextureRegion.deepCopy();

		// bite timeout, x, y, sprite width, sprite height,
		// mosquito width, mosquito height, tiled texture, sound to play
		return new Mosquito(mMVM.BITE_TIMEOUT, x, y, width, height,
				mosquitoWidth, mosquitoHeight, tiledTextureRegion, sound,
				mVertex, mMVM);
	}

	@Override
	protected void onHandleRecycleItem(final Mosquito pMosquito) {
		// Returned mosquitoes stop updating and are hidden, parked at the horizontal centre above
		// the screen.
		pMosquito.setIgnoreUpdate(true);
		pMosquito.setVisible(false);
		pMosquito.setPosition((mMVM.CAMERA_WIDTH * .5f), -100);
		pMosquito.setNumber(0);
		--mCount;
	}

	@Override
	protected void onHandleObtainItem(final Mosquito pMosquito) {
		pMosquito.reset();
		// mCount tracks mosquitoes currently out, so numbers can repeat: obtain three (1, 2, 3),
		// recycle one, and the next obtained gets 3 again.
		++mCount;
		pMosquito.setNumber(mCount);
	}

}
