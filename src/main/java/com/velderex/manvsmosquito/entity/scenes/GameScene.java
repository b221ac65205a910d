/*
 * Runs the main play screen: it builds the sprites, texts and pools a level needs, attaches them
 * to a scene and the HUD, and reacts to touches, bites, timed triggers and level completion. The
 * expected order is preLoadScene to build objects, attachGameObjects to put them on screen, and
 * loadScene to start play, because each step uses what the one before created; destroyScene undoes
 * the attachment. Touch results go through handleActionUp and the process*Touch methods into
 * score, streak and health changes, all kept in the shared mGameData and saved through mFileUtil.
 * Timed spawns arrive through triggerReached, mass attacks through feedingFrenzy, and the end of a
 * level through levelCleared, which leads on to nextLevel. Scene-graph changes are posted with
 * runOnUpdateThread so they happen on the engine's update thread.
 */
package com.velderex.manvsmosquito.entity.scenes;

import android.graphics.Rect;

import com.velderex.manvsmosquito.ManVsMosquito;
import com.velderex.manvsmosquito.R;
import com.velderex.manvsmosquito.SceneManager;
import com.velderex.manvsmosquito.entity.Achievements;
import com.velderex.manvsmosquito.entity.Bee;
import com.velderex.manvsmosquito.entity.Blood;
import com.velderex.manvsmosquito.entity.BloodPool;
import com.velderex.manvsmosquito.entity.BoltPool;
import com.velderex.manvsmosquito.entity.Bug;
import com.velderex.manvsmosquito.entity.BugPool;
import com.velderex.manvsmosquito.entity.ButterFly;
import com.velderex.manvsmosquito.entity.FeedingFrenzy;
import com.velderex.manvsmosquito.entity.GameTimer;
import com.velderex.manvsmosquito.entity.LadyMosquito;
import com.velderex.manvsmosquito.entity.LevelCompleteEvent;
import com.velderex.manvsmosquito.entity.Mosquito;
import com.velderex.manvsmosquito.entity.MosquitoPool;
import com.velderex.manvsmosquito.entity.ObjectManager;
import com.velderex.manvsmosquito.entity.SceneInterface;
import com.velderex.manvsmosquito.entity.ScreenCoord2D;
import com.velderex.manvsmosquito.entity.Spider;
import com.velderex.manvsmosquito.entity.ScaledText;
import com.velderex.manvsmosquito.entity.TriggerHandler;
import com.velderex.manvsmosquito.entity.ZapBox;
import com.velderex.manvsmosquito.entity.ZapPool;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.CubicBezierCurveMoveModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseExponentialOut;
import org.andengine.util.modifier.ease.EaseLinear;

/**
 * Implements the trigger, frenzy and level-complete callbacks so the game timer and special
 * mosquitoes can report back to this scene, and the scene-switching interface so the scene manager
 * can load and tear it down.
 */
public class GameScene implements SceneInterface, TriggerHandler, FeedingFrenzy, LevelCompleteEvent {

	/**
	 * Scene manager that owns the other scenes and several shared objects used here: the web
	 * sprite, its touch region, the pause button and the current-screen marker.
	 */
	private SceneManager mSM;
	public Scene mScene;

	// Physics
	public Line mLineTop;
	/**
	 * Together with mLineTop these form a rectangle one mosquito size outside the camera, built in
	 * preLoadScene; generateRandomCoordinates reads their end points to place respawned mosquitoes
	 * just off screen.
	 */
	public Line mLineBottom;
	public Line mLineLeft;
	public Line mLineRight;
		
	// Blood
	public ArrayList<Blood> mBloodList;
    
	// Bugs
	public ArrayList<Bug> mBugList;
    // Bees
	public Bee mBee1;
	// Butterfly
	public ButterFly mButterFly;
	/**
	 * Half-second timer that turns the health meter back to white after a collected butterfly has
	 * flashed it red.
	 */
	public TimerHandler mButterFlyTimerHandler;
	// Lady Mosquito
	public LadyMosquito mLadyMosquito;
	
    // Score Board
	public Sprite mScoreBoard;
	/**
	 * Score digits, re-centred on the scoreboard sprite each time updateScore(String) sets new
	 * text.
	 */
	public Text mScoreBoardText;
	/**
	 * Floating streak label that flies from the squashed mosquito to the scoreboard in
	 * triggerClicksBonus.
	 */
	private Text mBonusMultiplier;
	/**
	 * Points owed by the running streak animation. It is added to the score when the animation's
	 * first delay ends, or at once when a newer streak bonus interrupts it, and is zero when
	 * nothing is pending.
	 */
	private int mBonusPointsAwarded;
	/**
	 * Animation currently driving mBonusMultiplier; triggerClicksBonus checks whether it is still
	 * running before starting a new one.
	 */
	private SequenceEntityModifier mBonusSequence;
    
    // Health Meter
	public AnimatedSprite mHealthMeter;
    
   	// Bonus jars and zapper
	public AnimatedSprite mZapJar;
	/**
	 * Jars sit either side of the health meter and open the spider bonus scene or the bug-zap
	 * bonus when tapped.
	 */
	public AnimatedSprite mSpiderJar;
	public Sprite mZapper;
	public ZapBox mZapBox;
	/**
	 * Bonus amount text shown over the zapper for the two seconds after a zap bonus starts.
	 */
	private Text mZapperBonusAmount;
    
   	// User
	public AnimatedSprite mGuy;
	/**
	 * Chair drawn behind the guy; it is attached before mGuy so the guy renders on top.
	 */
	public AnimatedSprite mChair;

	// Spider
	public Spider mSpider;
	/**
	 * True while the guy's jump frame is showing, so makeGuyJump does not stack a second jump
	 * timer.
	 */
	private boolean mGettingBit;
	
    // Other Text
	public Text mBonusText;
	/**
	 * Counter texts drawn over the zap and spider jars and centred by updateZapJarText and
	 * updateSpiderJarText.
	 */
	public Text mZapBonusText;
	public Text mSpiderBonusText;
	
	// Game Timer
	public GameTimer mGameTimer;
	
	// Difficulty Selector
	private boolean mEnableDifficulty;
	
    //=======================================================
    // Pools/Lists
    //=======================================================
	public MosquitoPool mMosquitoPool;
	/**
	 * Index order matters: enableMosquitoesForLevel enables only the first N entries for a level,
	 * and feedingFrenzy treats the first N as the level's regular mosquitoes and turns the rest
	 * into frenzy mosquitoes.
	 */
	public ArrayList <Mosquito> mMosquitoList;
    
    // Blood pool
    public BloodPool mBloodPool;
    
    // Bolt Pool
    public BoltPool mBoltPool;
	
	// Zap Pool
	public ZapPool mZapPool;
	
	// Spider Bug Pool
	private BugPool mSpiderBugPool;

	// ZapBug Pool
	private BugPool mZapBugPool_Left;
	/**
	 * One pool per bug type, so recycleBugs can return each bug to the pool it was taken from by
	 * reading its type.
	 */
	private BugPool mZapBugPool_Right;

	// Sprite Group
	public SpriteGroup mMosquitoSpriteGroup;
	
	// Text for displaying the current level
	public Text mCurrentLevel;

	// Level Cleared Stuff
	public Text mLevelCleared;
	/**
	 * Level-cleared banner and its backing sprite exist only between levelCleared and nextLevel,
	 * which detaches them and sets them to null.
	 */
	private Sprite mLevelClearedBG;
	/**
	 * One-shot one-second delay before the level-cleared scene is loaded.
	 */
	private TimerHandler mThLevelCleared;
	
	// Regions of the guy image
	public ArrayList <Rect> mGuyRegionArray;

    //=======================================================
	// Conts (Base values)
    //=======================================================
	// Bug Constants 
	private final float BUG_BASE_VELOCITY = 190f;
	/**
	 * Base downward speed of spider bugs before the trigger value, velocity factor and level bonus
	 * are applied in attachBug.
	 */
	private final float SPIDER_VELOCITY = 130f;
	/**
	 * Shared base speed for the butterfly, the lady mosquito, and the sideways drift of spider
	 * bugs.
	 */
	private final float BUTTERFLY_VELOCITY = 40f;
	/**
	 * Health meter tile index at which the game ends; the int tile index is compared with this
	 * float by numeric promotion, so tile 6 matches.
	 */
	private final float MIN_HEALTH = 6f;
	
	// Game Timeout Value
	public final int GAME_TIMEOUT = 30;
	
	/**
	 * Used only to place the lady mosquito from attachGameObjects and nextLevel; triggerReached
	 * makes its own Random on each call.
	 */
	private Random mRandom;

    /**
     * Central game object that holds textures, fonts, game data, the camera, the HUD and the
     * engine used throughout this scene.
     */
    public ManVsMosquito mMVM;
    private VertexBufferObjectManager mVBO;

    // Cached camera size
	private float CAMERA_HEIGHT;
	/**
	 * Camera size is read once at construction and reused for all layout, so the scene assumes it
	 * does not change afterwards.
	 */
	private float CAMERA_WIDTH;
	
	// =========================================================
    // Constructor
	// =========================================================
	public GameScene (SceneManager sm) {	
		
        // The constructor builds only the pools and empty lists; every sprite that depends on the
        // level is created later in preLoadScene.
        mGameTimer = null;
        mHealthMeter = null;
        mMosquitoList = new ArrayList<Mosquito>();
		mBloodList = new ArrayList<Blood>();
		mBugList = new ArrayList<Bug>();
		mGuyRegionArray = new ArrayList<Rect>();
		
		mSM = sm;
		// The central game object is reached through the scene manager's base field, so the
		// manager has to be fully set up before this scene is built.
		mMVM = mSM.base;		
		mVBO = mMVM.getVertexBufferObjectManager();
		
		CAMERA_HEIGHT = mMVM.CAMERA_HEIGHT;
		CAMERA_WIDTH = mMVM.CAMERA_WIDTH;
		
        // Cleared here as well as in preLoadScene so the first jump after construction is not
        // blocked.
        setGuyGettingBit(false);
        
		// Mosquito Pool
		mMosquitoPool = new MosquitoPool(
        		(int) CAMERA_WIDTH, 
        		(int) CAMERA_HEIGHT, 
        		mMVM.mListTTR.get(ManVsMosquito.AnimationTextureNames.A8_TEXTURE.ordinal()).deepCopy(),
        		mMVM.mDensityScaling,
        		mMVM,
        		mVBO);
		

        // Blood Pool
		mBloodPool = new BloodPool(mVBO, mMVM);
		
		// Bolt Pool
		mBoltPool = new BoltPool(mVBO, mMVM);

		// Zap Pool
		mZapPool = new ZapPool(
				CAMERA_HEIGHT * 0.17f,
				CAMERA_HEIGHT * 0.17f,
				mVBO,
				mMVM);		
		
		// Spider Bug Pool
		mSpiderBugPool = new BugPool(
				CAMERA_HEIGHT * mMVM.SPIDER_BUG_PERCENT_X_RATIO,
				CAMERA_HEIGHT * mMVM.SPIDER_BUG_PERCENT_Y,
				mVBO,
				mMVM,
				Bug.BugType.SPIDER_BUG);

		// ZapBug Pool
		mZapBugPool_Left = new BugPool(
				CAMERA_HEIGHT * mMVM.ZAP_BUG_PERCENT_X_RATIO,
				CAMERA_HEIGHT * mMVM.ZAP_BUG_PERCENT_Y,
				mVBO,
				mMVM,
				Bug.BugType.ZAP_BUG_LEFT);
		// Left and right zap bugs use the same size but separate pools, since they start on
		// opposite edges with opposite velocities.
		mZapBugPool_Right = new BugPool(
				CAMERA_HEIGHT * mMVM.ZAP_BUG_PERCENT_X_RATIO,
				CAMERA_HEIGHT * mMVM.ZAP_BUG_PERCENT_Y,
				mVBO,
				mMVM,
				Bug.BugType.ZAP_BUG_RIGHT);

		// Random source for the lady mosquito's start position.
		mRandom = new Random();	

	}
	
	/**
	 * Read by loadScene to choose between showing the difficulty selector and going straight to
	 * the countdown.
	 */
	public void enableDifficulty (boolean enable) {
		mEnableDifficulty = enable;
	}
	
