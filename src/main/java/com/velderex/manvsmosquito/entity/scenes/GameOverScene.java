/*
 * Builds and runs the end-of-game screen. loadScene tears down the scenes that led here, snapshots
 * the stored records, clears per-game bonus state, lays out the board, value mounts, texts and
 * buttons from the camera size, and then takes one of two paths. When the bonus value is positive,
 * a chain of TimerHandlers on mScene shows the bug bonus and counts the score up before revealing
 * the rest. Otherwise everything is shown at once. destroyScene runs its cleanup on the update
 * thread: it clears the handlers, modifiers, touch areas and children that loadScene created, so
 * loadScene must have run first.
 */
package com.velderex.manvsmosquito.entity.scenes;

import com.velderex.manvsmosquito.ManVsMosquito;
import com.velderex.manvsmosquito.SceneManager;
import com.velderex.manvsmosquito.entity.AsyncTaskLoader;
import com.velderex.manvsmosquito.entity.IAsyncCallback;
import com.velderex.manvsmosquito.entity.ObjectManager;
import com.velderex.manvsmosquito.entity.SceneInterface;
import com.velderex.manvsmosquito.entity.ScaledText;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.IFont;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.ease.EaseBounceOut;
import org.andengine.util.modifier.ease.EaseElasticIn;
import org.andengine.util.modifier.ease.EaseElasticOut;

/**
 * The scene is rebuilt from scratch on every loadScene call; the constructor only caches
 * references and camera size.
 */
public class GameOverScene implements SceneInterface {
    /**
     * Null until loadScene first runs. Each load replaces it with a new Scene, and getScene hands
     * this value to the scenes that check it against null.
     */
    public Scene mScene;
    private SceneManager	mSM;
    private ManVsMosquito mMVM;
    
    /**
     * Copied once from the game object in the constructor. Every size and position below is a
     * fraction of these two values.
     */
    private float CAMERA_HEIGHT, CAMERA_WIDTH;
    
    /**
     * The four menu buttons stay hidden until the results are revealed, and their touch handlers
     * ignore taps while hidden.
     */
    private Sprite mTrophyMenu, mRedoMenu, mHelpMenu, mMainMenu, mGameOverBoard;
    private Rectangle mBackdrop;
    private Sprite mScoreMount, mLevelMount, mClickMount;
    private Sprite mScoreRecordSprite, mLevelRecordSprite, mClickRecordSprite;
    private Sprite mSpiderBug, mLightningBug; 
    private Text mSpiderBugText, mLightningBugText;
    private Text mClicks, mLevel, mScore;
    private Text mLevelMountHeading, mClickMountHeading, mScoreMountHeading, mGameOverText;
    /**
     * Fraction of a mount's height at which its heading's top edge sits, measured down from the
     * mount's top.
     */
    private final float TEXT_MOUNT_Y = 0.150f;
    /**
     * Timer chain of the bonus path: Th1 is the initial wait, Th2 shows the bug labels, Th3
     * repeats to count the score, and Th4 reveals the results. The path without a bonus reuses Th4
     * for its delayed scoring prompt.
     */
    private TimerHandler mGameOverTh1, mGameOverTh2, mGameOverTh3, mGameOverTh4;
    

     // Constructor
	public GameOverScene(SceneManager sm) {
		// The game object is reached through the scene manager, so the manager must already hold
		// it when this runs.
		mSM = sm;
		mMVM = sm.base;
	    
	    CAMERA_HEIGHT = mMVM.CAMERA_HEIGHT;
	    CAMERA_WIDTH = mMVM.CAMERA_WIDTH;
	}


	public Scene getScene() {
		return mScene;
	}


