/*
 * Animated mosquito sprite that flies under a PhysicsHandler, bounces off four screen-edge lines
 * with region-based velocities, bites when its corner enters a guy region, and can be zapped or
 * caught in a web. Each frame, onManagedUpdate runs the web test, then checkForCollision, then a
 * bounds reset and optional wobble, then the bite test over every guy region. Two TimerHandlers
 * drive the delayed parts: the bite timer ends a bite and resumes flight, and the frenzy timer
 * restarts movement after a MoveModifier finishes. Flags such as mEnabled, mBiteDisabled,
 * mColliding, mCaught and mState are shared between these paths and are also read and written by
 * the game scene through public accessors.
 */
package com.velderex.manvsmosquito.entity;

import android.graphics.Rect;

import com.velderex.manvsmosquito.ManVsMosquito;
import com.velderex.manvsmosquito.ManVsMosquito.Direction;
import com.velderex.manvsmosquito.ManVsMosquito.Region;

import java.io.IOException;
import java.util.Random;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

public class Mosquito extends AnimatedSprite {

	// ===========================================================
	// Constants
	// ===========================================================
	private static final int PADDING = 12;
	
	// ===========================================================
	// Fields
	// ===========================================================
	
	private ManVsMosquito	mMVM;
	/**
	 * Bite timer; registered by startBiteTimer when a bite starts, and its callback unregisters
	 * itself when it fires.
	 */
	public TimerHandler		mTimerHandler;
	/**
	 * Frenzy timer; registered by startFrenzyTimer when the move modifier finishes, which also
	 * replaces its initial 1-second period with 2 seconds.
	 */
	public TimerHandler		mFrenzyHandler;
	/**
	 * Built by configureMoveModifier but never registered on this sprite here, so a caller has to
	 * register it for the move to run.
	 */
	public MoveModifier		mMoveModifier;
	/**
	 * Base velocity restored when a bite ends and used as the starting point for the frenzy
	 * timer's random change; setOriginalVelocity can replace it.
	 */
	private float			mOrigVelocityX;
	private float			mOrigVelocityY;
	private float			mBiteTimeout;
	/**
	 * Blocks testMosquitoBiting while true; it is set when a bite starts and stays set after the
	 * bite timer fires, until an edge hit or the frenzy timer clears it.
	 */
	private boolean			mBiteDisabled;
	/**
	 * When true, onManagedUpdate calls wobble on frames where checkForCollision found nothing.
	 */
	public boolean			mWobble;
	private boolean			mTouched;
	/**
	 * Gate for the bite test in onManagedUpdate; a bite clears it, while edge hits and the frenzy
	 * timer set it again.
	 */
	private boolean			mEnabled;
	private int				mNumber;
	private boolean			mFrenzy;
	private Random			mRandom;
	public final PhysicsHandler	mPhysicsHandler;
	/**
	 * Holds one of the ManVsMosquito STATE_ values; it selects the animation frame range and which
	 * squish sound plays.
	 */
	private int				mState;
	private boolean			mMoving;
	private String			mSoundEffect;
	private Sound			mSquish;
	private Sound			mFullSquish;
	/**
	 * Once set, onManagedUpdate stops testing the web, so the mosquito is added to the spider's
	 * trapped list only once.
	 */
	private boolean			mCaught;
	/**
	 * Set when a zap starts so the zapper branch of checkForCollision runs only once; nothing in
	 * this class clears it.
	 */
	private boolean			mColliding;
	/**
	 * The bolt and zap sprite come from the scene's pools on a zap and are returned when the fall
	 * ends.
	 */
	private Bolt			mBolt;
	private Sprite			mZapSprite;
	
