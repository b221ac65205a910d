/*
 * Builds every scene up front, records which screen is showing and which was shown before it, and
 * drives the Back-button flow that tears down and loads those scenes. It also owns the parallax
 * background. attachParallaxBackground builds a new background with its sprites, and
 * refreshBackgroundImages later swaps the sprites on that same background; both run under the
 * engine lock. The jar refresh methods turn remaining bonus-bug counts into the text, animation
 * and touch state of the game scene's jars. persistGameBasedOnScreen decides what game data to
 * write to file for the screen being left, and handleSoftBackButton calls it before leaving
 * gameplay screens.
 */
package com.velderex.manvsmosquito;

import android.graphics.Rect;

import com.velderex.manvsmosquito.ManVsMosquito.BackgroundTextureNames;
import com.velderex.manvsmosquito.ManVsMosquito.Platform;
import com.velderex.manvsmosquito.entity.ObjectManager.ScreenName;
import com.velderex.manvsmosquito.entity.scenes.AchievementScene;
import com.velderex.manvsmosquito.entity.scenes.ConfirmExitScene;
import com.velderex.manvsmosquito.entity.scenes.CountDownScene;
import com.velderex.manvsmosquito.entity.scenes.DifficultyScene;
import com.velderex.manvsmosquito.entity.scenes.GameOverScene;
import com.velderex.manvsmosquito.entity.scenes.GameScene;
import com.velderex.manvsmosquito.entity.scenes.GlobalScoringScene;
import com.velderex.manvsmosquito.entity.scenes.HelpScene;
import com.velderex.manvsmosquito.entity.scenes.LevelClearedScene;
import com.velderex.manvsmosquito.entity.scenes.MainMenuScene;
import com.velderex.manvsmosquito.entity.scenes.PausedScene;
import com.velderex.manvsmosquito.entity.scenes.RateUsScene;
import com.velderex.manvsmosquito.entity.scenes.SpiderBonusScene;

import org.andengine.engine.Engine.EngineLock;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.AutoParallaxBackground;
import org.andengine.entity.scene.background.ParallaxBackground.ParallaxEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontUtils;

public class SceneManager {

	/**
	 * Both jar refresh methods treat any value other than NONE as an active bonus: the jar is
	 * stopped, reset to tile 0 and removed from the touch areas.
	 */
	public enum BonusType{
		SPIDER_BONUS,
		BUG_ZAP_BONUS,
		NONE
	}

	/**
	 * handleSoftBackButton branches on this pair, and reverseScreenOrder swaps the two.
	 */
	public ScreenName mCurrentScreen;
	public ScreenName mLastScreen; //last defined scene
	public BonusType mBonusType;

	private int CAMERA_WIDTH;
	private int CAMERA_HEIGHT;
	public Rect mWebRegion;
	/**
	 * While visible, this blocks the spider jar from activating, and persistGameBasedOnScreen
	 * saves its visibility as the web flag.
	 */
	public Sprite mWeb;
	public Sprite mSkySprite, mCloudSprite, mScenerySprite;
	public AnimatedSprite mPauseButton, mMuteButton;

	/**
	 * These stay null until attachParallaxBackground runs; refreshBackgroundImages does nothing
	 * while mAutoParallaxBackground is null.
	 */
	public ParallaxEntity mSkyEntity, mCloudEntity, mSceneryEntity;
	public AutoParallaxBackground mAutoParallaxBackground;

	public ManVsMosquito base;	

	public MainMenuScene mMainMenuScene;
	public HelpScene mHelpScene;
	public AchievementScene mAchievementScene;
	public RateUsScene mRateUsScene;
	public GlobalScoringScene mGlobalScoringScene;
	public ConfirmExitScene mConfirmExitScene;
	public LevelClearedScene mLevelClearedScene;
	public GameScene mGameScene;
	public SpiderBonusScene mSpiderBonusScene;
	public PausedScene mPausedScene;
	public GameOverScene mGameOverScene;
	public CountDownScene mCountDownScene;
	public DifficultyScene mDifficultyScene;

