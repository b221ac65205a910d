/*
 * Builds and shows the game's main menu. loadScene creates a fresh AndEngine Scene with a
 * full-screen background and button sprites, each placed as a fraction of the camera size. It
 * wires a touch handler to each button and hands the scene to the engine. Most button handlers
 * tint the button, vibrate and play a sound, then run the real action from a 0.25 s one-shot timer
 * registered on this scene. Which buttons appear, and where, depends on isFree(), upgrade support
 * and the saved game data. The current and last screen, the mute button and the other scenes are
 * shared through SceneManager.
 */
package com.velderex.manvsmosquito.entity.scenes;

import com.velderex.manvsmosquito.ManVsMosquito;
import com.velderex.manvsmosquito.SceneManager;
import com.velderex.manvsmosquito.entity.AsyncTaskLoader;
import com.velderex.manvsmosquito.entity.IAsyncCallback;
import com.velderex.manvsmosquito.entity.ObjectManager;
import com.velderex.manvsmosquito.entity.SceneInterface;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/**
 * Scene for the main menu, driven through SceneInterface: loadScene builds everything from scratch
 * and destroyScene tears it down on the update thread.
 */
public class MainMenuScene implements SceneInterface
{
	/**
	 * Replaced by a new Scene on every loadScene call, so it stays null until the first load.
	 */
	public Scene mScene;
	private Sprite mMainMenuSprite;
	public Sprite mPlayMenuItem;
	public Sprite mMoreGamesMenuItem;
	public Sprite mResumeMenuItem;
	public Sprite mExitMenuItem;
	public Sprite mUpgradeMenuItem;
	public Sprite mHD;
	private Sprite mHelpMenuItem;
	/**
	 * Position fractions are multiplied by camera width (X) and height (Y) to give a sprite's
	 * top-left corner; on an 800x480 camera, PLAY is at (268, 266.88).
	 */
	private final float PLAY_X_PERCENT = .335f;
	public final float PLAY_Y_PERCENT = .556f; 
	public final float MORE_X_PERCENT = .605f;
	public final float MORE_Y_PERCENT = .556f;
	private final float RESUME_X_PERCENT = .335f;
	private final float RESUME_Y_PERCENT = .722f;
	private final float EXIT1_X_PERCENT = .605f;
	private final float EXIT1_Y_PERCENT = .722f;
	/**
	 * EXIT2 is the centred bottom slot and the exit button's default spot. Its X is also used to
	 * centre the play button in the top row.
	 */
	public final float EXIT2_X_PERCENT = .46f;
	public final float EXIT2_Y_PERCENT = .722f;
	
	/**
	 * Right-hand column of icon buttons: all share X = 0.902 of the width and differ only in Y.
	 */
	private final float MUTE_X_PERCENT = .902f;
	private final float MUTE_Y_PERCENT = .165f;
	private final float HELP_X_PERCENT = .902f;
	private final float HELP_Y_PERCENT = .333f;
	private final float TROPHY_X_PERCENT = .902f;
	private final float TROPHY_Y_PERCENT = .523f;
	private final float FACE_X_PERCENT = .902f;
	private final float FACE_Y_PERCENT = .708f;
	
	private SceneManager mSM;	
	private ManVsMosquito mMVM;
	private VertexBufferObjectManager mVBO;
	private Sprite mScoreMenuItem;
	
	private Sprite mFacebookMenuItem;
	/**
	 * Copied once in the constructor, so each layout in loadScene uses these values, not the
	 * camera's current size.
	 */
	private float CAMERA_HEIGHT;
	private float CAMERA_WIDTH;
	
	/**
	 * Only captures references; no sprite or scene exists until loadScene runs.
	 */
	public MainMenuScene(SceneManager sm)
	{
		mSM = sm;
		mMVM = sm.base;
		mVBO = mMVM.getVertexBufferObjectManager();
		CAMERA_HEIGHT = mMVM.CAMERA_HEIGHT;
		CAMERA_WIDTH = mMVM.CAMERA_WIDTH;
	}
	
	/**
	 * Returns null before the first loadScene, and the timer in the play handler registers itself
	 * through this getter.
	 */
	public Scene getScene()
	{
		return mScene;
	}
	
