/*
 * Drives a bonus butterfly sprite that moves by velocity, bounces off four boundary lines of the
 * game scene and can be tapped. Each frame, onManagedUpdate asks checkForCollision which line, if
 * any, the sprite touches. A touch enables the sprite and sets a new heading, which is either
 * fixed or picked at random per region by adjustVelocityBasedOnPosition. On frames with no touch,
 * a sprite lying fully beyond a line is moved to random coordinates, and flutter sometimes
 * reverses one axis. handleActionDown records taps only while the sprite is enabled, and fadeOut
 * ends a visit by disabling and hiding it.
 */
package com.velderex.manvsmosquito.entity;

import com.velderex.manvsmosquito.ManVsMosquito;
import com.velderex.manvsmosquito.ManVsMosquito.Region;

import java.io.IOException;
import java.util.Random;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class ButterFly extends AnimatedSprite {

    // ===========================================================
    // Constants
    // ===========================================================
	private static final int PADDING = 12;
	private Sound mPowerUp;
    // ===========================================================
    // Fields
    // ===========================================================
	private Random mRandom;
	/**
	 * Horizontal speed from the constructor, used only for the two fixed headings: left line in
	 * the top half, right line in the bottom half.
	 */
	private float mVelocity;
	/**
	 * Result of the most recent handleActionDown made while enabled; a tap outside the padded box
	 * clears it.
	 */
	private boolean mTouched = false;
	private ManVsMosquito mBase;
	/**
	 * False until the sprite first touches a boundary line, and false again once fadeOut
	 * completes; while it is false, taps leave mTouched unchanged.
	 */
	private boolean mEnabled = false;
	private FadeOutModifier mFadeOut;

	/**
	 * Holds the sprite's current velocity; collision handling and flutter both read and overwrite
	 * it.
	 */
	public PhysicsHandler mPhysicsHandler = new PhysicsHandler(this);
	// ===========================================================
	// Constructors
	// ===========================================================
	public ButterFly(float pX, float pY, float pTileWidth, float pTileHeight, TiledTextureRegion pTextureRegion,
			ManVsMosquito base, VertexBufferObjectManager vertexBufferObjectManager, float velocity) {
		 super(pX, pY, pTileWidth, pTileHeight, pTextureRegion, vertexBufferObjectManager);
		 mBase = base;

		 mRandom = new Random();
		 mVelocity = velocity;
		 // The asset base path is static SoundFactory state, so it also applies to any later sound
		 // loads made elsewhere.
		 SoundFactory.setAssetBasePath("mfx/");
	        try {
	        	mPowerUp = SoundFactory.createSoundFromAsset(base.getSoundManager(), base, "44164.ogg");
	        	mPowerUp.setLooping(false);
	        } catch (final IOException e) {
	        }
	}
	/**
	 * Each call builds and registers a new FadeOutModifier lasting pDuration seconds.
	 */
	public void fadeOut(float pDuration){
		IEntityModifier.IEntityModifierListener listen = new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierFinished(
					IModifier<IEntity> pModifier,
					IEntity pItem) {
					// Once faded, the sprite is disabled and hidden, and the modifier is reset and
					// unregistered. Alpha goes back to 1 so the sprite is opaque rather than
					// invisible the next time it is shown.
					mEnabled = false;
					setVisible(false);
					mFadeOut.reset();
					unregisterEntityModifier(mFadeOut);
					setAlpha(1.0f);
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
			}};
		mFadeOut = new FadeOutModifier(pDuration,listen);
		registerEntityModifier(mFadeOut);
	}
	public void playSound(){
		// Honors the mute setting held in the shared game data.
		if(!mBase.mGameData.getMuted()){
			mPowerUp.play();
		}
		 
	}
	public void setEnabled(boolean pEnabled){
		this.mEnabled = pEnabled;	
	}
	public boolean isEnabled(){
		return this.mEnabled;
	}
	public void handleActionDown(float pX, float pY) {
		 if(mEnabled){
			// The hit box is the sprite's bounds widened by PADDING on every side: with mX=100 and
			// width 50, taps with x from 88 to 162 pass this test.
			if(pX < (mX-PADDING) || pX > (mX + this.getWidth() + PADDING)){
				setTouched(false);
				return;
			}
			// Same padded test on the vertical axis; only a tap inside both ranges sets mTouched.
			if(pY < (mY-PADDING) || pY > (mY + this.getHeight() + PADDING)){
				setTouched(false);
				return;
			}
			setTouched(true);
		}
	}
	public void setTouched(boolean pTouch){
		this.mTouched = pTouch;
	}
	public boolean isTouched(){
		return this.mTouched;
	}
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// A collision already set a fresh velocity inside checkForCollision, so the respawn check
		// and flutter run only on frames with no line contact.
		if(Region.UNKNOWN == checkForCollision()){
			float x = this.getX();
			float y = this.getY();
			
			// True when the sprite is more than its own scaled size past a line. For example,
			// x=500, a scaled width of 40 and a right line at 440 give 500-40=460>440, so the
			// sprite is moved to a random spot.
			if( ( ((x+ this.getWidthScaled() ) < mBase.mSceneManager.mGameScene.mLineLeft.getX1() ) || ((x - this.getWidthScaled() ) > mBase.mSceneManager.mGameScene.mLineRight.getX1() ) ) ||
				( ((y+ this.getHeightScaled() ) < mBase.mSceneManager.mGameScene.mLineTop.getY1() ) || ((y - this.getHeightScaled() ) > mBase.mSceneManager.mGameScene.mLineBottom.getY1() ) ) ){
				ScreenCoord2D coord = mBase.mSceneManager.mGameScene.generateRandomCoordinates(this);
				this.setPosition(coord.x, coord.y);
			}
			flutter();
		}
	}
	private Region checkForCollision() {
		// Half the camera size splits the screen into halves; a position exactly on the midpoint
		// counts as left or top.
		float maxX = mBase.CAMERA_WIDTH * 0.5f;
		float maxY = mBase.CAMERA_HEIGHT * 0.5f;
		boolean isLeft = false;
		boolean isTop = false;
		Region region = Region.UNKNOWN;

		if(this.getX() <= maxX){
			isLeft = true;
		}
		if(this.getY() <= maxY){
			isTop = true;
		}
		// Lines are tested in the order left, top, right, bottom, and only the first hit counts,
		// so at a corner the earlier line in that order decides the region.
		if(this.collidesWith(mBase.mSceneManager.mGameScene.mLineLeft)){
			this.setEnabled(true);
			if(isTop){
				region = Region.LEFT_TOP;
				// Fixed heading with no random choice: x at mVelocity, y at 15.
				mPhysicsHandler.setVelocity(mVelocity, 15.0f);
			} else {
				region = Region.LEFT_BOTTOM;
				adjustVelocityBasedOnPosition(region);
			}
		} else if (this.collidesWith(mBase.mSceneManager.mGameScene.mLineTop)){
			this.setEnabled(true);
			if(isLeft){
				region = Region.TOP_LEFT;
			} else {
				region = Region.TOP_RIGHT;
			}
			adjustVelocityBasedOnPosition(region);
		} else if (this.collidesWith(mBase.mSceneManager.mGameScene.mLineRight)){
			this.setEnabled(true);
			if(isTop){
				region = Region.RIGHT_TOP;
				adjustVelocityBasedOnPosition(region);
			} else {
				region = Region.RIGHT_BOTTOM;
				// Fixed heading with no random choice: x at minus mVelocity, y at -20.
				mPhysicsHandler.setVelocity(mVelocity * -1f, -20.0f);
			}
		} else if (this.collidesWith(mBase.mSceneManager.mGameScene.mLineBottom)){
			this.setEnabled(true);
			if(isLeft){
				region = Region.BOTTOM_LEFT;
			} else {
				region = Region.BOTTOM_RIGHT;
			}
			adjustVelocityBasedOnPosition(region);
		}
		
		return region;
	}
	public void adjustVelocityBasedOnPosition(Region region) {
		// randNbr is 0, 1 or 2 and selects one of three headings per region, built from the
		// current game-data velocity. The third option always fixes one axis to a constant. For
		// example, with a velocity of 60, TOP_RIGHT and randNbr 1 give (-60, -60).
		int randNbr = mBase.mRandCoord.nextInt(3);

		switch (region) {
			case LEFT_TOP:				
				if(randNbr == 0){
					mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity(), mBase.mGameData.getVelocity());
				} else if (randNbr == 1){
					mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity(), mBase.mGameData.getVelocity() * -1f);
				} else {
					mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity(), 20.0f);
				}
				break;
			case LEFT_BOTTOM:
				if(randNbr == 0){
					mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity(), mBase.mGameData.getVelocity() * -1f);
				} else if(randNbr == 1){
					mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity() * -1f, mBase.mGameData.getVelocity() * -1f);
				} else {
					mPhysicsHandler.setVelocity(30.f, mBase.mGameData.getVelocity() * -1f);
				}
				break;
			case RIGHT_BOTTOM:
				if(randNbr == 0){
					mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity() * -1f, mBase.mGameData.getVelocity() * -1f);
				} else if (randNbr == 1){
					mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity() * -1f, mBase.mGameData.getVelocity());
				} else {
					mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity() * -1f, -40.0f);
				}
				break;
			case RIGHT_TOP:
				if(randNbr == 0){
					mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity() * -1f, mBase.mGameData.getVelocity());
				} else if(randNbr == 1) {
					mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity() * -1f, mBase.mGameData.getVelocity() * -1f);
				} else {
					mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity() * -1f, 15.0f);
				}
				break;
			case TOP_LEFT:
				if(randNbr == 0){
					mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity(), mBase.mGameData.getVelocity());
				} else if (randNbr == 1){
					mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity() * -1f, mBase.mGameData.getVelocity());
				} else {
					mPhysicsHandler.setVelocity(15.0f, mBase.mGameData.getVelocity());
				}
				break;
			case TOP_RIGHT:
				if (randNbr == 0){
					mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity() * -1f, mBase.mGameData.getVelocity());
				} else if(randNbr == 1){
					mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity() * -1f, mBase.mGameData.getVelocity() * -1f);
				} else {
					mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity() * -1f, -25.0f);
				}
				break;
			case BOTTOM_LEFT:
				if(randNbr == 0){
					mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity(), mBase.mGameData.getVelocity() * -1f);
				} else if (randNbr == 1){
					mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity(), mBase.mGameData.getVelocity());
				} else {
					mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity(), -40.0f);
				}
				break;
			case BOTTOM_RIGHT:
				if(randNbr == 0){
					mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity(), mBase.mGameData.getVelocity() * -1f);
				} else if(randNbr == 1) {
					mPhysicsHandler.setVelocity(mBase.mGameData.getVelocity() * -1f, mBase.mGameData.getVelocity() * -1f);
				} else {
					mPhysicsHandler.setVelocity(-15.0f, mBase.mGameData.getVelocity() * -1f);
				}
				break;
			// UNKNOWN leaves the current velocity unchanged.
			default:
				break;
		}
	}
	private void flutter() {
		int dirChange = mRandom.nextInt(50);
				
		// Fires only on frames whose wall-clock millisecond count is a multiple of 13, so
		// direction changes are sporadic. When it fires, dirChange below 25 (half of 0..49) flips
		// x, and otherwise y is flipped.
		if(System.currentTimeMillis() % 13 == 0){
			if(dirChange < 25){
				mPhysicsHandler.setVelocityX(mPhysicsHandler.getVelocityX() * -1);
			} else {
				mPhysicsHandler.setVelocityY(mPhysicsHandler.getVelocityY() * -1);
			}
		}

	}
}