	/**
	 * Camera size is copied from base before any scene is built; mCurrentScreen and mLastScreen
	 * are left null here.
	 */
	public SceneManager(ManVsMosquito base){
		this.base = base;
		CAMERA_WIDTH = base.CAMERA_WIDTH;
		CAMERA_HEIGHT = base.CAMERA_HEIGHT;

		mMainMenuScene = new MainMenuScene(this);
		mHelpScene = new HelpScene(this);
		mAchievementScene = new AchievementScene(this);
		mRateUsScene = new RateUsScene(this);
		mGlobalScoringScene = new GlobalScoringScene(this);
		mConfirmExitScene = new ConfirmExitScene(this);
		mLevelClearedScene = new LevelClearedScene(this);
		mGameScene = new GameScene(this);
		mSpiderBonusScene = new SpiderBonusScene(this);
		mPausedScene = new PausedScene(this);
		mGameOverScene = new GameOverScene(this);
		mCountDownScene = new CountDownScene(this);
		mDifficultyScene = new DifficultyScene(this);

		mBonusType = BonusType.NONE;
	};

	/**
	 * True only for the ANDROID platform.
	 */
	public boolean isUpgradeSupported(){
		boolean retVal=false;

		if (base.mPlatform==Platform.ANDROID){
			retVal=true;
		}
		else {
			retVal=false;
		}

		return retVal;
	}

	/**
	 * True for five platforms: ANDROID, AMAZON, SLIDEME, BLACKBERRY and GET_JAR.
	 */
	public boolean isRateGameAvailable(){
		boolean retVal=false;

		if ((base.mPlatform==Platform.ANDROID) || (base.mPlatform==Platform.AMAZON) || (base.mPlatform==Platform.SLIDEME) || (base.mPlatform==Platform.BLACKBERRY) || (base.mPlatform==Platform.GET_JAR)){
			retVal=true;
		}
		else{
			retVal=false;
		}

		return retVal;
	}

	/**
	 * On the help screen the chair is always base.LAWN_CHAIR. On every other screen the game
	 * scene's chair takes base.getChairIndex(), and that branch has no null check, so
	 * mGameScene.mChair must exist.
	 */
	public void refreshChairImage(){
		if (mCurrentScreen == ScreenName.HELP_SCREEN){
			if ((mHelpScene != null) && (mHelpScene.mChair != null)){
				mHelpScene.mChair.setCurrentTileIndex(base.LAWN_CHAIR);
			}
		}
		else {
			mGameScene.mChair.setCurrentTileIndex(base.getChairIndex());
		}
	}

	/**
	 * Replaces the sprites on the existing background for a given 1-based level. The engine lock
	 * keeps the update thread from drawing while entities are detached or disposed.
	 */
	public void refreshBackgroundImages(int level){
		if (mAutoParallaxBackground != null){
			final EngineLock engineLock = base.getEngine().getEngineLock();
			engineLock.lock();

			// Sky sprites exist only on fast phones, so only they detach and dispose the sky.
			if (base.mFastPhone){
				mAutoParallaxBackground.detachParallaxEntity(mSkyEntity);
				if (mSkySprite != null){
					mSkySprite.dispose();
					mSkySprite=null;
				}
			}

			mAutoParallaxBackground.detachParallaxEntity(mSceneryEntity);
			// mScenerySprite must already have been set by an earlier attachParallaxBackground
			// call.
			mScenerySprite.dispose();
			mScenerySprite = null;

			// On slow phones mSkyEntity stays null after this, because no sky is rebuilt below.
			mSkyEntity = null;			
			mSceneryEntity = null;

			if (mCloudEntity != null) {
				mAutoParallaxBackground.detachParallaxEntity(mCloudEntity);				
				if (mCloudSprite != null){
					mCloudSprite.dispose();
					mCloudSprite=null;
				}
			}

			// Scenery uses the shared texture region directly, while sky and cloud below use
			// deepCopy regions.
			mScenerySprite = new Sprite(0,0, CAMERA_WIDTH, CAMERA_HEIGHT, base.mListITRBackground.get(BackgroundTextureNames.BG1_TEXTURE.ordinal()), base.getVertexBufferObjectManager());
			mSceneryEntity = new ParallaxEntity(0f,mScenerySprite);

			if (base.mFastPhone){
				// Map lookups use level-1, so level 3 reads base.mBackgroundMap at getMapIndex(2).
				mSkySprite = new Sprite(0,0, CAMERA_WIDTH, base.mBackgroundMap.get(base.getMapIndex(level-1)).getSkyHeight(), base.mListITRBackground.get(BackgroundTextureNames.BG1_SKY_TEXTURE.ordinal()).deepCopy(), base.getVertexBufferObjectManager());

				// If the map has clouds, the sky stays still (0f) and the clouds scroll at -5f. If
				// it has none, the sky itself scrolls at -5f.
				if (base.mBackgroundMap.get(base.getMapIndex(level-1)).getClouds() != null){
					mCloudSprite = new Sprite(0,0, CAMERA_WIDTH, base.mBackgroundMap.get(base.getMapIndex(level-1)).getCloudHeight(), base.mListITRBackground.get(BackgroundTextureNames.BG1_CLOUD_TEXTURE.ordinal()).deepCopy(), base.getVertexBufferObjectManager());
					mCloudEntity = new ParallaxEntity(-5f,mCloudSprite);

					mSkyEntity = new ParallaxEntity(0f,mSkySprite);

					mAutoParallaxBackground.attachParallaxEntity(mSkyEntity);
					mAutoParallaxBackground.attachParallaxEntity(mCloudEntity);
				}
				else {
					mSkyEntity = new ParallaxEntity(-5.0f,mSkySprite);
					mAutoParallaxBackground.attachParallaxEntity(mSkyEntity);
				}
			}	

			// Scenery is attached last, so it is drawn over the sky and clouds.
			mAutoParallaxBackground.attachParallaxEntity(mSceneryEntity);

			engineLock.unlock();
		}

	}

