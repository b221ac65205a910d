/*
 * Ends a cleared level and shows a Continue/Exit menu over the game. loadScene first clears game
 * state: it destroys the countdown if one exists, hides the spider web, resets the bonus, persists
 * the game data and refreshes both jars. It then builds the two menu items, lets the menu animator
 * lay them out and places translucent backing sprites using those laid-out positions. Item clicks
 * go to the activity, which tells them apart by their OptionName ordinals.
 */
package com.velderex.manvsmosquito.entity.scenes;

import android.opengl.GLES20;

import com.velderex.manvsmosquito.ManVsMosquito;
import com.velderex.manvsmosquito.R;
import com.velderex.manvsmosquito.SceneManager;
import com.velderex.manvsmosquito.entity.ObjectManager;
import com.velderex.manvsmosquito.entity.SceneInterface;

import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.animator.AlphaMenuAnimator;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ColorMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.color.Color;

public class LevelClearedScene implements SceneInterface {
	public MenuScene mScene;
	private IMenuItem mContinueMenuItem, mExitMenuItem;
	private Sprite mContinueBG, mExitBG;
	private ManVsMosquito mMVM;		
	private SceneManager mSM;
	
	public LevelClearedScene(SceneManager sm) {
		mSM = sm;
		mMVM = mSM.base;
	}

	@Override
	public void loadScene() {
		
		//Destroy count down scene if needed
		if(mSM.mCountDownScene.getScene() != null)
		{
			// Destroying the countdown here keeps it from running on under the menu.
			mSM.mCountDownScene.destroyScene();
		}
		
		//Destroy web
		if(mSM.mGameScene.mSpider.isVisible())
		{
			mSM.mWeb.setVisible(false);
			mSM.mGameScene.mSpider.setVisible(false);
			// Clearing the trapped list means the hidden spider keeps no mosquitoes into the next
			// level.
			mSM.mGameScene.mSpider.mTrappedMosquitoes.clear();
		}
		
		//Reset bonus
		mSM.mBonusType = SceneManager.BonusType.NONE;
		mMVM.mGameData.setCurrentBonus(mSM.mBonusType);
		// The bonus reset is saved right away, so a restart does not bring back the cleared
		// level's bonus.
		mMVM.mFileUtil.persist(mMVM.mGameData);
		
		mSM.mGameScene.destroyBugZapBonus();
		mSM.refreshSpiderJar(); //For updated stock information
		mSM.refreshZapJar(); //For updated stock information
		
		// The last screen is set to the game screen directly instead of copying the current
		// screen.
		mSM.mLastScreen = ObjectManager.ScreenName.GAME_SCREEN;
		mSM.mCurrentScreen = ObjectManager.ScreenName.LEVEL_CLEARED_SCREEN2;
		
		mScene = new MenuScene(mMVM.mCamera);
		mScene.setBackgroundEnabled(false);
		mMVM.resetCamera();
		
		float spacing = 40f;
		
		mContinueMenuItem = new ColorMenuItemDecorator(
				new TextMenuItem(ObjectManager.OptionName.CONTINUE_OPTION.ordinal(), mMVM.mListFonts.get(mMVM.FONT_INDEX_48), mMVM.getResources().getString(R.string.continue_str), mMVM.getVertexBufferObjectManager()),
				new Color(0.0f, 1.0f, 0.0f), new Color(1f, 1f, 1f));
		mContinueMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		mExitMenuItem = new ColorMenuItemDecorator(
				new TextMenuItem(ObjectManager.OptionName.EXIT_OPTION.ordinal(), mMVM.mListFonts.get(mMVM.FONT_INDEX_48), mMVM.getResources().getString(R.string.exit_str), mMVM.getVertexBufferObjectManager()),
				new Color(0.0f, 1.0f, 0.0f), new Color(1f, 1f, 1f));
		mExitMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		// Each backing sprite is 2 units wider and taller than its item, which leaves a one-unit
		// border once it is offset by -1 below.
		mContinueBG = new Sprite(0, 0, mContinueMenuItem.getWidthScaled()+2, mContinueMenuItem.getHeightScaled()+2, mMVM.mListITR.get(ManVsMosquito.TextureNames.B_TEXTURE.ordinal()).deepCopy(), mMVM.getVertexBufferObjectManager());
		mExitBG = new Sprite(0, 0, mExitMenuItem.getWidthScaled()+2, mExitMenuItem.getHeightScaled()+2, mMVM.mListITR.get(ManVsMosquito.TextureNames.B_TEXTURE.ordinal()).deepCopy(), mMVM.getVertexBufferObjectManager());
		
		mContinueBG.setAlpha(0.25f);
		mExitBG.setAlpha(0.25f);
		
		//Add items to menu scene
		mScene.addMenuItem(mContinueMenuItem);
		mScene.addMenuItem(mExitMenuItem);
		
		// Item spacing scales with screen density, for example 40 * 1.5 = 60 at a scaling of 1.5.
		mScene.setMenuAnimator(new AlphaMenuAnimator(mMVM.mDensityScaling*spacing));
		
		//Build the animations after all items are added
		mScene.buildAnimations();
		
		mScene.setOnMenuItemClickListener(mMVM);
		
		// Item positions are read only after buildAnimations, because the animator is what lays
		// the items out.
		mContinueBG.setPosition(mContinueMenuItem.getX()-1, mContinueMenuItem.getY()-1);
		mExitBG.setPosition(mExitMenuItem.getX()-1, mExitMenuItem.getY()-1);
		
		mSM.mPauseButton.setVisible(false);
		
		mMVM.runOnUpdateThread(new Runnable() {
			public void run() {
				mScene.attachChild(mContinueBG);
				mScene.attachChild(mExitBG);
				// Bugs are recycled on the update thread, alongside the scene-graph changes.
				mSM.mGameScene.recycleBugs();
			}
		});
					
		mMVM.getEngine().getScene().setChildScene(mScene, false, true, true);
	}
	
	@Override
	public void destroyScene() {
		mMVM.runOnUpdateThread(new Runnable() {
			public void run() {
				mScene.detachChildren();
			}
		});
	}
}
