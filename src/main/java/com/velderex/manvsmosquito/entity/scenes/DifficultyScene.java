/*
 * Shows a dimmed full-screen overlay with three stacked buttons for choosing easy, hard or insane,
 * as a child scene over the engine's scene, with the HUD hidden. loadScene keeps two levels of
 * screen history so that swapScreens can undo this scene's own entry in the SceneManager. Tapping
 * a button tints it red and registers a one-shot 0.5-second timer. When the timer fires, it stores
 * the difficulty, restores the screen history, clears the child scene and runs
 * CountDownScene.preLoadScene and then loadScene, which in turn calls this class's destroyScene.
 */
package com.velderex.manvsmosquito.entity.scenes;

import com.velderex.manvsmosquito.ManVsMosquito;
import com.velderex.manvsmosquito.R;
import com.velderex.manvsmosquito.SceneManager;
import com.velderex.manvsmosquito.entity.ObjectManager;
import com.velderex.manvsmosquito.entity.SceneInterface;
import com.velderex.manvsmosquito.entity.ScaledText;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class DifficultyScene implements SceneInterface {
	private SceneManager mSM;
	private ManVsMosquito mMVM;
	private VertexBufferObjectManager mVBO;
	private Rectangle mOverlay;
	private Sprite mEasy;
	private ScaledText mEasyText;
	private Sprite mHard;
	private ScaledText mHardText;
	private Sprite mInsane;
	private ScaledText mInsaneText;
	/**
	 * Holds the value mLastScreen had before loadScene, since loadScene overwrites mLastScreen
	 * with the screen that was current on entry.
	 */
	private ObjectManager.ScreenName mPreviousSceen;
		
	public Scene mScene;
	
	public DifficultyScene(SceneManager sm) {
		mSM = sm;
		mMVM = sm.base;
		mVBO = mMVM.getVertexBufferObjectManager();
	}
	
	public Scene getScene() {
		return mScene;
	}

	@Override
	public void loadScene() {
		// Coming from the main menu with mLastScreen = X leaves previous = X, last = main menu and
		// current = DIFFICULTY_SCENE. swapScreens later turns this back into current = main menu
		// and last = X.
		mPreviousSceen = mSM.mLastScreen;
		mSM.mLastScreen = mSM.mCurrentScreen;
		mSM.mCurrentScreen = ObjectManager.ScreenName.DIFFICULTY_SCENE;
		
		// The HUD is shown again once a choice is made: for easy only inside the timer callback,
		// for hard and insane as soon as the tap lands.
		mMVM.mHud.setVisible(false);
		
		mScene = new Scene();
					
		mScene.setBackgroundEnabled(false);
					
		mMVM.resetCamera();
		
		// The scene's background is disabled, so this black rectangle at 60% alpha is what dims
		// the view behind the buttons.
		mOverlay = new Rectangle(0, 0, mMVM.CAMERA_WIDTH, mMVM.CAMERA_HEIGHT, mVBO);
		mOverlay.setColor(Color.BLACK);
		mOverlay.setAlpha(0.6f);
		
		mEasyText = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_48),
				mMVM.getResources().getString(R.string.difficulty_easy), mVBO);
		mEasyText.setColor(Color.BLACK);
		
		mHardText = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_48),
				mMVM.getResources().getString(R.string.difficulty_hard), mVBO);
		mHardText.setColor(Color.BLACK);
		
		mInsaneText = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_48),
				mMVM.getResources().getString(R.string.difficulty_insane), mVBO);
		mInsaneText.setColor(Color.BLACK);
		
		// Button size comes only from camera height: 37.7% wide and 12% high.
		final float fWidth = mMVM.CAMERA_HEIGHT * 0.377f;
		final float fHeight = mMVM.CAMERA_HEIGHT * 0.12f;

		mEasy = new Sprite(0, 0, fWidth, fHeight,
				mMVM.mListITR.get(ManVsMosquito.TextureNames.O_TEXTURE.ordinal()).deepCopy(), mVBO){
@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
						final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					
					// The 0.5-second one-shot timer keeps the red tint on screen before the switch
					// happens. Each ACTION_UP registers its own timer.
					if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
						mEasy.setColor(Color.RED);
						TimerHandler th = new TimerHandler(0.5f, false, new ITimerCallback() {
							
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								mMVM.mHud.setVisible(true);
								mMVM.setDifficulty(ManVsMosquito.Difficulty.EASY);
								swapScreens();
								// Clearing the child scene removes this scene before the countdown
								// installs its own child scene.
								mMVM.getEngine().getScene().clearChildScene();
								mSM.mCountDownScene.preLoadScene();
								// CountDownScene.loadScene calls this class's destroyScene, which
								// queues removal of timers, touch areas and children.
								mSM.mCountDownScene.loadScene();
							}
						});
						mScene.registerUpdateHandler(th);
						
					}
					return true;
				}
		};
		
		
		mHard = new Sprite(0, 0, fWidth, fHeight,
				mMVM.mListITR.get(ManVsMosquito.TextureNames.O_TEXTURE.ordinal()).deepCopy(), mVBO){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					mMVM.mHud.setVisible(true);
					mHard.setColor(Color.RED);
					TimerHandler th = new TimerHandler(0.5f, false, new ITimerCallback() {
						
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							mMVM.setDifficulty(ManVsMosquito.Difficulty.HARD);
							swapScreens();
							mMVM.getEngine().getScene().clearChildScene();
							mSM.mCountDownScene.preLoadScene();
							mSM.mCountDownScene.loadScene();
						}
					});
					mScene.registerUpdateHandler(th);
					
				}
				return true;
			}
		};
		
		
		mInsane = new Sprite(0, 0, fWidth, fHeight,
				mMVM.mListITR.get(ManVsMosquito.TextureNames.O_TEXTURE.ordinal()).deepCopy(), mVBO){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					mMVM.mHud.setVisible(true);
					mInsane.setColor(Color.RED);
					TimerHandler th = new TimerHandler(0.5f, false, new ITimerCallback() {
						
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							mMVM.setDifficulty(ManVsMosquito.Difficulty.INSANE);
							swapScreens();
							mMVM.getEngine().getScene().clearChildScene();
							mSM.mCountDownScene.preLoadScene();
							mSM.mCountDownScene.loadScene();
						}
					});
					mScene.registerUpdateHandler(th);
					
				}
				return true;
			}
		};
		
		// The height left after three buttons is split into five parts. The buttons sit one, two
		// and three paddings down, plus the heights above them, which leaves two parts below. With
		// a height of 480: fHeight = 57.6, padding = (480 − 172.8) × 0.2 = 61.44, and the buttons
		// sit at y = 61.44, 180.48 and 299.52.
		float padding = ((mMVM.CAMERA_HEIGHT - (fHeight * 3)) * 0.2f);
		
		mEasy.setPosition(mMVM.CAMERA_WIDTH * 0.5f - (0.5f * fWidth), padding);
		mHard.setPosition(mMVM.CAMERA_WIDTH * 0.5f - (0.5f * fWidth), mEasy.getY() + fHeight + padding);
		mInsane.setPosition(mMVM.CAMERA_WIDTH * 0.5f - (0.5f * fWidth), mHard.getY() + fHeight + padding);
		
		// Each label is centred on its button's centre point on both axes.
		mEasyText.setPosition(((mEasy.getX() + mEasy.getWidthScaled() * 0.5f) - (mEasyText.getWidthScaled() * 0.5f)),
				((mEasy.getY() + mEasy.getHeightScaled() * 0.5f) - (mEasyText.getHeightScaled() * 0.5f)));
		mHardText.setPosition(((mHard.getX() + mHard.getWidthScaled() * 0.5f) - (mHardText.getWidthScaled() * 0.5f)),
				((mHard.getY() + mHard.getHeightScaled() * 0.5f) - (mHardText.getHeightScaled() * 0.5f)));
		mInsaneText.setPosition(((mInsane.getX() + mInsane.getWidthScaled() * 0.5f) - (mInsaneText.getWidthScaled() * 0.5f)),
				((mInsane.getY() + mInsane.getHeightScaled() * 0.5f) - (mInsaneText.getHeightScaled() * 0.5f)));
		
		
		mScene.registerTouchArea(mEasy);
		mScene.registerTouchArea(mHard);
		mScene.registerTouchArea(mInsane);
		
		// The child scene is set now, while its children are attached later on the update thread.
		mMVM.getEngine().getScene().setChildScene(mSM.mDifficultyScene.getScene(), false, true, true);
		
		mMVM.runOnUpdateThread(new Runnable(){

			@Override
			public void run() {
				mScene.attachChild(mOverlay);
				mScene.attachChild(mEasy);
				mScene.attachChild(mHard);
				mScene.attachChild(mInsane);
				
				mScene.attachChild(mEasyText);
				mScene.attachChild(mHardText);
				mScene.attachChild(mInsaneText);
				
			}
			
		});
	}

	@Override
	public void destroyScene() {
		mMVM.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				// This check covers calls made before loadScene has created mScene, such as from
				// CountDownScene.loadScene.
				if(mScene!=null){
					mScene.clearUpdateHandlers();
					mScene.unregisterTouchArea(mEasy);
					mScene.unregisterTouchArea(mHard);
					mScene.unregisterTouchArea(mInsane);
					mScene.detachChildren();
				}
			}
		});
	}
	
	
	/**
	 * Restores 'mCurrentScreen' and 'mLastScreen' to the screens that were
	 * set before this scene was loaded.
	 */
	private void swapScreens() {
		mSM.mCurrentScreen = mSM.mLastScreen;
		mSM.mLastScreen = mPreviousSceen;
	}
}
