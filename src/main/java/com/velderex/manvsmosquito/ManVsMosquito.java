/*
 * Runs the game's single Android activity. It sizes a zoom camera and font sizes from the display
 * metrics, then loads the fonts, music, sounds and background map, and shows a splash logo. A
 * one-second timer then loads the animated and shared textures, builds the SceneManager and opens
 * the main menu. After that it sends touches, scrolls, menu clicks and the back key to the current
 * scene's entities through mSceneManager. It also keeps purchase state as two stored keys in
 * GameData, toggles banner ads through mAdHandler, picks menu or game music by screen, and saves
 * GameData through mFileUtil on pause and on purchase, difficulty and record changes.
 */
package com.velderex.manvsmosquito;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.velderex.manvsmosquito.entity.Achievements;
import com.velderex.manvsmosquito.entity.BackgroundMap;
import com.velderex.manvsmosquito.entity.Bug;
import com.velderex.manvsmosquito.entity.FileUtilities;
import com.velderex.manvsmosquito.entity.FontDetails;
import com.velderex.manvsmosquito.entity.GameData;
import com.velderex.manvsmosquito.entity.Mosquito;
import com.velderex.manvsmosquito.entity.ObjectManager;
import com.velderex.manvsmosquito.entity.ScoreDB;
import com.velderex.manvsmosquito.entity.ScreenCoord2D;
import com.velderex.manvsmosquito.entity.SwarmManager;
import com.velderex.manvsmosquito.entity.scenes.HelpScene;
import com.swarmconnect.Swarm;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.model.Transaction;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.music.exception.MusicReleasedException;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.util.adt.io.in.IInputStreamOpener;
import org.andengine.util.debug.Debug;
import org.andengine.util.math.MathUtils;

/**
 * Main activity and listener for scene touches, scroll gestures and menu-scene clicks. Most fields
 * are public because the scenes read shared textures, fonts, sizes and game state straight from
 * this object. mSceneManager and mGameData are created late, in the splash timer and the first
 * onResume, and code that runs before then checks them for null.
 */
public class ManVsMosquito extends GameFrameWork implements IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener, MenuScene.IOnMenuItemClickListener  {
	
	/**
	 * Restores earlier purchases only when billing is supported; restoreTransactions also skips
	 * the request when the game is already paid or restoring has already been done.
	 */
	@Override
	public void onBillingChecked(boolean supported) {
		if (supported) {
            restoreTransactions();
        }		
	}

	@Override
	public void onSubscriptionChecked(boolean supported) {
		
	}
	
	/**
	 * Purchase is read from two stored integers. setPurchased(true) writes 35 and 14, so (35 + 14)
	 * / 7 = 49 / 7 = 7 and this returns true, while the reset values 0 and 0 give 0 and return
	 * false.
	 */
	private boolean hasGameBeenPurchased() {
    	boolean ret = false;
    	int result1 = mGameData.getKey1();
    	int result2 = mGameData.getKey2();
    	if ((result1 + result2)/7 == 7)
    		ret = true;
    	
    	return ret;
    }
    
    /**
     * Writes both keys and mMonetize together, then persists them, so the next onResume gets the
     * same answer from hasGameBeenPurchased. The PAID branch also calls hideUpgrade, which does
     * nothing until mIsReady is set.
     */
    private void setPurchased(boolean flag) {
    	if (flag) {
    		mGameData.setKey1(35);
    		mGameData.setKey2(14);
    		mMonetize = Monetize.PAID;
    		hideUpgrade();
    	}
    	else {
    		mGameData.setKey1(0);
    		mGameData.setKey2(0);
    		mMonetize = Monetize.FREE;
    	}
    	
    	mFileUtil.persist(mGameData);
    }
	