	// =========================================================
	// Things to do before attaching the game objects
	// =========================================================
	public void preLoadScene(boolean restart) {
		
		// Rebuilds the whole scene from scratch; it is called both for a fresh game and from
		// tryAgain.
		setGuyGettingBit(false);
		
		// Allow restart
		mMVM.mGameData.setRestartAllowed(true);
		
		// Records the previous screen before marking the game screen as current, so other scenes
		// can tell where they came from.
		mSM.mLastScreen = mSM.mCurrentScreen;
        mSM.mCurrentScreen = ObjectManager.ScreenName.GAME_SCREEN;
        
		// The HUD is set on the camera here because score, health, level and timer are attached to
		// the HUD rather than to the scene.
		mMVM.mCamera.setHUD(mMVM.mHud);
		mMVM.pauseMusic(ObjectManager.ScreenName.MAIN_MENU_SCREEN);
		mMVM.mPauseDisabled = false;
		
        // Create the scene
        mScene = new Scene();
                        
        // Reset the camera
        mMVM.resetCamera();
        
        // Butterfly
        mButterFly = new ButterFly(
        		0, 0,
        		CAMERA_HEIGHT * mMVM.BUTTERFLY_PERCENT_X_RATIO,
        		CAMERA_HEIGHT * mMVM.BUTTERFLY_PERCENT_Y,
        		mMVM.mListTTR.get(ManVsMosquito.AnimationTextureNames.A4_TEXTURE.ordinal()).deepCopy(),
        		mMVM,
        		mVBO,
        		BUTTERFLY_VELOCITY);
        
        // Lady Mosquito
        mLadyMosquito = new LadyMosquito(
        		this,
        		0, 0,
        		CAMERA_HEIGHT * mMVM.LADY_MOSQUITO_PERCENT_X_RATIO,
        		CAMERA_HEIGHT * mMVM.LADY_MOSQUITO_PERCENT_Y,
        		mMVM.mListTTR.get(ManVsMosquito.AnimationTextureNames.B5_TEXTURE.ordinal()).deepCopy(),
        		mMVM,
        		mVBO,
        		BUTTERFLY_VELOCITY);
        
        // Add parallax background
        mSM.attachParallaxBackground(mScene, mMVM.mGameData.getLevel()); 

        mScene.unregisterTouchArea(mSpiderJar);
        mScene.unregisterTouchArea(mZapJar);

        // Scoreboard size is a fixed ratio of camera height, so it scales with the screen.
        mScoreBoard = new Sprite(
        		0, 0,
				CAMERA_HEIGHT * mMVM.SCOREBOARD_PERCENT_X_RATIO,
				CAMERA_HEIGHT * mMVM.SCOREBOARD_PERCENT_Y,
        		mMVM.mListITR.get(ManVsMosquito.TextureNames.A_TEXTURE.ordinal()).deepCopy(),
        		mVBO);
        // Centres the scoreboard at the top, e.g. a camera 800 wide and a board 200 wide gives x =
        // 400 - 100 = 300.
        mScoreBoard.setPosition (CAMERA_WIDTH * 0.5f - mScoreBoard.getWidthScaled() * 0.5f, 0);
        
        // The initial string sets the text capacity to ten characters, enough for the longest
        // streak label "+1000000".
        mBonusMultiplier = new ScaledText (
    			0,0,
    			mMVM.mListFonts.get(mMVM.FONT_INDEX_36),
    			"+123456789",
    			mVBO);
    			
		// Stays hidden until triggerClicksBonus shows it.
		mBonusMultiplier.setVisible(false);
		mBonusMultiplier.setColor(Color.RED);
        
		// Spider Jar
        mSpiderJar = new AnimatedSprite(
				0, 0,
				CAMERA_HEIGHT * mMVM.SPIDER_BOARD_X_RATIO,
				CAMERA_HEIGHT * mMVM.SPIDER_BOARD_Y,
				mMVM.mListTTR.get(ManVsMosquito.AnimationTextureNames.B3_TEXTURE.ordinal()).deepCopy(),
				mVBO) {
    		
        	// =========================================================
            // OnAreaTouched
        	// =========================================================
    			
    		@Override
        	public boolean onAreaTouched (TouchEvent event, float X, float Y) {
        	
            	// Acts only on finger release and only while pausing is allowed, so taps are
            	// ignored during countdowns and end-of-level states that disable pause.
            	if ((event.getAction() == TouchEvent.ACTION_UP) && 
          				(mMVM.mPauseDisabled == false)) {
        			// Both jars stop animating and return to tile 0 whichever one is tapped,
        			// because using one bonus uses up the ready state shown on both.
        			mZapJar.stopAnimation();
        			mZapJar.setCurrentTileIndex(0);
        			mSpiderJar.stopAnimation();
        			mSpiderJar.setCurrentTileIndex(0);
                	// Bonus counts for the level, the game and lifetime are updated and saved
                	// before the bonus scene loads, so they survive if the app stops during the
                	// bonus.
                	mMVM.getSwarm().getInGameAchievements().incrementBonusInLevel();
                	mMVM.getSwarm().getInGameAchievements().incrementBonusInGame();
                	mMVM.mGameData.setBonusLifetime(mMVM.mGameData.getBonusLifetime() + 1);
                	mMVM.mFileUtil.persist(mMVM.mGameData);

	        		// The spider bonus runs as its own scene; the zap jar is then redrawn to
	        		// reflect the new bonus state.
	        		mSM.mSpiderBonusScene.loadScene();
	        		mSM.refreshZapJar();
            	}
            	
            	// Returning true for every action consumes the touch so it does not also count as
            	// a tap on a mosquito.
            	return true;
            }
        };
        
        // The zap jar is sized directly from camera height rather than from a named ratio, but is
        // laid out the same way as the spider jar.
        mZapJar = new AnimatedSprite(
        		0, 0,
        		CAMERA_HEIGHT * 0.107f,
        		CAMERA_HEIGHT * 0.1065f,
        		mMVM.mListTTR.get(ManVsMosquito.AnimationTextureNames.B4_TEXTURE.ordinal()).deepCopy(),
        		mVBO) {          
    		
        	// =========================================================
            // OnAreaTouched
        	// =========================================================

    		@Override
        	public boolean onAreaTouched (TouchEvent event, float X, float Y) {
        	
            	// Same release and pause guard as the spider jar.
            	if ((event.getAction() == TouchEvent.ACTION_UP) && 
            			(mMVM.mPauseDisabled == false)) {
                	mZapJar.stopAnimation();
                	mZapJar.setCurrentTileIndex(0);
                	mSpiderJar.stopAnimation();
                	mSpiderJar.setCurrentTileIndex(0);
                	mMVM.getSwarm().getInGameAchievements().incrementBonusInLevel();
                	mMVM.getSwarm().getInGameAchievements().incrementBonusInGame();
                	mMVM.mGameData.setBonusLifetime(mMVM.mGameData.getBonusLifetime() + 1);
                	mMVM.mFileUtil.persist(mMVM.mGameData);

                	// Passing true marks a fresh bonus, which charges the bug cost and awards the
                	// score once; restoreBugZapBonus passes false.
                	triggerBugZapBonus(true);            		
	        		mSM.refreshSpiderJar();
            	}
            	
            	return true;
            }
        };
        
        // The zapper stays hidden and skips updates until triggerBugZapBonus places and shows it.
        mZapper = new Sprite(
        		0, 0, 
        		CAMERA_HEIGHT * mMVM.ZAPPER_X_PERCENTAGE_RATIO,
        		CAMERA_HEIGHT * mMVM.ZAPPER_Y_PERCENTAGE,
        		mMVM.mListITR.get(ManVsMosquito.TextureNames.M_TEXTURE.ordinal()).deepCopy(),
        		mVBO);
        
        mZapper.setVisible(false);
        mZapper.setIgnoreUpdate(true);
        
        // Initial text "25,000" sets capacity and width for the bonus amount shown over the
        // zapper.
        mZapperBonusAmount = new ScaledText (
    			0,0,
    			mMVM.mListFonts.get(mMVM.FONT_INDEX_36),
    			"25,000",
    			mVBO);
        
        // Yellow text colour for the zap bonus amount.
        mZapperBonusAmount.setColor(.90f, .90f, .08f, 1f);
        mZapperBonusAmount.setVisible(false);

        // The zap box is 1.2 times the zapper's width and 0.75 times its height;
        // triggerBugZapBonus repeats this calculation to position it.
        float zapBoxWidth = mZapper.getWidthScaled() * 1.2f;
        float zapBoxHeight = mZapper.getHeightScaled() * .75f;
        
        mZapBox = new ZapBox(
        		0,0, 
        		zapBoxWidth, 
        		zapBoxHeight,
        		mVBO);
        
        mZapBox.setVisible(false);

        // Spider Bonus Text
        mSpiderBonusText = new Text(
                0, 0, 
                mMVM.mListFonts.get(mMVM.calculateFontIndex(mMVM.FONT_INDEX_36, mMVM.FONT_MAX)),
                "33",
                new TextOptions(HorizontalAlign.CENTER),
                mVBO);

        // Jar counters start hidden; the text "33" only reserves two characters of capacity.
        mSpiderBonusText.setVisible(false);

        // Zap Bonus Text
        mZapBonusText = new Text(
                0, 0, 
                mMVM.mListFonts.get(mMVM.calculateFontIndex(mMVM.FONT_INDEX_36, mMVM.FONT_MAX)),
                "33",
                new TextOptions(HorizontalAlign.CENTER),
                mVBO);        

        mZapBonusText.setVisible(false);

		// Spider Web
		mSM.mWeb = new Sprite(
				0, 0,
				CAMERA_HEIGHT * mMVM.WEB_PERCENT_X_RATIO,
				CAMERA_HEIGHT * mMVM.WEB_PERCENT_Y,
        		mMVM.mListITR.get(ManVsMosquito.TextureNames.H_TEXTURE.ordinal()).deepCopy(),
        		mVBO);
		// The web stays hidden and idle until resetGameSettings finds a saved web.
		mSM.mWeb.setVisible(false);
		mSM.mWeb.setIgnoreUpdate(true);
		// Right-aligns the web at the top edge.
		float x = CAMERA_WIDTH - mSM.mWeb.getWidth(); 
		mSM.mWeb.setPosition(x, 0);
		
		float webWidth = mSM.mWeb.getWidthScaled();
		float webHeight = mSM.mWeb.getHeightScaled();
		float webX = mSM.mWeb.getX();
		float y = 0.33f * webHeight;
		// Spider starts two thirds across and one third down the web, e.g. a 200 by 150 web at x =
		// 600 gives x = 732 and y = 49.5.
		x = webX + (0.66f * webWidth);
		
		mSpider = new Spider(
				x, 
				y, 
				CAMERA_HEIGHT * mMVM.SPIDER_PERCENT_X_RATIO, 
				CAMERA_HEIGHT * mMVM.SPIDER_PERCENT_Y,
        		mMVM.mListTTR.get(ManVsMosquito.AnimationTextureNames.A9h_TEXTURE.ordinal()).deepCopy(),
        		mMVM.mListITR.get(ManVsMosquito.TextureNames.F_TEXTURE.ordinal()).deepCopy(),
				mMVM, 
				mVBO);
		// Hidden until a saved web is restored.
		mSpider.setVisible(false);
		
		// Web Touch Region;
		int height = (int) (webHeight * 0.8f);
		// The touch region covers the right 75% of the web's width and the top 80% of its height,
		// anchored to the camera's right edge; a 200 by 150 web on an 800-wide camera gives
		// Rect(650, 0, 800, 120).
		int width = (int) (webWidth * 0.75f);
		int left = (int) (CAMERA_WIDTH - width);
		int top = 0;
		int right = (int) CAMERA_WIDTH;
		int bottom = height;
		mSM.mWebRegion = new Rect(left, top, right, bottom);
		
		// Ads are hidden during play and shown again in levelCleared.
		mMVM.mAdHandler.post(mMVM.unshowAdsRunnable);

        // Bee 
        float beeY = CAMERA_HEIGHT * 0.40f;
        // The bee starts hidden at 40% of camera height; enableBeesForLevel replaces its path and
        // shows it.
        mBee1 = new Bee (
        		0, beeY,
        		CAMERA_HEIGHT * mMVM.BEE_PERCENTAGE_X_RATIO,
        		CAMERA_HEIGHT * mMVM.BEE_PERCENTAGE_Y,
        		(int) CAMERA_WIDTH,
        		(int)CAMERA_HEIGHT / 2, 
        		mMVM.mListTTR.get(ManVsMosquito.AnimationTextureNames.A9g_TEXTURE.ordinal()).deepCopy(),
        		(CAMERA_HEIGHT / 2) * mMVM.mDensityScaling * -1,
        		Bee.HorizontalDirection.RIGHT,
        		Bee.VerticalDirection.UP,
        		mVBO,
        		mMVM);
		mBee1.setVisible(false);
       
        // Pause button 
		mSM.mPauseButton = new AnimatedSprite(
				0, 0,
				CAMERA_HEIGHT * mMVM.PAUSE_PERCENT_X_RATIO,
				CAMERA_HEIGHT * mMVM.PAUSE_PERCENT_Y,
				mMVM.mListTTR.get(ManVsMosquito.AnimationTextureNames.A3_TEXTURE.ordinal()).deepCopy(),
				mVBO) {
	    		
		    	// =========================================================
				// OnAreaTouched
		    	// =========================================================
		
		    	@Override
		    	public boolean onAreaTouched (TouchEvent event, float X, float Y) {
		    	
			    	if ((event.getAction() == TouchEvent.ACTION_UP) && 
		    				(mMVM.mPauseDisabled == false)) {
					    	// Tile 1 is the normal pause icon set at creation; tile 0 is shown
					    	// once it is pressed.
					    	mSM.mPauseButton.setCurrentTileIndex(0);
			    			mSM.mPausedScene.loadScene();	       	
			    	}
				    	
				    return true;
			    }
		    };
		      
		// Pause button sits in the top-left corner; updateBonus places the streak text between it
		// and the scoreboard.
		mSM.mPauseButton.setPosition(0, 0);
		mSM.mPauseButton.setCurrentTileIndex(1);
		
		// Guy image
		mGuy = new AnimatedSprite(
				0, 0,
				CAMERA_HEIGHT * mMVM.GUY_PERCENT_X_RATIO,
				CAMERA_HEIGHT * mMVM.GUY_PERCENT_Y,
        		mMVM.mListTTR.get(ManVsMosquito.AnimationTextureNames.C2_TEXTURE.ordinal()).deepCopy(),
        		mVBO);
		// The guy image changes only by tile index, so its per-frame updates are skipped.
		mGuy.setIgnoreUpdate(true);
		float guyX = CAMERA_WIDTH * 0.08f;
		float guyY = CAMERA_HEIGHT - mGuy.getHeightScaled() - (10 * mMVM.mDensityScaling);
		// Guy sits 8% of camera width from the left with his bottom 10 density-scaled pixels above
		// the bottom edge.
		mGuy.setPosition(guyX, guyY);

		
		// Chair image
		mChair = new AnimatedSprite(
				0, 0,
				CAMERA_HEIGHT * mMVM.CHAIR_PERCENT_X_RATIO,
				CAMERA_HEIGHT * mMVM.CHAIR_PERCENT_Y,
        		mMVM.mListTTR.get(ManVsMosquito.AnimationTextureNames.B1_TEXTURE.ordinal()).deepCopy(),
        		mVBO);
		mChair.setIgnoreUpdate(true);
		
		// The chair texture is refreshed before its size is used for positioning, and again
		// afterwards.
		mSM.refreshChairImage();
		float chairX_Padding = mGuy.getWidthScaled() * 0.08f;
		float chairY_Padding = mGuy.getHeightScaled() * 0.08f;		
		// The chair is inset 8% of the guy's width from his left edge and sits 8% of his height
		// above his bottom edge.
		mChair.setPosition(mGuy.getX() + chairX_Padding, mGuy.getY() + mGuy.getHeightScaled() - mChair.getHeightScaled() - chairY_Padding);

		mSM.refreshChairImage();
		
		// Health Meter
		mHealthMeter = new AnimatedSprite(
				0, 0,
				CAMERA_HEIGHT * mMVM.HEALTH_PERCENT_X_RATIO,
				CAMERA_HEIGHT * mMVM.HEALTH_PERCENT_Y,
        		mMVM.mListTTR.get(ManVsMosquito.AnimationTextureNames.A1_TEXTURE.ordinal()).deepCopy(),
        		mVBO);
		// The health tile is restored from saved data, so a resumed game keeps its damage.
		mHealthMeter.setCurrentTileIndex(mMVM.mGameData.getHealthMeterIndex());
		// Health meter is centred along the bottom edge.
		mHealthMeter.setPosition(CAMERA_WIDTH * 0.5f - mHealthMeter.getWidthScaled() * 0.5f, 
				CAMERA_HEIGHT - mHealthMeter.getHeightScaled());
		
		// Spider Jar
		mSpiderJar.setPosition(mHealthMeter.getX() + mHealthMeter.getWidthScaled(), CAMERA_HEIGHT - mSpiderJar.getHeightScaled());
		// Spider jar touches the meter's right side and zap jar its left side, both
		// bottom-aligned.
		mZapJar.setPosition(mHealthMeter.getX() - mZapJar.getWidthScaled(), CAMERA_HEIGHT - mZapJar.getHeightScaled());
		
		// Increase number of mosquitoes based on level
		mMVM.mLevelMap = new Hashtable <Integer, Integer> ();
		// Mosquito count per level: starts at 3 and rises by one on each even level until it
		// reaches getMaxMosquitoes. With a maximum of 10, level 1 maps to 3, levels 2 and 3 to 4,
		// level 4 to 5, and levels 14 and up to 10. Levels 1 to 499 are filled.
		int val = 3;
		for (int i = 1; i < 500; i++) {
			if ((i % 2 == 0) && (val < mMVM.getMaxMosquitoes())) {
				val++;
				mMVM.mLevelMap.put(i, val);
			}
			else {
				mMVM.mLevelMap.put(i, val);
			}
		}
		
		// Bug list
		mBugList.clear();
		
		// Score Text
		mScoreBoardText = new Text(
				0, 0, 
				mMVM.mListFonts.get(mMVM.calculateFontIndex(mMVM.FONT_INDEX_36, mMVM.FONT_MAX)),
				"1234567890",
				new TextOptions(HorizontalAlign.CENTER),
				mVBO) ;
		// Sets the text to "0" and centres it on the scoreboard.
		updateScore("0");

		// Level Text
		float levelX = mHealthMeter.getX() + mHealthMeter.getWidthScaled() * 0.5f;
		// This position is replaced at once by updateLevel, which centres the text under the
		// meter.
		float levelY = mHealthMeter.getY() + mHealthMeter.getHeightScaled() * 0.5f; 
		mCurrentLevel = new Text(
				levelX, 
				levelY, 
				mMVM.mListFonts.get(mMVM.calculateFontIndex(mMVM.FONT_INDEX_36, mMVM.FONT_MAX)),
				"LEVEL " + String.valueOf(mMVM.mGameData.getLevel()),
				new TextOptions(HorizontalAlign.CENTER),
				mVBO);
		
		updateLevel();
		
		// Bonus Text
		float bonusX = mScoreBoard.getX() + mScoreBoard.getWidthScaled() * 0.5f;
		float bonusY = mScoreBoard.getY() + mScoreBoard.getHeight();	
		// Initial text sets capacity for counts such as "1000x" followed by a space.
		mBonusText = new Text(
				bonusX, 
				bonusY, 
				mMVM.mListFonts.get(mMVM.calculateFontIndex(mMVM.FONT_INDEX_36, mMVM.FONT_MAX)),
				"1234567890x ",
				mVBO) ;
		mBonusText.setColor(Color.RED);
		// A single space leaves the streak label blank until there are three hits in a row.
		updateBonus(" ");
		
		Font f = mMVM.mListFonts.get(mMVM.calculateFontIndex(mMVM.FONT_INDEX_48, mMVM.FONT_MAX));
		float x1 = mHealthMeter.getX() + mHealthMeter.getWidthScaled() * 0.5f;
		// The timer is built with GAME_TIMEOUT and this scene as its callback target, then centred
		// just above the health meter.
		mGameTimer = new GameTimer(this, GAME_TIMEOUT, 0, 0, f, mVBO, x1);
		float gtX = mHealthMeter.getX() + mHealthMeter.getWidthScaled() * 0.5f - mGameTimer.getWidthScaled() * 0.5f;
		float gtY = mHealthMeter.getY() - mGameTimer.getHeightScaled();
		mGameTimer.setPosition(gtX, gtY);
				
		// Setup the scene
		mScene.setTouchAreaBindingOnActionDownEnabled(true);
		// Touches outside registered areas go to the central game object; the pause button is the
		// only touch area registered here, and the jar handlers are defined on the sprites.
		mScene.setOnSceneTouchListener(mMVM);
        mScene.registerTouchArea(mSM.mPauseButton);
		
		// Populate regions of interest:
		// head, neck, body and legs
		float guyLeft = mGuy.getX();
		float guyTop = mGuy.getY();
		float w = mGuy.getWidthScaled();
		float h = mGuy.getHeightScaled();
		// Body regions are fixed fractions of the guy's image. For example, a 300 by 400 guy at
		// (64, 80) gives a head from x 148 to 190 and y 116 to 208.
		float headLeft = guyLeft + 0.2800f * w;
		float headRight = guyLeft +0.4200f * w;
		float headTop = guyTop + 0.0900f * h;
		float headBottom = guyTop + 0.3200f * h;
		float bodyLeft = guyLeft + 0.2000f * w;
		float bodyRight = guyLeft + 0.5500f * w;
		float bodyTop = guyTop + 0.3300f * h;
		float bodyBottom = guyTop + 0.6200f * h;
		float neckLeft = guyLeft + 0.2000f * w;
		float neckRight = guyLeft + 0.4600f * w;
		float neckTop = guyTop + 0.2650f * h;
		float neckBottom = guyTop + 0.3300f * h;
		float leg1Left = guyLeft + 0.3400f * w;
		float leg1Right = guyLeft + 0.3800f * w;
		float leg1Top = guyTop + 0.6200f * h;
		float leg1Bottom = guyTop + 0.7600f * h;
		float leg2Left = guyLeft + 0.7000f * w;
		float leg2Right = guyLeft + 0.7500f * w;
		float leg2Top = guyTop + 0.5200f * h;
		float leg2Bottom = guyTop + 0.7200f * h;
		
		// Cleared first so that rebuilding the scene does not pile up duplicate regions; entries
		// go in the order head, neck, body, first leg, second leg.
		mGuyRegionArray.clear();
		mGuyRegionArray.add(new Rect (Math.round(headLeft), Math.round(headTop), Math.round(headRight), Math.round(headBottom)));
		mGuyRegionArray.add(new Rect (Math.round(neckLeft), Math.round(neckTop), Math.round(neckRight), Math.round(neckBottom)));
		mGuyRegionArray.add(new Rect (Math.round(bodyLeft), Math.round(bodyTop), Math.round(bodyRight), Math.round(bodyBottom)));
		mGuyRegionArray.add(new Rect (Math.round(leg1Left), Math.round(leg1Top), Math.round(leg1Right), Math.round(leg1Bottom)));
		mGuyRegionArray.add(new Rect (Math.round(leg2Left), Math.round(leg2Top), Math.round(leg2Right), Math.round(leg2Bottom)));
		
		mBloodList.clear();

		// A mosquito is borrowed only to measure its scaled size and is returned straight to the
		// pool.
		Mosquito m = mMosquitoPool.obtainPoolItem();
        float insetWidth = m.getWidthScaled();
        float insetHeight = m.getHeightScaled();
        
		// Corners sit one mosquito size beyond the camera, e.g. an 800 by 480 camera with a 40 by
		// 30 mosquito gives (-40, -30), (840, -30), (840, 510) and (-40, 510).
		float p1x = 0 - insetWidth;
		float p1y = 0 - insetHeight;
		float p2x = CAMERA_WIDTH + insetWidth;
		float p2y = 0 - insetHeight;
		float p3x = CAMERA_WIDTH + insetWidth;
		float p3y = CAMERA_HEIGHT + insetHeight;
		float p4x = 0 - insetWidth;
		float p4y = CAMERA_HEIGHT + insetHeight;
        
		mMosquitoPool.recyclePoolItem(m);
		
        // Lines
		mLineTop = new Line (p1x, p1y, p2x, p2y, mVBO);
		// Bottom runs from the lower-left to the lower-right corner, and left and right join the
		// matching top and bottom corners.
		mLineBottom = new Line (p4x, p4y, p3x, p3y, mVBO);
		mLineLeft = new Line (p1x, p1y, p4x, p4y, mVBO);
		mLineRight = new Line (p2x, p2y, p3x, p3y, mVBO);
		// The boundary lines are attached in red; they lie outside the camera.
		mLineTop.setColor(1.0f, 0.0f, 0.0f); 
		mLineBottom.setColor(1.0f, 0.0f, 0.0f); 
		mLineLeft.setColor(1.0f, 0.0f, 0.0f); 
		mLineRight.setColor(1.0f, 0.0f, 0.0f);
	}