	/**
	 * The remaining count is earned minus used; for example, 12 zap bugs with 5 used gives 7. The
	 * branches are tested in order, so a count at or above BONUS_BUG_AMOUNT while the zapper is
	 * visible falls through to the 99 or plain positive branches. A negative count matches no
	 * branch and leaves the text unchanged.
	 */
	public void refreshZapJar(){
		final int zapBugCount = base.mGameData.getZapBugs() - base.mGameData.getZapBugsUsed();

		// Runs on every refresh while a bonus is active, so the jar cannot be tapped or animate
		// during it.
		if (mBonusType!=BonusType.NONE){
			mGameScene.getScene().unregisterTouchArea(mGameScene.mZapJar);
			mGameScene.mZapJar.stopAnimation();
			mGameScene.mZapJar.setCurrentTileIndex(0);
		}	

		if ((zapBugCount >= base.BONUS_BUG_AMOUNT) && (!mGameScene.mZapper.isVisible())){
			mGameScene.mZapBonusText.setText(String.valueOf(zapBugCount));
			mGameScene.mZapBonusText.setVisible(true);

			// Unregistering before registering keeps the jar in the touch list only once across
			// repeated refreshes.
			if (mBonusType == BonusType.NONE){
				mGameScene.mZapJar.animate(200);
				mGameScene.getScene().unregisterTouchArea(mGameScene.mZapJar);
				mGameScene.getScene().registerTouchArea(mGameScene.mZapJar);				
			}
		}
		else if (zapBugCount == 0){
			mGameScene.mZapBonusText.setText(String.valueOf(zapBugCount));
			mGameScene.mZapBonusText.setVisible(false);
		}
		else if (zapBugCount == 99){
			mGameScene.mZapBonusText.setVisible(true);
			mGameScene.mZapBonusText.setText("99");
		}
		//remember that when the zapper is visible, we may display a zap bonus count 
		//that is less than the minimum bonus count
		else if (zapBugCount > 0){ 												
			mGameScene.mZapBonusText.setVisible(true);
			mGameScene.mZapBonusText.setText(String.valueOf(zapBugCount));
		}			

		// Called whichever branch was taken.
		mGameScene.updateZapJarText();
	}

	/**
	 * Same flow as refreshZapJar, but activation also requires the web to be hidden and the jar
	 * not already animating, so a running animation is not restarted.
	 */
	public void refreshSpiderJar(){
		final int spiderBugCount = base.mGameData.getSpiderBugs() - base.mGameData.getSpiderBugsUsed();

		if (mBonusType!=BonusType.NONE){
			mGameScene.getScene().unregisterTouchArea(mGameScene.mSpiderJar);
			mGameScene.mSpiderJar.stopAnimation();		
			mGameScene.mSpiderJar.setCurrentTileIndex(0);
		}	

		if ((spiderBugCount >= base.BONUS_BUG_AMOUNT) && (!mWeb.isVisible()) && (!mGameScene.mSpiderJar.isAnimationRunning())){
			mGameScene.mSpiderBonusText.setText(String.valueOf(spiderBugCount));
			mGameScene.mSpiderBonusText.setVisible(true);

			if (mBonusType == BonusType.NONE){
				mGameScene.mSpiderJar.animate(200);
				mGameScene.getScene().unregisterTouchArea(mGameScene.mSpiderJar);
				mGameScene.getScene().registerTouchArea(mGameScene.mSpiderJar);
			}
		}
		else if (spiderBugCount == 0){		
			mGameScene.mSpiderBonusText.setText(String.valueOf(spiderBugCount));
			mGameScene.mSpiderBonusText.setVisible(false);
		}
		else if (spiderBugCount == 99){
			mGameScene.mSpiderBonusText.setVisible(true);
			mGameScene.mSpiderBonusText.setText("99");
		}
		//remember that when the web is visible, we may display a spider bonus bug count 
		//that is less than the minimum bonus count
		else if (spiderBugCount > 0){ 												
			mGameScene.mSpiderBonusText.setVisible(true);
			mGameScene.mSpiderBonusText.setText(String.valueOf(spiderBugCount));
		}	

		mGameScene.updateSpiderJarText();
	}

