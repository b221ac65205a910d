/*
 * Builds a modal yes/no prompt asking whether to leave the game, shown as a child MenuScene over
 * the engine's current scene. loadScene records the screen it came from in the SceneManager, lays
 * out a translucent backdrop, a wrapped question and two touchable text items, then attaches them
 * on the update thread. Yes persists the previous screen's game and exits. No queues teardown of
 * the prompt, clears the child scene and lets the SceneManager restore its screen order through
 * reverseScreenOrder.
 */
package com.velderex.manvsmosquito.entity.scenes;

import com.velderex.manvsmosquito.ManVsMosquito;
import com.velderex.manvsmosquito.R;
import com.velderex.manvsmosquito.SceneManager;
import com.velderex.manvsmosquito.entity.ObjectManager;
import com.velderex.manvsmosquito.entity.SceneInterface;
import com.velderex.manvsmosquito.entity.ScaledText;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class ConfirmExitScene implements SceneInterface{
	
	private SceneManager mSM;
	private ManVsMosquito mMVM;
	private MenuScene mConfirmExitScene;
	private Text mExitQuestion;
	private Text mYesMenuItem;
	private Text mNoMenuItem;
	private Rectangle mBackdrop;
	
	private float CAMERA_WIDTH;
	private float CAMERA_HEIGHT;
	
	public Scene mScene;
	
	public ConfirmExitScene(SceneManager sm) {
		mSM = sm;
		mMVM = sm.base;
		
		CAMERA_WIDTH = mMVM.CAMERA_WIDTH;
		CAMERA_HEIGHT = mMVM.CAMERA_HEIGHT;
	}

	@Override
	public void loadScene() {
		// The screen being covered is kept in mLastScreen so Yes can persist it and No can go back
		// to it.
		mSM.mLastScreen = mSM.mCurrentScreen;
		mSM.mCurrentScreen = ObjectManager.ScreenName.CONFIRM_EXIT_SCREEN;
		mMVM.mAdHandler.post(mMVM.showAdsRunnable);
		
		mConfirmExitScene = new MenuScene(mMVM.mCamera);
		
		mConfirmExitScene.setBackgroundEnabled(false);
		
		mBackdrop = new Rectangle(0, 0, CAMERA_WIDTH * 0.5f, CAMERA_HEIGHT,
					mMVM.getVertexBufferObjectManager());
		
		// The backdrop is half the camera width and full height, centred horizontally; with a
		// width of 800 it is 400 wide at x = 200.
		mBackdrop.setPosition(CAMERA_WIDTH * 0.5f - (mBackdrop.getWidthScaled()* 0.5f),
				0);
		
		mBackdrop.setVisible(true);
		mBackdrop.setColor(0, 0, 0, 0.8f);
		mBackdrop.setIgnoreUpdate(true);
		
		// This is passed to getNormalizedText as the width the question must fit, 90% of the
		// backdrop, which leaves a margin inside the dark box.
		float backWidth = mBackdrop.getWidthScaled() * 0.9f;
		
		// The Question text 
		mExitQuestion = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_48),
				mSM.getNormalizedText(mMVM.mListFonts.get(mMVM.FONT_INDEX_48),
						mMVM.getResources().getString(R.string.exit_confirmation_str), 
						backWidth),
				mMVM.getVertexBufferObjectManager());
		mExitQuestion.setPosition(CAMERA_WIDTH * 0.5f - (mExitQuestion.getWidthScaled() * 0.5f),
				CAMERA_HEIGHT * 0.1f);
		
		// Yes Menu Item
		mYesMenuItem = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_48), 
				mMVM.getResources().getString(R.string.yes_str),
				mMVM.getVertexBufferObjectManager()){
			@Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
            		final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Acting only on ACTION_UP means the item fires once per tap, on release, while
				// returning true still consumes the down and move events.
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					// mLastScreen is the screen shown before the prompt, as set at the start of
					// loadScene.
					mSM.persistGameBasedOnScreen(mSM.mLastScreen);
					mMVM.exitGame();
				}
				return true;
			}
		};
		
		// No Menu Item
		mNoMenuItem = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_48),
				mMVM.getResources().getString(R.string.no_str), 
				mMVM.getVertexBufferObjectManager()){
			@Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
            		final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP){
					// destroyScene only queues the detach on the update thread, while the child
					// scene is cleared right away, before the SceneManager restores its screen
					// order.
					destroyScene();
					mMVM.getEngine().getScene().clearChildScene();
					mSM.reverseScreenOrder();
				}
				return true;
			}
		};
		
		// Calculate the padding between the different elements
		float midY = (mExitQuestion.getY() + mExitQuestion.getHeightScaled());
		// The free height is what lies between the bottom of the question and the mute button,
		// less both item heights, split into three equal gaps. With a camera height of 480, the
		// question ending at 150 and a 60-high mute button, that is 270; subtracting items 50 high
		// each gives 170 × 0.333 ≈ 56.6. Yes then sits at about 206.6 and No at about 313.2.
		float padding = (CAMERA_HEIGHT - mSM.mMuteButton.getHeightScaled() - midY);
		padding = (padding - mYesMenuItem.getHeightScaled() - mNoMenuItem.getHeightScaled()) * 0.333f;
		
		mYesMenuItem.setPosition(CAMERA_WIDTH * 0.5f - (mYesMenuItem.getWidthScaled() * 0.5f),
				midY + padding);
		mNoMenuItem.setPosition(CAMERA_WIDTH * 0.5f - (mNoMenuItem.getWidthScaled() * 0.5f),
				(mYesMenuItem.getY() + mYesMenuItem.getHeightScaled()) + padding);
		
		// Only the two items get touch areas, so the backdrop and the question ignore touches.
		mConfirmExitScene.registerTouchArea(mYesMenuItem);
		mConfirmExitScene.registerTouchArea(mNoMenuItem);
		
		// Attaching on the update thread means the scene graph is changed from the engine's update
		// thread rather than from the caller's thread.
		mMVM.runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				mConfirmExitScene.attachChild(mBackdrop);
				mConfirmExitScene.attachChild(mExitQuestion);
				mConfirmExitScene.attachChild(mYesMenuItem);
				mConfirmExitScene.attachChild(mNoMenuItem);	
			}
		});
		
		// attaching the menu to the scene
		mMVM.getEngine().getScene().setChildScene(mConfirmExitScene, false, 
				true, true);
	}

	@Override
	public void destroyScene() {
		// Only the children are detached. The touch areas stay registered on this MenuScene, and
		// loadScene builds a new MenuScene each time.
		mMVM.runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				mConfirmExitScene.detachChildren();
			}
		});
	}

}