	@Override
	public void loadScene()
	{
		// Both runnables go to the same handler in this order, hide first and then show, so they
		// run in that order after this method posts them.
		mMVM.mAdHandler.post(mMVM.unshowAdsRunnable);
		mScene = new Scene();
		mScene.setBackground(new Background(0f, 0f, 0f)); 
		// The activity gets scene-wide touches in addition to the per-sprite touch areas
		// registered below.
		mScene.setOnSceneTouchListener(mSM.base);
		mMVM.mAdHandler.post(mMVM.showAdsRunnable);
		
		mSM.mLastScreen = mSM.mCurrentScreen;
		mSM.mCurrentScreen = ObjectManager.ScreenName.MAIN_MENU_SCREEN;
		
		//setup main menu background
		mMainMenuSprite = new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
                mMVM.mListITRBackground.get(ManVsMosquito.BackgroundTextureNames.MENU_TEXTURE.ordinal()).deepCopy(), mVBO);
		// The background stretches a deep copy of the menu texture region over the whole camera.
		// Ignoring updates skips per-frame updates for this static sprite.
		mMainMenuSprite.setIgnoreUpdate(true);
		
		// calculate button placements
		float PLAY_X = CAMERA_WIDTH * PLAY_X_PERCENT;
		// Button positions are computed fresh on each load from the cached camera size.
		float PLAY_Y = CAMERA_HEIGHT * PLAY_Y_PERCENT;
		
		float RESUME_X = CAMERA_WIDTH * RESUME_X_PERCENT;
		float RESUME_Y = CAMERA_HEIGHT * RESUME_Y_PERCENT;
		
		float EXIT1_X = CAMERA_WIDTH * EXIT1_X_PERCENT;
		float EXIT1_Y = CAMERA_HEIGHT * EXIT1_Y_PERCENT;
		
		float EXIT2_X = CAMERA_WIDTH * EXIT2_X_PERCENT;
		float EXIT2_Y = CAMERA_HEIGHT * EXIT2_Y_PERCENT;
		
		float MORE_X = CAMERA_WIDTH * MORE_X_PERCENT;
		float MORE_Y = CAMERA_HEIGHT * MORE_Y_PERCENT;
		
		float FACE_X = CAMERA_WIDTH * FACE_X_PERCENT;
		float FACE_Y = CAMERA_HEIGHT * FACE_Y_PERCENT;
		
		float HELP_X = CAMERA_WIDTH * HELP_X_PERCENT;
		float HELP_Y = CAMERA_HEIGHT * HELP_Y_PERCENT;
		
		float TROPHY_X = CAMERA_WIDTH * TROPHY_X_PERCENT;
		float TROPHY_Y = CAMERA_HEIGHT * TROPHY_Y_PERCENT;
		