	// ===========================================================
	// Constructors
	// ===========================================================
	public Mosquito(final float pBiteTimeout, final float pX, final float pY, final float pTileWidth, final float pTileHeight,
			final int pWidth, final int pHeight, final TiledTextureRegion pTextureRegion, 
			final String pSoundEffect, final VertexBufferObjectManager vertexBufferObjectManager, ManVsMosquito pMVM) {
		super(pX, pY, pTileWidth, pTileHeight, pTextureRegion, vertexBufferObjectManager);
		mMVM = pMVM;
		mMoving = true;
		
		mRandom = new Random();
		
		// Initialize physics handler
		mPhysicsHandler = new PhysicsHandler(this);
		registerUpdateHandler(mPhysicsHandler);
		// Both axes get the same game velocity, so the first motion is diagonal at equal speed on
		// x and y.
		mPhysicsHandler.setVelocity(mMVM.mGameData.getVelocity(), mMVM.mGameData.getVelocity());
		
		mBiteDisabled = false;
		// Read only after setVelocity, so the saved original velocity equals the game velocity on
		// both axes.
		mOrigVelocityX = mPhysicsHandler.getVelocityX();
		mOrigVelocityY = mPhysicsHandler.getVelocityY();
		mBiteTimeout = pBiteTimeout;
		mWobble = false;
		mFrenzy = false;
		mNumber = 0;
		mState = ManVsMosquito.STATE_NORMAL;
		mSoundEffect = pSoundEffect;
		setCaught(false);
		
		// Leaves a still frame showing until some path calls runAnimation.
		this.stopAnimation();
		
		// The asset base path is static on SoundFactory, so it also applies to any later sound
		// loads that go through the factory.
		SoundFactory.setAssetBasePath("mfx/");
		try {
			// The normal squish comes from the asset name passed in, and the full squish from a
			// fixed asset; both are set to play once rather than loop.
			mSquish = SoundFactory.createSoundFromAsset(mMVM.mSceneManager.mGameScene.mMVM.getSoundManager(), mMVM.mSceneManager.mGameScene.mMVM, pSoundEffect);
			mSquish.setLooping(false);
			mFullSquish = SoundFactory.createSoundFromAsset(mMVM.mSceneManager.mGameScene.mMVM.getSoundManager(), mMVM.mSceneManager.mGameScene.mMVM, "72624.ogg");
			mFullSquish.setLooping(false);
		} catch (final IOException e) {
		}
		
		// Initialize bite timer
		mTimerHandler = new TimerHandler(mBiteTimeout, new ITimerCallback() 
        {
                // Runs once the bite timeout has elapsed after startBiteTimer; it resumes the
                // original velocity and reports the bite to the scene.
                public void onTimePassed(final TimerHandler pTimerHandler) 
                {
                	// Unregister timer
                	unregisterUpdateHandler(mTimerHandler);
                	
                	// Restart velocity
					mPhysicsHandler.setVelocity(mOrigVelocityX, mOrigVelocityY);
					
					// Update states of guy, mosquito, and scene
					int state = getState();
					// Only a normal mosquito turns bloody; other states keep their value. The
					// local state still holds the value from before the change, and that is what
					// biteTimerExpired receives.
					if (state == ManVsMosquito.STATE_NORMAL) {
						setState(ManVsMosquito.STATE_BLOODY);
					}
					mMVM.playOuchSound();
					mMVM.mSceneManager.mGameScene.makeGuyJump();
					setMoving(true);
					// The bite stays disabled after it ends, so the mosquito cannot bite again
					// until an edge collision or the frenzy timer re-enables it.
					setBiteDisabled(true);
					runAnimation(null);
					
					mMVM.mSceneManager.mGameScene.biteTimerExpired(state, mMVM.getEngine());
                }
        });
		
		mFrenzyHandler = new TimerHandler(1f, new ITimerCallback() 
        {
                public void onTimePassed(final TimerHandler pTimerHandler) 
                {
                	// Unregister timer
                	unregisterUpdateHandler(mFrenzyHandler);
                	
                	// Get random number between 0 and 3
                	int rand = mRandom.nextInt(4);
                	float velX = mOrigVelocityX;
                	float velY = mOrigVelocityY;
                	switch (rand) {
                	// Reverse moving direction
                	case 0:
                		velX *= -1;
                		break;
                	case 1:
                		velY *= -1;
                		break;
                	// Reduce moving speed
                	case 2:
                		velX *= 0.5f;
                		break;
                	case 3:
                		velY *= 0.5f;
                		break;
                	}
					
					// Restart velocity
					mPhysicsHandler.setVelocity(velX, velY);
					// Scale is set to 1.2 here, and nothing in this class sets it back.
					setScale(1.2f);
					
					setMoving(true);
					// enablePhysics(true) clears every update handler, including a bite timer if
					// one is registered, and then registers only the physics handler again.
					enablePhysics(true);
					setEnabled(true);
					runAnimation(null);
					setBiteDisabled(false);
                }
        });
	}

	// ===========================================================
	// Methods
	// ===========================================================
	
