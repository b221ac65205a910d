/*
 * Turns touch drags into eased camera movement. The listener adds each reported drag distance to
 * the pending amounts mScrollAmountX and mScrollAmountY. An update handler registered on the scene
 * then moves the camera by part of what is pending each frame, so one drag is spread over several
 * frames. Those two public fields are the only state the listener and the updater share. Scrolling
 * happens only while the updater is registered: the constructor registers it through enable, and
 * disable removes it.
 */
package com.velderex.manvsmosquito.entity;

import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;

public class SmoothScrollDetector extends SurfaceScrollDetector {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final float TRIGGER_SCROLL_MINIMUM_DISTANCE_DEFAULT = 10;
	/**
	 * Fraction per second consumed by the updater: at 12 and 60 frames per second, each frame
	 * takes 12/60 = 20% of the pending scroll.
	 */
	private static final float SCROLL_SPEED_DEFAULT = 12.0f;

	// ===========================================================
	// Fields
	// ===========================================================

	private ScrollUpdater mUpdateHandler;
	private ZoomCamera mCamera;
	private Scene mScene;
	private float mScrollSpeed;

	public float mScrollAmountX = 0;
	public float mScrollAmountY = 0;

	// ===========================================================
	// Constructors
	// ===========================================================

	public SmoothScrollDetector(float pTriggerScrollMinimumDistance, ZoomCamera camera, Scene scene, float scrollSpeed) {
		// ScrollListener is static and gets no reference here; it reaches this object through the
		// detector passed to each callback, which it casts to SmoothScrollDetector.
		super(pTriggerScrollMinimumDistance, new ScrollListener());
		mCamera = camera;
		mScene = scene;
		mScrollSpeed = scrollSpeed;
		mUpdateHandler = new ScrollUpdater();

		// Registers the updater at once, so a new detector scrolls without a separate enable call.
		this.enable();
	}

	public SmoothScrollDetector(ZoomCamera camera, Scene scene) {
		this(TRIGGER_SCROLL_MINIMUM_DISTANCE_DEFAULT, camera, scene, SCROLL_SPEED_DEFAULT);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void disable() {
		mScene.unregisterUpdateHandler(mUpdateHandler);
	}

	public void enable() {
		mScene.registerUpdateHandler(mUpdateHandler);
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	private static class ScrollListener implements IScrollDetectorListener {
		/**
		 * All three callbacks accumulate the same way, so the deltas at start and finish also
		 * count toward the pending scroll.
		 */
		@Override
		public void onScrollStarted(final ScrollDetector pScollDetector, int pPointerID, final float pDistanceX, final float pDistanceY) {
			((SmoothScrollDetector) pScollDetector).mScrollAmountX += pDistanceX;
			((SmoothScrollDetector) pScollDetector).mScrollAmountY += pDistanceY;
		}

		@Override
		public void onScroll(final ScrollDetector pScollDetector, int pPointerID, final float pDistanceX, final float pDistanceY) {
			((SmoothScrollDetector) pScollDetector).mScrollAmountX += pDistanceX;
			((SmoothScrollDetector) pScollDetector).mScrollAmountY += pDistanceY;
		}

		@Override
		public void onScrollFinished(final ScrollDetector pScollDetector, int pPointerID, final float pDistanceX, final float pDistanceY) {
			((SmoothScrollDetector) pScollDetector).mScrollAmountX += pDistanceX;
			((SmoothScrollDetector) pScollDetector).mScrollAmountY += pDistanceY;
		}
	}

	private final class ScrollUpdater implements IUpdateHandler {
		@Override
		public void onUpdate(float pSecondsElapsed) {
			if (mScrollAmountX != 0 || mScrollAmountY != 0) {
				float zoomFactor = mCamera.getZoomFactor();

				// Example: pending 100 px, speed 12, a 0.016 s frame gives 100 * 0.192 = 19.2 px
				// this frame, leaving 80.8.
				float scrollX = mScrollAmountX * (mScrollSpeed * pSecondsElapsed);
				float scrollY = mScrollAmountY * (mScrollSpeed * pSecondsElapsed);
				// On a long frame the factor exceeds 1 (over about 0.083 s at speed 12); clamping
				// keeps the camera from overshooting the pending amount.
				if (Math.abs(scrollX) > Math.abs(mScrollAmountX)) {
					scrollX = mScrollAmountX;
				}
				if (Math.abs(scrollY) > Math.abs(mScrollAmountY)) {
					scrollY = mScrollAmountY;
				}

				// Negated so the view follows the finger, and divided by zoom so a screen drag
				// moves the same screen distance at any zoom level.
				mCamera.offsetCenter(-scrollX / zoomFactor, -scrollY / zoomFactor);

				mScrollAmountX -= scrollX;
				mScrollAmountY -= scrollY;

				// Remainders under one pixel are dropped; otherwise the shrinking fraction would
				// keep producing tiny moves without reaching zero.
				if (Math.abs(mScrollAmountX) < 1) {
					mScrollAmountX = 0;
				}
				if (Math.abs(mScrollAmountY) < 1) {
					mScrollAmountY = 0;
				}
			}
		}

		@Override
		public void reset() {

		}
	}
}
