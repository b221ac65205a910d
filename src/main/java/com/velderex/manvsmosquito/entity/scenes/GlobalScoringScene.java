/*
 * Shows a modal dialog over the running game that asks the player whether to use global scoring.
 * loadScene builds and lays out every sprite and text from the camera size, attaches them on the
 * update thread and installs the dialog as a child scene. Yes and No both tear the dialog down,
 * restore the screen order through SceneManager and post the show-ads runnable. Yes then calls
 * login on getSwarm() when it is non-null. No stores a global-scoring value of 2 and persists the
 * game data.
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
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.HorizontalAlign;

public class GlobalScoringScene implements SceneInterface {
	public Scene mScene;
	private Rectangle mDialogBackground;
	private Sprite mDialogBox, mButtonYes, mButtonNo, mSwarmIcon;
	private Text mDialogMSG, mDialogYesLabel, mDialogNoLabel;
	private ManVsMosquito mMVM;
	private SceneManager mSM;
	private float CAMERA_WIDTH, CAMERA_HEIGHT;
	
	public GlobalScoringScene(SceneManager sm) {
		mSM = sm;
		mMVM = mSM.base;
		CAMERA_WIDTH = mMVM.CAMERA_WIDTH;
		CAMERA_HEIGHT = mMVM.CAMERA_HEIGHT;
	}
	
	@Override
	public void loadScene() {
		// The previous screen is remembered before switching, so reverseScreenOrder can later
		// return to it.
		mSM.mLastScreen = mSM.mCurrentScreen;
		mSM.mCurrentScreen = ObjectManager.ScreenName.GLOBAL_SCORING_SCREEN;
		
		mScene = new MenuScene(mMVM.mCamera);
		mScene.setBackgroundEnabled(false);
		
		//Hide ads
		mMVM.mAdHandler.post(mMVM.unshowAdsRunnable);
		
		// The icon's size comes only from CAMERA_HEIGHT, so its aspect ratio stays fixed whatever
		// the screen width.
		mSwarmIcon = new Sprite(0, 0, CAMERA_HEIGHT*mMVM.SWARM_PERCENT_X_RATIO, CAMERA_HEIGHT*mMVM.SWARM_PERCENT_Y, mMVM.mListITR.get(ManVsMosquito.TextureNames.S_TEXTURE.ordinal()).deepCopy(), mMVM.getVertexBufferObjectManager());
		mSwarmIcon.setIgnoreUpdate(true);
		
		float requestedWidth = CAMERA_WIDTH*.75f;
		float requestedHeight = CAMERA_HEIGHT*.75f;
		mDialogBox = new Sprite(0, 0, requestedWidth, requestedHeight, mMVM.mListITR.get(ManVsMosquito.TextureNames.D_TEXTURE.ordinal()).deepCopy(), mMVM.getVertexBufferObjectManager());
		mDialogBox.setIgnoreUpdate(true);
		// Centers the box, which takes three quarters of each camera dimension; on an 800x480
		// camera it is 600x360 at (100, 60).
		mDialogBox.setPosition(CAMERA_WIDTH*.5f - requestedWidth*.5f, CAMERA_HEIGHT*.5f - requestedHeight*.5f);
		
		mDialogBackground = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, mMVM.getVertexBufferObjectManager());
		mDialogBackground.setPosition(0, 0);
		mDialogBackground.setVisible(true);
		mDialogBackground.setColor(0, 0, 0, .95f);
		mDialogBackground.setIgnoreUpdate(true);
		
		// Pins the icon to the box's top-right corner; the message is later placed just below it.
		mSwarmIcon.setPosition(mDialogBox.getX() + mDialogBox.getWidthScaled() - mSwarmIcon.getWidthScaled(), mDialogBox.getY());
		
		// The message is wrapped to 85% of the box width before any scaling is applied.
		mDialogMSG = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_48), mSM.getNormalizedText(mMVM.mListFonts.get(mMVM.FONT_INDEX_48), mMVM.getResources().getString(R.string.global_scoring_msg), mDialogBox.getWidthScaled()*.85f), mMVM.getVertexBufferObjectManager());
		mDialogMSG.setColor(1, 1, 1, 1);
		mDialogMSG.setIgnoreUpdate(true);
		
		mButtonYes = new Sprite(0, 0, mMVM.CAMERA_HEIGHT * .462f, mMVM.CAMERA_HEIGHT * .12f, mMVM.mListITR.get(ManVsMosquito.TextureNames.O_TEXTURE.ordinal()).deepCopy(), mMVM.getVertexBufferObjectManager())
		{
				@Override
				public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
					{
						mDialogYesLabel.setVisible(false);
						mDialogNoLabel.setVisible(false);
						
						// destroyScene only queues its work on the update thread, so the actual
						// clearing happens after this handler returns.
						destroyScene();
						mMVM.getEngine().getScene().clearChildScene();
						mSM.reverseScreenOrder();
						
						//Show ads
						mMVM.mAdHandler.post(mMVM.showAdsRunnable);
						
						//Log in to global
						if(mMVM.getSwarm() != null)
						{
							mMVM.getSwarm().login();
						}
					}
					return true;
				};
			};
			
		mButtonNo = new Sprite(0, 0, mMVM.CAMERA_HEIGHT * .462f, mMVM.CAMERA_HEIGHT * .12f, mMVM.mListITR.get(ManVsMosquito.TextureNames.O_TEXTURE.ordinal()).deepCopy(), mMVM.getVertexBufferObjectManager())
		{
				@Override
				public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
					{
						
						//Never allow global scoring
						mMVM.mGameData.setGlobalScoring(2);
						
						mMVM.mFileUtil.persist(mMVM.mGameData);
						
						destroyScene();
						mMVM.getEngine().getScene().clearChildScene();
						mSM.reverseScreenOrder();
						
						//Show ads
						mMVM.mAdHandler.post(mMVM.showAdsRunnable);
					}
					return true;
				};
			};
			
		// Each button's top sits half a button height above the box's bottom edge, so the buttons
		// straddle that edge.
		float availableHeight = mDialogBox.getY() + requestedHeight - mButtonYes.getHeightScaled()*.5f;
		mButtonYes.setPosition(mDialogBox.getX(), availableHeight);
		mButtonNo.setPosition(mDialogBox.getX() + mDialogBox.getWidthScaled() - mButtonNo.getWidthScaled(), availableHeight);
		
		//Check vertical space for text
		if((mButtonYes.getY() - (mSwarmIcon.getY()+mSwarmIcon.getHeightScaled())) < mDialogMSG.getHeightScaled())
		{
			// Shrinks the message to fit between the icon and the buttons, with a 0.02 margin; a
			// gap of 200 and a text height of 250 give a scale of 0.78.
			float scale = (mButtonYes.getY() - (mSwarmIcon.getY()+mSwarmIcon.getHeightScaled()))/mDialogMSG.getHeightScaled() - 0.02f;
			mDialogMSG.setScale(scale);
		}
		
		//Check width space for text
		if(requestedWidth < mDialogMSG.getWidthScaled())
		{
			// Multiplies by any earlier scale, so both checks combine; a width of 800 against 600
			// gives 0.75 - 0.18 = 0.57.
			float scale = requestedWidth/mDialogMSG.getWidthScaled() - 0.18f;
			mDialogMSG.setScale(mDialogMSG.getScaleX() * scale);
		}
		// Centering uses the scaled width, so it must come after both scale adjustments.
		mDialogMSG.setPosition(CAMERA_WIDTH * .5f - mDialogMSG.getWidthScaled() * .5f, mSwarmIcon.getY() + mSwarmIcon.getHeightScaled());
		
		mDialogYesLabel = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_60), "Yes", new TextOptions(HorizontalAlign.CENTER), mMVM.getVertexBufferObjectManager());
		mDialogYesLabel.setColor(0, 0, 0, 1);
		// Centers the label on the button; the button must already be positioned for this to work.
		mDialogYesLabel.setPosition(mButtonYes.getX()+mButtonYes.getWidthScaled()*.5f - mDialogYesLabel.getWidthScaled()*.5f, mButtonYes.getY()+mButtonYes.getHeightScaled()*.5f - mDialogYesLabel.getHeightScaled()*.5f);
		
		mDialogNoLabel = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_60), "No", new TextOptions(HorizontalAlign.CENTER), mMVM.getVertexBufferObjectManager());
		mDialogNoLabel.setColor(0, 0, 0, 1);
		mDialogNoLabel.setPosition(mButtonNo.getX()+mButtonNo.getWidthScaled()*.5f - mDialogNoLabel.getWidthScaled()*.5f, mButtonNo.getY()+mButtonNo.getHeightScaled()*.5f - mDialogNoLabel.getHeightScaled()*.5f);
		
		mMVM.runOnUpdateThread(new Runnable() {
			public void run() {
				// Attach order sets the draw order, so the dark background is drawn first and the
				// icon last, on top.
				mScene.attachChild(mDialogBackground);
				mScene.attachChild(mDialogBox);
				mScene.attachChild(mDialogMSG);
				mScene.attachChild(mButtonYes);
				mScene.attachChild(mButtonNo);
				mScene.attachChild(mDialogYesLabel);
				mScene.attachChild(mDialogNoLabel);
				mScene.attachChild(mSwarmIcon);
			}
		});
			
		//Register touch areas
		mScene.registerTouchArea(mButtonYes);
		mScene.registerTouchArea(mButtonNo);
		
		// Parent drawing stays on, so the game shows through the translucent background while its
		// updates and touches are blocked.
		mMVM.getEngine().getScene().setChildScene(mScene, false, true, true);
	}
	
	@Override
	public void destroyScene() {
		// Requires loadScene to have run first, since it uses mScene.
		mMVM.runOnUpdateThread(new Runnable() {
			public void run() {
				mScene.clearTouchAreas();
				mScene.clearUpdateHandlers();
				mScene.detachChildren();
			}
		});
	}
}
