/*
 * Shows a pause overlay with a title and a red touch-to-continue prompt over the game. It also
 * moves the mute button level with the pause button and makes the mute button touchable. Scene
 * touches go to the activity. destroyScene sets the pause button's tile back to index 1 and
 * detaches everything from this scene.
 */
package com.velderex.manvsmosquito.entity.scenes;

import com.velderex.manvsmosquito.ManVsMosquito;
import com.velderex.manvsmosquito.R;
import com.velderex.manvsmosquito.SceneManager;
import com.velderex.manvsmosquito.entity.ObjectManager;
import com.velderex.manvsmosquito.entity.SceneInterface;
import com.velderex.manvsmosquito.entity.ScaledText;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.util.color.Color;

public class PausedScene implements SceneInterface {
	public Scene mScene;
	private ManVsMosquito mMVM;	
	private SceneManager mSM;
	private Text mPauseText1, mPauseText2;
	private float CAMERA_WIDTH, CAMERA_HEIGHT;
	
	public PausedScene(SceneManager sm) {
		mSM = sm;
		mMVM = mSM.base;
		CAMERA_WIDTH = mMVM.CAMERA_WIDTH;
		CAMERA_HEIGHT = mMVM.CAMERA_HEIGHT;
	}
	
	@Override
	public void loadScene() {
		mSM.mLastScreen = mSM.mCurrentScreen;
		mSM.mCurrentScreen = ObjectManager.ScreenName.PAUSE_SCREEN;
		
		mScene = new Scene();
		mMVM.resetCamera();
		mScene.setBackgroundEnabled(false);
		
		mPauseText1 = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_60), mMVM.getResources().getString(R.string.game_paused_str), mMVM.getVertexBufferObjectManager());
		mPauseText2 = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_48), mMVM.getResources().getString(R.string.touch_to_continue_str), mMVM.getVertexBufferObjectManager());
		mPauseText2.setColor(Color.RED);
		
		// The title sits an eighth of the way down the screen; the prompt is placed 20
		// density-scaled units below it.
		mPauseText1.setPosition(CAMERA_WIDTH * .5f - mPauseText1.getWidthScaled() * .5f, CAMERA_HEIGHT/8);
		mPauseText2.setPosition(CAMERA_WIDTH * .5f - mPauseText2.getWidthScaled() * .5f, mPauseText1.getY() + mPauseText1.getHeightScaled() + 20*mMVM.mDensityScaling);
		
		//Show ads
		mMVM.mAdHandler.post(mMVM.showAdsRunnable);
		
		// The mute button is aligned to the pause button's row so it sits beside it while paused.
		mSM.mMuteButton.setY(mSM.mPauseButton.getY());
		
		// Make Scene capable of handling touch events!
		mScene.setTouchAreaBindingOnActionDownEnabled(true);
		
		// Use the activity as the scene touch listener
		mScene.setOnSceneTouchListener(mMVM);
		
		mScene.registerTouchArea(mSM.mMuteButton);
		
		mMVM.runOnUpdateThread(new Runnable() {			
			@Override
			public void run() {
				mSM.attachMuteButton(mScene);//Make sure is attached
				mScene.attachChild(mPauseText1);
				mScene.attachChild(mPauseText2);
			}
		});
		
		// The game is still drawn under the overlay, but its updates and touches are blocked until
		// the child scene is cleared.
		mMVM.getEngine().getScene().setChildScene(mScene, false, true, true);
	}
	
	@Override
	public void destroyScene() {
		mMVM.runOnUpdateThread(new Runnable() {
			public void run() {
				mSM.mPauseButton.setCurrentTileIndex(1);
				mScene.detachChildren();
			}
		});		
	}
}