	//persist data based on which screen we are leaving
	public void persistGameBasedOnScreen(ScreenName sceneName){
		if ( (sceneName==ScreenName.PAUSE_SCREEN) || (sceneName==ScreenName.GAME_SCREEN) || (sceneName==ScreenName.HELP_SCREEN) ){
			if (mGameScene.mGameTimer==null){
				mGameScene.resetGameData();
			}
			else{
				final int duration = mGameScene.mGameTimer.getTimeRemaining();

				if (duration==0){
					if (base.mGameData.getHealthMeterIndex() == 0){ //if health meter is at 0, this is Game Over
						mGameScene.resetGameData();
					}
					else{ //time expired, user is moved on to the next level
						base.mGameData.setTimeRemaining(mGameScene.GAME_TIMEOUT);
						base.mGameData.setLevel(base.mGameData.getLevel()+1);
						base.mGameData.setSpilledPop(false);
						base.mGameData.setLadySquished(false);
					}
				}
				else{ //persist the time remaining
					base.mGameData.setTimeRemaining(mGameScene.mGameTimer.getTimeRemaining());
				}
			}

			// These flags are only ever set to true here, never cleared.
			if (mWeb.isVisible()){
				base.mGameData.setWeb(true);
			}

			if (mGameScene.mZapper.isVisible()){
				base.mGameData.setZapper(true);
			}

			// The health meter's current tile index is stored as the health value.
			base.mGameData.setHealthMeterIndex(mGameScene.mHealthMeter.getCurrentTileIndex());

			base.mFileUtil.persist(base.mGameData);

		}
		else if (sceneName==ScreenName.GAME_OVER_SCREEN){
			mGameScene.resetGameData();
		}
		else if (sceneName==ScreenName.LEVEL_CLEARED_SCREEN2){
			base.mGameData.setTimeRemaining(mGameScene.GAME_TIMEOUT);
			base.mGameData.setHealthMeterIndex(mGameScene.mHealthMeter.getCurrentTileIndex());
			base.mGameData.setLevel(base.mGameData.getLevel()+1);
			base.mGameData.setLadySquished(false);

			base.mFileUtil.persist(base.mGameData);
		}
		else if (sceneName==ScreenName.SPIDER_BONUS_SCREEN){
			base.mGameData.setWeb(true);
			base.mFileUtil.persist(base.mGameData);
		}
	}

	//swap current screen with last screen
	public void reverseScreenOrder(){
		ScreenName tempScreen = mCurrentScreen;
		mCurrentScreen = mLastScreen;
		mLastScreen = tempScreen;		
	}	

