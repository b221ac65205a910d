/*
 * A wandering mosquito sprite that rebounds off the game scene's four border lines and accepts
 * touches only after its first border hit. Each frame, onManagedUpdate runs checkForCollision,
 * which enables the sprite and sets a new velocity by quadrant when a line is hit. If no line is
 * hit and the sprite has drifted a full scaled size past a line, it is moved to coordinates from
 * the game scene. flutter may then flip one velocity axis, and updateAnimation picks the left or
 * right frame range from the sign of the horizontal velocity. handleActionDown records whether a
 * touch lands in the padded bounds, and triggerFrenzy reports the GUY location to the
 * FeedingFrenzy callback.
 */
package com.velderex.manvsmosquito.entity;

import com.velderex.manvsmosquito.ManVsMosquito;
import com.velderex.manvsmosquito.entity.scenes.GameScene;

import java.io.IOException;
import java.util.Random;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class LadyMosquito extends AnimatedSprite {
	// extra touch margin around the sprite
	private static final int PADDING = 12;
	/**
	 * Set only by handleActionDown or setTouched, so the value from the last enabled touch stays
	 * until the next one.
	 */
	private boolean mTouched = false;
	/**
	 * Starts false so touches are ignored until checkForCollision first finds a border line, and
	 * nothing here sets it back to false.
	 */
	private boolean mEnabled = false;

	public PhysicsHandler mPhysicsHandler = new PhysicsHandler(this);
	private ManVsMosquito mBase;
	private Random mRandom;

	/**
	 * Constructor speed, used only for the fixed LEFT_TOP and RIGHT_BOTTOM rebounds; the other
	 * regions take their speed from the game data.
	 */
	private float mVelocity;
	/**
	 * Starts as UNKOWN so the first updateAnimation always differs from it and starts a looping
	 * animation.
	 */
	private ManVsMosquito.Direction mLastDirection;
	private FeedingFrenzy mEventCallback;
	private Sound mFullSquish;

	public LadyMosquito(FeedingFrenzy event, final float pX, final float pY,
			final float pTileWidth, final float pTileHeight,
			final TiledTextureRegion pTextureRegion, final ManVsMosquito base,
			final VertexBufferObjectManager vertexBufferObjectManager,
			final float velocity) {
		super(pX, pY, pTileWidth, pTileHeight, pTextureRegion,
				vertexBufferObjectManager);

		this.mBase = base;
		this.mRandom = new Random();

		this.mVelocity = velocity;
		this.mLastDirection = ManVsMosquito.Direction.UNKOWN;

		// Equal components start a diagonal move, right and down when velocity is positive.
		mPhysicsHandler.setVelocity(velocity, velocity);
		this.mEventCallback = event;

		// The base path is static SoundFactory state, so it also applies to any later asset loads
		// through SoundFactory.
		SoundFactory.setAssetBasePath("mfx/");
		try {
			this.mFullSquish = SoundFactory.createSoundFromAsset(
					mBase.mSceneManager.mGameScene.mMVM
							.getSoundManager(),
					mBase.mSceneManager.mGameScene.mMVM,
					"72624.ogg");
			// Not looping, so each playSound call plays the squish once.
			this.mFullSquish.setLooping(false);
		} catch (final IOException e) {
		}
	}

	public void playSound() {
		if (!mBase.mGameData.getMuted()) {
			this.mFullSquish.play();
		}
	}

	public void setEnabled(final boolean b) {
		this.mEnabled = b;
	}

	public boolean isEnabled() {
		return this.mEnabled;
	}

	public void handleActionDown(float x, float y) {
		if (!this.mEnabled) {
			return;
		}
		// Bounds include PADDING on every side: with mX 100 and width 40, an x from 88 to 152
		// inclusive passes.
		if (x >= (mX - PADDING) && x <= (mX + getWidth() + PADDING)) {
			if (y >= (mY - PADDING) && y <= (mY + getHeight() + PADDING)) {
				this.setTouched(true);
			} else {
				this.setTouched(false);
			}
		} else {
			this.setTouched(false);
		}
	}

	public void setTouched(boolean touched) {
		this.mTouched = touched;
	}

	public boolean isTouched() {
		return this.mTouched;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		// Super runs first so the sprite's own updates are applied before the border checks read
		// its position.
		super.onManagedUpdate(pSecondsElapsed);

		// checkForCollision also changes velocity and enables the sprite, so relocation is
		// considered only on frames that touch no line.
		if (ManVsMosquito.Region.UNKNOWN == this.checkForCollision()) {
			final float x = this.getX();
			final float y = this.getY();

			// Each test needs a full scaled size of clearance past a line: with width 40 and the
			// right line at x 800, relocation starts once x exceeds 840.
			if (((this.getWidthScaled() + x) < mBase.mSceneManager.mGameScene.mLineLeft
					.getX1())
					|| ((x - this.getWidthScaled()) > mBase.mSceneManager.mGameScene.mLineRight
							.getX1())
					|| ((this.getHeightScaled() + y) < mBase.mSceneManager.mGameScene.mLineTop
							.getY1())
					|| ((y - this.getHeightScaled()) > mBase.mSceneManager.mGameScene.mLineBottom
							.getY1())) {

				ScreenCoord2D coords = mBase.mSceneManager.mGameScene
						.generateRandomCoordinates(this);
				setPosition(coords.x, coords.y);
			}
		}
		// Flutter and the animation check run every frame, whether or not a line was hit or the
		// sprite moved.
		flutter();
		updateAnimation();
	}

	/**
	 * Returns UNKNOWN when no line is hit; otherwise the region, after enabling the sprite and
	 * setting its velocity.
	 */
	private ManVsMosquito.Region checkForCollision() {
		// The camera centre splits the screen into quadrants, and a position exactly on the centre
		// counts as left or top.
		final float centerX = (mBase.CAMERA_WIDTH * 0.5f);
		final float centerY = (mBase.CAMERA_HEIGHT * 0.5f);
		boolean left = false;
		boolean top = false;
		ManVsMosquito.Region r = ManVsMosquito.Region.UNKNOWN;

		if (this.getX() <= centerX) {
			left = true;
		} // left
		if (this.getY() <= centerY) {
			top = true;
		} // top

		// check all borders
		if (this
				.collidesWith(mBase.mSceneManager.mGameScene.mLineLeft)) {
			// Lines are tested left, top, right, bottom, so a sprite touching two lines at a
			// corner is handled by the first in that order.
			this.setEnabled(true);
			if (top) {
				r = ManVsMosquito.Region.LEFT_TOP;
				// Fixed rebound with the constructor speed and a y of 15, so the LEFT_TOP choice
				// in adjustVelocityBasedOnPosition is not reached from here.
				mPhysicsHandler.setVelocity(this.mVelocity, 15);
			} else {
				r = ManVsMosquito.Region.LEFT_BOTTOM;
				adjustVelocityBasedOnPosition(r);
			}
		} else if (this
				.collidesWith(mBase.mSceneManager.mGameScene.mLineTop)) {
			this.setEnabled(true);
			if (left) {
				r = ManVsMosquito.Region.TOP_LEFT;
			} else {
				r = ManVsMosquito.Region.TOP_RIGHT;
			}
			adjustVelocityBasedOnPosition(r);
		} else if (this
				.collidesWith(mBase.mSceneManager.mGameScene.mLineRight)) {
			this.setEnabled(true);
			if (top) {
				r = ManVsMosquito.Region.RIGHT_TOP;
				adjustVelocityBasedOnPosition(r);
			} else {
				r = ManVsMosquito.Region.RIGHT_BOTTOM;
				// Fixed rebound to the left and slightly up, skipping the random choice as
				// LEFT_TOP does.
				mPhysicsHandler.setVelocity(-this.mVelocity, -20);
			}
		} else if (this
				.collidesWith(mBase.mSceneManager.mGameScene.mLineBottom)) {
			this.setEnabled(true);
			if (left) {
				r = ManVsMosquito.Region.BOTTOM_LEFT;
			} else {
				r = ManVsMosquito.Region.BOTTOM_RIGHT;
			}
			adjustVelocityBasedOnPosition(r);
		}

		return r;
	}

	/**
	 * For each region, index 0 or 1 sets a full-speed diagonal and index 2 fixes one component to
	 * a small constant; with game velocity 60, TOP_RIGHT and index 2 give (-60, -25). UNKNOWN
	 * falls to default and leaves the velocity as it was.
	 */
	public void adjustVelocityBasedOnPosition(final ManVsMosquito.Region r) {
		// nextInt(3) gives 0, 1 or 2, one for each branch in every case, drawn from mBase's shared
		// generator rather than mRandom.
		int index = mBase.mRandCoord.nextInt(3);

		switch (r) {
		case LEFT_TOP:
			if (index == 0) {
				mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity(),
						mBase.mGameData.getVelocity()); // (right/down)
			} else if (index == 1) {
				mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity(),
						mBase.mGameData.getVelocity() * -1); // (right/up)
			} else {
				mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity(), 20); // (
																				// right
																				// ,
																				// mostly
																				// down)
			}
			break;
		case LEFT_BOTTOM:
			if (index == 0) {
				mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity(),
						mBase.mGameData.getVelocity() * -1); // (right/up)
			} else if (index == 1) {
				mPhysicsHandler.setVelocity(
						mBase.mGameData.getVelocity() * -1,
						mBase.mGameData.getVelocity() * -1); // (left/up)
			} else {
				mPhysicsHandler.setVelocity(30,
						mBase.mGameData.getVelocity() * -1); // (mostly right,up)
			}
			break;
		case RIGHT_TOP:
			if (index == 0) {
				mPhysicsHandler.setVelocity(
						mBase.mGameData.getVelocity() * -1,
						mBase.mGameData.getVelocity()); // (left/down)
			} else if (index == 1) {
				mPhysicsHandler.setVelocity(
						mBase.mGameData.getVelocity() * -1,
						mBase.mGameData.getVelocity() * -1); // (left/up)
			} else {
				mPhysicsHandler.setVelocity(
						mBase.mGameData.getVelocity() * -1, 15); // (left/mostly
																	// down)
			}
			break;
		case RIGHT_BOTTOM:
			if (index == 0) {
				mPhysicsHandler.setVelocity(
						mBase.mGameData.getVelocity() * -1,
						mBase.mGameData.getVelocity() * -1); // (left/up)
			} else if (index == 1) {
				mPhysicsHandler.setVelocity(
						mBase.mGameData.getVelocity() * -1,
						mBase.mGameData.getVelocity()); // (left/down)
			} else {
				mPhysicsHandler.setVelocity(
						mBase.mGameData.getVelocity() * -1, -40); // (left
																	// /mostly
																	// up)
			}
			break;
		case TOP_LEFT:
			if (index == 0) {
				mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity(),
						mBase.mGameData.getVelocity()); // (right/down)
			} else if (index == 1) {
				mPhysicsHandler.setVelocity(
						mBase.mGameData.getVelocity() * -1,
						mBase.mGameData.getVelocity()); // (left/down)
			} else {
				mPhysicsHandler.setVelocity(15,
						mBase.mGameData.getVelocity()); // (mostly right/down)
			}
			break;
		case TOP_RIGHT:
			if (index == 0) {
				mPhysicsHandler.setVelocity(
						mBase.mGameData.getVelocity() * -1,
						mBase.mGameData.getVelocity()); // (left/down)
			} else if (index == 1) {
				mPhysicsHandler.setVelocity(
						mBase.mGameData.getVelocity() * -1,
						mBase.mGameData.getVelocity() * -1); // (left/up)
			} else {
				mPhysicsHandler.setVelocity(
						mBase.mGameData.getVelocity() * -1, -25); // (left
																	// /mostly
																	// up)
			}
			break;
		case BOTTOM_LEFT:
			if (index == 0) {
				mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity(),
						mBase.mGameData.getVelocity() * -1); // (right/up)
			} else if (index == 1) {
				mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity(),
						mBase.mGameData.getVelocity()); // (right/down)
			} else {
				mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity(), -40); // (right,mostly
																					// up)
			}
			break;
		case BOTTOM_RIGHT:
			if (index == 0) {
				mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity(),
						mBase.mGameData.getVelocity() * -1); // (right/up)
			} else if (index == 1) {
				mPhysicsHandler.setVelocity(
						mBase.mGameData.getVelocity() * -1,
						mBase.mGameData.getVelocity() * -1); // (left/up)
			} else {
				mPhysicsHandler.setVelocity(-15,
						mBase.mGameData.getVelocity() * -1); // (mostly left,
																// up)
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Fires only when the current millisecond is a multiple of 13, so how often it runs depends on
	 * frame timing.
	 */
	private void flutter() {
		int rand = mRandom.nextInt(200);
		long time = System.currentTimeMillis();

		if (0 == (time % 13)) {
			// rand runs from 0 to 199: 0 to 10 (11 values) flips x, 11 to 20 (10 values) flips y,
			// and the other 179 change nothing.
			if (rand <= 10) {
				mPhysicsHandler
						.setVelocityX(mPhysicsHandler.getVelocityX() * -1);
			} else if (rand <= 20) {
				mPhysicsHandler
						.setVelocityY(mPhysicsHandler.getVelocityY() * -1);
			}
		}
	}

	/**
	 * A horizontal velocity of zero counts as RIGHT.
	 */
	public void updateAnimation() {
		ManVsMosquito.Direction direction;

		if (this.mPhysicsHandler.getVelocityX() >= 0) {
			direction = ManVsMosquito.Direction.RIGHT;
		} else {
			direction = ManVsMosquito.Direction.LEFT;
		}

		// The animation restarts only when the direction changes, so an unchanged direction keeps
		// the current loop running.
		if (direction != mLastDirection) {
			this.stopAnimation();
			if (direction == ManVsMosquito.Direction.RIGHT) {
				this.animate(mBase.mDurations, mBase.LADY_START_RIGHT, mBase.LADY_STOP_RIGHT, true);
			} else {
				this.animate(mBase.mDurations, mBase.LADY_START_LEFT, mBase.LADY_STOP_LEFT, true);
			}
			mLastDirection = direction;
		}
	}

	public void triggerFrenzy() {
		// Always passes GUY, whatever the sprite's position.
		this.mEventCallback.feedingFrenzy(GameScene.FrenzyLocation.GUY);
	}
}