	@Override
	public void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response) {
		switch (response) {
			case RESULT_OK:
				setPurchased(true);
				// Rebuilding the map after the purchase adds the paid backgrounds, because
				// isFree() is now false. The list grows from 4 to 13 entries unless the platform
				// is AMAZON.
				createBackgroundMap();
				// Last screen of help popup, so reframe here to the parent again
				if (mSceneManager.mHelpScene.mCurrentIndex == HelpScene.HelpScreen.HELP_7.ordinal())
					mSceneManager.handleSoftBackButton();
								
				break;
			case RESULT_USER_CANCELED:
				// A cancelled purchase from the last help page shows that page's upgrade button
				// and its label again, so the player can retry the purchase.
				if (mSceneManager.mHelpScene.mCurrentIndex == HelpScene.HelpScreen.HELP_7.ordinal()) {
					mSceneManager.mHelpScene.mUpgradeButton.setVisible(true);
					mSceneManager.mHelpScene.mUpgradeButtonText.setVisible(true);
				} 
				break;
			default:
				break;
		}
	}
	
	/**
	 * Only the PURCHASED state changes anything. Every other state leaves the stored keys and
	 * mMonetize as they are.
	 */
	@Override
	public void onPurchaseStateChanged(String itemId,
			Transaction.PurchaseState state) {
		switch (state) {
			case PURCHASED:
				setPurchased(true);
				break;
			default:
				break;
		}
		
	}
	
	/**
	 * Mosquito state values passed to setState. disableMosquito resets a mosquito to STATE_NORMAL,
	 * and STATE_LIMBO (3) and STATE_ZAPPED (4) further down continue the same numbering.
	 */
	public static final int STATE_NORMAL = 0;
	public static final int STATE_BLOODY = 1;
	public static final int STATE_FRENZY = 2;
	
	/**
	 * Base font sizes at 160 dpi. onCreateEngineOptions multiplies them by densityDpi/160, so 24
	 * becomes 36 pixels at 240 dpi.
	 */
	private final int FONT_SIZE_24 = 24;
	private final int FONT_SIZE_36 = 36;
	private final int FONT_SIZE_48 = 48;
	private final int FONT_SIZE_60 = 60;
	
	/**
	 * Mosquito speed for a 480-pixel-wide camera. The splash timer multiplies it by
	 * CAMERA_WIDTH/480, so an 800-wide screen gives 110 * 1.667 ≈ 183.3 as the initial velocity.
	 */
	private final float MOSQUITO_BASE_VELOCITY = 110.0f;
	
	// Supported chair indices
	public final int LAWN_CHAIR = 0;
	/**
	 * Chair indices are stored in each BackgroundMap entry and returned by getChairIndex for the
	 * current level.
	 */
	private final int ROCK_CHAIR = 1;
	private final int BUCKET_CHAIR = 2;	 
	
	/**
	 * Value restored into each mosquito by disableMosquito.
	 */
	public final float BITE_TIMEOUT = 1.75f;
	
	public final int BONUS_BUG_AMOUNT = 4;
	public final int MIN_GAMES_PLAYED = 4;
	
	private final int NUM_MOSQUITO_TILES = 4;
	private final int NUM_HEALTH_TILES = 7;
	private final int NUM_BEE_TILES = 4;
	
	/**
	 * Base mosquito cap. getMaxMosquitoes adds the difficulty factor, giving 25, 28 or 32.
	 */
	public final int MAX_MOSQUITOES = 25;
	
	/**
	 * Frame ranges in the mosquito tile sheet, four frames per state, which matches
	 * NUM_MOSQUITO_TILES. Left-facing NORMAL, BLOODY and FRENZY use 0-3, 4-7 and 8-11.
	 */
	public final int NORMAL_START_LEFT = 0; 
	public final int NORMAL_STOP_LEFT = 3;
	public final int BLOODY_START_LEFT = 4; 
	public final int BLOODY_STOP_LEFT = 7;
	public final int FRENZY_START_LEFT = 8; 
	public final int FRENZY_STOP_LEFT = 11;
	
	/**
	 * Right-facing frames are the left ones shifted by 12, so frames 0-23 are used in all. That is
	 * the 24 tiles produced by the 4 x 6 A8_TILES grid.
	 */
	public final int NORMAL_START_RIGHT = 12; 
	public final int NORMAL_STOP_RIGHT = 15;
	public final int BLOODY_START_RIGHT = 16; 
	public final int BLOODY_STOP_RIGHT = 19;
	public final int FRENZY_START_RIGHT = 20; 
	public final int FRENZY_STOP_RIGHT = 23;
	
	// Lady mosquito frames
	public final int LADY_START_LEFT = 0;
	public final int LADY_STOP_LEFT = 3;
	/**
	 * Right-facing lady frames follow the four left-facing ones, so frames 0-7 are used in all.
	 */
	public final int LADY_START_RIGHT = 4;
	public final int LADY_STOP_RIGHT = 7;
	
	// Limbo state
	public final int STATE_LIMBO = 3;
	
	// State zapped by mosquito zapper
	public final int STATE_ZAPPED = 4;
	
	// Bonus amounts
	public final String BONUS_AMOUNT1 = "25,000";
	public final String BONUS_AMOUNT2 = "40,000";
	/**
	 * The two numeric bonuses match the comma-formatted strings above, which are kept ready for
	 * display.
	 */
	public final int BONUS_AMOUNT1_VALUE = 25000;
	public final int BONUS_AMOUNT2_VALUE = 40000;
	
	// Font indices
	public final int FONT_INDEX_24 = 0;
	/**
	 * Positions in mListFonts, in the order the FontDetails are added in onCreateResources.
	 * FONT_MAX is the highest valid index and is meant as the max argument to calculateFontIndex.
	 */
	public final int FONT_INDEX_36 = 1;
	public final int FONT_INDEX_48 = 2;
	public final int FONT_INDEX_60 = 3;
	public final int FONT_MAX = 3;
	
	// Stroke font indices
	public final int STROKE_FONT_INDEX_24 = 0;
	/**
	 * Positions in mListStrokeFonts. STROKE_MAX is the highest valid index.
	 */
	public final int STROKE_FONT_INDEX_32 = 1;
	public final int STROKE_FONT_INDEX_36 = 2;
	public final int STROKE_FONT_INDEX_48 = 3;
	public final int STROKE_FONT_INDEX_60 = 4;
	public final int STROKE_MAX = 4;
	
	/**
	 * Extra mosquitoes per difficulty, returned by getDifficultyFactor and added to
	 * MAX_MOSQUITOES.
	 */
	private final int EASY_FACTOR = 0;
	private final int HARD_FACTOR = 3;
	private final int INSANE_FACTOR = 7;
	
	// Handler for Admob ads
	public Handler mAdHandler = new Handler();
	
	// Duration of vibration in milliseconds
	public long [] mDurations = {100, 100, 100, 100};
	
	/**
	 * Each pair is {columns, rows} for createTiledFromAsset, e.g. A8 {4, 6} cuts 24 tiles.
	 * onCreateResources adds the arrays to mListTiles in the same order as the
	 * AnimationTextureNames values.
	 */
	public final int A1_TILES[] = { 1, 7 };
	public final int A2_TILES[] = { 2, 1 };
	public final int A3_TILES[] = { 2, 1 };	
	public final int A4_TILES[] = { 4, 1 };	
	public final int A8_TILES[] = { 4, 6 };
	public final int A9_TILES[] = { 3, 1 };
	public final int A9a_TILES[] = { 4, 1 };
	public final int A9b_TILES[] = { 4, 1 };
	public final int A9g_TILES[] = { 4, 2 };
	public final int A9h_TILES[] = { 2, 3 };
	public final int B1_TILES[] = { 2, 2 };
	public final int B3_TILES[] = { 2, 1 };
	public final int B4_TILES[] = { 2, 1 };
	public final int B5_TILES[] = { 4, 2 };
	public final int C0_TILES[] = { 2, 2 };
	public final int C1_TILES[] = { 1, 1 };
	public final int C2_TILES[] = { 2, 1 };
	
	// Scaling ratios for placement on scaled background
	public final float GUY_PERCENT_X_RATIO = 0.715f;
	/**
	 * These are fractions of CAMERA_HEIGHT. The splash logo shows the pattern: POP101's width is
	 * 0.601 * CAMERA_HEIGHT and its height is 0.5 * CAMERA_HEIGHT, so a 480-pixel-high screen
	 * gives about 288 x 240 and the aspect ratio holds whatever the screen width.
	 */
	public final float GUY_PERCENT_Y = 0.755f;
	public final float CHAIR_PERCENT_X_RATIO = 0.436f;
	public final float CHAIR_PERCENT_Y = 0.555f;
	public final float WEB_PERCENT_X_RATIO = 0.546f;
	public final float WEB_PERCENT_Y = 0.445f;
	public final float SPIDER_BUG_PERCENT_X_RATIO = 0.180f;
	public final float SPIDER_BUG_PERCENT_Y = 0.173f;
	public final float ZAP_BUG_PERCENT_X_RATIO = 0.124f;
	public final float ZAP_BUG_PERCENT_Y = 0.125f;
	public final float BUTTERFLY_PERCENT_X_RATIO = 0.140f;
	public final float BUTTERFLY_PERCENT_Y = 0.0962f;
	public final float BEE_PERCENTAGE_X_RATIO = 0.157f;
	public final float BEE_PERCENTAGE_Y = 0.1574f;
	public final float ZAPPER_X_PERCENTAGE_RATIO = 0.202f;
	public final float ZAPPER_Y_PERCENTAGE = 0.371f;
	public final float BLOOD_PERCENT_X_RATIO = 0.057f;
	public final float BLOOD_PERCENT_Y = 0.053f;
	public final float SPIDER_HELP_PERCENT_X_RATIO = 0.208f;
	public final float SPIDER_HELP_PERCENT_Y = 0.138f;
	public final float BACK_PERCENT_X_RATIO = 0.131f;
	public final float BACK_PERCENT_Y = 0.102f;
	public final float MENU_EXIT_PERCENT_X_RATIO = 0.377f;
	public final float MENU_EXIT_PERCENT_Y = 0.12f;
	public final float MENU_RESUME_PERCENT_X_RATIO = 0.377f;
	public final float MENU_RESUME_PERCENT_Y = 0.12f;
	public final float MENU_PLAY_PERCENT_X_RATIO = 0.377f;
	public final float MENU_PLAY_PERCENT_Y = 0.12f;
	public final float MENU_MORE_PERCENT_X_RATIO = 0.377f;
	public final float MENU_MORE_PERCENT_Y = 0.12f;
	public final float MENU_FACEBOOK_PERCENT_X_RATIO = 0.142f;
	public final float MENU_FACEBOOK_PERCENT_Y = 0.134f;
	public final float MENU_TROPHY_PERCENT_X_RATIO = 0.142f;
	public final float MENU_TROPHY_PERCENT_Y = 0.134f;
	public final float MENU_HELP_PERCENT_X_RATIO = 0.142f;
	public final float MENU_HELP_PERCENT_Y = 0.134f;
	public final float MENU_UPGRADE_PERCENT_X_RATIO = 0.384f;
	public final float MENU_UPGRADE_PERCENT_Y = 0.302f;
	public final float SWARM_PERCENT_X_RATIO = 0.139f;
	public final float SWARM_PERCENT_Y = 0.139f;	
	public final float SCOREBOARD_PERCENT_X_RATIO = 0.523f;
	public final float SCOREBOARD_PERCENT_Y = 0.095f;	
	public final float HELP_BOARD_PERCENT_X_RATIO = 1.157f;
	public final float HELP_BOARD_PERCENT_Y = 0.544f;	
	public final float HD_PERCENT_X_RATIO = 0.263f;
	public final float HD_PERCENT_Y = 0.149f;	
	public final float SPIDER_BOARD_X_RATIO = 0.107f;
	public final float SPIDER_BOARD_Y = 0.1065f;
	public final float HEALTH_PERCENT_X_RATIO = 0.677f;
	public final float HEALTH_PERCENT_Y = 0.104f;
	public final float PAUSE_PERCENT_X_RATIO = 0.143f;
	public final float PAUSE_PERCENT_Y = 0.1407f;
	public final float MUTE_PERCENT_X_RATIO = 0.130f;
	public final float MUTE_PERCENT_Y = 0.1297f;	
	public final float ACHIEVE_BOARD_PERCENT_X_RATIO = 1.182f;
	public final float ACHIEVE_BOARD_PERCENT_Y = 0.554f;
	public final float MOUNT_LARGE_PERCENT_X_RATIO = 0.395f;
	public final float MOUNT_LARGE_PERCENT_Y = 0.523f;
	public final float MOUNT_SMALL_PERCENT_X_RATIO = 0.329f;
	public final float MOUNT_SMALL_PERCENT_Y = 0.436f;
	public final float GAME_OVER_BOARD_PERCENT_X_RATIO = 0.462f;
	public final float GAME_OVER_BOARD_PERCENT_Y = 0.120f;
	public final float POP101_PERCENT_X_RATIO = 0.601f;
	public final float POP101_PERCENT_Y = 0.500f;
	public final float RECORD_PERCENT_X_RATIO = 0.092f;
	public final float RECORD_PERCENT_Y = 0.174f;
	public final float ARROW_PERCENT_X_RATIO = 0.121f;
	public final float ARROW_PERCENT_Y = 0.200f;
	public final float MOSQUITO_PERCENT_X_RATIO = 0.170f;
	public final float MOSQUITO_PERCENT_Y = 0.170f;
	public final float LADY_MOSQUITO_PERCENT_X_RATIO = 0.175f;
	public final float LADY_MOSQUITO_PERCENT_Y = 0.175f;
	public final float COUNT_DOWN_PERCENT_X_RATIO = 0.474f;
	public final float COUNT_DOWN_PERCENT_Y = 0.300f;
	public final float GO_BUG_PERCENT_X_RATIO = 0.143f;
	public final float GO_BUG_PERCENT_Y = 0.124f;
	public final float SPIDER_PERCENT_X_RATIO = 0.223f;
	public final float SPIDER_PERCENT_Y = 0.148f;
	
	// Particle sizes
	public final int PARTICLE_MDPI[] = {32, 32};
	/**
	 * All four particle sizes are 32 x 32. onCreateResources adds them to mListParticle in the
	 * order MDPI, HDPI, XSVGA, WXGA.
	 */
	public final int PARTICLE_HDPI[] = {32, 32};
	public final int PARTICLE_XSVGA[] = {32, 32};
	public final int PARTICLE_WXGA[] = {32, 32};

	// Array of buster lists
	public List<int[]> mListBuster = new ArrayList();
	
	// Array of cloud lists
	public List<int[]> mListClouds = new ArrayList();
	
	// Array of particle sizes
	public List<int[]> mListParticle = new ArrayList();
	
	// number of background images
	public int mNumBackgrounds;
	
	// List of background resources	
	public ArrayList<BackgroundMap> mBackgroundMap = new ArrayList<BackgroundMap>();
	
	// List of sprite textures
	public List<ITexture> mListIT = new ArrayList<ITexture>();
   	
	// List of sprite textures in the form of a texture region
	public List<ITextureRegion> mListITR = new ArrayList<ITextureRegion>();
    	
	// List of background textures in the form of a BitmapTexture instance
    public List<ITexture> mListITBackground = new ArrayList<ITexture>();
    	
    /**
     * Set once by calculateFontSizes. 1.0 means the 60-size font measures exactly the reference
     * share of the screen. calculateFontIndex averages the two factors to choose a smaller or
     * larger font.
     */
    public static float mFontXScalingFactor;
    public static float mFontYScalingFactor;
	
    // List of background textures in the form of a list of texture regions
    public List<ITextureRegion> mListITRBackground = new ArrayList<ITextureRegion>();
    	
    // List of fonts used
    public List<Font> mListFonts = new ArrayList<Font>();
    
    // List of stroke fonts used
    public List<StrokeFont> mListStrokeFonts = new ArrayList<StrokeFont>();
    	
    // List of animation textures in the form of a list of texture regions
    public List<TiledTextureRegion> mListTTR = new ArrayList<TiledTextureRegion>();
    
    private ITexture mStrokeFontTexture24;
    private ITexture mStrokeFontTexture32;
    private ITexture mStrokeFontTexture36;
    private ITexture mStrokeFontTexture48;
    private ITexture mStrokeFontTexture60;
    
    /**
     * Starts as the display density and may be replaced in configureResolutions, e.g. 1.5 becomes
     * 1.3 on a high-density screen between 481 and 859 pixels wide.
     */
    public float mDensityScaling;
    /**
     * Set in the splash timer as CAMERA_WIDTH/480. mVelocityMultiple is five times this value.
     */
    public float mVelocityFactor;
    public float mVelocityMultiple;
    
    private int mDensityDPI;
    
    /**
     * Pixel font sizes from onCreateEngineOptions. They are cut to int when the FontDetails are
     * built.
     */
    public float mFontScaling24;
    public float mFontScaling36;
    public float mFontScaling48;
    public float mFontScaling60;
    
    public ZoomCamera mCamera;
    public HUD mHud;
    /**
     * Display size read once in onCreateEngineOptions. All layout ratios and velocity scaling are
     * based on these two values.
     */
    public int CAMERA_WIDTH;
    public int CAMERA_HEIGHT;
    /**
     * Kept in step with mTextureListFonts and mListFonts: the i-th detail builds the i-th atlas
     * and the i-th font.
     */
    public List<FontDetails> mFontDetails = new ArrayList();
    public List<ITexture> mTextureListFonts = new ArrayList();
    /**
     * One buildable atlas per animation file, at the position of its AnimationTextureNames
     * ordinal, e.g. the mosquito sprite group reads the A8_TEXTURE entry.
     */
    public List<BuildableBitmapTextureAtlas> mTextureListTiled = new ArrayList();
    
	// Folder holding the background textures for this resolution
	private String mBackgroundFolderName;
    		
	// Specify scaling point number
    	public enum Points {
    		A, B, D, C, E
    	   	}
    	
    	// Specify background texture names
    	public enum BackgroundTextureNames {
    		/**
    		 * The ordinals 0-3 are fixed slots in mListITBackground and mListITRBackground.
    		 * loadBackgroundTextureAtIndex inserts and replaces at these positions.
    		 */
    		MENU_TEXTURE, BG1_TEXTURE, BG1_SKY_TEXTURE, BG1_CLOUD_TEXTURE
    	   	}
    	    	
    	// Specify texture names
    	public enum TextureNames {
				A_TEXTURE, B_TEXTURE, C_TEXTURE, D_TEXTURE, F_TEXTURE, G_TEXTURE,
				H_TEXTURE, J_TEXTURE, K_TEXTURE, L_TEXTURE, M_TEXTURE, N_TEXTURE,
				O_TEXTURE, P_TEXTURE, Q_TEXTURE, S_TEXTURE, S1_TEXTURE, S3_TEXTURE, 
				S4_TEXTURE, S5_TEXTURE, T1_TEXTURE, T2_TEXTURE, T3_TEXTURE, T4_TEXTURE, 
				U1_TEXTURE, U2_TEXTURE, U3_TEXTURE, U4_TEXTURE, U5_TEXTURE, U6_TEXTURE,
				U7_TEXTURE, U8_TEXTURE, V1_TEXTURE, V2_TEXTURE
    	}
    	
    	// Specify animated texture names
    	public enum AnimationTextureNames {
    		
    		/**
    		 * The ordinal of each value is the position of that animation in mTextureListTiled,
    		 * mListTTR and mListTiles, once the sorted asset files line up with this order.
    		 */
    		A1_TEXTURE, A2_TEXTURE, A3_TEXTURE, A4_TEXTURE, A8_TEXTURE, A9_TEXTURE,
    		A9a_TEXTURE, A9b_TEXTURE, A9g_TEXTURE, A9h_TEXTURE, B1_TEXTURE, B3_TEXTURE,
    		B4_TEXTURE, B5_TEXTURE, C0_TEXTURE, C1_TEXTURE, C2_TEXTURE    	    	
    	}
    	
    	// Specify directions here
    	public enum Direction {
    		RIGHT, LEFT, UNKOWN
    	}
    	
    	// Specify regions here
    	public enum Region {
    		LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, UNKNOWN
    	}
    	
    	/**
    	 * Compared with mPlatform to choose the ad mediation id, whether paid backgrounds are
    	 * added, and which rating page to open.
    	 */
    	public enum Platform {
    		ANDROID, AMAZON, BLACKBERRY, SLIDEME, CHINA_MOBILE, GET_JAR
    	}
    	
    	public enum Monetize {
    		FREE, PAID
    	}
    	
    	/**
    	 * Stored in GameData as the ordinal: setDifficulty writes it and onResume maps 1 and 2
    	 * back, and any other value becomes EASY.
    	 */
    	public enum Difficulty {
    		EASY, HARD, INSANE
    	}
    	
    	// Touch types here
    	public enum TouchType {
    		/**
    		 * Result of handleActionUp for each mosquito. HIT and IGNORE both stop the missed-tap
    		 * penalty in onSceneTouchEvent.
    		 */
    		HIT, MISS, IGNORE
    	}
    		
		//path to shared textures
		private String[] mFolderNameArray_shared = {
											new String("gfx/shared_sprites/")
											};
				
		//path to SD backgrounds
		private String[] mFolderBackground_sd = {new String("gfx/sd_backgrounds/")};
		
		//path to HD 1080 backgrounds
		private String[] mFolderBackground_hd_1080 = {new String("gfx/hd_1080_backgrounds/")};
		
		//path to HD 720 backgrounds
		private String[] mFolderBackground_hd_720 = {new String("gfx/hd_720_backgrounds/")};
			
		//path to HD 480 backgrounds
		private String[] mFolderBackground_hd_480 = {new String("gfx/hd_480_backgrounds/")};		
		
		// general folder path to shared animation files
		private String[] mFolderNameArrayAnimated_shared = {new String("gfx/shared_animation/")}; 
		
		/**
		 * Built in the splash timer callback. onPause and onResume skip their music and
		 * persistence work while it is still null.
		 */
		public SceneManager mSceneManager;
		/**
		 * Created and loaded from storage on the first onResume, together with mFileUtil.
		 */
		public GameData mGameData;
		public FileUtilities mFileUtil;
		public ScoreDB mMyScoreDB;
		/**
		 * Stays null if SwarmManager's constructor throws, because onCreateScene drops the error.
		 */
		private SwarmManager mSwarm;
		public Hashtable<Integer, Integer> mLevelMap;
		/**
		 * Ad view changes are posted through mAdHandler instead of being made directly. The
		 * Handler is created with the activity, so the runnable runs on that thread's looper even
		 * when game threads post it.
		 */
		public final Runnable unshowAdsRunnable = new Runnable(){
	      	public void run()
	      	{
	      		hideAds();
	      	}
		};

		public final Runnable showAdsRunnable = new Runnable(){
	      	public void run()
	      	{
	      		showAds();
	      	}
		};
	    
	    public Vibrator mVibe; 
	    public Random mRandCoord;

	    /**
	     * False only when the screen is 480 pixels wide or less. loadBackgroundGroup then skips
	     * the separate sky and cloud textures.
	     */
	    public boolean mFastPhone;
	    public boolean mPauseDisabled;
	    protected TimerHandler mSplashScreenHandler;
			
		private Scene mSplashScene;
		private Sprite mSplashLogo;
		/**
		 * Both are set in the splash timer, with frenzy at twice the initial speed, e.g. 183.3 and
		 * 366.7 on an 800-wide screen.
		 */
		public float mInitialVelocity;
		public float mFrenzyVelocity;
		
		private Difficulty mDifficulty;
		/**
		 * Filled in onCreateResources. loadAnimationTextures reads entry n for the n-th animation
		 * atlas it builds.
		 */
		public List<int[]> mListTiles = new ArrayList();
		
		// Background music
		private Music mMenuMusic;
		private Music mGameMusic;
	    
	    /**
	     * Ends a game. Each in-game count that beats its stored single-game best replaces that
	     * best and is sent to its leaderboard. GameData is then saved and the in-game counters are
	     * cleared for the next game. The score, level and max clicks always go to the local score
	     * DB. Only when logged in are the keys it returns queued on the swarm lists and the
	     * lifetime totals above zero submitted.
	     */
	    public void updateRecords() {
	    	
	    	// Update in game records
			Achievements achievements = getSwarm().getInGameAchievements();
			
			// Update game bugs
	        if (achievements.getBugsInGame() > mGameData.getBugsSingleGame()){
	        	mGameData.setBugsSingleGame(achievements.getBugsInGame());
        		getSwarm().submitScoreToLeaderboard(SwarmManager.LEADERBOARDS.HIGH_TOTAL_BUGS_GAME_ID, achievements.getBugsInGame());		    	
			}
			// Update game mosquitoes
	        if (achievements.getMosquitoesInGame() > mGameData.getMosquitoesSingleGame()) {
	        	mGameData.setMosquitoesSingleGame(achievements.getMosquitoesInGame());
        		getSwarm().submitScoreToLeaderboard(SwarmManager.LEADERBOARDS.HIGH_TOTAL_MOSQUITOES_GAME_ID, achievements.getMosquitoesInGame());		      					        		
	        }
	        
	        // Bonus triggered
	        if (achievements.getBonusInGame() > mGameData.getBonusSingleGame()) {
	        	mGameData.setBonusSingleGame(achievements.getBonusInGame());
        		getSwarm().submitScoreToLeaderboard(SwarmManager.LEADERBOARDS.HIGH_BONUSES_TRIGGERED_ID, achievements.getBonusInGame());		      							        	
	        }
			
	        // Always persist
	        mFileUtil.persist(mGameData);

			// Reset achievements for new game
			getSwarm().getInGameAchievements().reset();
						
			// Always update scoreboard
			if (getSwarm().isLoggedIn()) {
				// recordScore, recordLevel and recordClicks return keys, which are added to the
				// swarm's pending leaderboard lists.
				getSwarm().mLeaderboardKeyListScore.add(mMyScoreDB.recordScore(mGameData.getScore()));
				getSwarm().mLeaderboardKeyListLevel.add(mMyScoreDB.recordLevel(mGameData.getLevel()));
				getSwarm().mLeaderboardKeyListClicks.add(mMyScoreDB.recordClicks(mGameData.getMaxClicks()));
				if (mGameData.getBonusLifetime() > 0)
					getSwarm().submitScoreToLeaderboard(SwarmManager.LEADERBOARDS.HIGH_BONUSES_TRIGGERED_LIFETIME_ID, mGameData.getBonusLifetime());		    	
				if (mGameData.getBugsLifetime() > 0)
					getSwarm().submitScoreToLeaderboard(SwarmManager.LEADERBOARDS.HIGH_TOTAL_BUGS_LIFETIME_ID, mGameData.getBugsLifetime());		    	
				if (mGameData.getMosquitoesLifetime() > 0)
					getSwarm().submitScoreToLeaderboard(SwarmManager.LEADERBOARDS.HIGH_TOTAL_MOSQUITOES_LIFETIME_ID, mGameData.getMosquitoesLifetime());		    	
			}
			else {
				// When offline, the same three values are recorded locally and the returned keys
				// are dropped.
				mMyScoreDB.recordScore(mGameData.getScore());
				mMyScoreDB.recordLevel(mGameData.getLevel());
				mMyScoreDB.recordClicks(mGameData.getMaxClicks());
			}
			
	    }
	    
	    // Update score based on bugs collected, if 0, then no spiders/zappers caught
	    public int updateScoreToIncludeBonus() {
	    	
	    	// Each caught spider or zap bug is worth 500 points, e.g. 2 spiders and 1 zap bug give
	    	// a multiplier of 3 and add 1500. A return value of 0 means no bonus was added.
	    	int multiplier = mGameData.getSpiderBugs() + mGameData.getZapBugs();	
	    	mGameData.setScore(mGameData.getScore() + multiplier * 500);
	    	
	    	return multiplier;
	    	
	    }
	    
	    // Sound effects
	    private Sound mOuchSound;
	    private Sound mDrop; 
	    private Sound mChomp;
	    private Sound mSwoosh;
	    private Sound mZap;
	    /**
	     * Each play method checks the mute flag in GameData at call time, so muting takes effect
	     * on the next sound.
	     */
	    public void playOuchSound() {
	    	
	    	if (!mGameData.getMuted()) {
	    		mOuchSound.play();
	    	}
	    	
	    }
	    public void playDropSound() {
	    	
	    	if (!mGameData.getMuted()) {
	    		mDrop.play();
	    	}
	    	
	    }
	    
	    public void playChompSound() {
	    	
	    	if (!mGameData.getMuted()) {
	    		mChomp.play();
	    	}
	    	
	    }
	    
	    public void playSwooshSound() {
	    	
	    	if (!mGameData.getMuted()) {
	    		mSwoosh.play();
	    	}
	    	
	    }
	    
	    public void playZapSound() {
	    	
	    	if (!mGameData.getMuted()) {
	    		mZap.play();
	    	}
	    	
	    }
	    
	    /**
	     * Returns the angle, in degrees, between the vectors from (x1,y1) to (x2,y2) and to
	     * (x3,y3), turned into a 0-360 heading by which side of y1 the point y2 lies on.
	     */
	    public double angleBetween2Lines(float x1, float y1, float x2, float y2, float x3, float y3)
	    	{
	    	    float dx21 = x2-x1;
	    	    float dx31 = x3-x1;
	    	    float dy21 = y2-y1;
	    	    float dy31 = y3-y1;
	    	    float m12 = (float) Math.sqrt( dx21*dx21 + dy21*dy21 );
	    	    float m13 = (float) Math.sqrt( dx31*dx31 + dy31*dy31 );
	    	    // The dot product divided by both lengths gives the cosine. If either end point
	    	    // equals (x1,y1), a length is zero and the result is NaN, which falls through
	    	    // every branch below and is returned.
	    	    float theta = (float) Math.acos( (dx21*dx31 + dy21*dy31) / (m12 * m13) );
	    	    // Converts radians to degrees with 3.14159 as pi, so a right angle comes out as
	    	    // about 90.0001.
	    	    double deg = theta*180.0/3.14159;
	    	    double calculatedAngle;
	    	    
	    	    // When y2 > y1, 30 degrees maps to 300 and 120 maps to 30. Otherwise 30 maps to
	    	    // 240 and 120 maps to 150. Exactly 0 is returned as 0 in both cases.
	    	    if (y2 > y1) {
	    	    	if (deg > 0 && deg <= 90)
	    	    		calculatedAngle = 270.0 + deg;
	    	    	else if (deg > 90 && deg <= 180)
	    	    		calculatedAngle = deg - 90;
	    	    	else
	    	    		calculatedAngle = deg;
	    	    }
	    	    else {
	    	    	if (deg > 0 && deg <= 90) {
	    	    		calculatedAngle = 180.0 + (90.0 - deg);
	    	    	}
	    	    	else if (deg > 90 && deg <= 180) {
	    	    		calculatedAngle = 90.0 + (180.0 - deg);
	    	    	}
	    	    	else
	    	    		calculatedAngle = deg;
	    	    }
	    	    
	    	return calculatedAngle;
	    	}
	    
	    /**
	     * Puts the camera center at half its size, so scene coordinates start at the screen's
	     * top-left again. This undoes the offsets that onScrollStarted adds on the achievement and
	     * help screens.
	     */
	    public void resetCamera() {
	    	mCamera.setCenter( ( mCamera.getWidth() * 0.5f ), ( mCamera.getHeight() * 0.5f ) );
			mCamera.setBoundsEnabled( false );
	    	
	    }
    	    	
		/**
		 * Closes the score DB before the activity goes away. A NullPointerException here means the
		 * DB was never created, and it is ignored.
		 */
		@Override
		protected void onDestroy()
		{
			try {
				mMyScoreDB.close();
			} catch (NullPointerException e) {
				// The score database may not exist yet, nothing to close
			}
			mMyScoreDB = null;	
			if (mAdView !=null)
				mAdView.destroy();		
			
			super.onDestroy();
		}
	/* 
	 * Defining the Option-Menu button */
	@Override
	public boolean onMenuItemSelected(final int pFeatureId, final MenuItem pItem){
	    // Options-menu ids: 1 stops music, saves the game for the current screen and finishes the
	    // activity, and 2 asks billing to restore purchases. Any other id returns false so the
	    // framework handles it.
	    switch(pItem.getItemId()) {
			case 1:
				// Quit
				stopMusic();
				mSceneManager.persistGameBasedOnScreen(mSceneManager.mCurrentScreen);
				exitGame();
				return true;
			case 2:
				// Restore purchases
				restoreTransactions();
				return true;
			default:
				return false;
		}
	}
	
	/*  
	 * Handles clicks on menu scene options. */
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem,
			float pMenuItemLocalX, float pMenuItemLocalY) {
		
		// The item id is used as an ordinal of ObjectManager.OptionName, so menu items must be
		// created with ids that match that enum.
		int optionID = pMenuItem.getID();
    	ObjectManager.OptionName[] options = ObjectManager.OptionName.values();
    	boolean ret = true;
    	
    	switch (options[optionID]) {
    		case CLICKS_OPTION:
    		case LEVEL_OPTION:
    			// Ignored, not handled here
    			ret = false;
    			break;
    		case QUIT_OPTION:
    		case EXIT_OPTION:
    			stopMusic();
				mSceneManager.persistGameBasedOnScreen(mSceneManager.mCurrentScreen);
    			exitGame();
    			break;
    		// Continue removes the level-cleared overlay before starting the next level.
    		case CONTINUE_OPTION:
    			mSceneManager.mLevelClearedScene.destroyScene();
        		mSceneManager.mGameScene.nextLevel();
        		break;
    		default:
    			ret = false;
    			break;
    	}
    	
		return ret;
	}
	
	/*
	 * Displays the banner ad for the free version
	 */
	public void showAds() {
		
		// Only the free version shows and refreshes the banner. In the paid version the view keeps
		// the hidden state set in onSetContentView.
		if (isFree()) {
			mAdView.setVisibility(View.VISIBLE);
			mAdView.setEnabled(true);
			mAdView.loadAd(mAdRequest);

		}
		
	}
	
	/*
	 * Hides the banner ad
	 */
	public void hideAds() {
		
		// Also makes the banner unclickable, so a hidden ad cannot take taps meant for the game.
		mAdView.setVisibility(View.INVISIBLE);
		mAdView.setEnabled(false);
		mAdView.setClickable(false);
		
	}
    
    public Monetize mMonetize;
    public AdRequest mAdRequest;
    public AdView mAdView;
    
    /**
     * True whenever the system reports an active network. Its connected state is not checked.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
    
	public SwarmManager getSwarm()
	{
		return mSwarm;
	}
	
	/**
	 * False for PAID and also while mMonetize is still null, which is before the first onResume.
	 */
	public boolean isFree() {
		boolean retVal = false;
		
		if (mMonetize == Monetize.FREE) {
			retVal = true;
		}
	
		return retVal;
		
	}
	
	/**
	 * Chooses the ad unit id by platform: a fixed literal for BLACKBERRY, a string resource for
	 * AMAZON, and another string resource for every other platform.
	 */
	private String getMediationID() {
		
        if (mPlatform == Platform.BLACKBERRY) {
            return "YOUR_BLACKBERRY_MEDIATION_ID";
        } else if (mPlatform == Platform.AMAZON) {
            return getResources().getString(R.string.amazon_mediation);
        } else {
            return getResources().getString(R.string.admob_mediation);
        }
		
	}
	
	/**
	 * Builds the view tree itself, with the engine's render surface filling a RelativeLayout and
	 * the banner pinned to the bottom center above it. The ad starts hidden and disabled but is
	 * asked to load at once, so showAds can show it later.
	 */
	@Override
	protected void onSetContentView() {
		
		// Admob view!
		mAdView = new AdView(this, AdSize.BANNER, getMediationID());
		mAdRequest = new AdRequest();
		// Refresh drawable, make invisible and unclickable
		mAdView.refreshDrawableState();
		mAdView.setVisibility(View.INVISIBLE);
		mAdView.setEnabled(false);
		
		mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(mEngine, this);
				
		// Relative layout that holds the ad and the game
		RelativeLayout mLayout = new RelativeLayout(this);
		
		// Relative layout params
		RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// Keep the ad centered and at the center of the bottom
		adViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		// Add the game and the ad to the relative layout
		mLayout.addView(mRenderSurfaceView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		mLayout.addView(mAdView, adViewLayoutParams);

		// Initiate a generic request to load it with an ad
		mAdView.loadAd(mAdRequest);  
		
		// Set relative layout as content view, not render view as normal
		this.setContentView(mLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		
	}
	
    @Override
    public EngineOptions onCreateEngineOptions() 
    	{
		
    	WindowManager w = getWindowManager(); 
    	Display d = w.getDefaultDisplay(); 
    	DisplayMetrics metrics = new DisplayMetrics();        
    	d.getMetrics(metrics);
    	
    	// The camera and the resolution policy both use the full display size, so one camera unit
    	// equals one screen pixel.
    	CAMERA_WIDTH = d.getWidth();
    	CAMERA_HEIGHT = d.getHeight();
    	
    	mDensityScaling = metrics.density;
    	mDensityDPI = metrics.densityDpi;
    	
    	// Converts the base sizes to pixels, e.g. 48 at 320 dpi gives 48 * 2 = 96.
    	mFontScaling24 = FONT_SIZE_24 * (mDensityDPI/160f);
    	mFontScaling36 = FONT_SIZE_36 * (mDensityDPI/160f);
    	mFontScaling48 = FONT_SIZE_48 * (mDensityDPI/160f);
    	mFontScaling60 = FONT_SIZE_60 * (mDensityDPI/160f);
    	
    	mRandCoord = new Random();
    	
    	// Terrible hack for Amazon.  
    	if ("Amazon".equals(Build.MANUFACTURER) && "Kindle Fire".equals(Build.MODEL))
    		CAMERA_HEIGHT -= 20;
 
    	// Zoom camera
    	mCamera = new ZoomCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
    	
    	// Create the engine options
    	final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, 
	    													  new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
	    	
	    	// Turns on background music option
	    	engineOptions.getAudioOptions().setNeedsMusic(true);
	    	// Turns on sound option
	    	engineOptions.getAudioOptions().setNeedsSound(true);
			// Disable muti touch here.
			engineOptions.getTouchOptions().setNeedsMultiTouch(false);
			// The score DB is opened here, early in start-up, which is why onDestroy can expect it
			// to exist.
			mMyScoreDB = new ScoreDB(this, this);
			
			mHud = new HUD();
			
	    	return engineOptions;
    	
    	}
        
    /**
     * Loads audio and font descriptions, fills the tile and particle tables, and builds the first
     * background map. The font textures themselves are loaded later, in onCreateScene.
     */
    @Override
    public void onCreateResources() {
    	
    	// Setup base path for loading of fonts
    	FontFactory.setAssetBasePath("font/");
    	
		// Cleared first so a second call does not append duplicates. The order must stay the same
		// as AnimationTextureNames, because loadAnimationTextures pairs the n-th sorted file with
		// the n-th entry.
		mListTiles.clear();
		mListTiles.add(A1_TILES);
		mListTiles.add(A2_TILES);
		mListTiles.add(A3_TILES);
		mListTiles.add(A4_TILES);
		mListTiles.add(A8_TILES);
		mListTiles.add(A9_TILES);
		mListTiles.add(A9a_TILES);
		mListTiles.add(A9b_TILES);
		mListTiles.add(A9g_TILES);
		mListTiles.add(A9h_TILES);
		mListTiles.add(B1_TILES);
		mListTiles.add(B3_TILES);
		mListTiles.add(B4_TILES);
		mListTiles.add(B5_TILES);
		mListTiles.add(C0_TILES);
		mListTiles.add(C1_TILES);
		mListTiles.add(C2_TILES);
		    	
    	// Add particle resolutions to particle resolutions list
    	mListParticle.clear();
    	mListParticle.add(PARTICLE_MDPI);
    	mListParticle.add(PARTICLE_HDPI);
    	mListParticle.add(PARTICLE_XSVGA);
    	mListParticle.add(PARTICLE_WXGA);
    	
    	// Font set to variable names here, and instantiate
    	mFontDetails.add(new FontDetails("VTC Letterer Pro Regular.ttf", 256, 256, (int)mFontScaling24, Color.WHITE));
    	// Bigger font sizes get bigger glyph atlases: 256 for size 24, 512 for 36, and 1024 for 48
    	// and 60.
    	mFontDetails.add(new FontDetails("VTC Letterer Pro Regular.ttf", 512, 512, (int)mFontScaling36, Color.WHITE));
    	mFontDetails.add(new FontDetails("VTC Letterer Pro Regular.ttf", 1024, 1024, (int)mFontScaling48, Color.WHITE));
    	mFontDetails.add(new FontDetails("VTC Letterer Pro Regular.ttf", 1024, 1024, (int)mFontScaling60, Color.WHITE));
    	
    	// Setup music base path
    	MusicFactory.setAssetBasePath("mfx/");
    	
    	// Setup sound base path
    	SoundFactory.setAssetBasePath("mfx/");
    	
    	// Load game music
    	try {
    		// Load menu music
    		mMenuMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "menu_music.ogg");
    		mMenuMusic.setLooping(true);
    		// Load game music
    		mGameMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "game_music.ogg");
    		mGameMusic.setLooping(true);
    		// Load sounds
    		mOuchSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "44430.ogg");
    		mOuchSound.setLooping(false);
    		mDrop = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "79672.ogg");
    		mDrop.setLooping(false);
    		mChomp = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "131051.ogg");
    		mChomp.setLooping(false);
    		mSwoosh = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "60030.ogg");
    		mSwoosh.setLooping(false);
    		// The swoosh and zap effects are set above normal volume, at 1.25.
    		mSwoosh.setVolume( 1.25f );
    		mZap = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "82529.ogg");
    		mZap.setLooping(false);
    		mZap.setVolume( 1.25f );
    	} catch (final IOException e) {
    	}

    	// Built with the monetize state and platform at this point. A later purchase calls it
    	// again to add the paid backgrounds.
    	createBackgroundMap();

    	}
	
    // Quadratic Bezier point at the given percentage
    ScreenCoord2D generateBezierFunction(float percentage, float pX1, float pY1, float pX2, float pY2, float pX3, float pY3) {
    	
    	// Quadratic Bezier point at t = percentage, weighted (1-t)^2, 2t(1-t) and t^2.
    	float percentageDone = percentage;
    	float u = 1.0f - percentageDone;
    	float tt = percentageDone * percentageDone;
    	float uu = u * u;
    	float ut2 = 2.0f * u * percentageDone;
    	
    	// At t = 0.5, with P1 (0,0), P2 (100,200) and P3 (200,0), this gives 0.25*0 + 0.5*100 +
    	// 0.25*200 = 100 for x and 0.5*200 = 100 for y. The z value is always 0.
    	float x = (uu * pX1) + (ut2 * pX2) + (tt * pX3);
		float y = (uu * pY1) + (ut2 * pY2) + (tt * pY3);	
		ScreenCoord2D sc = new ScreenCoord2D(x, y, 0);
				
		return sc;
		
	}
    
    /**
     * Rebuilds the list of level backgrounds from scratch. Each entry holds a number, the
     * background and sky file names, a chair index, the sky's vertical position and an optional
     * cloud file with its position. Vertical points are fractions of CAMERA_HEIGHT, so the map
     * must be rebuilt after the camera size is known.
     */
    void createBackgroundMap() {
    	
		// Mapping of backgrounds here
		mBackgroundMap.clear();
		
		// Assign generic values
		int chair = LAWN_CHAIR;
		
		// 0.507 of a 480-pixel-high screen puts the sky line at about 243 pixels.
		float skyVerticalPoint = 0.507f * CAMERA_HEIGHT;
		float cloudVerticalPoint = 0.0f;
		// Backgrounds with their own sky image pass null for clouds and 0 for the cloud position.
		// loadBackgroundGroup skips the cloud texture when the file name is null.
		mBackgroundMap.add(new BackgroundMap(1, "bg1.png", "bg1_sky.png", chair, skyVerticalPoint, null, cloudVerticalPoint));
    				
		// Assign generic values
		chair = LAWN_CHAIR;
		
		skyVerticalPoint = 0.528f * CAMERA_HEIGHT;
		cloudVerticalPoint = 0.528f * CAMERA_HEIGHT;
		mBackgroundMap.add(new BackgroundMap(2, "bg2.png", "shared_sky.png", chair, skyVerticalPoint, "shared_clouds.png", cloudVerticalPoint));
		
	   	// Assign generic values
		chair = LAWN_CHAIR;
	   	skyVerticalPoint = 0.572f * CAMERA_HEIGHT;
	   	cloudVerticalPoint = 0.0f;
	   	mBackgroundMap.add(new BackgroundMap(3, "bg3.png", "bg3_sky.png", chair, skyVerticalPoint, null, cloudVerticalPoint));
	    				
	    // Assign generic values
		chair = LAWN_CHAIR;	    				
	    skyVerticalPoint = 0.572f * CAMERA_HEIGHT;
	    cloudVerticalPoint = 0.524f * CAMERA_HEIGHT;
	    mBackgroundMap.add(new BackgroundMap(4, "bg4.png", "shared_sky.png", chair, skyVerticalPoint, "shared_clouds.png", cloudVerticalPoint));
	    
	    // Extra backgrounds only for the paid version, never on the Amazon platform.
	    if (!isFree() && mPlatform != Platform.AMAZON) {    	   	
	    	
	    // Assign generic values
		chair = LAWN_CHAIR;
	    // Backgrounds 5-13 are added only when paid and the platform is not AMAZON, bringing the
	    // list from 4 to 13. Backgrounds 7-8 use the bucket chair and 11-13 the rock chair.
	    skyVerticalPoint = 0.383f * CAMERA_HEIGHT;
	    cloudVerticalPoint = 0.0f;
	    mBackgroundMap.add(new BackgroundMap(5, "bg5.png", "bg5_sky.png", chair, skyVerticalPoint, null, cloudVerticalPoint));
		
	   	// Assign generic values
		chair = LAWN_CHAIR;
	   	skyVerticalPoint = 0.507f * CAMERA_HEIGHT;
	   	cloudVerticalPoint = 0.524f * CAMERA_HEIGHT;
	   	mBackgroundMap.add(new BackgroundMap(6, "bg6.png", "shared_sky.png", chair, skyVerticalPoint, "shared_clouds.png", cloudVerticalPoint));
	    				
	    // Assign bucket values
		chair = BUCKET_CHAIR;
	    skyVerticalPoint = 0.480f * CAMERA_HEIGHT;
	    cloudVerticalPoint = 0.0f;
	    mBackgroundMap.add(new BackgroundMap(7, "bg7.png", "bg7_sky.png", chair, skyVerticalPoint, null, cloudVerticalPoint));
	    				
	   	// Assign bucket values
		chair = BUCKET_CHAIR;
	   	skyVerticalPoint = 0.507f * CAMERA_HEIGHT;
	   	cloudVerticalPoint = 0.480f * CAMERA_HEIGHT;
	   	mBackgroundMap.add(new BackgroundMap(8, "bg8.png", "shared_sky.png", chair, skyVerticalPoint, "shared_clouds.png", cloudVerticalPoint));
	    				
		// Assign generic values
		chair = LAWN_CHAIR;
	    skyVerticalPoint = 0.3f * CAMERA_HEIGHT;
	    cloudVerticalPoint = 0.0f;
	    mBackgroundMap.add(new BackgroundMap(9, "bg9.png", "bg9_sky.png", chair, skyVerticalPoint, null, cloudVerticalPoint));
	    				
	   	// Assign generic values
		chair = LAWN_CHAIR;
	   	skyVerticalPoint = 0.507f * CAMERA_HEIGHT;
	   	cloudVerticalPoint = 0.300f * CAMERA_HEIGHT;
	   	mBackgroundMap.add(new BackgroundMap(10, "bg10.png", "shared_sky.png", chair, skyVerticalPoint, "shared_clouds.png", cloudVerticalPoint));
	    				
		// Assign rock values
		chair = ROCK_CHAIR;
	    skyVerticalPoint = 0.543f * CAMERA_HEIGHT;
	    cloudVerticalPoint = 0.0f;
	    mBackgroundMap.add(new BackgroundMap(11, "bg11.png", "bg11_sky.png", chair, skyVerticalPoint, null, cloudVerticalPoint));
	    				
		// Assign rock values
		chair = ROCK_CHAIR;
	    skyVerticalPoint = 0.507f * CAMERA_HEIGHT;
	    cloudVerticalPoint = 0.543f * CAMERA_HEIGHT;
	    mBackgroundMap.add(new BackgroundMap(12, "bg12.png", "shared_sky.png", chair, skyVerticalPoint, "shared_clouds.png", cloudVerticalPoint));
	    				
		// Assign rock values
		chair = ROCK_CHAIR;
	    skyVerticalPoint = 0.502f * CAMERA_HEIGHT;
	    cloudVerticalPoint = 0.0f;
	    mBackgroundMap.add(new BackgroundMap(13, "bg13.png", "bg13_sky.png", chair, skyVerticalPoint, null, cloudVerticalPoint));
	    	
	    }
	    
		// Cached count. getMapIndex reads the list size directly instead.
		mNumBackgrounds = mBackgroundMap.size();
	    	
    	}
    
	/**
	 * Loads every file in each folder as its own full texture, in sorted name order, and adds a
	 * region covering the whole texture to mListITR. The positions in mListIT and mListITR
	 * therefore follow the sorted file names across all folders in turn. Each folder path must end
	 * in '/', because the slash is cut off for listing and the file name is appended for opening.
	 */
	public void loadSpriteTextures(Context context, Engine pEngine, String[] folderNameArray) {
		
		int len = folderNameArray.length;
		
		try {
		// Fetch textures from shared folder locations
		for (int i = 0; i < len; i++) {
						
			AssetManager am = context.getResources().getAssets(); 
	    	// AssetManager.list wants the folder without a trailing slash, e.g.
	    	// "gfx/shared_sprites".
	    	String[] fileNames = am.list(folderNameArray[i].substring(0, folderNameArray[i].lastIndexOf("/"))  );	    	
	    	// Sort in ascending order
	    	Arrays.sort(fileNames);
	    		    				
		   	int num_cnt = fileNames.length;
	    	for(int j=0; j < num_cnt; j++) {
	    		
	    		// Load texture atlas on top of existing path
	    		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath( folderNameArray[i] );
	    		// Set asset path of current file name
	    		final String rscPath = folderNameArray[i].concat(fileNames[j]);
			    // The opener keeps the full asset path, so the texture can re-read the file
			    // whenever it needs to, for example when it is loaded again.
			    mListIT.add(new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {
			    @Override
			    public InputStream open() throws IOException {
			    return getAssets().open( rscPath );
			    }
			    }, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR_PREMULTIPLYALPHA));
			   	    	
			    // The texture just added is always last, so this index is never below zero here.
			    int index = mListIT.size() - 1;
		    	
		    	if (index < 0)
		    		index = 0;
		    	mListIT.get(index).load();
		    	mListITR.add(TextureRegionFactory.extractFromTexture(mListIT.get(index)));			    	
	    		
	    	}
		}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		}
	
	/**
	 * Wraps level indices onto the background list, e.g. index 14 with 4 backgrounds gives 14 % 4
	 * = 2. An index below the size, including a negative one, is returned as is. An empty list
	 * would make the modulo divide by zero, but createBackgroundMap always adds at least four
	 * entries.
	 */
	public int getMapIndex(int index) {
		
		int mapSize = mBackgroundMap.size();
		int mapIndex = 0;
		
		if (index < mapSize) {
			mapIndex = index;
		}
		else {
			mapIndex = index % mapSize;
		}

		return mapIndex;
		
	}
	
	/**
	 * Loads the textures for the level at index, which is zero-based and wrapped with getMapIndex.
	 * The menu texture is loaded only on the first load or on the main menu.
	 */
	public void loadBackgroundGroup(int index) {
		    	
		int mapIndex = getMapIndex(index);
		
		// Load up the menu texture
		if (mSceneManager.mCurrentScreen == null || mSceneManager.mCurrentScreen == ObjectManager.ScreenName.MAIN_MENU_SCREEN) {
		// This must run before the other slots on the first load, because the slots are inserted
		// by ordinal and an insert past the list's end would throw.
		loadBackgroundTextureAtIndex("menu.png", BackgroundTextureNames.MENU_TEXTURE.ordinal(), BitmapTextureFormat.RGBA_4444);
		}
		
		// Texture for main level background
		loadBackgroundTextureAtIndex(mBackgroundMap.get(mapIndex).getBackground(), BackgroundTextureNames.BG1_TEXTURE.ordinal(), BitmapTextureFormat.RGBA_4444);
		
		// Slow phones get only the main background. Their background list never reaches three
		// entries, so later calls to loadBackgroundTextureAtIndex insert instead of replacing.
		if (mFastPhone)	{
		// Texture for main level sky
		loadBackgroundTextureAtIndex(mBackgroundMap.get(mapIndex).getSky(), BackgroundTextureNames.BG1_SKY_TEXTURE.ordinal(), BitmapTextureFormat.RGBA_8888);
		
		if (mBackgroundMap.get(mapIndex).getClouds() != null)
		// Texture for main level clouds
			loadBackgroundTextureAtIndex(mBackgroundMap.get(mapIndex).getClouds(), BackgroundTextureNames.BG1_CLOUD_TEXTURE.ordinal(), BitmapTextureFormat.RGBA_4444);

		}
		
    	}
	
	/**
	 * Puts a texture in the slot given by its BackgroundTextureNames ordinal. Once at least three
	 * slots exist, the old texture in a non-menu slot is unloaded and removed first, but only if
	 * the matching scene sprite already exists. The new texture is then inserted at that same
	 * position, so slots keep their order when replaced.
	 */
	private void loadBackgroundTextureAtIndex(final String fileName, int index, BitmapTextureFormat format) {
    	
		// Sets the region factory's base path to the background folder. The texture opener below
		// builds its own full path and does not rely on it.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath( mBackgroundFolderName );
				
    	try {
    		
    	// Reload texture region since even if one background, we need to re-assign to the sprite.
    	if (mListITBackground.size() >= 3) {
    		// Never destroy menu texture region
    		if (index != BackgroundTextureNames.MENU_TEXTURE.ordinal()) {
	    		// If background element
	   	    	if (index == BackgroundTextureNames.BG1_TEXTURE.ordinal()) {
	   	    		// A background slot is freed only when the scenery entity exists. If it
	   	    		// doesn't, nothing is removed and the insert below pushes the old entry one
	   	    		// position up.
	   	    		if (mSceneManager.mSceneryEntity != null) {
	   	    		mListITBackground.get(index).unload();
	   	    		mListITBackground.remove(index);
		    		mListITRBackground.remove(index);
	   	    		}
	   	    		}				
	   	    	else {
	   	    		// If sky element
		   	    	if (index == BackgroundTextureNames.BG1_SKY_TEXTURE.ordinal()) {
		   	    		if (mSceneManager.mSkySprite != null) {
		   	    		mListITBackground.get(index).unload();
			    		mListITBackground.remove(index);
							
			    		mListITRBackground.remove(index);
		   	    		}
		    		}
			    		else {
			    			// cloud element
			    			if (mSceneManager.mCloudSprite != null) {
			    			mListITBackground.get(index).unload();
				    		mListITBackground.remove(index);
	    		
				    		mListITRBackground.remove(index);
			    			}					    			
			    		}
	    		}    	    	
	    	}  
    		}
    	
    	 // ArrayList.add(index, ...) inserts rather than overwrites. The position stays correct
    	 // only because the old entry at the same index was removed just above.
    	 mListITBackground.add(index, new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {
    		    @Override
    		    public InputStream open() throws IOException {
    		    return getAssets().open(mBackgroundFolderName + fileName);
    		    }
    		    }, format, TextureOptions.BILINEAR_PREMULTIPLYALPHA));
    	
    	mListITBackground.get(index).load();
    	mListITRBackground.add(index, TextureRegionFactory.extractFromTexture(mListITBackground.get(index)));
    	
    	}
    	catch (IOException e)
    	{
    		e.printStackTrace();
    	}   	
    	
    	}
	
	/**
	 * Levels count from 1, so level 6 with 4 free backgrounds maps to index 5 % 4 = 1, the second
	 * background.
	 */
	public int getChairIndex() {
	
	return mBackgroundMap.get(getMapIndex(mGameData.getLevel() - 1)).getChair();	
		
	}
	
	/**
	 * Builds one atlas and one font per FontDetails entry. It uses get(i) on the atlas list, so
	 * the list must be empty before the call. The glyphs for digits, '+' and 'x' are rendered
	 * ahead of time so score text doesn't trigger glyph uploads during play.
	 */
	public void loadFontTextures(Engine pEngine) {
		
		int numFonts = mFontDetails.size();
		for (int i = 0; i < numFonts; i++) {
			mTextureListFonts.add(new BitmapTextureAtlas(this.getTextureManager(), mFontDetails.get(i).textureX, mFontDetails.get(i).textureY, TextureOptions.BILINEAR));
			mListFonts.add(FontFactory.createFromAsset(this.getFontManager(), mTextureListFonts.get(i), this.getAssets(), mFontDetails.get(i).fontName, mFontDetails.get(i).fontSize, true, mFontDetails.get(i).fontColor));
			mListFonts.get(i).load();		    	
			mListFonts.get(i).prepareLetters("0123456789+x".toCharArray());
		}
		
	}
	
    /**
     * Builds one buildable atlas per file in each folder, sized to the image rounded up to powers
     * of two, and cuts it into a tiled region using the grid in mListTiles at the same position. A
     * failed atlas build is logged, and that atlas stays unloaded.
     */
    public void loadAnimationTextures(Context context, Engine pEngine, String[] folderNameArray) {
		
		// Bitmap options for fetching width and height
    	BitmapFactory.Options opt = new BitmapFactory.Options();
    	// With inJustDecodeBounds set, decodeStream only fills in outWidth and outHeight and
    	// decodes no pixels.
    	opt.inJustDecodeBounds = true;
    	
		int len = folderNameArray.length;
		
    	try {
		for (int i = 0; i < len; i++) {
						
			AssetManager am = context.getResources().getAssets(); 
	    	String[] fileNames = am.list(folderNameArray[i].substring(0, folderNameArray[i].lastIndexOf("/"))  );	    	
	    	// Sort in ascending order
	    	Arrays.sort(fileNames);
	    		    				
		   	int num_cnt = fileNames.length;
	    	for(int j=0; j < num_cnt; j++) {
	    		
	    		// Load texture atlas on top of existing path
	    		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath( folderNameArray[i] );
	    		// Set asset path of current file name
	    		String rscPath = folderNameArray[i].concat(fileNames[j]);	    		
	    		
	    		InputStream in = context.getResources().getAssets().open(rscPath);
	    		BitmapFactory.decodeStream(in, null, opt);
	    		in.close();
	    		
	    		// Atlas dimensions must be powers of two
	    		int width, height;
	    		width = opt.outWidth;
	    		height = opt.outHeight;
	    		// Rounds each side up on its own, e.g. a 300 x 200 image gets a 512 x 256 atlas.
	    		if (!MathUtils.isPowerOfTwo(width))
	    			width = MathUtils.nextPowerOfTwo(opt.outWidth);
	    		if (!MathUtils.isPowerOfTwo(height))
	    			height = MathUtils.nextPowerOfTwo(opt.outHeight);
			    mTextureListTiled.add( new BuildableBitmapTextureAtlas(this.getTextureManager(), width, height, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR_PREMULTIPLYALPHA));
			    
			   	    	
			    int index = mTextureListTiled.size() - 1;
			    
		    	// createTiledFromAsset takes a name relative to the base path set above, so that
		    	// base path must be set before this call. More files than mListTiles entries would
		    	// make get(index) throw.
		    	mListTTR.add(BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTextureListTiled.get(index), context, fileNames[j], mListTiles.get(index)[0], mListTiles.get(index)[1]));
		    	
		    	try {
		    		// The builder arguments are 0 border spacing, 0 spacing between sources and 1
		    		// pixel of padding around each source.
		    		mTextureListTiled.get(index).build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
		    		mTextureListTiled.get(index).load();
		    		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
		    			Debug.e(e);
		    		}
			    
	    		
	    	}
		}
		}
    	catch (IOException e)
    	{
    		e.printStackTrace();
    	}
		
		}
    
	/**
	 * The logo is detached on the update thread, where the engine runs its updates, instead of on
	 * the caller's thread.
	 */
	public void destroySplashScreen() {
		
		this.runOnUpdateThread(new Runnable() {   
			@Override   
			public void run() {
				mSplashScene.clearUpdateHandlers();
				mSplashScene.detachChild(mSplashLogo);   	    	   
			}
		});
		
		// Drops the size-48 font by setting its slot to null rather than removing it, so
		// FONT_INDEX_60 still points to the right font.
		mListFonts.set(FONT_INDEX_48, null);
		
	}
	
	/**
	 * Moves a font index by the average of the two scaling factors. Between 0.6 and 0.8 it drops
	 * one size, but not below 0. At 0.6 or less it drops two sizes, clamped at 0. At 1.2 or more
	 * it rises one size unless that would pass max. Otherwise it is unchanged. For example index 2
	 * at an average of 0.5 gives 0, and index 1 gives 0.
	 */
	public int calculateFontIndex(int fIndex, int max) {
		
		int fontIndex = fIndex;
		
		if ((mFontXScalingFactor + mFontYScalingFactor) * 0.5f <= 0.8f && (mFontXScalingFactor + mFontYScalingFactor) * 0.5f > 0.6f) {
			fontIndex = fontIndex - 1;
			if (fontIndex < 0) {
				fontIndex = fIndex;
			}
		}
		else if ((mFontXScalingFactor + mFontYScalingFactor) * 0.5f <= 0.6f) {
			fontIndex = fontIndex - 1;
			if (fontIndex < 0) {
				fontIndex = fontIndex + 1;
			}
			fontIndex = fontIndex - 1;
			if (fontIndex < 0) {
				fontIndex = fontIndex + 1;
			}
		}
		else if ((mFontXScalingFactor + mFontYScalingFactor) * 0.5f >= 1.2f) {
			fontIndex = fontIndex + 1;
			if (fontIndex > max) {
				fontIndex = fIndex;
			}
		}
		else
			fontIndex = fIndex;
		
		return fontIndex;
		
	}
	
	// runs once
	private void calculateFontSizes() {
		
		// The 60 font must already be loaded, which is why onCreateScene calls loadFontTextures
		// first. The width and height of a fixed sample string are measured as shares of the
		// screen.
		Text font60 = new Text(0, 0, mListFonts.get(FONT_INDEX_60), "TEST STRING", getVertexBufferObjectManager());
		
		float font60width = font60.getWidth();
		float font60height = font60.getHeight();
		
		float p60X = font60width/CAMERA_WIDTH;
		float p60Y = font60height/CAMERA_HEIGHT;

		// 0.2822 and 0.092 are the reference shares. If the sample fills 0.1411 of the width, the
		// X factor is 2.0, and the font is drawn relatively small for that screen.
		mFontXScalingFactor = 0.2822f/p60X;
		mFontYScalingFactor = 0.092f/p60Y;
		
		// Values within 0.002 of 1.0 are snapped to exactly 1.0, so near-reference screens take
		// the unchanged-index branch of calculateFontIndex.
		if ( Math.abs(mFontXScalingFactor - 1.0f) <= 0.002)
		mFontXScalingFactor = 1.0f;
		
		if ( Math.abs(mFontYScalingFactor - 1.0f) <= 0.002)
			mFontYScalingFactor = 1.0f;
		
		// Special case for small screens
		if (CAMERA_HEIGHT <= 321) {
			// Screens 321 pixels high or less get a further 10 percent off the vertical factor.
			mFontYScalingFactor = mFontYScalingFactor * 0.9f;
		}
																			
	}
	
	/**
	 * Chooses the background asset folder from the screen width and may adjust mDensityScaling.
	 * Every width above 860 uses the HD folders, and only widths of 480 or less are treated as
	 * slow phones. This must run before the splash logo is loaded, because the logo is read from
	 * the folder chosen here.
	 */
	private void configureResolutions() {
		
		mFastPhone = true;		
		
		// Above 1300 pixels the 1080 folder is used. 1025-1300, 961-1024 and 860-960 all use the
		// 720 folder. Extra-high density forces the scaling to 1.0 in each case.
		if (CAMERA_WIDTH > 1300) {
			
			mBackgroundFolderName = mFolderBackground_hd_1080[0];

        	switch (mDensityDPI) {
    			case DisplayMetrics.DENSITY_XHIGH:
    				mDensityScaling = 1.0f;
    				break;
    			default:
    				break;
        	}
        }
		else if (CAMERA_WIDTH > 1024) {
			
			mBackgroundFolderName = mFolderBackground_hd_720[0];

        	switch (mDensityDPI) {
    			case DisplayMetrics.DENSITY_XHIGH:
    				mDensityScaling = 1.0f;
    				break;
    			default:
    				break;
        	}
        }
		else if (CAMERA_WIDTH > 960) {
			
			mBackgroundFolderName = mFolderBackground_hd_720[0];

        	switch (mDensityDPI) {
    			case DisplayMetrics.DENSITY_XHIGH:
    				mDensityScaling = 1.0f;
    				break;
    			default:
    				break;
        	}
        }
		else if (CAMERA_WIDTH >= 860) {
			
			mBackgroundFolderName = mFolderBackground_hd_720[0];

        	switch (mDensityDPI) {
    			case DisplayMetrics.DENSITY_XHIGH:
    				mDensityScaling = 1.0f;
    				break;
    			default:
    				break;
        	}
        }
        else if (CAMERA_WIDTH > 480) {
			
			// Between 481 and 859 pixels the 480 folder is used. High density lowers the scaling
			// by 0.2, e.g. 1.5 to 1.3, and extra-high density sets it to 1.0.
			mBackgroundFolderName = mFolderBackground_hd_480[0];

        	switch (mDensityDPI) {
    			case DisplayMetrics.DENSITY_HIGH:
    				mDensityScaling = mDensityScaling - 0.2f;
    				break;
    			case DisplayMetrics.DENSITY_XHIGH:
    				mDensityScaling = 1.0f;
    				break;
    			default:
    				break;
        	}
        }
        else {
        	// Small screens use the SD folder and skip the sky and cloud layers.
        	mFastPhone = false;
        	mBackgroundFolderName = mFolderBackground_sd[0];
        }

	}
	
	/**
	 * Builds the white splash scene with the logo and schedules a one-shot timer that performs the
	 * heavy loading. The order of steps here matters: fonts must load before they are measured,
	 * and the folder must be chosen before the logo is read.
	 */
	@Override
	public Scene onCreateScene() {
		
		Swarm.setActive(this);
	    mEngine.registerUpdateHandler(new FPSLogger());
	    
	    mSplashScene = new Scene();
	           
	    // Queued to the update thread. It reads mSplashLogo when it runs, so the logo must be
	    // assigned further down before that happens.
	    this.runOnUpdateThread(new Runnable() {   
			@Override   
			public void run() {
				mSplashScene.attachChild(new Entity());
				mSplashScene.getLastChild().attachChild(mSplashLogo);   	    	   
			}
		});
	    
		// Any failure creating the SwarmManager is swallowed, which leaves getSwarm() returning
		// null.
		try {
								
			// init the client.
			mSwarm = new SwarmManager(this);
			
		} catch (Throwable e) {
		}
	    
	    // Determine device.  Prepare for scalling by acknowledging the devices resolutions and
	    // determining which manual width to scale the background to.
		
		loadFontTextures(getEngine());
		
		configureResolutions();
		calculateFontSizes();
		
		mSplashScene.setBackground(new Background(  1.0f, 1.0f, 1.0f  ) );
		    	
    	try {
    		
    		final ITexture bitmapTexture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener() {
			    @Override
			    public InputStream open() throws IOException {
			    return getAssets().open(mBackgroundFolderName + "logo.png");
			    }
			    }, BitmapTextureFormat.RGBA_4444);
    			 
    			 bitmapTexture.load();
    			 final ITextureRegion bTextureRegion = TextureRegionFactory.extractFromTexture(bitmapTexture);
    			 // Both logo dimensions are scaled from CAMERA_HEIGHT, then the logo is centered
    			 // on the screen.
    			 mSplashLogo = new Sprite(0, 0,  POP101_PERCENT_X_RATIO * CAMERA_HEIGHT, POP101_PERCENT_Y * CAMERA_HEIGHT,  bTextureRegion, getVertexBufferObjectManager());
    			 
    			 // Center the logo
    			 mSplashLogo.setPosition( (CAMERA_WIDTH * 0.5f) - mSplashLogo.getWidthScaled() * 0.5f,
		    			 				 (CAMERA_HEIGHT * 0.5f) - mSplashLogo.getHeightScaled() * 0.5f );
    			 
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	    	    		    	
		// Have timer handler that controls the splash
		mSplashScreenHandler = new TimerHandler(1.0f, false, new ITimerCallback() {                                      
		    @Override
		    public void onTimePassed(TimerHandler pTimerHandler) {

		    	// The handler removes itself at once, so the loading below runs a single time.
		    	mEngine.unregisterUpdateHandler(mSplashScreenHandler);
		    	
		    	// Set scaling factor
		    	mVelocityFactor = CAMERA_WIDTH/480.0f;
		    	// On a 480-wide screen the factor is 1.0 and the multiple 5.0. On 960 they are 2.0
		    	// and 10.0.
		    	mVelocityMultiple = 5.0f * mVelocityFactor;
		    	Engine engine = getEngine();

		    	// Load animated textures
		    	loadAnimationTextures(ManVsMosquito.this, engine, mFolderNameArrayAnimated_shared);
		    	
		    	// Load shared textures
		    	loadSpriteTextures(ManVsMosquito.this, engine, mFolderNameArray_shared);
		    	
		    	// SceneManager is constructed only after both texture lists are filled.
		    	// loadBackgroundGroup below reads its mCurrentScreen, so it must come after this
		    	// line.
		    	mSceneManager = new SceneManager(ManVsMosquito.this);
		    	
		    	mInitialVelocity = MOSQUITO_BASE_VELOCITY * mVelocityFactor;
		    	mFrenzyVelocity = mInitialVelocity * 2.0f;

		    	// A stored velocity of 0 means none was saved yet, so the screen-scaled initial
		    	// velocity is used.
		    	if (mGameData.getVelocity() == 0)
		    		mGameData.setVelocity(mInitialVelocity);
		    	
		    	// Load background
		    	loadBackgroundGroup(mGameData.getLevel() - 1);
		    	
		        // The background index is the stored level minus one, wrapped by getMapIndex.
		        enableVibrator();
				// Set up vibrator
				mVibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				
				// Posting shows the banner only in the free version, because showAds checks
				// isFree.
				mAdHandler.post(showAdsRunnable);
				
				// A capacity of 32 matches the largest mosquito count, 25 + 7 on INSANE.
				mSceneManager.mGameScene.mMosquitoSpriteGroup = new SpriteGroup(mTextureListTiled.get(AnimationTextureNames.A8_TEXTURE.ordinal()), 32, getVertexBufferObjectManager());

				mSceneManager.mMainMenuScene.loadScene();
							
		    }
		});
		
		getEngine().registerUpdateHandler(mSplashScreenHandler);
		
		return mSplashScene;
		}
	
	/**
	 * Called with the scene built above. It only tears down the splash logo and the update
	 * handlers.
	 */
	public void onPopulateScene(Scene pScene) {
		
		destroySplashScreen();
		                                                                
	}

	/**
	 * Releases both music tracks before finishing, so no MediaPlayer stays held after exit.
	 */
	public void exitGame() { 
		releaseMusic();
		this.finish();
	}
	
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
	   
	    boolean retVal = true;
		
		if(pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN)
	    { 
			// The back key goes to the scene manager first. Only when it reports the key as
			// unhandled does the default behaviour, normally closing the activity, run.
			if (!mSceneManager.handleSoftBackButton())
				retVal = super.onKeyDown(pKeyCode, pEvent);
	    	
	    }
		else
			retVal = super.onKeyDown(pKeyCode, pEvent);	
		
	    
	    return retVal;
	    	
	}
	   
	    // ===========================================================
	    // Main touch listener
	    // ===========================================================
	    @Override
	    public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pTouchEvent) {
	    	
	    	boolean mosquito_touched = false;
    		
	    	// On the pause screen, lifting a finger anywhere resumes the game: the pause button
	    	// comes back, the screen state switches, the pause ads are hidden, and the pause
	    	// overlay is destroyed and detached.
	    	if ( mSceneManager.mCurrentScreen == ObjectManager.ScreenName.PAUSE_SCREEN && pTouchEvent.getAction() == TouchEvent.ACTION_UP ) {
    			mSceneManager.mPauseButton.setVisible(true);
    			mSceneManager.mCurrentScreen = ObjectManager.ScreenName.GAME_SCREEN;
    			// Remove pause screen ads
    			mAdHandler.post(unshowAdsRunnable);
    			
    			// Destroy after code is run
    			mSceneManager.mPausedScene.destroyScene();
    					    			
    			// Get up to top of child scene, because we're going grand parent
    			getEngine().getScene().clearChildScene();
    			
    			return true;
    		}
		    				
	    	// On the achievement screen, raw touches are fed to the scroll detector, which then
	    	// calls onScrollStarted.
	    	if ( mSceneManager.mCurrentScreen == ObjectManager.ScreenName.ACHIEVEMENT_SCREEN ) {
	    		mSceneManager.mAchievementScene.mAchievementScroll.onTouchEvent(pTouchEvent);
	    	}
	    	
	    	// Do not process mosquito touches on the level cleared screen.
	    	if ( mSceneManager.mCurrentScreen == ObjectManager.ScreenName.GAME_SCREEN &&
	    		 mSceneManager.mGameScene.mLevelCleared == null ) {
	    		
	    	// ACTION_DOWN is sent to every mosquito, every bug, the bee, the butterfly and the
	    	// lady mosquito. Nothing is scored here; each entity records the press for the
	    	// ACTION_UP handling.
	    	if ( pTouchEvent.getAction() == TouchEvent.ACTION_DOWN ) {
	    		
	    		int index;
	    		
	    		// Raw screen pixels from the MotionEvent, which match scene coordinates while the
	    		// camera sits at its reset position.
	    		int touchX = (int)pTouchEvent.getMotionEvent().getX();
	    		int touchY = (int)pTouchEvent.getMotionEvent().getY();
	    		
	    		int numMosquitos = mSceneManager.mGameScene.mMosquitoList.size();
	    		
				for (index = 0; index < numMosquitos; index++) {
					Mosquito mTemp = mSceneManager.mGameScene.mMosquitoList.get(index);
					mTemp.handleActionDown(touchX, touchY);					
				}
				
				
				int numBugs = mSceneManager.mGameScene.mBugList.size();
				
				for (index = 0; index < numBugs; index++) {
					Bug bTemp = mSceneManager.mGameScene.mBugList.get(index);
					bTemp.handleActionDown(touchX, touchY);
				}
				
				mSceneManager.mGameScene.mBee1.handleActionDown(touchX, touchY);
				mSceneManager.mGameScene.mButterFly.handleActionDown(touchX, touchY);
				mSceneManager.mGameScene.mLadyMosquito.handleActionDown(touchX, touchY);
				
	    		// Return true
	    		return true;
	    		
	    	}
	    	else if ( pTouchEvent.getAction() == TouchEvent.ACTION_UP ) {
		    			
		    			// ACTION_UP settles the tap. Every mosquito is checked, then the bee,
		    			// butterfly, lady mosquito and all bugs, and a tap that hit nothing costs
		    			// the click streak.
		    			int numMosquitos = mSceneManager.mGameScene.mMosquitoList.size();
		    			
		    			TouchType touchType;
		    			boolean ignore = false;
		    			for (int index = 0; index < numMosquitos; index++) {
		    			
		    			Mosquito mTemp = mSceneManager.mGameScene.mMosquitoList.get(index);
		    			touchType = mSceneManager.mGameScene.handleActionUp(mTemp);
		    			
		    			if (TouchType.HIT == touchType) {

			   				// A frenzy mosquito that is hit is disabled and hidden until the next
			   				// frenzy instead of staying on screen.
			   				mosquito_touched = true;	   						   				
			    	    				
			    		// Check if Mosquito is frenzy temporary mosquito
			    		if (mTemp.isFrenzy())
			    			disableMosquito(mTemp);
			    		
			    		}
		    			else if (TouchType.IGNORE == touchType) {
		    				ignore = true;
		    			}
		    		}
		    			
	    			// Process bee hit
	    			mSceneManager.mGameScene.processBeeTouch(getEngine(), mSceneManager.mGameScene.mBee1);
	    			// The butterfly and lady results are kept, because a hit on either one also
	    			// prevents the miss penalty.
	    			boolean butteryFlyTouched = mSceneManager.mGameScene.processButterFlyTouch();
	    			boolean ladyMosquitoTouched = mSceneManager.mGameScene.processLadyTouch();

		    		int numBugs = mSceneManager.mGameScene.mBugList.size();
		    		boolean bugTouched = false;
		    		for (int i = 0; i < numBugs; i++) {
		    			boolean ret = mSceneManager.mGameScene.processBugTouch(getEngine(), mSceneManager.mGameScene.mBugList.get(i), mSceneManager.mGameScene.mBugList.get(i).getType());
		    			// If any bug was hit, then we return hit as you can only hit one at a time
		    			if (!bugTouched) {
		    				// Every bug is still processed, but the flag turns true at the first
		    				// hit and stays true after that.
		    				bugTouched = ret;
		    			}
		    			
		    		}
		    		   		    	    		
			    	// A miss only when nothing was hit and no mosquito asked to ignore the tap. It
			    	// clears the click streak and calls updateScore with false, false, 3.
			    	if (!mosquito_touched && !bugTouched && !butteryFlyTouched && !ladyMosquitoTouched && !ignore) {
			    		mSceneManager.mGameScene.clearClicksInARow();
			    		mSceneManager.mGameScene.updateScore(false, false, 3);
			    		}
			    	
			    	return true;
	    		
	    	}	    		    	
	    	
		    	
	    	}
	    	    	
	    	// Touches are always reported as handled, whatever the screen.
	    	return true;
	    }
	    
	    @Override
	    public void onPause() {
	    	super.onPause();    	
	    	Swarm.setInactive(this);    	
	    	// Saving and pausing music are skipped until start-up has created game data, both
	    	// music tracks and the scene manager. pauseMusic pauses only the track that belongs to
	    	// the current screen.
	    	if (mGameData != null && mGameMusic != null && mMenuMusic != null  && mSceneManager != null) {
	    		mFileUtil.persist(mGameData);
	    		pauseMusic(mSceneManager.mCurrentScreen);
	    	}
	    }
	    
	    @Override
	    public void onResume() {   	
	    	// Music resumes from the start of its track, because restart is true, and only once
	    	// everything has been created.
	    	if (mGameData != null && mGameMusic != null && mMenuMusic != null && mSceneManager != null)
	    		playMusic(mSceneManager.mCurrentScreen, true);
	    	super.onResume();	
	    	Swarm.setActive(this);
	    	// The first resume loads the saved GameData and derives the difficulty and monetize
	    	// state from it. Later resumes keep the objects already in memory.
	    	if (mGameData == null) {
	    		mGameData = new GameData();
	    		mFileUtil = new FileUtilities();
	    		mFileUtil.reload(mGameData);
	    		// Difficulty is stored as its ordinal
	    		switch (mGameData.getDifficulty()) {
	    			// Difficulty is stored as its ordinal, so 1 means HARD, 2 means INSANE and any
	    			// other value means EASY.
	    			case 1:
	    				mDifficulty = Difficulty.HARD;
	    				break;
	    			case 2:
	    				mDifficulty = Difficulty.INSANE;
	    				break;
	    			default:
	    				mDifficulty = Difficulty.EASY;
	    		}
	    		// Common code
		    	if (!hasGameBeenPurchased())
		    		mMonetize = Monetize.FREE;
		    	else {
		    		// A paid state read here does not call hideUpgrade; that happens in
		    		// setPurchased.
		    		mMonetize = Monetize.PAID;
		    	}
	    	}
	    }
	    
		@Override
	    public void onStart(){
	            super.onStart();
	    }
		
		public void playSound() {
			
			if (!mGameData.getMuted())
				mOuchSound.play();
			
		}
		
		/**
		 * Each track is stopped if it is playing and then released. The isReleased check stops a
		 * second call from releasing twice.
		 */
		public void releaseMusic() {
			
			try {
				if(this.mGameMusic != null && !mGameMusic.isReleased()) {
					if( this.mGameMusic.isPlaying() ) {
						mGameMusic.stop();
					}
					mGameMusic.release();
				}
				if(this.mMenuMusic != null && !mMenuMusic.isReleased()) {
					if( this.mMenuMusic.isPlaying() ) {
						mMenuMusic.stop();
					}
					mMenuMusic.release();
				}
			} catch (final MusicReleasedException e) {
				e.printStackTrace();
			}
			
		}
		
		/**
		 * Picks one of two tracks by screen. GAME, PAUSE, LEVEL_CLEARED_SCREEN2 and SPIDER_BONUS
		 * use the game track at volume 0.75, and every other screen uses the menu track at 0.25. A
		 * track starts only when not muted, not released and not already playing.
		 */
		public void playMusic(ObjectManager.ScreenName screen, boolean restart) {
	    	try {
	    		// A null screen, before any scene is shown, counts as the main menu.
	    		if (screen == null)
	    			screen = ObjectManager.ScreenName.MAIN_MENU_SCREEN;
	    		if (screen == ObjectManager.ScreenName.GAME_SCREEN || 
	    			screen == ObjectManager.ScreenName.PAUSE_SCREEN ||
	    			screen == ObjectManager.ScreenName.LEVEL_CLEARED_SCREEN2 ||
	    			screen == ObjectManager.ScreenName.SPIDER_BONUS_SCREEN) {
	    			
		    		if(!mGameData.getMuted() && !mGameMusic.isReleased() && !mGameMusic.isPlaying()) { 		   			
		    			// With restart set, the track starts again from 0 ms. Without it, it
		    			// continues where pauseMusic left it.
		    			if (restart)
		    				mGameMusic.seekTo(0);
		    			mGameMusic.play();
		    			mGameMusic.setVolume(0.75f);
		    		}
	    			
	    		}
	    		else
	    			if(!mGameData.getMuted() && !mMenuMusic.isReleased() && !mMenuMusic.isPlaying()) { 
		    			if (restart)
		    				mMenuMusic.seekTo(0);
	    				mMenuMusic.play();
	    				mMenuMusic.setVolume(0.25f);
	    			}
	    	} catch (final MusicReleasedException e) {
	    		e.printStackTrace();
	    	}
		}
		
		/**
		 * Uses the same screen groups as playMusic, so the track paused here is the one playMusic
		 * will resume. A null screen falls into the menu branch.
		 */
		public void pauseMusic(ObjectManager.ScreenName screen) {
	    	try {
	    		if (screen == ObjectManager.ScreenName.GAME_SCREEN || 
		    		screen == ObjectManager.ScreenName.PAUSE_SCREEN ||
		    		screen == ObjectManager.ScreenName.LEVEL_CLEARED_SCREEN2 ||
		    		screen == ObjectManager.ScreenName.SPIDER_BONUS_SCREEN) {
	    			if(!mGameMusic.isReleased() && mGameMusic.isPlaying()) {
	    				mGameMusic.pause();
	    			}	    			
	    		}
	    		else {
	    			if(!mMenuMusic.isReleased() && mMenuMusic.isPlaying()) {
	    				mMenuMusic.pause();
	    			}
	    		}
	    	} catch (final MusicReleasedException e) {
	    		e.printStackTrace();
	    	}
			
		}
		
		/**
		 * Stops both tracks without releasing them.
		 */
		public void stopMusic() {
			
	    	try {
	    		if (!mMenuMusic.isReleased() && mMenuMusic.isPlaying())
	    			mMenuMusic.stop();
	    		if (!mGameMusic.isReleased() && mGameMusic.isPlaying())
	    			mGameMusic.stop();
	    	} catch (final MusicReleasedException e) {
	    		e.printStackTrace();
	    	}	  	
			
		}
				
    	// Disable Mosquito and remove it from screen until next frenzy
    	public void disableMosquito(Mosquito pMosquito) {
    		
    		// Resets a mosquito to a hidden, non-moving default: no modifiers or update handlers,
    		// velocity zero, the bite timeout restored, animation stopped and physics off. It is
    		// then parked above the screen until reused.
    		pMosquito.clearEntityModifiers();
    		pMosquito.clearUpdateHandlers();
    		pMosquito.setEnabled(false);
    		pMosquito.setWobble(false);
    		pMosquito.setVisible(false);
    		pMosquito.setFrenzy(false);
    		pMosquito.setBiteTimeout(BITE_TIMEOUT);
    		pMosquito.mPhysicsHandler.setVelocity(0, 0);
    		pMosquito.stopAnimation();
    		// Greatly reduce the amount of calculations when bugs not affected.
    		pMosquito.enablePhysics(false);
    		// The x is random in [0, CAMERA_WIDTH) and y = -100, so the mosquito sits off the top
    		// of the screen, e.g. (417, -100) on an 800-wide screen.
    		pMosquito.setPosition((float)mRandCoord.nextInt(CAMERA_WIDTH), -100.0f);
    		// Reset scaling
    		pMosquito.setScale(1.0f);
    		pMosquito.setRotation(0.0f);
    		pMosquito.setState(STATE_NORMAL);
    		pMosquito.setIgnoreUpdate(true);
    		pMosquito.setCullingEnabled(true);
    		
    	}
    	
    	/**
    	 * Moves to the next tile and wraps to tile 0 after the last one, e.g. with 4 tiles, tile 3
    	 * goes to 0.
    	 */
    	public void nextTile(AnimatedSprite sprite) {
    		
        	if (sprite.getCurrentTileIndex() + 1 < sprite.getTileCount())
        		sprite.setCurrentTileIndex(sprite.getCurrentTileIndex() + 1 );
    		else {
    			sprite.setCurrentTileIndex(0);
        	}
    		
    	}

		@Override
		public void onScroll(ScrollDetector pScollDetector, int pPointerID,
				float pDistanceX, float pDistanceY) {
			
		}

	@Override
	public void onScrollFinished(ScrollDetector pScollDetector,
			int pPointerID, float pDistanceX, float pDistanceY) {
		
	}

	/**
	 * Only the scroll-start event moves the camera, vertically on the achievement screen and
	 * horizontally on the help screen. The offset is the negative of the drag, so the content
	 * follows the finger.
	 */
	@Override
	public void onScrollStarted(ScrollDetector pScollDetector, int pPointerID,
			float pDistanceX, float pDistanceY) {
		
		if (mSceneManager.mCurrentScreen == ObjectManager.ScreenName.ACHIEVEMENT_SCREEN)
			mCamera.offsetCenter(0, -pDistanceY);
		else if (mSceneManager.mCurrentScreen == ObjectManager.ScreenName.HELP_SCREEN)
			mCamera.offsetCenter(-pDistanceX, 0);

	}
	
	// Opens the LeadBolt app wall in the browser
	public void loadLeadBolt(final Platform platform) {
		
		// Opens a fixed app-wall address in the browser. The intent is started on the UI thread
		// because this may be called from the engine's threads.
		this.runOnUiThread(new Runnable() {   
			@Override   
			public void run() {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://ad.leadboltads.net/show_app_wall?section_id=YOUR_SECTION_ID"));
				startActivity(browserIntent);
			}
		});
		
		
	}
	
	// Opens the game's Facebook page in the browser
	public void loadFacebook() {
		
		// Opens the game's social page in the browser, started on the UI thread.
		this.runOnUiThread(new Runnable() {   
			@Override   
			public void run() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/manvsmosquito"));
		    	startActivity(browserIntent);
		    }
		});
		
	}
	
	// Presents the rating page of the given platform's market.
	public void rateGame(final Platform platform) {
		
		// Chooses the store or review page for the given platform and opens it with a view intent
		// on the UI thread. CHINA_MOBILE sets no page and leaves path null.
		this.runOnUiThread(new Runnable() {   
			@Override   
			public void run() {

	        String path = null;
	        switch(platform){
	          case ANDROID:
	        	  path = "market://details?id=com.velderex.manvsmosquito";
	        	  break;
	          case AMAZON:
	        	  path = "http://www.amazon.com/review/create-review/ref=cm_cr_pr_wr_but_top?ie=UTF8&nodeID=&asin=YOUR_ASIN";
	        	  break;
	          case BLACKBERRY:
	        	  path = "http://appworld.blackberry.com/webstore/content/YOUR_APP_ID/";
	        	  break;
	          case SLIDEME:
	        	  path = "http://slideme.org/application/manvsmosquito";
	        	  break;
	          case CHINA_MOBILE:
	        	  // No market page
	        	  break;
	          case GET_JAR:
	        	  path = "http://getjar.com/manvsmosquito";
	        	  break;
	        }
		
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
	    	startActivity(browserIntent);
	    }
		});
		
	}

   /**
    * Starts the full-screen ad session on first use with a 3-second timeout, then asks for a new
    * full-screen ad with a fresh listener. The level-cleared scene loads whether the ad arrives or
    * not, so play continues in both cases.
    */
   public void loadRevMobFullScreen() {
        
        if (mRevMob == null) {
            
            mRevMob = RevMob.start(this, mRevMobId);
            mRevMob.setTimeoutInSeconds(3);
        }
        
        mRevMobListener = new RevMobAdsListener () {
            
            public void onRevMobAdReceived () {
                
                // Display full screen ad loaded
                mFullScreen.show ();
                
                // The ad is shown first and the level-cleared scene is loaded behind it.
                mSceneManager.mLevelClearedScene.loadScene();
                
            }
            
            public void onRevMobAdNotReceived (String message) {
                // Ad failed to receive
            	mSceneManager.mLevelClearedScene.loadScene();
                
            }
            public void onRevMobAdDismiss () {
                        
            }
            public void onRevMobAdClicked () {
                // Ad clicked
            }
            public void onRevMobAdDisplayed () {
                // Ad shown on screen
            }   
        };
        
        mFullScreen = mRevMob.createFullscreen(this, mRevMobListener);
		
    }
	
	/**
	 * Removes everything tied to the free version once the scenes are ready: the banner, the
	 * upgrade menu item (the mHD item is shown in its place), the help upgrade button and the
	 * more-games item. Hidden items are also removed from touch areas, so invisible buttons stop
	 * taking taps. The remaining menu items are then moved to close the gap.
	 */
	public void hideUpgrade() {    	

		if ( mIsReady ) {
			mAdHandler.post( unshowAdsRunnable );
			if ( mSceneManager.mMainMenuScene.mUpgradeMenuItem != null &&
				 mSceneManager.mMainMenuScene.mUpgradeMenuItem.isVisible() ) {
			
					mSceneManager.mMainMenuScene.mUpgradeMenuItem.setVisible(false);
					// Removing the touch area is needed as well as hiding, because an invisible
					// item that is still registered can still get touches.
					mSceneManager.mMainMenuScene.getScene().unregisterTouchArea( mSceneManager.mMainMenuScene.mUpgradeMenuItem );
					mSceneManager.mMainMenuScene.mHD.setVisible(true);
					
			}
			if ( mSceneManager.mHelpScene.mUpgradeButton != null &&
			 	 mSceneManager.mHelpScene.mUpgradeButton.isVisible() ) {

				mSceneManager.mHelpScene.mUpgradeButton.setVisible(false);
				mSceneManager.mHelpScene.mUpgradeButtonText.setVisible(false);
				mSceneManager.mHelpScene.getScene().unregisterTouchArea ( mSceneManager.mHelpScene.mUpgradeButton );  
			}
			
			if ( mSceneManager.mMainMenuScene.mMoreGamesMenuItem != null &&
					 mSceneManager.mMainMenuScene.mMoreGamesMenuItem.isVisible() ) {
				
				
				mSceneManager.mMainMenuScene.mMoreGamesMenuItem.setVisible(false);
				mSceneManager.mMainMenuScene.getScene().unregisterTouchArea( mSceneManager.mMainMenuScene.mMoreGamesMenuItem );
										
				// These are new positions for the main menu, if more games disappears
				float column2TopX = 0.605f * CAMERA_WIDTH;
				float column2TopY = 0.556f * CAMERA_HEIGHT;
				
				float centerRow2X = 0.46f * CAMERA_WIDTH;
				float centerRow2Y = 0.722f * CAMERA_HEIGHT;
				
				float centerRow1X =  0.46f * CAMERA_WIDTH;
				float centerRow1Y =  0.556f * CAMERA_HEIGHT;
						
				// On an 800 x 480 screen, resume moves to about (484, 267) and exit to about (368,
				// 347).
				mSceneManager.mMainMenuScene.mResumeMenuItem.setPosition(column2TopX, column2TopY);
				
				// Play takes the first centered slot only when resume is hidden. Otherwise it
				// keeps its position.
				if (!mSceneManager.mMainMenuScene.mResumeMenuItem.isVisible())
						mSceneManager.mMainMenuScene.mPlayMenuItem.setPosition(centerRow1X, centerRow1Y);
					
				mSceneManager.mMainMenuScene.mExitMenuItem.setPosition(centerRow2X, centerRow2Y);
				
			}
			
		}
		
	}
	
	/**
	 * Maps the current difficulty to the extra mosquito count: 0, 3 or 7.
	 */
	public int getDifficultyFactor() {
		
		int result;
		
		switch(mDifficulty) {
			case HARD:
				result = HARD_FACTOR;
				break;
			case INSANE:
				result = INSANE_FACTOR;
				break;
			default:
				result = EASY_FACTOR;
			}
		
		return result;
		
	}
	
	/**
	 * Keeps the in-memory value and the saved ordinal in step, so the next launch reads the same
	 * difficulty in onResume.
	 */
	public void setDifficulty(Difficulty difficulty) {
		mDifficulty = difficulty;
		mGameData.setDifficulty(difficulty.ordinal());
		mFileUtil.persist(mGameData);
	}
	
	public int getMaxMosquitoes() {
		// Scale based on difficulty
		int maxMosquitoes = MAX_MOSQUITOES + getDifficultyFactor();
		
		// For example HARD gives 25 + 3 = 28.
		return maxMosquitoes;
	}

	/**
	 * A restore request is made only for a free copy whose earlier purchases have not been
	 * restored yet. A successful restore comes back through onPurchaseStateChanged.
	 */
	public void restoreTransactions() {
	    if (isFree() && !mBillingObserver.isTransactionsRestored()) {
	        BillingController.restoreTransactions(this);
	    }
	}

}
