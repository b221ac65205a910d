/*
 * Runs the countdown shown before a round starts. preLoadScene must run first: it builds the
 * sprite, a fresh Scene and a repeating 0.7-second timer. loadScene then tears down the menu that
 * led here and the difficulty screen, refills the game's mosquito list from its pool in a disabled
 * state, attaches game objects and shows this scene as a child. Each timer tick advances the
 * sprite's tile, and the fourth tick stops the timer, enables mosquitoes and calls
 * handleSoftBackButton.
 */
package com.velderex.manvsmosquito.entity.scenes;

import com.velderex.manvsmosquito.ManVsMosquito;
import com.velderex.manvsmosquito.SceneManager;
import com.velderex.manvsmosquito.entity.ObjectManager;
import com.velderex.manvsmosquito.entity.SceneInterface;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;

public class CountDownScene implements SceneInterface {
	
	private SceneManager mSM;
	private ManVsMosquito mMVM;
	private AnimatedSprite mCountDown;
	private TimerHandler mTimerHandler;
	
	public Scene mScene;	
	public int mLoop;
	
	public CountDownScene(SceneManager sm) {
		mSM = sm;
		mMVM = sm.base;
		mLoop = 0;
		
	}
	
	public Scene getScene() {
		return mScene;
	}

	@Override
	public void loadScene() {
		// When reached through DifficultyScene, swapScreens has already restored the screen that
		// came before the difficulty choice, and preLoadScene copied it into mLastScreen, so it
		// names the menu to tear down.
		if(mSM.mLastScreen == ObjectManager.ScreenName.MAIN_MENU_SCREEN) {
			mSM.mMainMenuScene.destroyScene();
		} else if(mSM.mLastScreen == ObjectManager.ScreenName.GAME_OVER_SCREEN) {
			mSM.mGameOverScene.destroyScene();
		}

		// The timer is registered here rather than in preLoadScene, so counting starts only once
		// loadScene runs. mScene is null unless preLoadScene has run.
		mScene.registerUpdateHandler(mTimerHandler);
		mSM.mDifficultyScene.destroyScene();
		
		// reset the mosquitoes
		mSM.mGameScene.mMosquitoList.clear();
		// The list is cleared first, so it holds exactly getMaxMosquitoes entries instead of
		// growing across rounds. Each pooled item is disabled as it is added.
		for(int i = 0; i < mMVM.getMaxMosquitoes(); i++){
			mSM.mGameScene.mMosquitoList.add(mSM.mGameScene.mMosquitoPool.obtainPoolItem());
			mMVM.disableMosquito(mSM.mGameScene.mMosquitoList.get(i));
		}
		
		mSM.mGameScene.attachGameObjects();
		mMVM.getEngine().getScene().setChildScene(mSM.mCountDownScene.getScene(), false, true, true);
	}

	public void preLoadScene() {
		
		// Resetting mLoop makes the next tick start again from tile 1.
		mLoop = 0;
		mSM.mLastScreen = mSM.mCurrentScreen;
		mSM.mCurrentScreen = ObjectManager.ScreenName.COUNT_DOWN_SCREEN;
		
		// Both dimensions come from camera height, so the sprite's proportions do not depend on
		// screen width.
		mCountDown = new AnimatedSprite(0, 0, mMVM.CAMERA_HEIGHT * mMVM.COUNT_DOWN_PERCENT_X_RATIO, mMVM.CAMERA_HEIGHT * mMVM.COUNT_DOWN_PERCENT_Y,
				mMVM.mListTTR.get(ManVsMosquito.AnimationTextureNames.C0_TEXTURE. 
						ordinal()).deepCopy(),
						mMVM.getVertexBufferObjectManager());
		
		mCountDown.setPosition(mMVM.CAMERA_WIDTH * 0.5f - (mCountDown.getWidthScaled() * 0.5f),
				mMVM.CAMERA_HEIGHT * 0.5f - (mCountDown.getHeightScaled() * 0.5f));
		
		mScene = new Scene();
		
		mScene.setBackgroundEnabled(false);
					
		mMVM.resetCamera();
		
		ITimerCallback iTimerCallback = new ITimerCallback() {
			
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// Ticks come every 0.7 s: tile 1 at 0.7 s, tile 2 at 1.4 s, tile 3 at 2.1 s, and
				// the game starts at 2.8 s. Tile 0 shows until the first tick.
				switch(mLoop) {
				case 0:
					mCountDown.setCurrentTileIndex(1);
					break;
				case 1:
					mCountDown.setCurrentTileIndex(2);
					break;
				case 2:
					mCountDown.setCurrentTileIndex(3);
					break;
				case 3: // countdown finished, start the game
					mScene.unregisterUpdateHandler(pTimerHandler);
					mSM.mGameScene.enableMosquitoesForLevel();
					mSM.handleSoftBackButton();
					break;
				}
				// mLoop still increments after case 3, and later values match no case.
				mLoop++;
			}
		};
		
		mTimerHandler = new TimerHandler(0.7f, true, iTimerCallback);
		
		mMVM.runOnUpdateThread(new Runnable(){
			@Override
			public void run() {
				mScene.attachChild(mCountDown);
			}
		});
	}
	

	@Override
	public void destroyScene() {
		mMVM.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				// This removes the timer if it is still registered and resets mLoop, all on the
				// update thread.
				mScene.clearUpdateHandlers();
				mScene.detachChildren();
				mLoop = 0;
			}
		});
	}

}