	//manually handle the actions to perform when Back is invoked
	public boolean handleSoftBackButton(){
		boolean retVal=true;

		base.resetCamera();

		if ( ((mCurrentScreen == ScreenName.HELP_SCREEN) || (mCurrentScreen == ScreenName.ACHIEVEMENT_SCREEN)) && ((mLastScreen == ScreenName.MAIN_MENU_SCREEN) || (mLastScreen == ScreenName.GAME_OVER_SCREEN))){
			if (mCurrentScreen == ScreenName.HELP_SCREEN){
				if (mLastScreen == ScreenName.GAME_OVER_SCREEN){
					// Coming back to game over from help, the background is reloaded for the
					// current level and a fresh parallax background is set on the game over scene.
					base.loadBackgroundGroup(base.mGameData.getLevel()-1);
					refreshBackgroundImages(base.mGameData.getLevel());
					attachParallaxBackground(mGameOverScene.getScene(),base.mGameData.getLevel());

				}
				else if (mLastScreen == ScreenName.MAIN_MENU_SCREEN){
					base.loadBackgroundGroup(base.mGameData.getLevel()-1);
				}
				mHelpScene.destroyScene();
			}
			else if (mCurrentScreen == ScreenName.ACHIEVEMENT_SCREEN){				
				mAchievementScene.destroyScene();
			}

			base.getEngine().getScene().clearChildScene();
			reverseScreenOrder();			
		}	

		else if (mCurrentScreen == ScreenName.COUNT_DOWN_SCREEN) {
			// When mLoop is 3, only the countdown overlay is removed. For any other value the game
			// scene is torn down as well and the main menu loaded.
			if (mCountDownScene.mLoop == 3){
				mCountDownScene.destroyScene();
				base.getEngine().getScene().clearChildScene();
			}
			else{
				mCountDownScene.destroyScene();
				base.getEngine().getScene().clearChildScene();
				mGameScene.destroyScene();
				mMainMenuScene.loadScene();
			}

			reverseScreenOrder();
		}
		else if (mCurrentScreen == ScreenName.DIFFICULTY_SCENE){
			// The HUD is shown again, and both the difficulty and game scenes are destroyed before
			// the main menu loads.
			base.mHud.setVisible(true);
			mDifficultyScene.destroyScene();
			mGameScene.destroyScene();
			base.getEngine().getScene().clearChildScene();
			mMainMenuScene.loadScene();

			reverseScreenOrder();
		}
		else if ((mCurrentScreen == ScreenName.PAUSE_SCREEN) && (mLastScreen == ScreenName.GAME_SCREEN)){			
			// The pause button is shown again, and the ad-hiding runnable is posted to
			// base.mAdHandler rather than run here.
			mPauseButton.setVisible(true);

			base.mAdHandler.post(base.unshowAdsRunnable);
			mPausedScene.destroyScene();
			base.getEngine().getScene().clearChildScene();
			reverseScreenOrder();
		}
		else if ((mCurrentScreen == ScreenName.GAME_SCREEN) || (mCurrentScreen == ScreenName.BONUS_SCREEN) || (mCurrentScreen == ScreenName.SPIDER_BONUS_SCREEN)){
			// Unlike the overlay branches, this one makes no reverseScreenOrder call. For
			// BONUS_SCREEN, persistGameBasedOnScreen saves nothing.
			base.mPauseDisabled = false;

			persistGameBasedOnScreen(mCurrentScreen);

			base.pauseMusic(ScreenName.GAME_SCREEN);
			mGameScene.destroyScene();

			mMainMenuScene.loadScene();
			
		}
		
		else if (mCurrentScreen == ScreenName.GAME_OVER_SCREEN) {
			// Persisting from game over resets the game data, so the background below is reloaded
			// for the level after that reset.
			persistGameBasedOnScreen(mCurrentScreen);

			mGameOverScene.destroyScene();
			base.loadBackgroundGroup(base.mGameData.getLevel()-1);
			refreshBackgroundImages(base.mGameData.getLevel());
			mMainMenuScene.loadScene();
		}
		//these screens consume Back without doing anything
		else if (mCurrentScreen == ScreenName.RATE_ME_SCREEN) {

		}
		else if (mCurrentScreen == ScreenName.GLOBAL_SCORING_SCREEN){

		}
		else if (mCurrentScreen == ScreenName.LEVEL_CLEARED_SCREEN1){

		}
		else if (mCurrentScreen == ScreenName.LEVEL_CLEARED_SCREEN2){

			// Data is persisted and the level stats are reset before the level-cleared and game
			// scenes are destroyed.
			persistGameBasedOnScreen(mCurrentScreen);

			base.getSwarm().getInGameAchievements().resetLevelStats();

			base.pauseMusic(ScreenName.GAME_SCREEN);
			mLevelClearedScene.destroyScene();
			mGameScene.destroyScene();
			base.loadBackgroundGroup(base.mGameData.getLevel()-1);
			refreshBackgroundImages(base.mGameData.getLevel());
			mMainMenuScene.loadScene();
		}
		else if (mCurrentScreen == ScreenName.MAIN_MENU_SCREEN){
			// Only the exit prompt is loaded; the screen names are not changed here.
			mConfirmExitScene.loadScene();
		}
		else if (mCurrentScreen == ScreenName.CONFIRM_EXIT_SCREEN){
			// Closing the prompt swaps back to the screen that was showing before it.
			mConfirmExitScene.destroyScene();
			base.getEngine().getScene().clearChildScene();
			reverseScreenOrder();
		}
		else{
			retVal=false;        	
		}

		return retVal;
	}