		// create mute button
		float MUTE_X = CAMERA_WIDTH * MUTE_X_PERCENT;
		float MUTE_Y = CAMERA_HEIGHT * MUTE_Y_PERCENT;
		// Width is a ratio times the camera height, so the button keeps its aspect on any screen
		// width. The sprite is stored in SceneManager, so it is shared beyond this scene. Tile 0
		// means sound on and tile 1 means muted.
		mSM.mMuteButton = new AnimatedSprite(MUTE_X, MUTE_Y,
				mMVM.MUTE_PERCENT_X_RATIO * CAMERA_HEIGHT,mMVM.MUTE_PERCENT_Y * CAMERA_HEIGHT, mMVM.mListTTR.get(ManVsMosquito.AnimationTextureNames.A2_TEXTURE.ordinal()).deepCopy(), mMVM.getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
			{
				// Only the finger-up action acts, but returning true consumes down and move events
				// too.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					// cycle the next tile
					mMVM.nextTile(mSM.mMuteButton);
					// nextTile has already advanced the frame, so the new index decides the state.
					// The flag is persisted before music is played or paused.
					if (mSM.mMuteButton.getCurrentTileIndex() == 0)
					{
						mMVM.mGameData.setMuted(false);
						mMVM.mFileUtil.persist(mMVM.mGameData);
						mMVM.playMusic(mSM.mCurrentScreen, false);
					}
					else
					{
						mMVM.mGameData.setMuted(true);
						mMVM.mFileUtil.persist(mMVM.mGameData);
						mMVM.pauseMusic(mSM.mCurrentScreen);
					}
				}
				return true;
			}
		};
		
		
		// Unlike the background, the button uses the shared texture region without a deep copy.
		mPlayMenuItem = new Sprite(PLAY_X, PLAY_Y, CAMERA_HEIGHT * mMVM.MENU_PLAY_PERCENT_X_RATIO, CAMERA_HEIGHT * mMVM.MENU_PLAY_PERCENT_Y, mMVM.mListITR.get(ManVsMosquito.TextureNames.U2_TEXTURE.ordinal()), mMVM.getVertexBufferObjectManager()) {
			@Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
			{
    			if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) 
    			{ 
    				mPlayMenuItem.setColor(1, 0, 0);
    				mMVM.mVibe.vibrate(20);
    				mMVM.playChompSound();
    				
    				// A one-shot quarter-second timer. The button stays red until the callback
    				// runs and sets it back to white.
    				TimerHandler th = new TimerHandler(0.25f, false, new ITimerCallback()
    				{			
    					public void onTimePassed(final TimerHandler pTimerHandler)
    					{
    						// workToDo reloads background group 0 only when the saved level is not
    						// 1. onComplete then refreshes backgrounds for that level, resets game
    						// data, enables difficulty and preloads in non-resume mode before
    						// loading the game scene.
    						IAsyncCallback callback = new IAsyncCallback()
    						{

    							@Override
    							public void workToDo() 
    							{										
    								if (mMVM.mGameData.getLevel() != 1) 
    								{	
    									mMVM.loadBackgroundGroup(0);
    								}
    							}

    							@Override
    							public void onComplete() 
    							{
    								mSM.refreshBackgroundImages(mMVM.mGameData.getLevel());
    								
        							mSM.mGameScene.resetGameData();
        							mSM.mGameScene.enableDifficulty(true);
        							// false selects a new game, as opposed to the resume button's
        							// preLoadScene(true).
        							mSM.mGameScene.preLoadScene(false);
    							
    		    					// go to game scene
    		    					mSM.mGameScene.loadScene();
    		    							
        							mPlayMenuItem.setColor(Color.WHITE);
    							}
    							
    						};
    						
    						// The timer callback runs on the engine's update thread, so starting
    						// the loader is posted to the Android UI thread.
    						mMVM.runOnUiThread(new Runnable()
    						{	
								@Override
								public void run()
								{
									new AsyncTaskLoader().execute(callback);
								}        							
        					});
    					}			
    				});
    				getScene().registerUpdateHandler(th);	            	
            	}	                 
    			return true;
            }
		};
		
		// The Facebook button reuses the help size, so both icons in the right column match.
		float HELP_WIDTH = CAMERA_HEIGHT * mMVM.MENU_HELP_PERCENT_X_RATIO;
		float TROPHY_WIDTH = CAMERA_HEIGHT * mMVM.MENU_TROPHY_PERCENT_X_RATIO; 
		float HELP_HEIGHT = CAMERA_HEIGHT * mMVM.MENU_HELP_PERCENT_Y;
		float TROPHY_HEIGHT = CAMERA_HEIGHT * mMVM.MENU_TROPHY_PERCENT_Y;		
		mHelpMenuItem = new Sprite(HELP_X, HELP_Y, HELP_WIDTH, HELP_HEIGHT, mMVM.mListITR.get(ManVsMosquito.TextureNames.U7_TEXTURE.ordinal()), mMVM.getVertexBufferObjectManager()) {
			@Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
			{
    			if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) 
    			{ 
    				mHelpMenuItem.setColor(1, 0, 0);
    				mMVM.mVibe.vibrate(20);
    				mMVM.playChompSound();
    				
    				TimerHandler th = new TimerHandler(0.25f, false, new ITimerCallback()
    				{
						// Help opens with upgrade mode off; the upgrade button opens the same help
						// scene with it on.
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler)
						{
		    					// go to help scene
		    					mSM.mHelpScene.setUpgradeMode(false);
		    					mSM.mHelpScene.loadScene();
		    					
		    					// The white reset comes after the new scene is loaded and applies
		    					// to this menu's sprite, ready for the next time it is shown.
		    					mHelpMenuItem.setColor(Color.WHITE);
						}
    				});
    				mScene.registerUpdateHandler(th);
            	}	                 
    			return true;
            }
		};
		
		mScoreMenuItem = new Sprite(TROPHY_X, TROPHY_Y, TROPHY_WIDTH, TROPHY_HEIGHT, mMVM.mListITR.get(ManVsMosquito.TextureNames.U6_TEXTURE.ordinal()), mMVM.getVertexBufferObjectManager()) {
			@Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
			{
    			if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) 
    			{	                
    				mScoreMenuItem.setColor(1, 0, 0);
    				mMVM.mVibe.vibrate(20);
    				mMVM.playChompSound();
    				
    				TimerHandler th = new TimerHandler(0.25f, false, new ITimerCallback()
    				{		
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) 
						{
		                	// go to achievement scene
		    				mSM.mAchievementScene.loadScene();
		    				mScoreMenuItem.setColor(Color.WHITE);
						}			
    				});
    				mScene.registerUpdateHandler(th);
            	}
            	return true;
            }
		};
		
		// Resume has no timer: it preloads in resume mode, disables difficulty and switches scenes
		// within the touch event itself.
		mResumeMenuItem = new Sprite(RESUME_X, RESUME_Y, CAMERA_HEIGHT * mMVM.MENU_RESUME_PERCENT_X_RATIO, CAMERA_HEIGHT * mMVM.MENU_RESUME_PERCENT_Y, mMVM.mListITR.get(ManVsMosquito.TextureNames.U3_TEXTURE.ordinal()), mMVM.getVertexBufferObjectManager()) {
			@Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    			if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
    				mResumeMenuItem.setColor(1, 0, 0);
    				mMVM.mVibe.vibrate(20);
    				mMVM.playChompSound();
	                
    				// go to game scene in resume mode
					mSM.mGameScene.preLoadScene(true);
					mSM.mGameScene.enableDifficulty(false);
					mSM.mGameScene.loadScene();
							
					mResumeMenuItem.setColor(Color.WHITE);
            	}
                 
    			return true;
            }
		};

		// The HD badge sits 3% of the camera height in from the top-left corner and is drawn at
		// 90% of its ratio-based size.
		float HD_X = CAMERA_HEIGHT * .03f;
		float HD_Y = CAMERA_HEIGHT * .03f;
		float HD_WIDTH = CAMERA_HEIGHT * mMVM.HD_PERCENT_X_RATIO * .9f;
		float HD_HEIGHT = CAMERA_HEIGHT * mMVM.HD_PERCENT_Y * .9f;
		mHD = new Sprite(HD_X, HD_Y, HD_WIDTH, HD_HEIGHT, mMVM.mListITR.get(ManVsMosquito.TextureNames.T4_TEXTURE.ordinal()).deepCopy(), mVBO);
		
		// check if upgrade is supported, if not, hide the HD sprite
		if(!mSM.isUpgradeSupported() && mMVM.mMonetize == ManVsMosquito.Monetize.FREE)
		{
			// HD is hidden here for a free build without upgrade support, and hidden again below
			// when isFree() holds and an upgrade is supported.
			mHD.setVisible(false);
		}
		
		// if this is free version
		float MORE_WIDTH = 0;
		float MORE_HEIGHT = 0;
		float UPGRADE_HEIGHT = 0;
		float UPGRADE_WIDTH = 0;
		// Sizes stay 0 and mMoreGamesMenuItem is never created unless isFree(). Otherwise resume
		// takes the more-games slot at the top right.
		if (mMVM.isFree())
		{
			MORE_WIDTH = CAMERA_HEIGHT * mMVM.MENU_MORE_PERCENT_X_RATIO;
			MORE_HEIGHT = CAMERA_HEIGHT * mMVM.MENU_MORE_PERCENT_Y;
			mMoreGamesMenuItem = new Sprite(MORE_X, MORE_Y, MORE_WIDTH, MORE_HEIGHT, mMVM.mListITR.get(ManVsMosquito.TextureNames.U4_TEXTURE.ordinal()), mMVM.getVertexBufferObjectManager()) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
				{
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
					{
						mMoreGamesMenuItem.setColor(1, 0, 0);
						mMVM.mVibe.vibrate(20);
						mMVM.playChompSound();
						
						TimerHandler th = new TimerHandler(0.25f, false, new ITimerCallback()
						{
							@Override
							public void onTimePassed(final TimerHandler pTimerHandler)
							{
								mMoreGamesMenuItem.setColor(Color.WHITE);
								
								// LeadBolt goes here
								mMVM.loadLeadBolt(mMVM.mPlatform);
							}
						});
						mScene.registerUpdateHandler(th);
					}
					
					return true;
	           }
			};
		}
		else
		{
        	// move the resume button into the top row.
			mResumeMenuItem.setPosition(MORE_X, MORE_Y);
		}
		
		// The upgrade button is placed at the origin, near where HD is drawn, and HD is hidden
		// whenever this button exists.
		if (mMVM.isFree() && mSM.isUpgradeSupported())
		{		
			mHD.setVisible(false);
			UPGRADE_HEIGHT = CAMERA_HEIGHT * mMVM.MENU_UPGRADE_PERCENT_Y;
			UPGRADE_WIDTH = CAMERA_HEIGHT * mMVM.MENU_UPGRADE_PERCENT_X_RATIO;
			mUpgradeMenuItem = new Sprite(0, 0, UPGRADE_WIDTH, UPGRADE_HEIGHT, mMVM.mListITR.get(ManVsMosquito.TextureNames.U5_TEXTURE.ordinal()), mMVM.getVertexBufferObjectManager()) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
				{
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) 
					{ 
						mUpgradeMenuItem.setColor(1, 0, 0);
						mMVM.mVibe.vibrate(20);
						mMVM.playChompSound();
						
						TimerHandler th = new TimerHandler(0.25f, false, new ITimerCallback()
						{
							@Override
							public void onTimePassed(final TimerHandler pTimerHandler)
							{
								mUpgradeMenuItem.setColor(Color.WHITE);
								
								// go to help scene
								mSM.mHelpScene.setUpgradeMode(true);
								mSM.mHelpScene.loadScene();
							}
						});
						mScene.registerUpdateHandler(th);
					}
					
					return true;
	           }
			};
		}
		
		mFacebookMenuItem = new Sprite(FACE_X, FACE_Y, HELP_WIDTH, HELP_HEIGHT, mMVM.mListITR.get(ManVsMosquito.TextureNames.U8_TEXTURE.ordinal()), mMVM.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
			{
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) 
				{ 				
					// Facebook flashes blue rather than the red used by the other buttons.
					mFacebookMenuItem.setColor(0, 0, 1);
					mMVM.mVibe.vibrate(20);
					mMVM.playChompSound();
					
					TimerHandler th = new TimerHandler(0.25f, false, new ITimerCallback()
					{
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler)
						{
							mFacebookMenuItem.setColor(Color.WHITE);
							mMVM.loadFacebook();
						}
					});
					mScene.registerUpdateHandler(th);
					
				}
				return true;		
			}
		};
		
		// Exit starts centred at EXIT2. It moves to the right-hand EXIT1 slot only in a free build
		// that shows resume, sharing the bottom row with resume on the left.
		mExitMenuItem = new Sprite(EXIT2_X, EXIT2_Y, CAMERA_HEIGHT * mMVM.MENU_EXIT_PERCENT_X_RATIO, CAMERA_HEIGHT * mMVM.MENU_EXIT_PERCENT_Y, mMVM.mListITR.get(ManVsMosquito.TextureNames.U1_TEXTURE.ordinal()), mMVM.getVertexBufferObjectManager()) {
			@Override
	           public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
	            if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
	            	mExitMenuItem.setColor(1, 0, 0);
	            	mMVM.mVibe.vibrate(20);
	            	mMVM.playChompSound();
	            	
	            	TimerHandler th = new TimerHandler(0.25f, false, new ITimerCallback()
					{
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler)
						{
							mExitMenuItem.setColor(Color.WHITE);
							// Exit delegates to the scene manager's back-button handling instead
							// of leaving on its own.
							mSM.handleSoftBackButton();
						}
					});
					mScene.registerUpdateHandler(th);
	   			}
	            
	            return true;
	        }
		};				
		
		// detect if we should attach the resume button or move the play button into it's place
		boolean attachResumeOption = false;	
		// Resume is offered only when the saved game is not reset and restart is allowed.
		// Otherwise the allow flag is set and saved, so on later loads only the reset flag
		// decides. Resulting layouts: paid with resume puts play top-left, resume top-right and
		// exit centred. Paid without resume centres play in the top row. Free with resume shows
		// play and more games on top, resume and exit below. Free without resume centres exit
		// below.
		if (!mMVM.mGameData.isReset() && mMVM.mGameData.isRestartAllowed())
		{
			// we can restart from here
			attachResumeOption = true;
			
			// move exit too
			if (mMVM.isFree())
			{
				mExitMenuItem.setPosition(EXIT1_X, EXIT1_Y);
			}
		}
		else
		{
			mMVM.mGameData.setRestartAllowed(true);
			mMVM.mFileUtil.persist(mMVM.mGameData);
			// center the play button
			if (!mMVM.isFree())
			{
				mPlayMenuItem.setPosition(EXIT2_X, PLAY_Y);
			}	
		}
		
		// register touch areas
		if (mMVM.isFree())
		{
			// The more-games and upgrade areas are registered under the same conditions that
			// created them, so no null sprite is registered.
			mScene.registerTouchArea(mMoreGamesMenuItem);
		}

		mScene.registerTouchArea(mSM.mMuteButton);
		
		if (mMVM.isFree() && mSM.isUpgradeSupported())
		{
			mScene.registerTouchArea(mUpgradeMenuItem);
		}

		mMVM.resetCamera();
		// The screen fields were already set at the start of this method, so after this second
		// update mLastScreen is also MAIN_MENU_SCREEN.
		mSM.mLastScreen = mSM.mCurrentScreen;
		mSM.mCurrentScreen = ObjectManager.ScreenName.MAIN_MENU_SCREEN;
		
		// start background music if not muted
		if (!mMVM.mGameData.getMuted())
		{
			// When muted, tile 1 is shown instead, matching the mapping the mute handler uses.
			mMVM.playMusic(mSM.mCurrentScreen, true);
		}
		else
		{
			// show the muted state on the button
			mSM.mMuteButton.setCurrentTileIndex(1);
		}
		
		// The visibility set here is what the update-thread runnable later checks to decide
		// whether to attach resume.
		if (attachResumeOption)
		{
			// attach it
			mScene.registerTouchArea(mResumeMenuItem);
			mResumeMenuItem.setVisible(true);
		}
		else
		{
			mResumeMenuItem.setVisible(false);
		}
		
		mScene.registerTouchArea(mPlayMenuItem);
		mScene.registerTouchArea(mHelpMenuItem);
		mScene.registerTouchArea(mScoreMenuItem);
		mScene.registerTouchArea(mFacebookMenuItem);
		mScene.registerTouchArea(mExitMenuItem);

		// The scene becomes active before its children exist; they are attached later by the
		// runnable posted to the update thread.
		mMVM.getEngine().setScene(mScene);
		
		// silent login to Swarm
		if (mMVM.getSwarm() != null)
		{
			mMVM.getSwarm().silentLogin();
		}
		//SHOW RATE GAME SCENE MAYBE
		if (!mMVM.mGameData.getRatedGame() && mMVM.mGameData.getGamesPlayed() >= mMVM.MIN_GAMES_PLAYED && mMVM.isNetworkAvailable() && mSM.isRateGameAvailable())
		{
			// The rate prompt loads only for unrated games with at least MIN_GAMES_PLAYED plays, a
			// network connection and availability reported by SceneManager, after this menu is
			// set.
			mSM.mRateUsScene.loadScene();
		}
		
		// Attach order is draw order: the background goes first so every button renders above it,
		// and the mute button and HD are drawn over the earlier buttons.
		mMVM.runOnUpdateThread(new Runnable()
		{
			@Override
			public void run() 
			{
				mScene.attachChild(mMainMenuSprite);
				mScene.attachChild(mPlayMenuItem);
				mScene.attachChild(mScoreMenuItem);
				mScene.attachChild(mHelpMenuItem);
				mScene.attachChild(mFacebookMenuItem);
				mScene.attachChild(mExitMenuItem);
				mScene.attachChild(mSM.mMuteButton);
				mScene.attachChild(mHD);
				if (mMVM.isFree())
				{
					mScene.attachChild(mMoreGamesMenuItem);				
				}
				if (mMVM.isFree() && mSM.isUpgradeSupported())
				{
					mScene.attachChild(mUpgradeMenuItem);
				}
				if(mResumeMenuItem.isVisible())
				{
					mScene.attachChild(mResumeMenuItem);
				}	
				
				// The ready flag is raised only after every child is attached, on the same thread.
				mMVM.mIsReady = true;
			}
		});
	}
	
	@Override
    public void destroyScene()
	{
		// Clearing update handlers also drops any 0.25 s button timers that have not fired yet, so
		// their scene change never runs. The sprites are detached but not disposed.
		mMVM.runOnUpdateThread(new Runnable()
		{
			@Override
			public void run() 
			{
				mScene.clearTouchAreas();
				mScene.clearUpdateHandlers();
				mScene.detachChildren();
			}
		});
	}
}
