// Stand-in for the AndEngine engine (no drawing): a tiled sprite that steps through a range of tiles over time.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
	private boolean mAnimationRunning;
	private boolean mAnimationStartPending;
	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private boolean mLoop;
	private long mAnimationProgress;
	private long mAnimationDuration;

	public AnimatedSprite(float pX, float pY, float pWidth, float pHeight, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public boolean isAnimationRunning() {
		return mAnimationRunning;
	}

	public void animate(long pFrameDurationEach) {
		long[] durations = new long[getTileCount()];
		java.util.Arrays.fill(durations, pFrameDurationEach);
		animate(durations, 0, durations.length - 1, true);
	}

	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop) {
		int count = pLastTileIndex - pFirstTileIndex + 1;
		mFrameDurations = java.util.Arrays.copyOf(pFrameDurations, count);
		mFirstTileIndex = pFirstTileIndex;
		mLoop = pLoop;
		mAnimationDuration = 0;
		for (long duration : mFrameDurations) {
			mAnimationDuration += duration;
		}
		mAnimationRunning = true;
		mAnimationStartPending = true;
	}

	public void stopAnimation() {
		mAnimationRunning = false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!mAnimationRunning) {
			return;
		}
		if (mAnimationStartPending) {
			// The first frame of the range shows on the first update after animate().
			mAnimationStartPending = false;
			mAnimationProgress = 0;
		} else {
			// Progress is kept in whole milliseconds here, each update rounded (a 1/60 s step
			// counts as 17 ms), whereas AndEngine tracks animation time in nanoseconds.
			mAnimationProgress += Math.round(pSecondsElapsed * 1000);
		}
		if (mAnimationProgress >= mAnimationDuration) {
			if (mLoop && mAnimationDuration > 0) {
				mAnimationProgress %= mAnimationDuration;
			} else {
				mAnimationRunning = false;
				setCurrentTileIndex(mFirstTileIndex + mFrameDurations.length - 1);
				return;
			}
		}
		long time = mAnimationProgress;
		int frame = 0;
		while (frame < mFrameDurations.length - 1 && time >= mFrameDurations[frame]) {
			time -= mFrameDurations[frame];
			frame++;
		}
		setCurrentTileIndex(mFirstTileIndex + frame);
	}
}