	//wrap words to fit textWidth; a word containing '@' forces a line break and is dropped
	public String getNormalizedText(final Font font, String ptext, final float textWidth){
		if (ptext.contains(" ")) {
			final String[] words = ptext.split(" ");
			final StringBuilder normalizedText = new StringBuilder();
			float width;
			StringBuilder line = new StringBuilder();

			for (int i = 0; i < words.length; i++) {
				width = FontUtils.measureText(font, (line.length() == 0 ? "" : line + " ") + words[i]);
				if ((width * ManVsMosquito.mFontXScalingFactor) > textWidth || words[i].contains("@")) {
					normalizedText.append(line).append('\n');
					line = new StringBuilder();
					if (words[i].contains("@")) {
						words[i] = "";
					}
				}

				if (line.length() == 0) {
					line.append(words[i]);
				}
				else {
					line.append(' ').append(words[i]);
				}

				// The last line has no trailing newline appended.
				if (i == words.length - 1) {
					normalizedText.append(line);
				}
			}
			ptext = normalizedText.toString();
		}
		return ptext;
	}

	/**
	 * Each call builds a new background and replaces the shared field and sprites, which
	 * refreshBackgroundImages later reuses. On fast phones it auto-scrolls at 3 per second with
	 * sky, optional clouds and scenery. On other phones it stays still with scenery only.
	 */
	public void attachParallaxBackground(Scene resultScene, int level){
		final EngineLock engineLock = base.getEngine().getEngineLock();
		engineLock.lock();	

		mScenerySprite = new Sprite(0,0, CAMERA_WIDTH, CAMERA_HEIGHT, base.mListITRBackground.get(BackgroundTextureNames.BG1_TEXTURE.ordinal()), base.getVertexBufferObjectManager());
		mScenerySprite.setIgnoreUpdate(true); //disable background sprite updates

		if (base.mFastPhone){
			// The first three arguments are the red, green and blue clear colour, and the last is
			// the scroll speed.
			mAutoParallaxBackground = new AutoParallaxBackground(0,0,0, 3f);	

			mSkySprite = new Sprite(0,0, CAMERA_WIDTH, base.mBackgroundMap.get(base.getMapIndex(level-1)).getSkyHeight(), base.mListITRBackground.get(BackgroundTextureNames.BG1_SKY_TEXTURE.ordinal()).deepCopy(), base.getVertexBufferObjectManager());												

			if (base.mBackgroundMap.get(base.getMapIndex(level-1)).getClouds() != null){
				mCloudSprite = new Sprite(0,0, CAMERA_WIDTH, base.mBackgroundMap.get(base.getMapIndex(level-1)).getCloudHeight(), base.mListITRBackground.get(BackgroundTextureNames.BG1_CLOUD_TEXTURE.ordinal()).deepCopy(), base.getVertexBufferObjectManager());
				mCloudEntity = new ParallaxEntity(-5f,mCloudSprite);

				mSkyEntity = new ParallaxEntity(0f,mSkySprite);

				mAutoParallaxBackground.attachParallaxEntity(mSkyEntity);
				mAutoParallaxBackground.attachParallaxEntity(mCloudEntity);
			}
			else {
				mSkyEntity = new ParallaxEntity(-5.0f,mSkySprite);
				mAutoParallaxBackground.attachParallaxEntity(mSkyEntity);
			}
		}
		else {
			// A speed of 0f means the background does not scroll.
			mAutoParallaxBackground = new AutoParallaxBackground(0,0,0, 0f);		
		}

		mSceneryEntity = new ParallaxEntity(0f,mScenerySprite);

		mAutoParallaxBackground.attachParallaxEntity(mSceneryEntity);

		// The background must be enabled for the scene to draw it.
		resultScene.setBackground(mAutoParallaxBackground);				
		resultScene.setBackgroundEnabled(true);
		engineLock.unlock();			
	}

	public void attachMuteButton(final Scene scene){
		// Detaching and attaching happen on the update thread, so the scene graph does not change
		// in the middle of a frame.
		base.runOnUpdateThread(new Runnable(){
			@Override
			public void run(){
				// AndEngine refuses to attach an entity that already has a parent, so the button
				// is detached from its previous scene first.
				if (mMuteButton != null){
					mMuteButton.detachSelf();
				}

				scene.attachChild(mMuteButton);
			}
		});
	}
}