	public void configureMoveModifier(ScreenCoord2D coord, int duration)
	{
		// The duration is drawn from 0 to duration-1 seconds; for example, 5 gives 0 to 4, and 0
		// can make the move end at once. nextInt needs duration to be positive. The move runs from
		// the current position to coord.
		this.mMoveModifier = new MoveModifier(mRandom.nextInt(duration), this.getX(), coord.x, this.getY(), coord.y, 
				new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// When the move ends, the animation stops and the frenzy timer starts, which gives
				// the mosquito a new velocity 2 seconds later.
				stopAnimation();
				startFrenzyTimer();
			}
		});
	}
	
	/**
	 * Both branches first clear all update handlers, so the bite and frenzy timers are dropped
	 * whichever way this is called.
	 */
	public void enablePhysics(boolean enable) {
		if (enable) {
			clearUpdateHandlers();
			registerUpdateHandler(mPhysicsHandler);
		} else {
			clearUpdateHandlers();
			unregisterUpdateHandler(mPhysicsHandler);
		}
	}
	
	/**
	 * The detach is posted to the update thread so it happens between engine updates rather than
	 * in the middle of one.
	 */
	public void detachChildrenSafely() {
		mMVM.runOnUpdateThread(new Runnable() {
			public void run() {
				if (mZapSprite != null) {
	        		mZapSprite.detachSelf();
				}
				if (mBolt != null) {
					mBolt.detachSelf();
				}
			}
		});
	}
	
	/**
	 * Tests left, top, right and bottom edges and then the zapper, in that order, and acts on the
	 * first hit only. Edge hits re-enable biting, pick a new velocity and return their region. A
	 * zap, no hit at all, or a caught index error returns UNKNOWN.
	 */
	private Region checkForCollision() {
		Region mosquitoRegion = Region.UNKNOWN;
		
		try {
			// Half the camera size splits the screen into quadrants, judged by the sprite's
			// top-left corner; for example, with a camera width of 800, an x of 400 counts as
			// left.
			float half_camera_width = mMVM.CAMERA_WIDTH * 0.5f;
			float half_camera_height = mMVM.CAMERA_HEIGHT * 0.5f;
			boolean mosquitoLeft = false, mosquitoTop = false;
			mosquitoRegion = Region.UNKNOWN;
			
			// Is the mosquito on the left or top side of the screen?
			if (this.getX() <= half_camera_width) {
				mosquitoLeft = true;
			}
			if (this.getY() <= half_camera_height) {
				mosquitoTop = true;
			}
			
			// Left line
			// Is the mosquito hitting the left side of the screen?
			if (this.collidesWith(mMVM.mSceneManager.mGameScene.mLineLeft)) {
				this.stopAnimation();
				this.setBiteDisabled(false);
				this.setEnabled(true);
				// For left edge, upper half of screen
				if (mosquitoTop) {
					mosquitoRegion = Region.LEFT_TOP;
					// Left-top and right-bottom hits use a fixed velocity here; the other six
					// regions use the random choice in adjustVelocityBasedOnPosition.
					this.mPhysicsHandler.setVelocity(mMVM.mGameData.getVelocity(), 15f);
				}
				// For left edge, lower half of screen
				else {
					mosquitoRegion = Region.LEFT_BOTTOM;
					adjustVelocityBasedOnPosition(mosquitoRegion);
				}
				this.runAnimation(null);
			}
			// Top line
			// Is the mosquito hitting the top side of the screen?
			else if (this.collidesWith(mMVM.mSceneManager.mGameScene.mLineTop)) {
				this.stopAnimation();
				this.setBiteDisabled(false);
				this.setEnabled(true);
				// For top edge, left half of screen
				if (mosquitoLeft) {
					mosquitoRegion = Region.TOP_LEFT;
				}
				// For top edge, right half of screen
				else {
					mosquitoRegion = Region.TOP_RIGHT;
				}
				adjustVelocityBasedOnPosition(mosquitoRegion);
				this.runAnimation(null);
			}
			// Right line
			// Is the mosquito hitting the right side of the screen?
			else if (this.collidesWith(mMVM.mSceneManager.mGameScene.mLineRight)) {
				this.stopAnimation();
				this.setBiteDisabled(false);
				this.setEnabled(true);
				// For right edge, upper half of screen
				if (mosquitoTop) {
					mosquitoRegion = Region.RIGHT_TOP;
					adjustVelocityBasedOnPosition(mosquitoRegion);
				}
				// For right edge, lower half of screen
				else {
					mosquitoRegion = Region.RIGHT_BOTTOM;
					this.mPhysicsHandler.setVelocity(-mMVM.mGameData.getVelocity(), -20f);
				}
				this.runAnimation(null);
			}
			// Bottom line
			// Is the mosquito hitting the bottom side of the screen?
			else if (this.collidesWith(mMVM.mSceneManager.mGameScene.mLineBottom)) {
				this.stopAnimation();
				this.setBiteDisabled(false);
				this.setEnabled(true);
				// For bottom edge, left half of screen
				if (mosquitoLeft) {
					mosquitoRegion = Region.BOTTOM_LEFT;
				}
				// For bottom edge, right half of screen
				else {
					mosquitoRegion = Region.BOTTOM_RIGHT;
				}
				adjustVelocityBasedOnPosition(mosquitoRegion);
				this.runAnimation(null);
			}
			// Zapper box
			else if ((this.getState() != mMVM.STATE_LIMBO) && (!isColliding()) && mMVM.mSceneManager.mGameScene.mZapBox.isEnabled() &&
					this.collidesWith(mMVM.mSceneManager.mGameScene.mZapBox)) {
				// Stop animation and set colliding state
				stopAnimation();
				// Set before any animation is built, so later frames skip this branch while the
				// bolt and the fall are still running.
				setColliding(true);
				
				// Stop movement
				mPhysicsHandler.setVelocity(0, 0);
				
				// The state is captured so it can be restored when the fall finishes, because it
				// is set to ZAPPED in between.
				final int state = this.getState();
				
				// Position bolt
				mMVM.mSceneManager.mGameScene.mBoltPool.setX(mMVM.mSceneManager.mGameScene.mZapper.getX() + mMVM.mSceneManager.mGameScene.mZapper.getWidthScaled() * 0.5f);
				mMVM.mSceneManager.mGameScene.mBoltPool.setY(mMVM.mSceneManager.mGameScene.mZapper.getY() + mMVM.mSceneManager.mGameScene.mZapper.getHeightScaled() * 0.75f);
				mMVM.mSceneManager.mGameScene.mBoltPool.setBoltWidth(mMVM.mSceneManager.mGameScene.mZapper.getWidthScaled() * 0.25f);
				mMVM.mSceneManager.mGameScene.mBoltPool.setBoltHeight(mMVM.mSceneManager.mGameScene.mZapper.getWidthScaled() * 0.5f);
				mBolt = mMVM.mSceneManager.mGameScene.mBoltPool.obtainPoolItem();
				mZapSprite = mMVM.mSceneManager.mGameScene.mZapPool.obtainPoolItem();
				final float mosquitoX = this.getX(), mosquitoY = this.getY();
				mZapSprite.setPosition(mosquitoX, mosquitoY);
				mZapSprite.setVisible(false);
				
				// This duration is the time to fall after effects are complete
				float fall_time = 1.0f;
				// The fall is shorter when the mosquito is at or below 30% of the camera height;
				// with a height of 480, any y of 144 or more falls in 0.5 s.
				if (this.getY() >= (mMVM.CAMERA_HEIGHT * 0.3f)) {
					fall_time = 0.5f;
				}
				// The fall is straight down, since x stays the same, and ends with the sprite's
				// bottom edge at the camera height.
				MoveModifier m2 = new MoveModifier(fall_time, mosquitoX, 
						mosquitoX, mosquitoY, mMVM.CAMERA_HEIGHT - this.getHeightScaled(),
						new IEntityModifierListener() {
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								setVisible(true);
								mZapSprite.setVisible(false);
								setRotation(180);
							}
							
							// After the fall, this restores the captured state, marks the mosquito
							// touched so the scene's handleActionUp treats it as hit, and returns
							// both pooled sprites.
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								// Reset internal state to previous state
								setState(state);
								setTouched(true);
								setRotation(0);
								mMVM.mSceneManager.mGameScene.handleActionUp(Mosquito.this);
								mMVM.mSceneManager.mGameScene.mZapPool.recyclePoolItem(mZapSprite);
								mMVM.mSceneManager.mGameScene.mBoltPool.recyclePoolItem(mBolt);
							}
						});
				
				// Short pause before the zapped mosquito falls
				DelayModifier d1 = new DelayModifier(0.5f, new IEntityModifierListener() {
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							}
							
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							}
						});
				final SequenceEntityModifier s1 = new SequenceEntityModifier(d1, m2);
				
				// The bolt flies for 0.2 s to a point whose x is mosquitoX plus half the
				// mosquito's width minus the bolt's width, and whose y is mosquitoY plus the
				// mosquito's height minus the bolt's height.
				MoveModifier m1 = new MoveModifier(.2f, mBolt.getX(), 
						mosquitoX + (this.getWidthScaled() * 0.5f - mBolt.getWidthScaled()), mBolt.getY(), mosquitoY + (this.getHeightScaled() - mBolt.getHeightScaled()),  
						new IEntityModifierListener() {
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								// Set angle of bolt
								double angle = mMVM.angleBetween2Lines(mBolt.getX(), mBolt.getY(), mosquitoX, mosquitoY, mBolt.getX() + 50, mBolt.getY());
								mBolt.setRotation((float) angle);
							}
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								mBolt.setVisible(false);
								// Only while the mosquito is still visible
								if (isVisible()) {
									mMVM.playZapSound();
									
									// Handle desired state
									if (state == ManVsMosquito.STATE_FRENZY) {
										setTouched(true);
										mMVM.mSceneManager.mGameScene.handleActionUp(Mosquito.this);
										mMVM.disableMosquito(Mosquito.this);
									} else {
										setState(mMVM.STATE_ZAPPED);
										stopAnimation();
										setVisible(false);
										mZapSprite.setVisible(true);
										registerEntityModifier(s1);
									}
								} else {
									mBolt.clearEntityModifiers();
								}
							}
						});
				mBolt.registerEntityModifier(m1);
				
				// Detaching and then reattaching on the update thread leaves each pooled sprite
				// attached to the scene once, as its last children, so they draw over entities
				// that were attached earlier.
				mMVM.runOnUpdateThread(new Runnable() {
					public void run() {
						mMVM.mSceneManager.mGameScene.getScene().detachChild(mBolt);
						mMVM.mSceneManager.mGameScene.getScene().detachChild(mZapSprite);
						mMVM.mSceneManager.mGameScene.getScene().attachChild(mBolt);
						mMVM.mSceneManager.mGameScene.getScene().attachChild(mZapSprite);
					}
				});
			}
		} catch (IndexOutOfBoundsException ioobe) {
			Debug.e(ioobe);
			mosquitoRegion = Region.UNKNOWN;
		}
		return mosquitoRegion;
	}
	
	/**
	 * rand picks one of three options with equal odds from the shared mRandCoord. For each region,
	 * two options use plus or minus the game velocity on each axis, and the third fixes one
	 * component to a slow constant; for example, LEFT_BOTTOM with velocity 100 and rand 2 gives
	 * (30, -100). A region that has no case, such as UNKNOWN, leaves the velocity unchanged.
	 */
	public void adjustVelocityBasedOnPosition(Region pRegion) {
		int rand = mMVM.mRandCoord.nextInt(3);

		switch (pRegion) {
		case LEFT_TOP:
			if (rand == 0) {
				mPhysicsHandler.setVelocity(mMVM.mGameData.getVelocity(), mMVM.mGameData.getVelocity());
			} else if (rand == 1) {
				mPhysicsHandler.setVelocity(mMVM.mGameData.getVelocity(), -1 * mMVM.mGameData.getVelocity());
			} else {
				mPhysicsHandler.setVelocity(mMVM.mGameData.getVelocity(), 20f);
			}
			break;
		case LEFT_BOTTOM:
			if (rand == 0) {
				mPhysicsHandler.setVelocity(mMVM.mGameData.getVelocity(), -1 * mMVM.mGameData.getVelocity());
			} else if (rand == 1) {
				mPhysicsHandler.setVelocity(-1 * mMVM.mGameData.getVelocity(), -1 * mMVM.mGameData.getVelocity());
			} else {
				mPhysicsHandler.setVelocity(30f, -1 * mMVM.mGameData.getVelocity());
			}
			break;
		case RIGHT_TOP:
			if (rand == 0) {
				mPhysicsHandler.setVelocity(-1 * mMVM.mGameData.getVelocity(), mMVM.mGameData.getVelocity());
			} else if (rand == 1) {
				mPhysicsHandler.setVelocity(-1 * mMVM.mGameData.getVelocity(), -1 * mMVM.mGameData.getVelocity());
			} else {
				mPhysicsHandler.setVelocity(-1 * mMVM.mGameData.getVelocity(), 15f);
			}
			break;
		case RIGHT_BOTTOM:
			if (rand == 0) {
				mPhysicsHandler.setVelocity(-1 * mMVM.mGameData.getVelocity(), -1 * mMVM.mGameData.getVelocity());
			} else if (rand == 1) {
				mPhysicsHandler.setVelocity(-1 * mMVM.mGameData.getVelocity(), mMVM.mGameData.getVelocity());
			} else {
				mPhysicsHandler.setVelocity(-1 * mMVM.mGameData.getVelocity(), -40f);
			}
			break;
		case TOP_LEFT:
			if (rand == 0) {
				mPhysicsHandler.setVelocity(mMVM.mGameData.getVelocity(), mMVM.mGameData.getVelocity());
			} else if (rand == 1) {
				mPhysicsHandler.setVelocity(-1 * mMVM.mGameData.getVelocity(), mMVM.mGameData.getVelocity());
			} else {
				mPhysicsHandler.setVelocity(15f, mMVM.mGameData.getVelocity());
			}
			break;
		case TOP_RIGHT:
			if (rand == 0) {
				mPhysicsHandler.setVelocity(-1 * mMVM.mGameData.getVelocity(), mMVM.mGameData.getVelocity());
			} else if (rand == 1) {
				mPhysicsHandler.setVelocity(-1 * mMVM.mGameData.getVelocity(), -1 * mMVM.mGameData.getVelocity());
			} else {
				mPhysicsHandler.setVelocity(-1 * mMVM.mGameData.getVelocity(), -25f);
			}
			break;
		case BOTTOM_LEFT:
			if (rand == 0) {
				mPhysicsHandler.setVelocity(mMVM.mGameData.getVelocity(), -1 * mMVM.mGameData.getVelocity());
			} else if (rand == 1) {
				mPhysicsHandler.setVelocity(mMVM.mGameData.getVelocity(), mMVM.mGameData.getVelocity());
			} else {
				mPhysicsHandler.setVelocity(mMVM.mGameData.getVelocity(), -40f);
			}
			break;
		case BOTTOM_RIGHT:
			if (rand == 0) {
				mPhysicsHandler.setVelocity(mMVM.mGameData.getVelocity(), -1 * mMVM.mGameData.getVelocity());
			} else if (rand == 1) {
				mPhysicsHandler.setVelocity(-1 * mMVM.mGameData.getVelocity(), -1 * mMVM.mGameData.getVelocity());
			} else {
				mPhysicsHandler.setVelocity(-15f, -1 * mMVM.mGameData.getVelocity());
			}
			break;
		}
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		try {
			// super runs first so the physics handler and timers advance and the position is
			// current before any of the tests below.
			super.onManagedUpdate(pSecondsElapsed);
			if (mMVM.mSceneManager.mWeb.isVisible()) {
				if (!isCaught()) {
					if (testMosquitoOnWeb(mMVM.mSceneManager.mWebRegion)) {
						setCaught(true);
						mMVM.mSceneManager.mGameScene.mSpider.mTrappedMosquitoes.add(this);
					}
				}
			}
	
			// The bounds reset and wobble run only when checkForCollision returns UNKNOWN, which
			// covers frames with no hit and frames that start a zap. The bounds allow one scaled
			// sprite size past each line before the mosquito is moved to random coordinates from
			// the scene.
			if (Region.UNKNOWN == checkForCollision()) {
				float mosquitoX = this.getX();
				float mosquitoY = this.getY();
				// Force mosquito to be within camera bounds
				if (mosquitoX + this.getWidthScaled() >= mMVM.mSceneManager.mGameScene.mLineLeft.getX1() &&
						mosquitoX - this.getWidthScaled() <= mMVM.mSceneManager.mGameScene.mLineRight.getX1() &&
						mosquitoY + this.getHeightScaled() >= mMVM.mSceneManager.mGameScene.mLineTop.getY1() &&
						mosquitoY - this.getHeightScaled() <= mMVM.mSceneManager.mGameScene.mLineBottom.getY1()) {
					// Do nothing
				}
				else {
					ScreenCoord2D coords = mMVM.mSceneManager.mGameScene.generateRandomCoordinates(this);
					this.setPosition(coords.x, coords.y);
				}
				
				if (mWobble) {
					wobble();
				}
			}
			
			
			// Every guy region is checked each frame. Once one region starts a bite, isEnabled is
			// false, so the later regions in the same loop cannot start the timer again.
			int index = 0, size = mMVM.mSceneManager.mGameScene.mGuyRegionArray.size();
			// Check for collision with guy in any region
			for (index = 0; index < size; index++) {
				Rect region = mMVM.mSceneManager.mGameScene.mGuyRegionArray.get(index);
				
				if (isEnabled()) {
					if (testMosquitoBiting(region)) {
						startBiteTimer();
					}
				}
			}
		} catch (IndexOutOfBoundsException ioobe) {
			Debug.e(ioobe);
		}
    }
	
	/**
	 * Plays nothing when muted; bloody and frenzy use the full squish, and every other state uses
	 * this mosquito's own squish.
	 */
	public void playSound() {
		if (!mMVM.mGameData.getMuted()) {
			// States 1 and 2 play the full squish sound
			if ((mState != ManVsMosquito.STATE_BLOODY) && (mState != ManVsMosquito.STATE_FRENZY)) {
				mSquish.play();
			} else {
				mFullSquish.play();
			}
		}
	}
	
	/**
	 * A new timeout takes effect the next time startBiteTimer runs, because that is where it is
	 * copied into the timer.
	 */
	public void setBiteTimeout(float t) {
		mBiteTimeout = t;
	}
	
	public float getBiteTimeout() {
		return mBiteTimeout;
	}
	
	/**
	 * Both the bite-timer callback and the frenzy-timer callback read these values when they
	 * restart movement.
	 */
	public void setOriginalVelocity(float x, float y) {
		mOrigVelocityX = x;
		mOrigVelocityY = y;
	}
	
	/**
	 * Only the sprite's top-left corner is tested against the rectangle. On a hit that is allowed,
	 * motion and animation stop and the flags block further bites; returning true tells the caller
	 * to start the bite timer.
	 */
	private boolean testMosquitoBiting(Rect r) {
		boolean retVal = false;
		
		if (this.areCoordsInRect(this.getX(), this.getY(), r)) {
			if (!isBiteDisabled() && (getState() != mMVM.STATE_LIMBO)) {
				setBiteDisabled(true);
				setEnabled(false);
				mPhysicsHandler.reset();
				stopAnimation();
				setMoving(false);
				retVal = true;
			}
		}
		return retVal;
	}
	
	/**
	 * Uses the same corner test as the bite check but with no flag checks; onManagedUpdate relies
	 * on isCaught to avoid repeating it.
	 */
	private boolean testMosquitoOnWeb(Rect r) {
		boolean retVal = false;
		
		if (this.areCoordsInRect(this.getX(), this.getY(), r)) {
			mPhysicsHandler.reset();
			stopAnimation();
			setMoving(false);
			retVal = true;
		}
		return retVal;
	}
	
	/**
	 * Setting the seconds and then resetting restarts the count from zero with the current
	 * mBiteTimeout on each bite.
	 */
	private void startBiteTimer() {
		registerUpdateHandler(mTimerHandler);
		mTimerHandler.setTimerSeconds(mBiteTimeout);
		mTimerHandler.reset();
    }
	
	/**
	 * The 2-second period replaces the 1 second given at construction.
	 */
	private void startFrenzyTimer() {
		registerUpdateHandler(mFrenzyHandler);
		mFrenzyHandler.setTimerSeconds(2f);
		mFrenzyHandler.reset();
    }
	
	public void stopBiteTimer() {
		unregisterUpdateHandler(mTimerHandler);
    }
	
	public void stopFrenzyTimer() {
		unregisterUpdateHandler(mFrenzyHandler);
    }
	
	private boolean isBiteDisabled() {
		return mBiteDisabled;
	}
	
	public void setBiteDisabled(boolean biteDisabled) {
		mBiteDisabled = biteDisabled;
	}
	
	/**
	 * All four bounds are inclusive, and the integer Rect edges are compared with float
	 * coordinates.
	 */
	private boolean areCoordsInRect(float x, float y, Rect r) {
		return x >= r.left && x <= r.right &&
			   y >= r.top && y <= r.bottom;
	}
	
	public void setWobble(boolean wobble) {
		mWobble = wobble;
	}
	
	/**
	 * A flip needs the current milliseconds to be divisible by 13 and also a random draw of 0 or 1
	 * out of 13. A draw of 0 reverses x and restarts the animation so the facing follows the new
	 * sign; a draw of 1 reverses y only, which does not change the facing.
	 */
	private void wobble() {
		int rand = mRandom.nextInt(13);
		
		if ((System.currentTimeMillis() % 13) == 0) {
			if (rand == 0) {
				mPhysicsHandler.setVelocityX(mPhysicsHandler.getVelocityX() * -1f);
				stopAnimation();
				runAnimation(null);
			}
			if (rand == 1) {
				mPhysicsHandler.setVelocityY(mPhysicsHandler.getVelocityY() * -1f);
			}
		}
	}
	
	public void setMoving(boolean moving) {
		mMoving = moving;
	}
	
	public boolean isMoving() {
		return mMoving;
	}
	
	/**
	 * The hit box is the unscaled sprite bounds widened by PADDING on every side; for example,
	 * with x = 100 and width 50, touches from 88 to 162 count. Any miss clears the touched flag.
	 */
	public void handleActionDown(float x, float y) {
		// Check if touch is within bounding box
		if (x >= (mX - PADDING) && x <= (mX + this.getWidth() + PADDING)) {
			if (y >= (mY - PADDING) && y <= (mY + this.getHeight() + PADDING)) {
				setTouched(true);
			} else {
				setTouched(false);
			}
		} else {
			setTouched(false);
		}
	}
	
	public void setTouched(boolean touched) {
		mTouched = touched;
	}
	
	public boolean isTouched() {
		return mTouched;
	}
	
	public void setEnabled(boolean b) {
		mEnabled = b;
	}
	public boolean isEnabled() {
		return mEnabled;
	}
	
	public void setNumber(int number) {
		mNumber = number;
	}
	
	public int getNumber() {
		return mNumber;
	}
	
	public void setFrenzy(boolean frenzy) {
		mFrenzy = frenzy;
	}
	
	public boolean isFrenzy() {
		return mFrenzy;
	}
	
	public void setState(int state) {
		mState = state;
	}
	
	public int getState() {
		return mState;
	}
	
	/**
	 * A null direction is derived from the sign of the x velocity, where zero counts as right. The
	 * state picks the frame range: bloody and frenzy have their own, and every other state uses
	 * the normal frames, all looping.
	 */
	public void runAnimation(Direction direction) {
		Direction animationDirection = Direction.RIGHT;
		
		this.stopAnimation();
		
		// Check for NULL direction
		if (direction == null) {
			if (this.mPhysicsHandler.getVelocityX() >= 0) {
				animationDirection = Direction.RIGHT;
			} else {
				animationDirection = Direction.LEFT;
			}
		} else {
			animationDirection = direction;
		}
		// Set mosquito animation frames for the current state
		switch (getState()) {
		case ManVsMosquito.STATE_BLOODY:
			if (animationDirection == Direction.RIGHT) {
				this.animate(mMVM.mDurations, mMVM.BLOODY_START_RIGHT, mMVM.BLOODY_STOP_RIGHT, true);
			} else {
				this.animate(mMVM.mDurations, mMVM.BLOODY_START_LEFT, mMVM.BLOODY_STOP_LEFT, true);
			}
			break;
		case ManVsMosquito.STATE_FRENZY:
			if (animationDirection == Direction.RIGHT) {
				this.animate(mMVM.mDurations, mMVM.FRENZY_START_RIGHT, mMVM.FRENZY_STOP_RIGHT, true);
			} else {
				this.animate(mMVM.mDurations, mMVM.FRENZY_START_LEFT, mMVM.FRENZY_STOP_LEFT, true);
			}
			break;
		default:
			if (animationDirection == Direction.RIGHT) {
				this.animate(mMVM.mDurations, mMVM.NORMAL_START_RIGHT, mMVM.NORMAL_STOP_RIGHT, true);
			} else {
				this.animate(mMVM.mDurations, mMVM.NORMAL_START_LEFT, mMVM.NORMAL_STOP_LEFT, true);
			}
			break;
		}
	}

	public boolean isCaught() {
		return mCaught;
	}

	public void setCaught(boolean caught) {
		mCaught = caught;
	}

	public boolean isColliding() {
		return mColliding;
	}

	public void setColliding(boolean collision) {
		mColliding = collision;
	}

	/**
	 * Both getters return the sprites from the most recent zap, or null if this mosquito has never
	 * been zapped.
	 */
	public Sprite getZapSprite() {
		return mZapSprite;
	}
	
	public Bolt getBolt() {
		return mBolt;
	}
}