	// =========================================================
	// Attach all the game objects
	// =========================================================
	public void attachGameObjects ()  {
		
		// Attachment runs on the update thread so the scene graph is not changed while the engine
		// is drawing or updating it.
		mMVM.runOnUpdateThread(new Runnable() {
			public void run() {
					
				// Attach order sets draw order: web and chair first, then the guy, jars, texts and
				// bonus items, with the spider last among these.
				mScene.attachChild(mSM.mWeb);
				mScene.attachChild(mChair);
				mScene.attachChild(mGuy);
				mScene.attachChild(mSpiderJar);
				mScene.attachChild(mZapJar);
				mScene.attachChild(mSpiderBonusText);
				mScene.attachChild(mZapBonusText);
				mScene.attachChild(mSM.mPauseButton);
				mScene.attachChild(mZapBox);
				mScene.attachChild(mZapper);
				mScene.attachChild(mZapperBonusAmount);
				mScene.attachChild(mBee1);
				mScene.attachChild(mLineTop);
				mScene.attachChild(mLineBottom);
				mScene.attachChild(mLineLeft);
				mScene.attachChild(mLineRight);
				mScene.attachChild(mSpider);						
				
				// A lady mosquito already squashed this level is not brought back when the scene
				// is rebuilt.
				if (mMVM.mGameData.isLadySquished() == false) {
					attachLadyMosquito(mRandom);
				}

				// HUD children are drawn over the scene.
				mMVM.mHud.attachChild(mScoreBoard);
				mMVM.mHud.attachChild(mScoreBoardText);
				mMVM.mHud.attachChild(mHealthMeter);
				mMVM.mHud.attachChild(mBonusText);
				mMVM.mHud.attachChild(mBonusMultiplier);
				mMVM.mHud.attachChild(mCurrentLevel);
				mMVM.mHud.attachChild(mGameTimer);
				
		        // Sprite Group
		        mMosquitoSpriteGroup = new SpriteGroup(mMVM.mTextureListTiled.get(ManVsMosquito.AnimationTextureNames.A8_TEXTURE.ordinal()), mMVM.getMaxMosquitoes(), mMVM.getVertexBufferObjectManager());
		        // The sprite group draws all mosquitoes in one batch from the same tiled texture,
		        // with room for getMaxMosquitoes sprites.
		        mMosquitoSpriteGroup.attachChildren(mMosquitoList);
		        mScene.attachChild(mMosquitoSpriteGroup);
			}
		});
	}
	
	// =========================================================
	// Called by Scene Manager when switch to this scene occurs
	// =========================================================
	@Override
	public void loadScene() {
		
		// Game settings and bonuses are restored before the scene is shown, so the first frame
		// already has the correct score and timer.
		startNewGame();
        
		// Register timer handler
		mScene.registerUpdateHandler(mGameTimer.mTimerHandler);
		
		// Set current scene
    	mMVM.getEngine().setScene(mScene);
		
		// Either the difficulty selector or the countdown is shown on top of the game scene, which
		// must already be set on the engine.
		if (mEnableDifficulty) {
			mSM.mDifficultyScene.loadScene();
		}
		else {
			mSM.mCountDownScene.preLoadScene();
			mSM.mCountDownScene.loadScene();
		}
		
	}

	// =========================================================
	// Called by Scene Manager when scene is being removed
	// =========================================================
	@Override
	public void destroyScene() {
		
		// Reset all my local settings (not full destruction ...)
		mBee1.unregisterEntityModifier(mBee1.mBeeMoveSeq);
		// The bee's path is removed and the bee hidden and disabled so it cannot be tapped after
		// the scene is gone.
		mBee1.setVisible(false);
		mBee1.setEnabled(false);
		
		mButterFly.clearUpdateHandlers();
		mLadyMosquito.clearUpdateHandlers();
		mGameTimer.clearUpdateHandlers();
		mBonusMultiplier.clearEntityModifiers();
		
		// Each mosquito is disabled and returned to the pool before the lists are cleared on the
		// update thread.
		for (int i = 0; i < mMVM.getMaxMosquitoes(); i++) {
			if (mMosquitoList.size() > 0 && mMosquitoList.get(i) != null) {
				Mosquito m = mSM.mGameScene.mMosquitoList.get(i);
				mMVM.disableMosquito(m);
				mMosquitoPool.recyclePoolItem(m);
			}
		}
		
		// Blood splats are recycled and the scene's children, touch areas and handlers are removed
		// on the update thread; the scene object itself is kept.
		mMVM.runOnUpdateThread(new Runnable() {
			public void run() {
				int size = mSM.mGameScene.mBloodList.size();
				for (int i = 0; i < size; i++) {
					Blood b = mSM.mGameScene.mBloodList.get(i);
					b.clearUpdateHandlers();
					mSM.mGameScene.mBloodPool.recyclePoolItem(b);
				}
				
				// Emptied here so a rebuilt scene starts with no mosquitoes; the sprite group is
				// detached just after.
				mMosquitoList.clear();
				recycleBugs();
				mMosquitoSpriteGroup.detachChildren();
				mMVM.mHud.detachChildren();
				mScene.clearUpdateHandlers();
				mScene.clearTouchAreas();
				mScene.detachChildren();
			}
		});
	}
	