	/**
	 * Order matters here. The previous scenes are torn down, the records are snapshotted and then
	 * updated, per-game state is reset, the score is restored and persisted, and only then are the
	 * entities built and the scene made current.
	 */
	@Override
	public void loadScene() {
		// destroy host scenes
		if(mSM.mCountDownScene.getScene() != null)
			mSM.mCountDownScene.destroyScene();
		// A scene counts as loaded when its getScene is non-null. The game scene is destroyed only
		// when it was the current screen, because it has no such check here.
		if(mSM.mMainMenuScene.getScene() != null)
			mSM.mMainMenuScene.destroyScene();
		if(mSM.mCurrentScreen == ObjectManager.ScreenName.GAME_SCREEN)
			mSM.mGameScene.destroyScene();
		
		// The previous screen is kept before the switch so the record update below runs only when
		// arriving straight from the game screen.
		mSM.mLastScreen = mSM.mCurrentScreen;
		mSM.mCurrentScreen = ObjectManager.ScreenName.GAME_OVER_SCREEN;
		
		// snapshot the records before they are updated
		final int levelSnap = mMVM.mMyScoreDB.getHighLevel();
		final int scoreSnap = mMVM.mMyScoreDB.getHighScore();
		final int clicksSnap = mMVM.mMyScoreDB.getHighClicks();
        // The raw score is saved here because updateScoreToIncludeBonus runs next. The score is
        // written back a few lines down, and the bonus path then adds the bonus visibly by
        // counting.
        final int score = mMVM.mGameData.getScore();
		
		// bonus multiplier
		final int modScore = mMVM.updateScoreToIncludeBonus();
		if(mSM.mLastScreen == ObjectManager.ScreenName.GAME_SCREEN)
			mMVM.updateRecords();
		
		// stop any music and sounds
		mMVM.pauseMusic(ObjectManager.ScreenName.GAME_SCREEN);
		// Pause is re-enabled here because the game screen is no longer running.
		mMVM.mPauseDisabled = false;
		
		RectangularShape sprite;
		// A fresh Scene is made each time, so entities from an earlier visit are never reused.
		mScene = new Scene();

        // Resets the per-game bonus state. Spider bugs used go to 0, the sky index to -1, the
        // bonus type to NONE in both the scene manager and the game data, and the zapper turns
        // off, so the next game starts clean.
        mMVM.mGameData.setSpiderBugsUsed(0);
        mMVM.mGameData.setSkyIndex(-1);
        mSM.mBonusType = SceneManager.BonusType.NONE;
        mMVM.mGameData.setZapper(false);
        mMVM.mGameData.setCurrentBonus(mSM.mBonusType);
        
     // increment games played
        int gamesPlayed = mMVM.mGameData.getGamesPlayed();
        // The counter is capped at 5: a value of 4 becomes 5, and 5 stays 5.
        if(gamesPlayed < 5)
        	mMVM.mGameData.setGamesPlayed(gamesPlayed + 1);
        
     // reset camera
     		mMVM.resetCamera();
     		
     		// put score back
     		mMVM.mGameData.setScore(score);
     		// Writes the game data with the pre-bonus score restored from the snapshot above.
     		mMVM.mFileUtil.persist(mMVM.mGameData);
     		
     // background
     	mScene.setBackgroundEnabled(true);			

        // GAMEOVER
		sprite = new Sprite(	0,
								0,
								CAMERA_HEIGHT * mMVM.GAME_OVER_BOARD_PERCENT_X_RATIO, CAMERA_HEIGHT * mMVM.GAME_OVER_BOARD_PERCENT_Y,
								mMVM.mListITR.get(ManVsMosquito.TextureNames.O_TEXTURE.ordinal()).deepCopy(),
								mMVM.getVertexBufferObjectManager());
		// Sized from the camera height for both dimensions, so its aspect ratio does not depend on
		// the screen width.
		mGameOverBoard = (Sprite) sprite;
		mGameOverBoard.setIgnoreUpdate(true);
		// Centres the board horizontally and places its top 2% of the camera height below the top
		// edge.
		mGameOverBoard.setPosition(CAMERA_WIDTH * 0.5f - mGameOverBoard.getWidthScaled() * 0.5f, CAMERA_HEIGHT * 0.02f);
		
		// Create sprites
		createGameOverSprites();
		
		// GAME OVER TEXT
		IFont font = mMVM.mListFonts.get(mMVM.FONT_INDEX_60);
		// Must run after the board exists, because createGameOverSprites sizes the backdrop from
		// the board's width.
		sprite = new ScaledText(	0,
							0,
							font,
							"GAME OVER",
							mMVM.getVertexBufferObjectManager());
		mGameOverText = (ScaledText) sprite;
		mGameOverText.setPosition(	mGameOverBoard.getX() + mGameOverBoard.getWidthScaled() * 0.5f - mGameOverText.getWidthScaled() * 0.5f,
							(mGameOverBoard.getY() + mGameOverBoard.getHeightScaled() * 0.5f) - mGameOverText.getHeightScaled() * 0.5f);
		mGameOverText.setColor(Color.BLACK);
			
		// Total score sprite
		sprite = new Sprite(	0,
								0,
								CAMERA_HEIGHT * mMVM.MOUNT_LARGE_PERCENT_X_RATIO, CAMERA_HEIGHT * mMVM.MOUNT_LARGE_PERCENT_Y,
								mMVM.mListITR.get(ManVsMosquito.TextureNames.V1_TEXTURE.ordinal()).deepCopy(),
								mMVM.getVertexBufferObjectManager());
		// Only the score mount is visible at first. The level and click mounts stay hidden until
		// the results are revealed.
		mScoreMount = (Sprite) sprite;
		mScoreMount.setVisible(true);
		mScoreMount.setIgnoreUpdate(true);
		
		// Level sprite
		sprite = new Sprite(	0,
								0,
								CAMERA_HEIGHT * mMVM.MOUNT_SMALL_PERCENT_X_RATIO, CAMERA_HEIGHT * mMVM.MOUNT_SMALL_PERCENT_Y,
								mMVM.mListITR.get(ManVsMosquito.TextureNames.V2_TEXTURE.ordinal()).deepCopy(),
								mMVM.getVertexBufferObjectManager());
		mLevelMount = (Sprite) sprite;
		// The level and click mounts share the smaller texture and size. Only the score mount uses
		// the large one.
		mLevelMount.setVisible(false);
		mLevelMount.setIgnoreUpdate(true);
		
		// Clicks sprite
		sprite = new Sprite(	0,
								0,
								CAMERA_HEIGHT * mMVM.MOUNT_SMALL_PERCENT_X_RATIO, CAMERA_HEIGHT * mMVM.MOUNT_SMALL_PERCENT_Y,
								mMVM.mListITR.get(ManVsMosquito.TextureNames.V2_TEXTURE.ordinal()).deepCopy(),
								mMVM.getVertexBufferObjectManager());
		mClickMount = (Sprite) sprite;
		mClickMount.setVisible(false);
		mClickMount.setIgnoreUpdate(true);
		
        // Centres the score mount horizontally and lifts it so 60% of its height lies above the
        // screen's vertical middle.
        mScoreMount.setPosition(CAMERA_WIDTH * 0.5f - mScoreMount.getWidthScaled() * 0.5f, 
        						CAMERA_HEIGHT * 0.5f - mScoreMount.getHeightScaled() * 0.60f);
        // The level mount touches the score mount's left edge and the click mount touches its
        // right edge. Both sit 10% of the score mount's height higher, so the three form a row
        // with a raised centre.
        mLevelMount.setPosition(mScoreMount.getX() - mLevelMount.getWidthScaled(), 
        		mScoreMount.getY() - mScoreMount.getHeightScaled() * 0.1f);
        mLevelMount.setIgnoreUpdate(true);
        mClickMount.setPosition(mScoreMount.getX() + mScoreMount.getWidthScaled(),
        		mScoreMount.getY() - mScoreMount.getHeightScaled() * 0.1f);
        mClickMount.setIgnoreUpdate(true);
        
		// main menu
		sprite = new Sprite(	0,
								0,
								CAMERA_HEIGHT * 0.142f, CAMERA_HEIGHT * 0.134f,
								mMVM.mListITR.get(ManVsMosquito.TextureNames.T1_TEXTURE.ordinal()).deepCopy(),
								mMVM.getVertexBufferObjectManager())
		{ 
			// Touches are consumed even when hidden or not a release. Only a release on a visible
			// button vibrates, plays the sound and starts a one-shot 0.25 s timer before leaving.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && isVisible())
				{
					mMVM.mVibe.vibrate(20);
					mMVM.playChompSound();
					
					// The timer is registered on this scene, so a destroyScene that runs before it
					// fires clears it and cancels the switch.
					TimerHandler th = new TimerHandler(0.25f, false, new ITimerCallback() {

						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							destroyScene();
							
							// destroy the backdrops
							mMVM.loadBackgroundGroup(0);
							
							// destroyScene only posts its cleanup to the update thread, so the
							// main menu loads before this scene's children are actually detached.
							mSM.mMainMenuScene.loadScene();
						}                             
					});
					
					mScene.registerUpdateHandler(th);
				}
				return true;
			}
		};
		mMainMenu = (Sprite) sprite;
		mMainMenu.setVisible(false);
		// Puts this button's left edge as far from the right side as the mute button's right edge
		// is from the left. For example, with a width of 800 and the mute button at x 10 with
		// width 60, this gives x 730. Its y stays 0, on the mute button's row.
		mMainMenu.setX(CAMERA_WIDTH - (mSM.mMuteButton.getX() + mSM.mMuteButton.getWidthScaled()));
	
		// redo button
		sprite = new Sprite(	0,
								0,
								CAMERA_HEIGHT * 0.142f, CAMERA_HEIGHT * 0.134f,
								mMVM.mListITR.get(ManVsMosquito.TextureNames.T2_TEXTURE.ordinal()).deepCopy(),
								mMVM.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && isVisible())
				{
					// Unlike the other buttons, this one uses no delay timer and does not call
					// destroyScene. It hands a callback to AsyncTaskLoader, started on the UI
					// thread. workToDo calls tryAgain, and onComplete turns difficulty off and
					// loads the game scene.
					mMVM.mVibe.vibrate(20);
					mMVM.playChompSound();
					
					// try again
	                final IAsyncCallback callback = new IAsyncCallback() {
	                
		                @Override
		                public void workToDo() 
		                {
		                	mSM.mGameScene.tryAgain();	          
		                }
				
		                @Override
		                public void onComplete() 
		                {
		                	mSM.mGameScene.enableDifficulty(false);
		                	
		                	mSM.mGameScene.loadScene();
		                }	
	    			};	
	    			
	    			mMVM.runOnUiThread(new Runnable(){

	    					@Override
	    					public void run() {
	    						new AsyncTaskLoader().execute(callback);
	    					}});
				}
				return true;
			}
		};
		// The button is centred horizontally directly under the score mount. The help and trophy
		// buttons copy its y.
		mRedoMenu = (Sprite) sprite;
		
        mRedoMenu.setPosition(CAMERA_WIDTH * 0.5f - mRedoMenu.getWidthScaled() * 0.5f,
                              mScoreMount.getY() + mScoreMount.getHeightScaled());
		mRedoMenu.setVisible(false);
				
		// trophy menu
		sprite = new Sprite(	0,
								0,
								CAMERA_HEIGHT * mMVM.MENU_TROPHY_PERCENT_X_RATIO, CAMERA_HEIGHT * mMVM.MENU_TROPHY_PERCENT_Y,
								mMVM.mListITR.get(ManVsMosquito.TextureNames.U6_TEXTURE.ordinal()).deepCopy(),
								mMVM.getVertexBufferObjectManager())
		{ 
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && isVisible())
				{
					mMVM.mVibe.vibrate(20);
					mMVM.playChompSound();
					
					TimerHandler th = new TimerHandler(0.25f, false, new ITimerCallback() {

						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							mSM.mAchievementScene.loadScene();
						}                             
					});
					
					mScene.registerUpdateHandler(th);
				}
				return true;
			}
		};
		mTrophyMenu = (Sprite) sprite;
		mTrophyMenu.setVisible(false);

		// Centres the trophy button under the click mount. The cast to int drops the fractional
		// pixel.
		int x = (int) (mClickMount.getX() + mClickMount.getWidthScaled() * 0.5f - mTrophyMenu.getWidthScaled() * 0.5f);
		mTrophyMenu.setPosition(x, mRedoMenu.getY());
		
		// help menu
		sprite = new Sprite(	0,
								0,
								CAMERA_HEIGHT * mMVM.MENU_HELP_PERCENT_X_RATIO, CAMERA_HEIGHT * mMVM.MENU_HELP_PERCENT_Y,
								mMVM.mListITR.get(ManVsMosquito.TextureNames.U7_TEXTURE.ordinal()).deepCopy(),
								mMVM.getVertexBufferObjectManager())
		{ 
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && isVisible())
				{
					mMVM.mVibe.vibrate(20);
					mMVM.playChompSound();
					
					TimerHandler th = new TimerHandler(0.25f, false, new ITimerCallback() {

						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							mSM.mHelpScene.setUpgradeMode(false);
							mSM.mHelpScene.loadScene();
						}                             
					});
					
					mScene.registerUpdateHandler(th);
				}
				return true;
			}
		};
		mHelpMenu = (Sprite) sprite;
		mHelpMenu.setVisible(false);
		
		// Centres the help button under the level mount, mirroring the trophy button on the other
		// side.
		x = (int) (mLevelMount.getX() + mLevelMount.getWidthScaled() * 0.5f - mHelpMenu.getWidthScaled() * 0.5f);
		mHelpMenu.setPosition(x, mRedoMenu.getY());
		
		// Level Mount Text
		font = mMVM.mListFonts.get(mMVM.FONT_INDEX_48);
		// Each heading is centred horizontally on its mount, and only the score heading starts out
		// visible.
		sprite = new ScaledText(	0,
							0,
							font,
							"LEVEL",
							mMVM.getVertexBufferObjectManager());
		mLevelMountHeading = (ScaledText) sprite;
		mLevelMountHeading.setPosition(	mLevelMount.getX() + mLevelMount.getWidthScaled() * 0.5f - mLevelMountHeading.getWidthScaled() * 0.5f,
								mLevelMount.getY() + mLevelMount.getHeightScaled() * TEXT_MOUNT_Y);
		mLevelMountHeading.setVisible(false);
		mLevelMountHeading.setColor(Color.BLACK);
		
		//Click Mount Text
		font = mMVM.mListFonts.get(mMVM.FONT_INDEX_48);
		sprite = new ScaledText(	0,
							0,
							font,
							"SQUISH",
							mMVM.getVertexBufferObjectManager());
		mClickMountHeading = (ScaledText) sprite;
		mClickMountHeading.setPosition(	mClickMount.getX() + mClickMount.getWidthScaled() * 0.5f - mClickMountHeading.getWidthScaled() * 0.5f,
								mClickMount.getY() + mClickMount.getHeightScaled() * TEXT_MOUNT_Y);
		mClickMountHeading.setVisible(false);
		mClickMountHeading.setColor(Color.BLACK);
		
		//Score Mount Text
		font = mMVM.mListFonts.get(mMVM.FONT_INDEX_48);
		sprite = new ScaledText(	0,
							0,
							font,
							"SCORE",
							mMVM.getVertexBufferObjectManager());
		mScoreMountHeading = (ScaledText) sprite;
		mScoreMountHeading.setPosition(	mScoreMount.getX() + mScoreMount.getWidthScaled() * 0.5f - mScoreMountHeading.getWidthScaled() * 0.5f,
								mScoreMount.getY() + mScoreMount.getHeightScaled() * TEXT_MOUNT_Y);
		mScoreMountHeading.setColor(Color.BLACK);		
	
		// Score
		font = mMVM.mListFonts.get(mMVM.calculateFontIndex(mMVM.FONT_INDEX_36, mMVM.FONT_MAX));
		// The placeholder string sets how many characters this Text can hold later. The real value
		// is set right after, and the text is then re-centred on the mount using its new width.
		sprite = new Text(	0,
						0,
						font,
						"123456789000",
						new TextOptions(HorizontalAlign.CENTER),
						mMVM.getVertexBufferObjectManager());
		mScore = (Text) sprite;
		mScore.setText(Integer.toString(mMVM.mGameData.getScore()));
		mScore.setPosition(	mScoreMount.getX() + mScoreMount.getWidthScaled() * 0.5f - mScore.getWidthScaled() * 0.5f,
							mScoreMount.getY() + mScoreMount.getHeightScaled() * 0.5f - mScore.getHeightScaled() * 0.5f);
		mScore.setVisible(true);
		mScore.setColor(Color.WHITE);
		mScore.setY(mScoreMount.getY() + mScoreMount.getHeightScaled() * 0.5f - mScore.getHeightScaled() * 0.5f);
	
		// Level
		font = mMVM.mListFonts.get(mMVM.calculateFontIndex(mMVM.FONT_INDEX_48, mMVM.FONT_MAX));
		sprite = new Text(	0,
						0,
						font,
						"123456789000",
						new TextOptions(HorizontalAlign.CENTER),
						mMVM.getVertexBufferObjectManager());
		mLevel = (Text) sprite;
		mLevel.setText(Integer.toString(mMVM.mGameData.getLevel()));
		mLevel.setPosition(	mLevelMount.getX() + mLevelMount.getWidthScaled() * 0.5f - mLevel.getWidthScaled() * 0.5f,
								mLevelMount.getY() + mLevelMount.getHeightScaled() * 0.5f - mLevel.getHeightScaled() * 0.5f);
		mLevel.setVisible(false);
		mLevel.setColor(Color.WHITE);

		// Clicks
		font = mMVM.mListFonts.get(mMVM.calculateFontIndex(mMVM.FONT_INDEX_48, mMVM.FONT_MAX));
		sprite = new Text(	0,
						0,
						font,
						"123456789000",
						mMVM.getVertexBufferObjectManager());
		// This Text has no alignment options, unlike the score and level values, but it is centred
		// the same way using its measured width.
		mClicks = (Text) sprite;
		mClicks.setText(Integer.toString(mMVM.mGameData.getMaxClicks()));
		mClicks.setPosition(	mClickMount.getX() + mClickMount.getWidthScaled() * 0.5f - mClicks.getWidthScaled() * 0.5f,
								mClickMount.getY() + mClickMount.getHeightScaled() * 0.5f - mClicks.getHeightScaled() * 0.5f);
		mClicks.setVisible(false);
		mClicks.setColor(Color.WHITE);
		
		// Binds a touch area on its down event, so the matching up event reaches the same button
		// even if the finger drifts off it.
		mScene.setTouchAreaBindingOnActionDownEnabled(true);
		
		// The bug sprites start hidden. Only the bonus path below shows them.
		mSpiderBug.setVisible(false);
		mLightningBug.setVisible(false);
		
		// background 
		mSM.attachParallaxBackground(mScene, mMVM.mGameData.getLevel());
			
		// The children are attached on the update thread, in the order listed, which is also the
		// draw order. The backdrop is drawn beneath everything, and the record badges and mute
		// button are drawn on top. The scene is made current at the end of loadScene, before this
		// runnable may have run.
		mMVM.runOnUpdateThread(new Runnable() {		
			@Override
			public void run() {
				mScene.attachChild(mBackdrop);
				mScene.attachChild(mGameOverBoard);
				mScene.attachChild(mScoreMount);
				mScene.attachChild(mLevelMount);
				mScene.attachChild(mClickMount);
				
				mScene.attachChild(mGameOverText);
				mScene.attachChild(mScore);
				mScene.attachChild(mTrophyMenu);
				mScene.attachChild(mHelpMenu);
				
				mScene.attachChild(mSpiderBug);
				mScene.attachChild(mLightningBug);
				
				mScene.attachChild(mLightningBugText);
				mScene.attachChild(mSpiderBugText);

				mScene.attachChild(mLevel);
				mScene.attachChild(mClicks);
				
				mScene.attachChild(mRedoMenu);
				mScene.attachChild(mMainMenu);
				
				mScene.attachChild(mLevelMountHeading);
				mScene.attachChild(mClickMountHeading);		
				mScene.attachChild(mScoreMountHeading);	
				
				mScene.attachChild(mLevelRecordSprite);
				mScene.attachChild(mScoreRecordSprite);
				mScene.attachChild(mClickRecordSprite);
				
				mSM.attachMuteButton(mScene);
			}			
		});

		// The shared mute button is moved to the top edge and made touchable here. It is attached
		// inside the runnable above.
		mSM.mMuteButton.setY(0);
		mScene.registerTouchArea(mSM.mMuteButton);
		
		// The buttons are registered while hidden; each acts only once it is shown.
		mScene.registerTouchArea(mRedoMenu);
		mScene.registerTouchArea(mMainMenu);	
		mScene.registerTouchArea(mTrophyMenu);	
		mScene.registerTouchArea(mHelpMenu);	
		
		// zap/bug handler
		if(modScore > 0)
		{
			// Bonus path. The dark backdrop and two bug icons flank the board, with the spider bug
			// just right of it and the lightning bug just left, both vertically centred. The timer
			// chain then plays out from here.
			mBackdrop.setVisible(true);
			
			mSpiderBug.setPosition(mGameOverBoard.getX() + mGameOverBoard.getWidthScaled(), CAMERA_HEIGHT * 0.5f - mSpiderBug.getHeightScaled() * 0.5f);
			mSpiderBug.setVisible(true);
			
			mLightningBug.setPosition(mGameOverBoard.getX() - mLightningBug.getWidthScaled(), CAMERA_HEIGHT * 0.5f - mLightningBug.getHeightScaled() * 0.5f);

			mLightningBug.setVisible(true);
			
			// Each stage unregisters its own handler and registers the next. Th1 waits, then Th2
			// fires one second later, so the labels appear 3 s in, or 2 s on a fast phone.
			ITimerCallback tc = new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) 
				{
					mScene.unregisterUpdateHandler(pTimerHandler);
					
					// Shows each bug count above its icon. Both labels are raised by their own
					// height plus 20% of the lightning bug's height.
					mGameOverTh2 = new TimerHandler(1, new ITimerCallback() {
						
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							mScene.unregisterUpdateHandler(pTimerHandler);
							
							mSpiderBugText.setText("+ " + Integer.toString(mMVM.mGameData.getSpiderBugs()));
							mSpiderBugText.setPosition(mSpiderBug.getX() + mSpiderBug.getWidthScaled() * 0.5f - mSpiderBugText.getWidthScaled() * 0.5f,
													mSpiderBug.getY() - mSpiderBugText.getHeightScaled() - mLightningBug.getHeightScaled() * 0.2f);
							mSpiderBugText.setVisible(true);
							
							mLightningBugText.setText("+ " + Integer.toString(mMVM.mGameData.getZapBugs()));
							mLightningBugText.setPosition(mLightningBug.getX() + mLightningBug.getWidthScaled() * 0.5f - mLightningBugText.getWidthScaled() * 0.5f,
													mLightningBug.getY() - mLightningBugText.getHeightScaled() - mLightningBug.getHeightScaled() * 0.2f);
							mLightningBugText.setVisible(true);
							
							// The target is the restored score plus 500 per bonus unit. For
							// example, 1200 with a bonus of 3 gives 2700. The bug counts are then
							// zeroed and persisted, so the bonus cannot be counted again.
							final float targetScore = mMVM.mGameData.getScore() + modScore * 500;
							mMVM.mGameData.setSpiderBugs(0);
							mMVM.mGameData.setZapBugs(0);
							mMVM.mFileUtil.persist(mMVM.mGameData);
							
							// count the score up to the target
							ITimerCallback tc2 = new ITimerCallback() {
								@Override
								public void onTimePassed(TimerHandler pTimerHandler) 
								{
									// Each 0.04 s tick adds 100 and re-centres the text. Because
									// the gap is a multiple of 500, the steps land exactly on the
									// target. From 1200 to 2700 this takes 15 ticks, about 0.6 s.
									if(mMVM.mGameData.getScore() < targetScore)
									{
										mMVM.mGameData.setScore(mMVM.mGameData.getScore() + 100);
										mScore.setText(Integer.toString(mMVM.mGameData.getScore()));
										mScore.setPosition(	mScoreMount.getX() + mScoreMount.getWidthScaled() * 0.5f - mScore.getWidthScaled() * 0.5f,
													mScoreMount.getY() + mScoreMount.getHeightScaled() * 0.5f - mScore.getHeightScaled() * 0.5f);						
									}
									
									// This is a separate check rather than an else, so the tick
									// that reaches the target also schedules the finale in the
									// same call.
									if(mMVM.mGameData.getScore() >= targetScore)
									{
										// stop this handler from firing again
										pTimerHandler.setAutoReset(false);
										pTimerHandler.setTimerCallbackTriggered(true);

										mScene.unregisterUpdateHandler(pTimerHandler);
										
										// Th4 fires 2 s after the count ends. It swaps the bonus
										// visuals for the full results and makes the buttons
										// visible, which is the point where they start responding
										// to touches.
										ITimerCallback tc3 = new ITimerCallback() {
											@Override
											public void onTimePassed(TimerHandler pTimerHandler) 
											{
												mScene.unregisterUpdateHandler(pTimerHandler);
												
												mSpiderBugText.setVisible(false);
												mLightningBugText.setVisible(false);
												
												mSpiderBug.setVisible(false);
												mLightningBug.setVisible(false);
												mBackdrop.setVisible(false);
												
												mLevelMount.setVisible(true);
												mClickMount.setVisible(true);
												
												mLevel.setVisible(true);
												mClicks.setVisible(true);
												
												mRedoMenu.setVisible(true);	
												mMainMenu.setVisible(true);	
												mHelpMenu.setVisible(true);
												mTrophyMenu.setVisible(true);
												
												mLevelMountHeading.setVisible(true);	
												mClickMountHeading.setVisible(true);	
												mScoreMountHeading.setVisible(true);	
												
												// Each record badge jumps from its off-screen start
												// to x 0 and then moves over 3 s to sit centred just
												// below its value. The score badge starts from
												// mid-screen, the level badge from the right edge
												// and the click badge from the left edge, each with
												// its own easing.
												if(mMVM.mGameData.getScore() > scoreSnap)
												{
													float y = mScoreRecordSprite.getY();
													mScoreRecordSprite.setPosition(0, y);
													
													mScoreRecordSprite.registerEntityModifier(new MoveModifier(3.0f, CAMERA_WIDTH * 0.5f, mScoreMount.getX() + mScoreMount.getWidthScaled() * 0.5f - mScoreRecordSprite.getWidthScaled() * 0.5f,
															y, mScore.getY() + mScore.getHeightScaled(), EaseElasticOut.getInstance()));
													mScoreRecordSprite.setVisible(true);
												}
												if(mMVM.mGameData.getLevel() > levelSnap)
												{
													float y = mLevelRecordSprite.getY();
													mLevelRecordSprite.setPosition(0, y);
													
													mLevelRecordSprite.registerEntityModifier(new MoveModifier(3.0f, CAMERA_WIDTH, mLevelMount.getX() + mLevelMount.getWidthScaled() * 0.5f - mLevelRecordSprite.getWidthScaled() * 0.5f,
															y, mLevel.getY() + mLevel.getHeightScaled(), EaseElasticIn.getInstance()));
													mLevelRecordSprite.setVisible(true);
												}
												if(mMVM.mGameData.getMaxClicks() > clicksSnap)
												{
													float y = mClickRecordSprite.getY();
													mClickRecordSprite.setPosition(0, y);
													
													mClickRecordSprite.setVisible(true);
													mClickRecordSprite.registerEntityModifier(new MoveModifier(3.0f, 0, mClickMount.getX() + mClickMount.getWidthScaled() * 0.5f - mClickRecordSprite.getWidthScaled() * 0.5f,
															y, mClicks.getY() + mClicks.getHeightScaled(), EaseBounceOut.getInstance()));
												}
																					
												// Ask whether they want to join Swarm (global score)
												if(mMVM.mGameData.getGlobalScoring() == 0)
												{
													// A global scoring value of 0 means the player has
													// not opted in yet. If already logged in, the flag
													// is set and saved without asking; otherwise the
													// opt-in scene is loaded. Only players already opted
													// in get the ad post.
													if(mMVM.getSwarm().isLoggedIn())
													{
														mMVM.mGameData.setGlobalScoring(1);
														mMVM.mFileUtil.persist(mMVM.mGameData);
													}
													else
														mSM.mGlobalScoringScene.loadScene();
												}
												else
													mMVM.mAdHandler.post(mMVM.showAdsRunnable);	
												
												// The game data is reset only after the whole
												// sequence, because the stages above read the score,
												// level and click values it holds.
												mMVM.mGameData.reset();
											}
										};
										// A non-repeating, one-shot 2 s handler.
										mGameOverTh4 = new TimerHandler(2, tc3);
										mScene.registerUpdateHandler(mGameOverTh4);
									} // end if	
								}
							};
							
							float timeout = 0.04f;
							// Auto-reset is on, so this handler keeps firing every 0.04 s until
							// tc2 stops and unregisters it.
							mGameOverTh3 = new TimerHandler(timeout, true, tc2);
							mScene.registerUpdateHandler(mGameOverTh3);
						}
					});
					mScene.registerUpdateHandler(mGameOverTh2);
				}
			};
			
			// wait
			float timeout = 2;
			if(mMVM.mFastPhone)
				timeout = 1;
			
			// The fast-phone flag halves the first wait from 2 s to 1 s.
			mGameOverTh1 = new TimerHandler(timeout, tc);
			mScene.registerUpdateHandler(mGameOverTh1);
		}
		else
		{
			// hide the record sprites
			mScoreRecordSprite.setVisible(false);
			// No bonus: the badges are hidden first, then only those whose value beats its
			// snapshot are shown and animated. The moves match the bonus path but start at once.
			mLevelRecordSprite.setVisible(false);
			mClickRecordSprite.setVisible(false);
			
			mClickMount.setVisible(true);
			mClickMountHeading.setVisible(true);
			mClicks.setVisible(true);
			
			mLevelMount.setVisible(true);
			mLevelMountHeading.setVisible(true);
			mLevel.setVisible(true);

			mRedoMenu.setVisible(true);
			mMainMenu.setVisible(true);
			mHelpMenu.setVisible(true);
			mTrophyMenu.setVisible(true);
			
			// Here the score compared is the one restored from the snapshot before the bonus,
			// since nothing was counted up on this path.
			if(mMVM.mGameData.getScore() > scoreSnap)
			{
				float y = mScoreRecordSprite.getY();
				mScoreRecordSprite.setPosition(0, y);
				mScoreRecordSprite.setVisible(true);
				mScoreRecordSprite.registerEntityModifier(new MoveModifier(3.0f, CAMERA_WIDTH * 0.5f, mScoreMount.getX() + mScoreMount.getWidthScaled() * 0.5f - mScoreRecordSprite.getWidthScaled() * 0.5f,
																		y, mScore.getY() + mScore.getHeightScaled(), EaseElasticOut.getInstance()));
			}
			if(mMVM.mGameData.getLevel() > levelSnap)
			{
				float y = mLevelRecordSprite.getY();
				mLevelRecordSprite.setPosition(0, y);
				mLevelRecordSprite.setVisible(true);
				mLevelRecordSprite.registerEntityModifier(new MoveModifier(3.0f, CAMERA_WIDTH, mLevelMount.getX() + mLevelMount.getWidthScaled() * 0.5f - mLevelRecordSprite.getWidthScaled() * 0.5f,
						y, mLevel.getY() + mLevel.getHeightScaled(), EaseElasticIn.getInstance()));
			}
			if(mMVM.mGameData.getMaxClicks() > clicksSnap)
			{
				float y = mClickRecordSprite.getY();
				mClickRecordSprite.setPosition(0, y);
				mClickRecordSprite.setVisible(true);
				mClickRecordSprite.registerEntityModifier(new MoveModifier(3.0f, 0, mClickMount.getX() + mClickMount.getWidthScaled() * 0.5f - mClickRecordSprite.getWidthScaled() * 0.5f,
						y, mClicks.getY() + mClicks.getHeightScaled(), EaseBounceOut.getInstance()));
			}
			
			// wait
			ITimerCallback tc = new ITimerCallback() {
				
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) 
				{
					mScene.unregisterUpdateHandler(pTimerHandler);
					
					// ask the user to join Swarm the first time
					if(mMVM.mGameData.getGlobalScoring() == 0)
					{
						if(mMVM.getSwarm().isLoggedIn())
						{
							mMVM.mGameData.setGlobalScoring(1);
							mMVM.mFileUtil.persist(mMVM.mGameData);
						}
						else
							mSM.mGlobalScoringScene.loadScene();
					}
				}
			};
			// Only the scoring opt-in is delayed, by 5 s. Unlike the bonus path, no ad is posted
			// here.
			mGameOverTh4 = new TimerHandler(5, tc);
			mScene.registerUpdateHandler(mGameOverTh4);
						
			// On this path the reset runs right away, before the 5 s timer reads the global
			// scoring flag.
			mMVM.mGameData.reset();
		} // end if

		// The main menu track is started here, replacing the game music paused earlier.
		mMVM.playMusic(ObjectManager.ScreenName.MAIN_MENU_SCREEN, true);
		// Makes this scene current straight away. Its children appear once the queued attach
		// runnable runs.
		mMVM.getEngine().setScene(mScene);		
	}


	/**
	 * All cleanup is posted to the update thread, so it runs after the caller returns. mScene
	 * itself is kept, so getScene stays non-null after this.
	 */
	@Override
	public void destroyScene() {

		// Clearing the record and bug modifiers stops unfinished slide-ins. Clearing update
		// handlers cancels any pending Th1 to Th4 or button timer, which ends the bonus sequence
		// partway if it is still running.
		mMVM.runOnUpdateThread(new Runnable() {		
			@Override
			public void run() {
				mScoreRecordSprite.clearEntityModifiers();
				mLevelRecordSprite.clearEntityModifiers();
				mClickRecordSprite.clearEntityModifiers();
				mSpiderBug.clearEntityModifiers();
				mLightningBug.clearEntityModifiers();
				
				// Touch areas are removed before children are detached, so the detached buttons
				// cannot receive touches.
				mScene.clearUpdateHandlers();
				mScene.clearEntityModifiers();
				mScene.clearTouchAreas();
				mScene.detachChildren();
			}			
		});
	}
	
	/**
	 * Builds the record badges, bug icons, bug labels and backdrop. It reads the board's width, so
	 * it must run after the board is created.
	 */
	void createGameOverSprites()
	{
		RectangularShape sprite = null;
		// The badges start off-screen at x = -100 minus the texture width and stay hidden until a
		// record is beaten.
		float refWidth = mMVM.mListITR.get(ManVsMosquito.TextureNames.Q_TEXTURE.ordinal()).getWidth();
			
			// score
			sprite = new Sprite(	-100 - refWidth,
									0,
									CAMERA_HEIGHT * mMVM.RECORD_PERCENT_X_RATIO,  CAMERA_HEIGHT * mMVM.RECORD_PERCENT_Y,
									mMVM.mListITR.get(ManVsMosquito.TextureNames.Q_TEXTURE.ordinal()).deepCopy(),
									mMVM.getVertexBufferObjectManager());
			mScoreRecordSprite = (Sprite) sprite;
			
			// level
			sprite = new Sprite(	-100 - refWidth,
									0,
									CAMERA_HEIGHT * mMVM.RECORD_PERCENT_X_RATIO,  CAMERA_HEIGHT * mMVM.RECORD_PERCENT_Y,
									mMVM.mListITR.get(ManVsMosquito.TextureNames.Q_TEXTURE.ordinal()).deepCopy(),
									mMVM.getVertexBufferObjectManager());
			mLevelRecordSprite = (Sprite) sprite;
			
			// squish
			sprite = new Sprite(	-100 - refWidth,
									0,
									CAMERA_HEIGHT * mMVM.RECORD_PERCENT_X_RATIO,  CAMERA_HEIGHT * mMVM.RECORD_PERCENT_Y,
									mMVM.mListITR.get(ManVsMosquito.TextureNames.Q_TEXTURE.ordinal()).deepCopy(),
									mMVM.getVertexBufferObjectManager());
			mClickRecordSprite = (Sprite) sprite;
			// Each badge is scaled by the density factor around its top-left corner, so its
			// position stays at its top-left while its size changes.
			mScoreRecordSprite.setScaleCenter(0, 0);
			mScoreRecordSprite.setScale(mMVM.mDensityScaling);
			mScoreRecordSprite.clearEntityModifiers();
			mScoreRecordSprite.setVisible(false);
			mLevelRecordSprite.setScaleCenter(0, 0);
			mLevelRecordSprite.setScale(mMVM.mDensityScaling);
			mLevelRecordSprite.clearEntityModifiers();
			mLevelRecordSprite.setVisible(false);
			mClickRecordSprite.setScaleCenter(0, 0);
			mClickRecordSprite.setScale(mMVM.mDensityScaling);
			mClickRecordSprite.clearEntityModifiers();
			mClickRecordSprite.setVisible(false);
			
			// SPIDER BUG
			sprite = new Sprite(	0,
									0,
									CAMERA_HEIGHT * mMVM.SPIDER_BUG_PERCENT_X_RATIO * 0.75f,  CAMERA_HEIGHT * mMVM.SPIDER_BUG_PERCENT_Y * 0.75f,
									mMVM.mListITR.get(ManVsMosquito.TextureNames.S4_TEXTURE.ordinal()).deepCopy(),
									mMVM.getVertexBufferObjectManager());
			// The spider bug is drawn at 75% of its usual size. The lightning bug uses its own
			// size constants.
			mSpiderBug = (Sprite) sprite;
		
			// LIGHTNING BUG
			sprite = new Sprite(	0,
									0,
									mMVM.CAMERA_HEIGHT * mMVM.GO_BUG_PERCENT_X_RATIO,  mMVM.CAMERA_HEIGHT * mMVM.GO_BUG_PERCENT_Y,
									mMVM.mListITR.get(ManVsMosquito.TextureNames.S5_TEXTURE.ordinal()).deepCopy(),
									mMVM.getVertexBufferObjectManager());
			mLightningBug = (Sprite) sprite; 
			
			// Spider Bug text
			IFont font = mMVM.mListFonts.get(mMVM.calculateFontIndex(mMVM.FONT_INDEX_36, mMVM.FONT_MAX));
			sprite = new Text(	0,
								0,
								font,
								"+1234567890",
								mMVM.getVertexBufferObjectManager());
			mSpiderBugText = (Text) sprite;
			mSpiderBugText.setColor(0.9f, 0.9f, 0.08f, 1);
			mSpiderBugText.setVisible(false);
	
			// Lightning Bug text
			font = mMVM.mListFonts.get(mMVM.calculateFontIndex(mMVM.FONT_INDEX_36, mMVM.FONT_MAX));
			sprite = new Text(	0,
								0,
								font,
								"+1234567890",
								mMVM.getVertexBufferObjectManager());
			mLightningBugText = (Text) sprite;
			mLightningBugText.setColor(0.9f, 0.9f, 0.08f, 1);
			mLightningBugText.setVisible(false);
			
			// Backdrop
			float rectWidth = mSpiderBug.getWidthScaled() + mLightningBug.getWidthScaled() + mGameOverBoard.getWidthScaled();
			float rectHeight = CAMERA_HEIGHT * 1.0f;
			Rectangle rect = new Rectangle(0,
								   0,
								   rectWidth * 1.2f,
								   rectHeight,
								   mMVM.getVertexBufferObjectManager());
			mBackdrop = rect;
			
			// Black at 80% opacity, hidden except during the bonus path. Its updates are ignored,
			// which is why setIgnoreUpdate is set.
			mBackdrop.setPosition(CAMERA_WIDTH * 0.5f - mBackdrop.getWidthScaled() * 0.5f, 0);
			mBackdrop.setVisible(false);
			mBackdrop.setColor(0.0f, 0.0f, 0.0f, 0.8f);
			mBackdrop.setIgnoreUpdate(true);
	}
}