	// =========================================================
	// Trigger Bonuses
	// =========================================================
	public void triggerClicksBonus (Mosquito m, int count) {
		
		// Awards a streak bonus only when the streak count reaches one of the listed milestones;
		// any other count returns at once. Counts 10 and 300 award points but do not refresh the
		// in-a-row achievement.
		String str = null;
		int bonus = 0;
		
		boolean enableSwipeAchievement = false;
		
	    switch (count) {		
			case 5 :
				bonus = 2000;
				enableSwipeAchievement = true;
				str = "+" + String.valueOf(bonus);
				mBonusMultiplier.setText("5x");
				break;
			case 10 :
				bonus = 10000;
				str = "+" + String.valueOf(bonus);
				mBonusMultiplier.setText("10x");
				break;
			case 25 :
				bonus = 25000;
				enableSwipeAchievement = true;
				str = "+" + String.valueOf(bonus);
				mBonusMultiplier.setText("25x");
				break;
			case 50 :
				bonus = 50000;
				enableSwipeAchievement = true;
				str = "+" + String.valueOf(bonus);
				mBonusMultiplier.setText("50x");
				break;
			case 75 :
				bonus = 75000;
				str = "+" + String.valueOf(bonus);
				enableSwipeAchievement = true;
				mBonusMultiplier.setText("75x");
				break;
			case 100 :
				bonus = 100000;
				str = "+" + String.valueOf(bonus);
				enableSwipeAchievement = true;
				mBonusMultiplier.setText("100x");
				break;
			case 150 :
				bonus = 150000;
				str = "+" + String.valueOf(bonus);
				enableSwipeAchievement = true;
				mBonusMultiplier.setText("150x");
				break;
			case 200 :
				bonus = 200000;
				enableSwipeAchievement = true;
				str = "+200000";
				mBonusMultiplier.setText("200x");
				break;
			case 300 :
				bonus = 300000;
				str = "+300000";
				mBonusMultiplier.setText("300x");
				break;
			case 500 :
				bonus = 500000;
				str = "+500000";
				enableSwipeAchievement = true;
				mBonusMultiplier.setText("500x");
				break;
			case 1000 :
				bonus = 1000000;
				str = "+1000000";
				enableSwipeAchievement = true;
				mBonusMultiplier.setText("1000x");
				break;
			default:
				return;
	    }
	    
	    // The achievement tracker is told the current streak count only for milestones that set
	    // this flag.
	    if (enableSwipeAchievement) {
	    	mMVM.getSwarm().refreshMosquitoesInARowAchievement(count);
	    }
	    
	    
		// Stop the sequence if it is still active and award the pending points
	    if (mBonusSequence != null && mBonusSequence.isFinished() == false) {
	    	
	    	// A new streak bonus arrived before the previous one reached the board. The pending
	    	// points are added now so the stopped sequence does not lose them.
	    	mBonusMultiplier.unregisterEntityModifier(mBonusSequence);

	    	// calculate score
	    	int score = mMVM.mGameData.getScore();
		    // Points still pending from the interrupted animation are added now; if that animation
		    // had already passed its payout step, the pending value is zero and nothing changes.
		    score += mBonusPointsAwarded;
	    	mMVM.mGameData.setScore(score);
	    	updateScore(String.valueOf(score));
	    }
	    
	    // Set the points to award when the sequence reaches the score board
	    mBonusPointsAwarded = bonus;
	    
	    // setup and show text
	    mBonusMultiplier.setVisible(true);
	    
	    // Swoosh!!
	    IEntityModifier.IEntityModifierListener listener0 = new IEntityModifier.IEntityModifierListener() {

			// The swoosh plays when the fly-to-scoreboard move starts.
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,	IEntity pItem) {
				mMVM.playSwooshSound();
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			}
	    };
	    
	    // Call back for top text
		final String finalStr = str;
		// Fires after the one-second hold: the label switches from the "Nx" multiplier to the
		// "+points" amount, moves under the score and pays out the pending points.
		IEntityModifier.IEntityModifierListener listener1 = new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,	IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				mBonusMultiplier.setText(finalStr);

				mBonusMultiplier.setPosition(mScoreBoardText.getX() + (mScoreBoardText.getWidthScaled() * 0.5f) - (mBonusMultiplier.getWidthScaled() * 0.5f),
						mScoreBoardText.getY() + mScoreBoardText.getFont().getLineHeight());
			    
			    // calculate score
			    int score = mMVM.mGameData.getScore();
			    score += mBonusPointsAwarded;
		    	mMVM.mGameData.setScore(score);
				updateScore(String.valueOf(score));
				// Zeroed after payout so an interrupting bonus does not add the same points again.
				mBonusPointsAwarded = 0;
			}
		};
		
		// Runs after the fade; clearing here covers a sequence that ended without paying, so
		// nothing is left pending for the next bonus.
		IEntityModifier.IEntityModifierListener listener2 = new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Cleared at the end so a finished sequence leaves nothing pending for the next
				// bonus.
				mBonusPointsAwarded = 0;
			}
		};
		
		float scaleInitial = 0.5f;
		float scaleFinal = 1.0f;
		// The label scales from its top-left corner, so it grows toward the lower right as it
		// flies.
		mBonusMultiplier.setScaleCenter(0,0);
		mBonusMultiplier.setScale(scaleInitial);
		mBonusMultiplier.setAlpha(1.0f);
		float mX = m.getX();
		float mY = m.getY();
		// The label starts at the squashed mosquito's position.
		mBonusMultiplier.setPosition(mX,mY);

		float x = mScoreBoard.getX();
	    // Target x centres the label's current text, such as "25x", under the middle of the
	    // scoreboard.
	    float x1 = x + mScoreBoard.getWidthScaled() * 0.5f - FontUtils.measureText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mBonusMultiplier.getText()) * 0.5f;
		// Target y is one font line below the score text, the same place listener1 puts the
		// "+points" text.
		MoveModifier mm = new MoveModifier(1, mX, x1, mY, mScoreBoardText.getY() + mScoreBoardText.getFont().getLineHeight(), listener0);
		ScaleModifier sm = new ScaleModifier(1, scaleInitial, scaleFinal);
		ParallelEntityModifier pem = new ParallelEntityModifier(sm, mm);
		DelayModifier dm = new DelayModifier(1.0f, listener1);
		DelayModifier dm2 = new DelayModifier(0.1f, listener2);
		FadeOutModifier fem = new FadeOutModifier(1.5f);
		// Timeline: 1 s move and grow, 1 s hold then payout, 1.5 s fade, 0.1 s wait then clear,
		// 3.6 s in all.
		mBonusSequence = new SequenceEntityModifier(pem, dm, fem, dm2);
		mBonusMultiplier.registerEntityModifier(mBonusSequence);
		
	}
	
	/**
	 * Hides the zapper and its bonus text, disables the zap box and records in game data that no
	 * zapper is active.
	 */
	public void destroyBugZapBonus(){
		
        if (mZapper != null) {
        	mZapper.setVisible(false);
        	mMVM.mGameData.setZapper(false);
            mZapperBonusAmount.setVisible(false);
            mZapBox.setEnabled(false);
        }        
	}
	/**
	 * Starts or restores the bug-zap bonus: records it as the current bonus, places the zapper
	 * below the scoreboard and enables its collision box. With initialTrigger true, the bug cost
	 * is charged and the bonus score paid once.
	 */
	public void triggerBugZapBonus(boolean initialTrigger) {
		
	    final boolean it = initialTrigger;
		mSM.mBonusType = SceneManager.BonusType.BUG_ZAP_BONUS;
		if (it) {
			// Bugs spent on the bonus are added to the used count only for a fresh trigger, not
			// when restoring a saved one.
			mMVM.mGameData.setZapBugsUsed(mMVM.mGameData.getZapBugsUsed() + mMVM.BONUS_BUG_AMOUNT);
		}
		// The current bonus type is saved right away so a resumed game can restore the zapper.
		mMVM.mGameData.setCurrentBonus(mSM.mBonusType);
		mMVM.mFileUtil.persist(mMVM.mGameData);

		float zapX = mScoreBoard.getX() + (mScoreBoard.getWidthScaled() * 0.5f);
		// Zapper top sits 12% of the scoreboard's height above the board's bottom edge, centred
		// horizontally.
		float zapY = mScoreBoard.getY() + mScoreBoard.getHeightScaled() - mScoreBoard.getHeightScaled() * 0.12f;
		
		float zapBoxWidth = mZapper.getWidthScaled() * 1.2f;
		float zapBoxHeight = mZapper.getHeightScaled() * .75f;
		float zapBoxXPadding = (zapBoxWidth - mZapper.getWidthScaled()) * 0.5f;
		// With a 100 by 80 zapper, the box is 120 by 60, the x padding 10 and the y padding (60 -
		// 40) / 2 = 10.
		float zapBoxYPadding = ((zapBoxHeight - (mZapper.getHeightScaled() * 0.5f)) * 0.5f);
		
		mZapper.setPosition(zapX - (mZapper.getWidthScaled() * 0.5f), zapY);
		
		// With those numbers, the box starts 10 left of the zapper and zapperY + 80 + 10 - 60 =
		// zapperY + 30 down, covering the zapper's lower part.
		mZapBox.setPosition(mZapper.getX() - zapBoxXPadding, mZapper.getY() + mZapper.getHeightScaled() + zapBoxYPadding - zapBoxHeight);
		mZapBox.setVisible(false);
		// The box is invisible but enabled, so it works as a hit area without being drawn.
		mZapBox.setEnabled(true);
		mZapper.setVisible(true);
		
		// Bonus amount is centred on the zapper, starting halfway down it.
		mZapperBonusAmount.setPosition(mZapper.getX() + mZapper.getWidthScaled() * 0.5f - mZapperBonusAmount.getWidthScaled() * 0.5f,
		mZapper.getY() + mZapper.getHeightScaled() * 0.5f);

	    IEntityModifier.IEntityModifierListener zapListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,	IEntity pItem) {
				mZapperBonusAmount.setVisible(true);
				if (it) {
					// The bonus score is paid when the two-second delay starts, and only for a
					// fresh trigger.
					mMVM.mGameData.setScore(mMVM.mGameData.getScore() + mMVM.BONUS_AMOUNT1_VALUE);
					updateScore(String.valueOf(mMVM.mGameData.getScore()));
				}
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {					
                // The text is hidden under the engine lock because this listener may run while the
                // engine thread is drawing.
                final Engine.EngineLock engineLock = mMVM.getEngine().getEngineLock();
                engineLock.lock();
                
                mZapperBonusAmount.setVisible(false);
                engineLock.unlock();
			}
			
		};
	    
		// The delay runs on the scene, not the zapper, so clearing the zapper's modifiers does not
		// cut off the bonus display.
		DelayModifier zapDelay = new DelayModifier(2.0f, zapListener);
        mScene.registerEntityModifier(zapDelay);
        // The zap jar is redrawn to show the bonus as used.
        mSM.refreshZapJar();
	}
		
	
	// =========================================================
	// Event method called from callbacks
	// =========================================================
	public void updateScore (boolean hit, boolean moving, int state)	{

	    // Single
		final int HIT_POINTS = 20;
		
		int bonus = 0;
		int score = 0;
		int score_addition = 0;
		int click_calc = 1;
		
		// Points for one tap: 20 base, doubled if the mosquito was moving and doubled again in
		// frenzy. A hit multiplies this by the current streak once it reaches 3, e.g. moving,
		// normal state, 5 in a row gives 40 * 5 = 200.
		bonus = HIT_POINTS;

		// Check if it is moving
		if (moving) {
			bonus = 2 * bonus;
		}
		
		// State 2 doubles the points
		if (state == ManVsMosquito.STATE_FRENZY) {
			bonus = 2 * bonus;
		}
		
    	if (hit) {
    		
    		// # of clicks in a row
    	    click_calc = getClicksInARow();
    		// Streaks of 1 or 2 are scored as single hits, matching the blank streak label for
    		// counts below 3.
    		if (click_calc < 3) {
    			click_calc = 1;
    		}

    		score_addition = bonus * click_calc;
	    	score = mMVM.mGameData.getScore();
	    	score += score_addition;
	    	mMVM.mGameData.setScore(score);
    	}
    	else {
	    	// A miss costs 13 points, and the score is clamped at zero.
	    	mMVM.mGameData.setScore(mMVM.mGameData.getScore() - 13);
	    	if (mMVM.mGameData.getScore() < 0) {
	    		mMVM.mGameData.setScore(0);
	    	}
    	}
    	
    	updateScore(String.valueOf(mMVM.mGameData.getScore()));
	}

	/**
	 * Sets the score text and centres it on the scoreboard both ways; it does nothing before
	 * preLoadScene has made both sprites, which is why it is safe to call from resetGameSettings.
	 */
	public void updateScore (String score)	{
	    	
		if (mScoreBoardText != null && mScoreBoard != null) {
			mScoreBoardText.setText(score);
			// The text is centred vertically by font line height rather than its scaled height, so
			// the position does not shift with the digits shown.
			mScoreBoardText.setPosition(mScoreBoard.getX() + (mScoreBoard.getWidthScaled() * 0.5f) - (mScoreBoardText.getWidthScaled() * 0.5f),
    			mScoreBoard.getY() + (mScoreBoard.getHeightScaled() * 0.5f) - (mScoreBoardText.getFont().getLineHeight() * 0.5f));
		}
	}

	/**
	 * Writes "LEVEL n" from game data and centres it under the health meter against the bottom
	 * edge; it does nothing until both exist.
	 */
	public void updateLevel ()	{
		if (mCurrentLevel != null && mHealthMeter != null) {
			String s = "LEVEL " + String.valueOf(mMVM.mGameData.getLevel());
			mCurrentLevel.setText(s);
			mCurrentLevel.setPosition(mHealthMeter.getX() + mHealthMeter.getWidthScaled() * 0.5f - mCurrentLevel.getWidthScaled() * 0.5f,
					CAMERA_HEIGHT - mCurrentLevel.getHeightScaled());
			}
		}
	
	/**
	 * Sets the streak label and right-aligns it on a point derived from the scoreboard's left edge
	 * and the pause button's right edge.
	 */
	public void updateBonus (String clicks) {
		mBonusText.setText(clicks);
		
		float width = FontUtils.measureText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36), clicks);
		// The label is placed so its right edge is at this point, and vertically centred on the
		// pause button.
		float middle = (mScoreBoard.getX() - mSM.mPauseButton.getX() + mSM.mPauseButton.getWidthScaled()) * 0.5f;
		mBonusText.setPosition(middle - width, mSM.mPauseButton.getY() + mSM.mPauseButton.getHeightScaled() * 0.5f - mBonusText.getHeightScaled() * 0.5f);
	}

	/**
	 * Centres the spider jar counter on the jar using the 36-size font's width and makes it
	 * slightly see-through.
	 */
	public void updateSpiderJarText() {
		float width = FontUtils.measureText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mSpiderBonusText.getText()) * 0.5f;
		mSpiderBonusText.setPosition(mSpiderJar.getX() + mSpiderJar.getWidthScaled() * 0.5f - width, mSpiderJar.getY() + mSpiderJar.getHeightScaled() * 0.5f - mSpiderBonusText.getFont().getLineHeight() * 0.5f);
		mSpiderBonusText.setAlpha(0.80f);
	}

	/**
	 * Same centring and transparency for the zap jar counter.
	 */
	public void updateZapJarText() {
		float width = FontUtils.measureText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mZapBonusText.getText()) * 0.5f;
		mZapBonusText.setPosition(mZapJar.getX() + mZapJar.getWidthScaled() * 0.5f - width, mZapJar.getY() + mZapJar.getHeightScaled() * 0.5f - mZapBonusText.getFont().getLineHeight() * 0.5f);
		mZapBonusText.setAlpha(0.80f);
	}

	public Scene getScene() {
		return mScene;
	}

	/**
	 * Stops each bug's handlers, returns it to the pool for its type, detaches it from the scene
	 * and then empties the list.
	 */
	public void recycleBugs() {
		int size = mBugList.size();
		for (int i = 0; i < size; i++) {
			Bug.BugType bt = mBugList.get(i).getType();
			mBugList.get(i).clearUpdateHandlers();
			switch (bt) {
				case SPIDER_BUG:
					mSpiderBugPool.recyclePoolItem(mBugList.get(i));
					break;
				case ZAP_BUG_LEFT:
					mZapBugPool_Left.recyclePoolItem(mBugList.get(i));
					break;
				case ZAP_BUG_RIGHT:
					mZapBugPool_Right.recyclePoolItem(mBugList.get(i));
					break;
				default:
					break;
			}
			// Detached after recycling so the pooled bug is not left in the scene.
			mScene.detachChild(mBugList.get(i));
		}
		mBugList.clear();
	}
	
	/**
	 * Moves to the next level: closes the level-cleared overlay, raises level and speed,
	 * re-enables mosquitoes and maybe the bee, resets the timer, and swaps the background and
	 * chair for the new level.
	 */
	public void nextLevel() { 
		
		mSM.mPauseButton.setVisible(true);

		// Clear the child scene
		mScene.clearChildScene();
		// Pausing is allowed again now that the overlay scene is gone.
		mMVM.mPauseDisabled = false;

		mMVM.mGameData.setLevel(mMVM.mGameData.getLevel() + 1);
		mMVM.mGameData.setLadySquished(false);
		// Mosquito speed rises by a fixed step each level, and the squashed flag is reset so a new
		// lady mosquito can appear.
		mMVM.mGameData.setVelocity(mMVM.mGameData.getVelocity() + mMVM.mVelocityMultiple);
		// Mosquitoes are re-enabled only after the level number has changed, so the count comes
		// from the new level's entry in mLevelMap.
		enableMosquitoesForLevel();
		enableBeesForLevel();
		
		// Reset all level stats to default
		mMVM.getSwarm().getInGameAchievements().resetLevelStats();	
		
		mMVM.mAdHandler.post(mMVM.unshowAdsRunnable);
		// Timer goes back to GAME_TIMEOUT, its display is refreshed and the bug spawn timer
		// restarted.
		mGameTimer.setTimeRemaining(GAME_TIMEOUT);
		mGameTimer.refreshText();
		mGameTimer.resetBugTimer();
		mBonusText.setVisible(true);
		updateLevel();
    	// Background groups are loaded by level minus one, while refreshBackgroundImages takes the
    	// level number itself.
    	mMVM.loadBackgroundGroup(mMVM.mGameData.getLevel() - 1);
        mSM.refreshBackgroundImages(mMVM.mGameData.getLevel());
		mSM.refreshChairImage();
		// Update handlers are removed from the engine before the game timer handler is reset.
		mMVM.getEngine().clearUpdateHandlers();
		mSM.mCurrentScreen = ObjectManager.ScreenName.GAME_SCREEN;
		mGameTimer.mTimerHandler.reset();
        // Overlay removal, pause-button reattachment and the lady mosquito are done on the update
        // thread; the banner fields are nulled so the next levelCleared makes new ones.
        mMVM.runOnUpdateThread(new Runnable() {
			public void run() {
				mScene.detachChild(mLevelCleared);
				mScene.detachChild(mLevelClearedBG);
				mLevelCleared = null;
				mLevelClearedBG = null;
				// The pause button is detached first so reattaching it does not fail because it
				// already has a parent; reattaching also puts it on top.
				if (mSM.mPauseButton != null) {
					mSM.mPauseButton.detachSelf();
				}
				mScene.attachChild(mSM.mPauseButton);
	
				attachLadyMosquito(mRandom);
			}
		});
	}
	
	/**
	 * Disables every mosquito, then enables and repositions the first N, where N is the level's
	 * map entry plus the difficulty factor.
	 */
	public void enableMosquitoesForLevel() {
        // Even levels make the active mosquitoes wobble.
        boolean wobble = (mMVM.mGameData.getLevel() % 2 == 0) ? true : false;
        int numMosquitoes = 0;
        int totalMosquitoes = mMosquitoList.size();
        
		numMosquitoes = mMVM.mLevelMap.get(mMVM.mGameData.getLevel()) + mMVM.getDifficultyFactor();
		
        for (int i = 0; i < totalMosquitoes; i++) {
        	Mosquito mTemp = mMosquitoList.get(i);
        	mTemp.detachChildrenSafely();
        	mMVM.disableMosquito(mTemp);
            if (i < numMosquitoes) {			
    			mTemp.setOriginalVelocity(mMVM.mGameData.getVelocity(), mMVM.mGameData.getVelocity());
    			ScreenCoord2D coords = generateRandomCoordinates(mTemp);
    			mTemp.setPosition(coords.x, coords.y);
    			// The region index from generateRandomCoordinates tells the mosquito which edge it
    			// starts on so its velocity can point into the screen.
    			mTemp.adjustVelocityBasedOnPosition(ManVsMosquito.Region.values()[coords.region]);    			
    			// Bite timer is set to 1.5 s and frenzy timer to 2 s, both left stopped until
    			// something starts them.
    			mTemp.mTimerHandler.setTimerSeconds(1.5f);
    			mTemp.stopBiteTimer();
    			mTemp.mFrenzyHandler.setTimerSeconds(2.0f);
    			mTemp.stopFrenzyTimer();
            	mTemp.setWobble(wobble);
    	    	mTemp.setEnabled(true);
    	    	mTemp.setVisible(true);
    	    	mTemp.setState(ManVsMosquito.STATE_NORMAL);
    	    	// Any leftover frenzy move is removed and physics motion turned back on.
    	    	mTemp.unregisterEntityModifier(mTemp.mMoveModifier);
    	    	mTemp.enablePhysics(true);
    	    	mTemp.runAnimation(null);
            	mTemp.setIgnoreUpdate(false);
    	    }
		}
	}

	/**
	 * Sends the bee across on every third level and on every level above 9, choosing its direction
	 * by coin flip.
	 */
	void enableBeesForLevel() { 

		boolean enableBee = (mMVM.mGameData.getLevel() % 3 == 0) ? true : false;
		
		if (enableBee || (mMVM.mGameData.getLevel() > 9)) { 
		
			if (mMVM.mRandCoord.nextInt(2) == 0) { 
				moveBeeLeftToRight();
			}
			else { 
				moveBeeRightToLeft();
			}
		}
	}
	
    /**
     * Starts the bee at the right edge at 80% height and runs seven 4-second stages, 28 seconds in
     * all: in to the middle, arcs and sweeps across the screen, then off past the right edge.
     */
    private void moveBeeRightToLeft() {
        mBee1.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT * 0.80f);
        mBee1.setHorizontalDirection(Bee.HorizontalDirection.LEFT);
        // The previous path is removed before a new one replaces mBeeMoveSeq, so two paths cannot
        // drive the bee at once.
        mBee1.unregisterEntityModifier(mBee1.mBeeMoveSeq);
        float totalTime = 4;
        float x = mBee1.getX();
        float y = mBee1.getY();
        
        // 1. Move the bee left to the middle of the screen
        MoveXModifier mxMod1 = new MoveXModifier(totalTime, x, CAMERA_WIDTH * 0.5f);
        
        // 2. Move in an arc
        CubicBezierCurveMoveModifier cmMod1 = new CubicBezierCurveMoveModifier(
        		totalTime, 
        		CAMERA_WIDTH * 0.5f, 
        		y, 
        		CAMERA_WIDTH * 0.2f,
        		CAMERA_HEIGHT * 0.7f,
        		CAMERA_WIDTH * 0.2f, 
        		CAMERA_HEIGHT * 0.6f,
        		CAMERA_WIDTH * 0.5f, 
        		CAMERA_HEIGHT * 0.5f, 
        		EaseLinear.getInstance());        
        
        // 3. Move right
        MoveXModifier mxMod2 = new MoveXModifier(totalTime, 
        		CAMERA_WIDTH * 0.5f, 
        		CAMERA_WIDTH * 0.8f);
        
        // 4. Move up in an arc
        CubicBezierCurveMoveModifier cmMod2 = new CubicBezierCurveMoveModifier(
        		totalTime, 
        		CAMERA_WIDTH * 0.80f, 
        		CAMERA_HEIGHT * 0.50f, 
        		CAMERA_WIDTH * 0.95f,
        		CAMERA_HEIGHT * 0.40f,
        		CAMERA_WIDTH * 0.95f, 
        		CAMERA_HEIGHT * 0.30f,
        		CAMERA_WIDTH * 0.8f, 
        		CAMERA_HEIGHT * 0.2f, 
        		EaseLinear.getInstance());
        
        // 5. Move left
        MoveXModifier mxMod3 = new MoveXModifier(totalTime, 
        		CAMERA_WIDTH * 0.80f, 
        		CAMERA_WIDTH * 0.2f);
        
        // 6. Move up in an arc
        CubicBezierCurveMoveModifier cmMod3 = new CubicBezierCurveMoveModifier(
        		totalTime, 
        		CAMERA_WIDTH * 0.2f, 
        		CAMERA_HEIGHT * 0.2f, 
        		CAMERA_WIDTH * 0.05f,
        		CAMERA_HEIGHT * 0.15f, 
        		CAMERA_WIDTH * 0.05f,
        		CAMERA_HEIGHT * 0.1f, 
        		CAMERA_WIDTH * 0.2f,
        		CAMERA_HEIGHT * 0.05f,
        		EaseLinear.getInstance());
        
        // 7. Move Bee off right of screen
        MoveXModifier mxMod4 = new MoveXModifier(totalTime, 
        		CAMERA_WIDTH * 0.2f, 
        		mBee1.getWidthScaled() + x);
        
        // Each stage starts where the one before ends, e.g. stage 2 starts at half width and the
        // start y, where stage 1 stopped.
        mBee1.mBeeMoveSeq = new SequenceEntityModifier(
        		mxMod1,
        		cmMod1,
        		mxMod2,
        		cmMod2,
        		mxMod3,
        		cmMod3,
        		mxMod4);
        
        mBee1.registerEntityModifier(mBee1.mBeeMoveSeq);
        mBee1.setEnabled(true);
        mBee1.setVisible(true);
        mBee1.runAnimation(Bee.HorizontalDirection.LEFT);
    }

    /**
     * Starts the bee at the left edge at 40% height and runs seven 4-second stages: a dipping
     * flight to the middle, five arcs, then off past the left edge.
     */
    private void moveBeeLeftToRight(){
    	mBee1.setPosition(0, CAMERA_HEIGHT * 0.40f);
    	mBee1.setHorizontalDirection(Bee.HorizontalDirection.RIGHT);
    	mBee1.unregisterEntityModifier(mBee1.mBeeMoveSeq);

		float y = mBee1.getY();
		float x = mBee1.getX();
		float totalTime = 4.0f;
		MoveXModifier mxMod = new MoveXModifier(totalTime, x, CAMERA_WIDTH * 0.50f);
		// While moving to the middle, the bee dips 120 density-scaled pixels over 1.6 s, holds 0.8
		// s, rises back over 1.6 s and holds 0.8 s, so this bob also lasts exactly 4 s.
		MoveYModifier myMod1 = new MoveYModifier (0.40f * totalTime, y, y + (120.0f * mMVM.mDensityScaling));
		DelayModifier dmod1 = new DelayModifier(0.200f * totalTime);
		MoveYModifier myMod2 = new MoveYModifier (0.40f * totalTime, y + (120.0f * mMVM.mDensityScaling), y);
		DelayModifier dmod2 = new DelayModifier(0.200f * totalTime);
		SequenceEntityModifier sem = new SequenceEntityModifier(myMod1, dmod1, myMod2, dmod2);
		// The horizontal move and the vertical bob run together as the first stage.
		ParallelEntityModifier pem1 = new ParallelEntityModifier(mxMod, sem);
		
		CubicBezierCurveMoveModifier cmMod1 = new CubicBezierCurveMoveModifier(
				totalTime, 
				CAMERA_WIDTH * 0.50f, 
				y, 
				CAMERA_WIDTH * 0.80f,
				CAMERA_HEIGHT * 0.6f, 
				CAMERA_WIDTH * 0.70f,
				CAMERA_HEIGHT * 0.8f, 
				CAMERA_WIDTH * 0.40f,
				CAMERA_HEIGHT * 0.85f, 
				EaseLinear.getInstance());
		
		CubicBezierCurveMoveModifier cmMod2 = new CubicBezierCurveMoveModifier(
				totalTime, 
				CAMERA_WIDTH * 0.40f, 
				CAMERA_HEIGHT * 0.85f, 
				CAMERA_WIDTH * 0.05f,
				CAMERA_HEIGHT * 0.8f, 
				CAMERA_WIDTH * 0.05f,
				CAMERA_HEIGHT * 0.6f, 
				CAMERA_WIDTH * 0.10f,
				CAMERA_HEIGHT * 0.4f,
				EaseLinear.getInstance());

		CubicBezierCurveMoveModifier cmMod3 = new CubicBezierCurveMoveModifier(
				totalTime, 
				CAMERA_WIDTH * 0.10f, 
				CAMERA_HEIGHT * 0.4f, 
				CAMERA_WIDTH * 0.20f,
				CAMERA_HEIGHT * 0.01f, 
				CAMERA_WIDTH * 0.40f,
				CAMERA_HEIGHT * 0.05f, 
				CAMERA_WIDTH * 0.60f,
				CAMERA_HEIGHT * 0.2f,
				EaseLinear.getInstance());

		CubicBezierCurveMoveModifier cmMod4 = new CubicBezierCurveMoveModifier(
				totalTime, 
				CAMERA_WIDTH * 0.60f, 
				CAMERA_HEIGHT * 0.2f, 
				CAMERA_WIDTH * 0.90f,
				CAMERA_HEIGHT * 0.4f,  
				CAMERA_WIDTH * 0.90f,
				CAMERA_HEIGHT * 0.6f,  
				CAMERA_WIDTH * 0.60f,
				CAMERA_HEIGHT * 0.7f, 
				EaseLinear.getInstance());
		
		CubicBezierCurveMoveModifier cmMod5 = new CubicBezierCurveMoveModifier(
				totalTime, 
				CAMERA_WIDTH * 0.60f, 
				CAMERA_HEIGHT * 0.7f, 
				CAMERA_WIDTH * 0.60f,
				CAMERA_HEIGHT * 0.7f, 
				CAMERA_WIDTH * 0.50f,
				CAMERA_HEIGHT * 0.30f, 
				CAMERA_WIDTH * 0.30f,
				CAMERA_HEIGHT * 0.3f,
				EaseLinear.getInstance());

		// The last stage reuses mxMod for the exit, from 30% width to one bee width left of the
		// screen.
		mxMod = new MoveXModifier(totalTime, CAMERA_WIDTH * 0.30f, 0 - mBee1.getWidthScaled());

		mBee1.mBeeMoveSeq = new SequenceEntityModifier(
				pem1, cmMod1, cmMod2, cmMod3, cmMod4, cmMod5, mxMod);

		mBee1.registerEntityModifier(mBee1.mBeeMoveSeq);
		mBee1.setEnabled(true);
		mBee1.setVisible(true);
		mBee1.runAnimation(Bee.HorizontalDirection.RIGHT);		
	}
	
	/**
	 * Shows the zapper again if the saved game had one active, without charging bugs or paying the
	 * score again; otherwise just redraws the zap jar.
	 */
	private void restoreBugZapBonus() {
    	if (mMVM.mGameData.getZapper()) {
    		triggerBugZapBonus(false);
    	}
    	else {
    		mSM.refreshZapJar();
    	}
    }
	
	/**
	 * Resets play settings, restores a saved zapper, redraws the spider jar and restarts the game
	 * timer handler; loadScene calls it before showing the scene.
	 */
	public void startNewGame() {		
		// Ensure proper settings
		resetGameSettings();
		
        // Restore bug zapper
    	restoreBugZapBonus();

    	mSM.refreshSpiderJar();
		mGameTimer.mTimerHandler.reset();
	}
	   
	/**
	 * Restarts from the first background group with fresh game data; update handlers on the engine
	 * are cleared so nothing from the lost game runs on.
	 */
	public void tryAgain() {

    	mMVM.loadBackgroundGroup(0);
        mMVM.getEngine().clearUpdateHandlers();
		resetGameData();
		preLoadScene(true);
	}

	/**
	 * Resets game data, blocks restarting, removes the web, saves, and clears the in-game
	 * achievement counters.
	 */
	public void resetGameData() {
		
		mMVM.mGameData.reset();
 		mMVM.mGameData.setRestartAllowed(false);
		mMVM.mGameData.setWeb(false);
        mMVM.mFileUtil.persist(mMVM.mGameData);
        mMVM.getSwarm().getInGameAchievements().reset(); 
	}
	
	// =========================================================
	// Level Cleared
	// =========================================================

	@Override
	public void levelCleared() {

		// The screen check makes this run once per level: the first call switches the screen to
		// the level-cleared state, so later calls do nothing.
		if (mSM.mCurrentScreen == ObjectManager.ScreenName.GAME_SCREEN) {

			mSM.mCurrentScreen = ObjectManager.ScreenName.LEVEL_CLEARED_SCREEN1;
			mBonusText.setVisible(false);

			IFont font = mMVM.mListFonts.get(mMVM.FONT_INDEX_60);					
			// The banner reads the localised "level" word, the level number and the localised
			// "cleared" word, joined by spaces.
			String str = String.valueOf(mMVM.getResources().getString(R.string.level_str));
			StringBuilder sb = new StringBuilder(str);

			sb.append(" ");
			sb.append(mMVM.mGameData.getLevel());
			sb.append(" ");
			sb.append(mMVM.getResources().getString(R.string.cleared_str));

			String levelCleared = sb.toString();
			
			// Text capacity is set to the length of "LEVEL 99 CLEARED!", 17 characters.
			mLevelCleared = new ScaledText(
					0, 0, 
					font, 
					levelCleared, 
					"LEVEL 99 CLEARED!".length(),
					mVBO);
			
			mLevelCleared.setPosition(CAMERA_WIDTH * 0.5f - mLevelCleared.getWidthScaled() * 0.50f, (float) (CAMERA_HEIGHT * .10));
			mLevelCleared.setVisible(true);
			mLevelCleared.setColor(Color.RED);
			
			mLevelClearedBG = new Sprite(
					0,0, 
					mLevelCleared.getWidthScaled() + 2, 
					mLevelCleared.getHeightScaled() + 2, 
					mMVM.mListITR.get(ManVsMosquito.TextureNames.B_TEXTURE.ordinal()).deepCopy(), 
					mMVM.getVertexBufferObjectManager());
			mLevelClearedBG.setAlpha(0.25f);
			// The background is 2 pixels larger than the banner and offset by 1, leaving a
			// one-pixel semi-transparent border.
			mLevelClearedBG.setPosition(mLevelCleared.getX() - 1, mLevelCleared.getY() - 1);

			// The web is removed from game data so the next level starts without it.
			mMVM.mGameData.setWeb(false);

			// On every fourth level, with a network and the free edition, a full-screen ad is
			// loaded instead of starting the delayed switch to the level-cleared scene.
			if ((mMVM.mGameData.getLevel() % 4 == 0) && (mMVM.isNetworkAvailable()) && mMVM.isFree()) {
				mMVM.loadRevMobFullScreen();
			}
			else {
		        ITimerCallback ito = new ITimerCallback() {
		            public void onTimePassed (TimerHandler th) {
		            	mSM.mLevelClearedScene.loadScene();
		            }
		        };
		        
		        // Load the level cleared scene after a short delay
		        mThLevelCleared = new TimerHandler(1.0f, false, ito);
		        // Reset before registration so the one-second countdown starts from zero.
		        mThLevelCleared.reset();
		        mScene.registerUpdateHandler(mThLevelCleared);		
			}
			
			mMVM.mAdHandler.post(mMVM.showAdsRunnable);
		
			// Mosquitoes, blood, butterfly and lady mosquito are cleared and the banner attached
			// on the update thread.
			mMVM.runOnUpdateThread(new Runnable() {
				
				public void run() {
					int size = mMosquitoList.size();
					for (int i = 0; i < size; i++) {
						Mosquito m = mMosquitoList.get(i);
						mMVM.disableMosquito(m);
					}
					
					size = mBloodList.size();
					// Blood handlers are unregistered and items recycled in one pass, then
					// detached in a second pass, and the list is emptied last.
					for (int i = 0; i < size; i++) {
						Blood b = mBloodList.get(i);
						mScene.unregisterUpdateHandler(b);
						mBloodPool.recyclePoolItem(b);
					}
					
					size = mBloodList.size();
					for (int i = 0; i < size; i++) {
						Blood b = mBloodList.get(i);
						mScene.detachChild(b);
					}
					mBloodList.clear();

					// Clean up butterfly if necessary
		            mScene.detachChild(mButterFly);
	            
		            // Clean up ladymosquito
		            mScene.detachChild(mLadyMosquito);
					
		            // Level cleared objects
					mScene.attachChild(mLevelClearedBG);
					mScene.attachChild(mLevelCleared);
				}
			});
		}
	}
	
	// =========================================================
	// Bugs
	// =========================================================
	public void attachButterFly(Random r) {
		// Places the butterfly at a random spot between the scoreboard and the health meter,
		// starts its animation, drift and fade, and reattaches it to the top of the scene.
		ScreenCoord2D coord = generateButterFlyCoords(r);
		
		mButterFly.setPosition(coord.x, coord.y);
		mButterFly.animate(100);
		
        mButterFly.mPhysicsHandler.setVelocity(
        		BUTTERFLY_VELOCITY, 
        		BUTTERFLY_VELOCITY);
		mButterFly.registerUpdateHandler(mButterFly.mPhysicsHandler);
		// The butterfly fades out over 4 s, so it must be tapped before then.
		mButterFly.fadeOut(4f);
		mButterFly.setEnabled(true);
		mButterFly.setVisible(true);
		mButterFly.setAlpha(1.0f);
		
		// Detach then attach makes sure it has exactly one parent and is drawn over earlier
		// children.
		mButterFly.detachSelf();
		mScene.attachChild(mButterFly);
	}

	public void attachLadyMosquito(Random r) {
		ScreenCoord2D coord = generateButterFlyCoords(r);
		
		// Lady mosquito speed is the butterfly speed times the velocity factor minus 5 per level,
		// e.g. 40 * 1 - 4 * 5 = 20 at level 4; from level 8 with a factor of 1 it is zero or
		// negative.
		float velocity = (BUTTERFLY_VELOCITY * mMVM.mVelocityFactor) - (float)(mMVM.mGameData.getLevel() * 5);		
		mLadyMosquito.mPhysicsHandler.setVelocity(velocity, velocity);
		
		mLadyMosquito.setPosition(coord.x, coord.y);
		mLadyMosquito.registerUpdateHandler(mLadyMosquito.mPhysicsHandler);
		mLadyMosquito.setEnabled(true);
		
		mLadyMosquito.detachSelf();
		mScene.attachChild(mLadyMosquito);
	}
	
	/**
	 * Spawns one bug from its pool: zap bugs cross horizontally from the opposite edge at a random
	 * height, and spider bugs fall from a random x at the top. The trigger value adds to the base
	 * speed.
	 */
	public void attachBug (Bug.BugType bt, Random r, final int trigger) {
		Bug bug = null;

		float maxY = mHealthMeter.getY();
		float zoneHeight = maxY - mScoreBoard.getY() + mScoreBoard.getHeightScaled();
		float beeZone = zoneHeight - mHealthMeter.getHeightScaled();
		int value = r.nextInt((int) (beeZone - mScoreBoard.getHeightScaled()));
		// Height band: e.g. scoreboard at y 0 height 60 and meter at y 420 height 60 give
		// zoneHeight 480 and beeZone 420, so value is nextInt(360) + 60, between 60 and 419.
		value += mScoreBoard.getHeightScaled();
		
		switch (bt) {	
			case ZAP_BUG_LEFT:
				bug = mZapBugPool_Left.obtainPoolItem();
				// Left-moving bugs start at the right edge; e.g. trigger 0, factor 1, level 3
				// gives (-190) * 1 - 30 = -220.
				bug.mPhysicsHandler.setVelocity(
						(-BUG_BASE_VELOCITY - trigger) * mMVM.mVelocityFactor - mMVM.mGameData.getLevel() * 10, 0);
				bug.setPosition(CAMERA_WIDTH, value);
				bug.animate(100);
				break;
			
			case ZAP_BUG_RIGHT:
				bug = mZapBugPool_Right.obtainPoolItem();
				bug.mPhysicsHandler.setVelocity(
						(BUG_BASE_VELOCITY + trigger) * mMVM.mVelocityFactor + mMVM.mGameData.getLevel() * 10, 0);
				bug.setPosition(0, value);
				bug.animate(100);
				break;
				
			// Any type not handled above is treated as a spider bug and drifts toward the middle
			// third as it falls.
			default:	// Spider
				bug = mSpiderBugPool.obtainPoolItem();
				int value2 = r.nextInt((int) CAMERA_WIDTH);
				bug.setPosition(value2, 0);
				bug.mPhysicsHandler.setVelocity(
						calcXVelocityBasedOnPosition(value2), 
						(SPIDER_VELOCITY + trigger) * mMVM.mVelocityFactor + mMVM.mGameData.getLevel() * 10);
				break;
		}
		
		// Registration and attachment happen on the update thread; the bug is added to mBugList
		// there so recycleBugs can find it.
		final Bug bug1 = bug;
		mMVM.runOnUpdateThread(new Runnable() {
			public void run() {
				bug1.registerUpdateHandler(bug1.mPhysicsHandler);
				mBugList.add(bug1);
				mScene.detachChild(bug1);
				mScene.attachChild(bug1);
			}
		});
	}

	/**
	 * Sideways drift pulls a falling bug toward the centre: the left third moves right at 40, the
	 * middle third falls straight, the right third moves left at 40. On an 800-wide camera, x =
	 * 200 gives 40 and x = 700 gives -40.
	 */
	public float calcXVelocityBasedOnPosition (int xCoord) {
		float velocity = 0;
		
	    if (xCoord <= CAMERA_WIDTH * 0.33f) {
	    	velocity = BUTTERFLY_VELOCITY;
	    }
	    else if (xCoord <= CAMERA_WIDTH * 0.66f){
	    	velocity = 0;
	    }
	    else {
	    	velocity = BUTTERFLY_VELOCITY * -1;
	    }
	    
		return velocity;
	}
	
	// =========================================================
	// Trigger Handler
	// =========================================================
    @Override
    public void triggerReached (final Bug.BugType bt, final int trigger) {
		
    	// A new Random is made on each trigger and shared by whichever spawn this call runs.
    	final Random r = new Random();	
        switch (bt) {
        	
    		case BUTTERFLY:
    			// Butterflies appear only on even levels or below level 5, and not when the health
    			// meter is at tile 0, where a butterfly would have nothing to restore.
    			if ((mMVM.mGameData.getLevel() % 2 == 0) || (mMVM.mGameData.getLevel() < 5)) {
        	        if (mHealthMeter.getCurrentTileIndex() == 0) {
        	        	break;
        	        }
	        		mMVM.runOnUpdateThread(new Runnable() {
	        			public void run() {
	        				attachButterFly(r);
	        			}
	        		});
    			}
        		break;
        		
	        case NONE:
	        	// A NONE trigger turns off pausing and hides the pause button.
	        	mMVM.mPauseDisabled = true;
	        	mSM.mPauseButton.setVisible(false);
	        	break;
        		
	        default:
	        	attachBug(bt, r, trigger);
	        	break;
        	}
    }
    
	// =========================================================
	// Feeding Frenzy
	// =========================================================
    @Override
	public void feedingFrenzy(FrenzyLocation loc) {    	
		
    	// Only acts on the game screen. Regular mosquitoes stop biting; the rest, up to the
    	// maximum (or difficulty factor + 10 on levels 1 to 4), turn into frenzy mosquitoes that
    	// head for the guy or follow their existing move modifier.
    	if (mSM.mCurrentScreen == ObjectManager.ScreenName.GAME_SCREEN) {
	    	
	    	// Marks in game data that the frenzy happened.
	    	mMVM.mGameData.setSpilledPop(true);
	    	
	        float biteTimeout = 0.0f;
	        boolean wobble = false;
	        Mosquito mTemp;

	        // Number of regular mosquitoes for this level; frenzy mosquitoes are those from this
	        // index onward.
	        Integer initialSize = mMVM.mLevelMap.get(mMVM.mGameData.getLevel()) + mMVM.getDifficultyFactor();
			mTemp = mMosquitoList.get(0);
			// Wobble and bite timeout are copied from the first mosquito so frenzy mosquitoes
			// behave like the level's regular ones.
			wobble = mTemp.mWobble;
			biteTimeout = mTemp.getBiteTimeout();
	    	
	        int numMosquitoes = mMVM.getMaxMosquitoes();

	    	if (mMVM.mGameData.getLevel() <= 4) {
	    		numMosquitoes = mMVM.getDifficultyFactor() + 10;
	    	}
	    	
	    	for (int i = 0; i < numMosquitoes; i++) {
	    		
	    		mTemp = mMosquitoList.get(i);
	    		mTemp.setIgnoreUpdate(false);

	    		// Only the GUY location builds a new path to a random point on the guy; for COOLER
	    		// the mosquito's existing move modifier is used.
	    		if (loc == FrenzyLocation.GUY) {
	    			ScreenCoord2D dest = mMVM.mSceneManager.mGameScene.getManCoords();
	    			mTemp.configureMoveModifier(dest, 6);
	    		}

	    		if (i < initialSize) {
		    		mTemp.setBiteDisabled(true);
	    		}
	    		else {
	    			mTemp.setBiteDisabled(true);
	    			mTemp.enablePhysics(false);
	    			mTemp.setFrenzy(true);
	    			mTemp.stopAnimation();
		    		mTemp.setState(ManVsMosquito.STATE_FRENZY);
					mTemp.setOriginalVelocity(
							mMVM.mFrenzyVelocity, 
							mMVM.mFrenzyVelocity + (mMVM.mGameData.getLevel() * 5));
			        mTemp.setWobble(wobble);
			        // Frenzy mosquitoes bite 0.1 s sooner than the copied timeout.
			        mTemp.setBiteTimeout(biteTimeout - .10f);
	    			mTemp.registerEntityModifier(mTemp.mMoveModifier);
	    			// The modifier is reset after registration so it restarts from the beginning
	    			// even if it ran before.
	    			mTemp.mMoveModifier.reset();

	    			// Mosquitoes on the left half face right and those on the right half face
	    			// left, i.e. toward the middle.
	    			ManVsMosquito.Direction dir = ManVsMosquito.Direction.RIGHT;
	    			if (mTemp.getX() <= CAMERA_WIDTH * 0.5f) {
	    				dir = ManVsMosquito.Direction.RIGHT;
	    			}
	    			else {
	    				dir = ManVsMosquito.Direction.LEFT;
	    			}
	    			mTemp.runAnimation(dir);
	    			mTemp.setVisible(true);
	    		}
	    	}
    	}
	}

	// =========================================================
	// Touch Methods
	// =========================================================
	public boolean processButterFlyTouch() {

		// If the butterfly was tapped, flies it to the top middle of the health meter and restores
		// one health tile; returns whether the tap was used.
		ITimerCallback iTimer = new ITimerCallback() {
            public void onTimePassed (TimerHandler th) {
                   mHealthMeter.setColor(1, 1, 1);
            }
		};

		boolean touched = false;
		
		if (mButterFly.isEnabled() && mButterFly.isTouched()) {
			
			// The touch flag is cleared at once so one tap is not handled twice.
			mButterFly.setTouched(false);
			mButterFly.registerEntityModifier(
					new MoveModifier(1, 
							mButterFly.getX(), 
							(mHealthMeter.getX() + (mHealthMeter.getWidthScaled() / 2)),
							mButterFly.getY(), 
							mHealthMeter.getY(),
							new IEntityModifier.IEntityModifierListener() {
								
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									mMVM.mVibe.vibrate(50);
									mButterFly.playSound();
									mButterFly.setEnabled(false);
									mButterFly.stopAnimation();
									mButterFly.mPhysicsHandler.setVelocity(0, 0);
								}

								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									
									mButterFly.unregisterUpdateHandler(mButterFly.mPhysicsHandler);
									// The meter flashes red and this half-second timer turns it
									// back to white.
									mButterFlyTimerHandler = new TimerHandler(.5f, false, iTimer); 
									mHealthMeter.setColor(1, 0, 0);
									mScene.registerUpdateHandler(mButterFlyTimerHandler);	
									
									// Moving one tile back restores one bar of health; at tile 0
									// the health is already full and the index is left unchanged.
									int index = mHealthMeter.getCurrentTileIndex();
									index--;
									if (index > -1) {
										mHealthMeter.setCurrentTileIndex(index);
									}
									mButterFly.setVisible(false);
									mButterFly.setEnabled(false);
								}
					},
					EaseExponentialOut.getInstance()));
			
			touched = true;
		}
		
		return touched;
	}

	// =========================================================
	// Process touch for lady mosquito
	// =========================================================
	public boolean processLadyTouch() {
		// A tap on the lady mosquito plays her sound, starts a frenzy and marks her squashed so
		// she is not re-added on rebuild; returns whether the tap was used.
		boolean touched = false;
		
		if (mLadyMosquito.isEnabled() && mLadyMosquito.isTouched()) {
		                    
			// Make sure lady mosquito is untouchable
			mLadyMosquito.setTouched(false);
			mLadyMosquito.playSound();
			mLadyMosquito.triggerFrenzy();
			mMVM.mGameData.setLadySquished(true);
	        removeLadyMosquito();
			touched = true;
		}
		
		return touched;
	}
	
	/**
	 * Clears handlers, disables and detaches the lady mosquito on the update thread.
	 */
	public void removeLadyMosquito() {
		if (mLadyMosquito != null) {
			mMVM.runOnUpdateThread(new Runnable() {
				public void run() {
					mLadyMosquito.clearUpdateHandlers();
					mLadyMosquito.setEnabled(false);
					mLadyMosquito.detachSelf();
				}
			});
		}
	}
	
	/**
	 * If the bug was tapped, adds it to the matching jar count, updates bug achievements and
	 * saves, then flies the bug to its jar; returns whether the tap was used.
	 */
	public boolean processBugTouch (Engine e, final Bug bug, final Bug.BugType bt) {
		
		boolean touched = false;
		
	    if (bug.isEnabled() && bug.isTouched()) {

	    	float x = 0;
	    	float y = 0;
	    	float duration = 1.5f;
	    	
	    	switch (bt) {
		    	case SPIDER_BUG:
		    		mMVM.mGameData.setSpiderBugs(mMVM.mGameData.getSpiderBugs() + 1);
		    		// Spider bugs go to a point up and left of the spider jar in 1 s; zap bugs go
		    		// to the zap jar's corner in the default 1.5 s.
		    		x = mSpiderJar.getX() - bug.getWidthScaled() * 0.25f;
		    		y = mSpiderJar.getY() - bug.getHeightScaled() * 0.40f;
		    		duration = 1.0f;
		    		break;
		    	case ZAP_BUG_LEFT:
		    		// pass through
		    	case ZAP_BUG_RIGHT:
		    		mMVM.mGameData.setZapBugs(mMVM.mGameData.getZapBugs() + 1);
		    		x = mZapJar.getX();
		    		y = mZapJar.getY();
		    		break;
		    	default:
		    		break;
	    	}
	    	
	    	// Update Bug hit achievement
	    	Achievements a = mMVM.getSwarm().getInGameAchievements();
	    	// Level, game and lifetime bug counts are updated and saved before the achievement
	    	// tracker is told.
	    	a.incrementBugsInLevel();
	    	a.incrementBugsInGame();
            mMVM.mGameData.setBugsLifetime(mMVM.mGameData.getBugsLifetime() + 1);
	        mMVM.mFileUtil.persist(mMVM.mGameData);
	    	mMVM.getSwarm().refreshBugsInALevelAchievement(a.getBugsInLevel());
	    	mMVM.getSwarm().refreshBugsCollectedAchievement(mMVM.mGameData.getBugsLifetime());

	    	// Cleared before the move starts so the same tap is not processed again.
	    	bug.setTouched(false);
			bug.registerEntityModifier(new MoveModifier(
					duration, 
					bug.getX(), 
					x,
					bug.getY(), 
					y,
					new IEntityModifier.IEntityModifierListener() {
		
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							mMVM.mVibe.vibrate(50);
							bug.playSound();
							// Spider bugs keep animating while they fly to the jar; other bugs
							// stop.
							if (bt != Bug.BugType.SPIDER_BUG) {
								bug.stopAnimation();
							}
							bug.setEnabled(false);
							bug.mPhysicsHandler.setVelocity(0, 0);
						}
	
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							
							// After arrival the jar is redrawn; if it is hidden, the bug stops and
							// stays visible for another half second, otherwise it disappears at
							// once.
							if (bt == Bug.BugType.SPIDER_BUG) {
								mSM.refreshSpiderJar();
								if (mSpiderJar.isVisible() == false) {
								   bug.unregisterUpdateHandler(bug.mPhysicsHandler);
					               TimerHandler th = new TimerHandler (.5f, new ITimerCallback() {
					                    public void onTimePassed (TimerHandler th) {
					                    	bug.setVisible(false);
					                    }
					               });
					               bug.registerUpdateHandler(th);
								}
								else {
							    	// Hide immediately
							    	bug.setVisible(false);
								}
							}
							else {
								mSM.refreshZapJar();
								if (mZapJar.isVisible() == false) {
								   bug.unregisterUpdateHandler(bug.mPhysicsHandler);
					               TimerHandler th = new TimerHandler (.5f, new ITimerCallback() {
					                    public void onTimePassed (TimerHandler th) {
					                    	bug.setVisible(false);
					                    }
					               });
					               bug.registerUpdateHandler(th);
								}
						    	else {
							    	// Hide immediately
							    	bug.setVisible(false);
						    	}
							}
						}
						
					}, 
					EaseExponentialOut.getInstance()));
			touched = true;
	    }
			
		return touched;
	}

	/**
	 * A tapped bee costs two bars of health as a frenzy bite, makes the guy jump and is reset to
	 * its start position and directions, ready for its next path.
	 */
	public void processBeeTouch(Engine e, Bee bee) {
		
		if (bee.isEnabled() && bee.isTouched()) {
			
			bee.setTouched(false);
			// The flight path is removed first so it cannot move the bee after the reset.
			bee.unregisterEntityModifier(bee.mBeeMoveSeq);
			
			mMVM.mVibe.vibrate(500);
			makeGuyJump();
			bee.playSound();
			bee.setVisible(false);
			bee.setEnabled(false);
			bee.setPosition(bee.getInitialX(), bee.getInitialY());
			bee.setDistance(bee.getInitialDistance());
			bee.setHorizontalDirection(bee.getInitialHDirection());
			bee.setVerticalDirection(bee.getInitialVDirection());
			// Using the frenzy state makes biteTimerExpired take two bars.
			biteTimerExpired(ManVsMosquito.STATE_FRENZY, mMVM.getEngine());
		}
	}
	
	/**
	 * Shows the guy's jump frame for a quarter second; the flag stops a new jump from starting
	 * until the frame is reset.
	 */
	public void makeGuyJump() {		
	    if (isGuyGettingBit() == false) {		    	
	    	setGuyGettingBit(true);
	    	mGuy.setCurrentTileIndex(1);
	    	// Setup timer for where he jumps and comes back
	        TimerHandler th = new TimerHandler (0.25f, new ITimerCallback() {
	            public void onTimePassed (TimerHandler th) {
	            	mGuy.setCurrentTileIndex(0);
	            	setGuyGettingBit(false);
	            }
	         });
	         mScene.registerUpdateHandler(th);
	    }
	}
	
	/**
	 * Brings the display in line with saved game data: score, level, streak label, timer and any
	 * saved web, and starts game music. Bugs from before are hidden off screen.
	 */
	public void resetGameSettings() {
				
		// Reset velocity at start of game
		if (1 == mMVM.mGameData.getLevel()) {
			// Speed is reset to the starting value only on level 1, so a resumed later level keeps
			// its higher speed.
			mMVM.mGameData.setVelocity(mMVM.mInitialVelocity);
		}

		mMVM.mFileUtil.persist(mMVM.mGameData);
		updateScore(String.valueOf(mMVM.mGameData.getScore()));
		updateLevel();
		mBonusText.setVisible(true);
		
		// The streak label shows "Nx" only from three hits in a row, the same threshold used for
		// scoring.
		if (mMVM.mGameData.getClicksInARow() < 3) {
			updateBonus(" ");
		}
		else {
			updateBonus(	String.valueOf(mMVM.mGameData.getClicksInARow()) + "x");
		}
		
		mMVM.pauseMusic(ObjectManager.ScreenName.GAME_OVER_SCREEN);
        mMVM.playMusic(ObjectManager.ScreenName.GAME_SCREEN, true);
		
		// Hide bugs if any
		int size = mBugList.size();
		for (int i = 0; i < size; i++) {
			Bug bTemp = mBugList.get(i);
			// Bugs are parked 100 pixels beyond the bottom-right corner and hidden rather than
			// recycled.
			bTemp.setPosition(CAMERA_WIDTH + 100f, CAMERA_HEIGHT + 100f);
			bTemp.setVisible(false);
		}

		// The timer resumes from the saved time rather than from GAME_TIMEOUT.
		mGameTimer.setTimeRemaining(mMVM.mGameData.getTimeRemaining());
		mGameTimer.resetBugTimer();
		mGameTimer.refreshText();
		mGameTimer.setPaused(false);
		
		// Show spider if enabled
		if (mMVM.mGameData.getWeb() == true) {
			
			mSM.mWeb.setVisible(true);
			// The spider's y uses half the web's width.
			mSpider.setPosition(mSM.mWeb.getX() + mSM.mWeb.getWidthScaled() * 0.5f, mSM.mWeb.getWidthScaled() * 0.5f);
			mSpider.setVisible(true);
			// Reattached on the update thread so the spider draws over later-attached children.
			mMVM.runOnUpdateThread(new Runnable() {
				public void run() {
					mScene.detachChild(mSpider);
					mScene.attachChild(mSpider);
				}
			});
		}

		mMVM.mAdHandler.post(mMVM.unshowAdsRunnable);
		mSM.mCurrentScreen = ObjectManager.ScreenName.GAME_SCREEN;
	}

	/**
	 * Stops the timer, blocks restarting and hides the streak label, then loads the game-over
	 * scene after 0.4 s on the current scene.
	 */
	public void gameOver(Engine e) {
			
		mMVM.mGameData.setRestartAllowed(false);
		mGameTimer.setPaused(true);
		mGameTimer.clearUpdateHandlers();
		mBonusText.setVisible(false);

        TimerHandler th = new TimerHandler (0.40f, new ITimerCallback() {
            public void onTimePassed (TimerHandler th) {
            	mSM.mGameOverScene.loadScene();
            }
         });
		e.getScene().registerUpdateHandler(th);
		th.reset();	
	}

	public void biteTimerExpired(int state, Engine e) {
		
		// Each expired bite moves the meter one tile toward MIN_HEALTH and a frenzy bite moves it
		// two; reaching tile 6 ends the game, and no more steps are taken once it is there.
		if (mHealthMeter.getCurrentTileIndex() != MIN_HEALTH) {

			mMVM.nextTile(mHealthMeter);				
			if (mHealthMeter.getCurrentTileIndex() == MIN_HEALTH) {
				gameOver(e);
			}
			else {
				
				// State 2 subtracts two bars
				if (state == ManVsMosquito.STATE_FRENZY) {
					mMVM.nextTile(mHealthMeter);				
					if (mHealthMeter.getCurrentTileIndex() == MIN_HEALTH) {
						gameOver(e);
					}
				}
			}
		}
	}
	
	/**
	 * Handles a released tap on a mosquito. A zapped mosquito is ignored; other states leave a
	 * splat (tile by state) unless caught, and every handled mosquito is scored, respawned at a
	 * random edge and reset to normal state. Returns HIT, IGNORE, or MISS for an untouched
	 * mosquito.
	 */
	public ManVsMosquito.TouchType handleActionUp (Mosquito m) {

		ManVsMosquito.TouchType tt = ManVsMosquito.TouchType.MISS;
		boolean processMosquito = true;
		
    	if (m.isTouched()) {
    		// The respawn position is picked before any branch runs, including the zapped branch
    		// that does not use it.
    		ScreenCoord2D coords = generateRandomCoordinates(m);
        	
    		if (ManVsMosquito.STATE_BLOODY == m.getState()) {
            	m.playSound();				        					
				final Blood blood = mBloodPool.obtainPoolItem();
				// Splat tile 2 is used for bloody mosquitoes, 1 for frenzy and 0 for the default
				// case.
				blood.setCurrentTileIndex(2);
				blood.setVisible(true);
				blood.setPosition(
						m.getX() + m.getWidthScaled() * 0.5f - blood.getWidthScaled() * 0.5f, 
						m.getY() + m.getHeightScaled() * 0.5f - blood.getHeightScaled() * 0.5f);
				
				mMVM.runOnUpdateThread(new Runnable() {
					public void run() {
						mScene.registerUpdateHandler(blood.mTimerHandler);
						blood.mTimerHandler.reset();
						mBloodList.add(blood);
						if (blood != null) {
							blood.detachSelf();
						}
						mScene.attachChild(blood);
					}
				});
    		}
    		else if (ManVsMosquito.STATE_FRENZY == m.getState()) {
            	m.playSound();				        					
				final Blood blood = mBloodPool.obtainPoolItem();
				blood.setCurrentTileIndex(1);
				blood.setVisible(true);
				blood.setPosition(
						m.getX() + m.getWidthScaled() * 0.5f - blood.getWidthScaled() * 0.5f, 
						m.getY() + m.getHeightScaled() * 0.5f - blood.getHeightScaled() * 0.5f);
				
				mMVM.runOnUpdateThread(new Runnable() {
					public void run() {
						mScene.registerUpdateHandler(blood.mTimerHandler);
						blood.mTimerHandler.reset();
						mBloodList.add(blood);
						if (blood != null) {
							blood.detachSelf();
						}
						mScene.attachChild(blood);
					}
				});
    		}
    		else if (mMVM.STATE_LIMBO == m.getState()) {
    			// A mosquito in limbo leaves no splat; its children and modifiers are removed and
    			// physics motion turned back on before it is scored and respawned.
    			m.detachChildrenSafely();
            	m.playSound();				        					
    			m.clearEntityModifiers();
    			m.enablePhysics(true);
    		}
    		else if (mMVM.STATE_ZAPPED == m.getState()) {
    			// Zapped mosquitoes are not scored or respawned, and the tap is reported as
    			// ignored.
    			processMosquito = false;
    			m.setTouched(false);
    			tt = ManVsMosquito.TouchType.IGNORE;
    		}
    		else {
    			m.playSound();
				final Blood blood = mBloodPool.obtainPoolItem();
				blood.setCurrentTileIndex(0);
				blood.setVisible(true);
				blood.setPosition(
						m.getX() + m.getWidthScaled() * 0.5f - blood.getWidthScaled() * 0.5f, 
						m.getY() + m.getHeightScaled() * 0.5f - blood.getHeightScaled() * 0.5f);
				// In the default branch the splat timer and list entry are set up on the calling
				// thread; only attachment is posted to the update thread.
				mScene.registerUpdateHandler(blood.mTimerHandler);
				blood.mTimerHandler.reset();
				mBloodList.add(blood);
				mMVM.runOnUpdateThread(new Runnable() {
					public void run() {
						if (blood != null) {
							blood.detachSelf();
						}
						mScene.attachChild(blood);
					}
				});
			}
	    	
    		// Respawn the mosquito at a new position
    		if (processMosquito) {
	    		m.stopBiteTimer();
	    		m.stopFrenzyTimer();
	    		// The streak is raised before scoring, so this hit already counts toward the
	    		// multiplier and may trigger a streak bonus.
	    		incrementClicksInARow(m);
		    	// isTouched is still true here since it is cleared below, so this call always
		    	// takes the hit branch of updateScore.
		    	updateScore(m.isTouched(), m.isMoving(), m.getState());
		    	mMVM.mVibe.vibrate(50);
		    	// Hidden while it is moved and reset, then shown again at the new edge position.
		    	m.setVisible(false);
		    	m.setPosition(coords.x, coords.y);
    			m.adjustVelocityBasedOnPosition(ManVsMosquito.Region.values()[coords.region]);
    			m.stopAnimation();
            	m.setState(ManVsMosquito.STATE_NORMAL);
    	    	m.setEnabled(true);
    	    	m.setVisible(true);
    	    	m.setTouched(false);
    	    	m.setBiteDisabled(false);
    	    	m.setCaught(false);
    	    	m.setRotation(0);
    	    	m.setColliding(false);
    	    	tt = ManVsMosquito.TouchType.HIT;
    			m.runAnimation(null);
    			
    	    	Achievements achievement = mMVM.getSwarm().getInGameAchievements();
    	    	achievement.incrementMosquitoesInGame();
    	    	achievement.incrementMosquitoesInLevel();
                mMVM.mGameData.setMosquitoesLifetime(mMVM.mGameData.getMosquitoesLifetime() + 1);
    	    	mMVM.getSwarm().refreshMosquitoesSquishedAchievement(mMVM.mGameData.getMosquitoesLifetime());
    		}
    	}
    	
		return tt;
	}

	/**
	 * Streak counts 0 to 2 show three spaces, and 3 or more show the count followed by "x".
	 */
	public void updateBonus(int clicks) {
		switch (clicks) {
			case 0:
				mBonusText.setText("   "); 
				break;
			case 1:
				mBonusText.setText("   "); 
				break;
			case 2:
				mBonusText.setText("   "); 
			break;
			default:
				mBonusText.setText(String.valueOf(clicks) + "x"); 
				break;
		}
	}

	/**
	 * Returns a random x across the camera width and a y between the scoreboard's height and the
	 * top of the health meter's band, using the same band as attachBug; the region field is 0.
	 */
	public ScreenCoord2D generateButterFlyCoords(Random r) {
		float maxY = mHealthMeter.getY();
		float zoneHeight = maxY - mScoreBoard.getY() + mScoreBoard.getHeightScaled();
		float beeZone = zoneHeight - mHealthMeter.getHeightScaled();
		int value = r.nextInt((int) (beeZone - mScoreBoard.getHeightScaled()));
		value += mScoreBoard.getHeightScaled();	
		return new ScreenCoord2D(r.nextInt((int) CAMERA_WIDTH), value,0);
	}
	
	/**
	 * Picks one of eight ranges just inside the off-screen boundary lines, two on each edge, and
	 * returns the position with its range index so callers can set the mosquito's velocity for
	 * that region.
	 */
	public ScreenCoord2D generateRandomCoordinates (AnimatedSprite m) {
		
		// Values 0 to 1 use the left edge, 2 to 3 the right edge, 4 to 5 the top, and 6 to 7 the
		// bottom; the default case covers 7.
		int value = mMVM.mRandCoord.nextInt(8);

		int x = 0;
		int y = 0;

		// Sizes are subtracted so the whole sprite fits inside the boundary; e.g. with a left line
		// from y -30 to 510 and a 30-high mosquito, the y range is -30 to 479.
		int leftY0 = (int) mLineLeft.getY1();
    	int leftY1 = (int) (mLineLeft.getY2() - m.getHeightScaled() - 1);
    	int leftY05 = (int) ((leftY1 - leftY0) * 0.5f);
    	int bottomX0 = (int) mLineTop.getX1();
    	int bottomX1 = (int) (mLineTop.getX2() - m.getWidthScaled() - 1);
    	int bottomX05 = (int) ((bottomX1 - bottomX0) * 0.5f);
    	
    	switch (value) {
    		case 0:
            	// One pixel inside the left line, e.g. x = -39 when the line is at -40.
            	x = (int) mLineLeft.getX1() + 1;
        		y = mMVM.mRandCoord.nextInt(leftY05 - leftY0) + leftY0;
        		break;
    		case 1:
            	x = (int) mLineLeft.getX1() + 1;
        		y = mMVM.mRandCoord.nextInt(leftY1 - leftY05) + leftY05;
        		break;
    		
    		case 2:
            	x = (int) (mLineRight.getX1() - m.getWidthScaled() - 1);
    			y = mMVM.mRandCoord.nextInt(leftY05 - leftY0) + leftY0;
    			break;

    		case 3:
            	x = (int) (mLineRight.getX1() - m.getWidthScaled() - 1);
        		y = mMVM.mRandCoord.nextInt(leftY1 - leftY05) + leftY05;
    			break;

    		case 4:
            	x = mMVM.mRandCoord.nextInt(bottomX05 - bottomX0) + bottomX0;
            	y = (int) (mLineTop.getY1() + 1);
        		break;

    		case 5:
                x = mMVM.mRandCoord.nextInt(bottomX1 - bottomX05) + bottomX05;
    			y = (int) (mLineTop.getY1() + 1);
        		break;

    		case 6:
            	x = mMVM.mRandCoord.nextInt(bottomX05 - bottomX0) + bottomX0;
                y = (int) (mLineBottom.getY1() - m.getHeightScaled() - 1);
        		break;
    			
    		default:
            	x = mMVM.mRandCoord.nextInt(bottomX1 - bottomX05) + bottomX05;
    			y = (int) (mLineBottom.getY1() - m.getHeightScaled() - 1);
    			break;
    	}
    	
	    // The range index is kept as the region so adjustVelocityBasedOnPosition can look up the
	    // matching edge.
	    return new ScreenCoord2D(x, y, value);
	}

	/**
	 * Adds one to the hit streak, keeps the best streak in maxClicks, updates the streak label,
	 * and gives triggerClicksBonus the chance to award a milestone bonus.
	 */
	public void incrementClicksInARow(Mosquito m) {
    	
    	mMVM.mGameData.setClicksInARow(mMVM.mGameData.getClicksInARow() + 1);
    	if (mMVM.mGameData.getClicksInARow() > mMVM.mGameData.getMaxClicks()) {
    		mMVM.mGameData.setMaxClicks(mMVM.mGameData.getClicksInARow());
    	}

    	// Update bonus text
    	int clicks = mMVM.mGameData.getClicksInARow();
    	updateBonus(clicks);
    	triggerClicksBonus(m, clicks);
    }

    /**
     * Resets the streak to zero and blanks the streak label.
     */
    public void clearClicksInARow() {
    	mMVM.mGameData.setClicksInARow(0);
    	updateBonus(mMVM.mGameData.getClicksInARow());
    }

    private int getClicksInARow() {
    	return mMVM.mGameData.getClicksInARow();
    }

	/**
	 * Random point inside the left two thirds of the guy's image over its full height, with both
	 * ends included; e.g. x 64 and width 300 give x between 64 and 264.
	 */
	public ScreenCoord2D getManCoords() {
		
		float minXf = mGuy.getX();
		float maxXf = minXf + (mGuy.getWidthScaled() * 0.667f);
		float minYf = mGuy.getY();
		float maxYf = minYf + mGuy.getHeightScaled();
		
		int minX = (int) minXf;
		int maxX = (int) maxXf;
		int minY = (int) minYf;
		int maxY = (int) maxYf;
		
        int x = mMVM.mRandCoord.nextInt((maxX - minX) + 1) + minX;
        int y = mMVM.mRandCoord.nextInt((maxY - minY) + 1) + minY;
        
        return new ScreenCoord2D(x, y, 0);
	}

	/**
	 * Read by makeGuyJump to avoid overlapping jumps.
	 */
	public boolean isGuyGettingBit() {
		return mGettingBit;
	}

	public void setGuyGettingBit(boolean gettingBit) {
		this.mGettingBit = gettingBit;
	}

	/**
	 * Target of a feeding frenzy: GUY makes frenzy mosquitoes fly to a random point on the guy;
	 * COOLER keeps their existing move modifier.
	 */
	public enum FrenzyLocation {
		COOLER,
		GUY
	}
}
