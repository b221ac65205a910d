/*
 * Runs the spider bonus as a child scene over the game scene. loadScene records the bonus in the
 * scene manager and game data, saves a higher spider-bug count, then builds a spider and a score
 * label and drives the spider with one sequence of modifiers. The spider drops in and the label
 * appears, a pause follows, and then a path run adds the bonus score. After a second pause, a
 * final move's listener restores the web and the game spider, calls destroyScene, clears the child
 * scene and reverses the screen order. Children are attached and detached on the update thread.
 */
package com.velderex.manvsmosquito.entity.scenes;

import com.velderex.manvsmosquito.ManVsMosquito;
import com.velderex.manvsmosquito.SceneManager;
import com.velderex.manvsmosquito.entity.ObjectManager;
import com.velderex.manvsmosquito.entity.SceneInterface;
import com.velderex.manvsmosquito.entity.Spider;
import com.velderex.manvsmosquito.entity.ScaledText;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class SpiderBonusScene implements SceneInterface {

	/**
	 * Replaced with a new Scene on every loadScene call; destroyScene relies on it having been
	 * created.
	 */
	public Scene mScene;
	private Spider mSpider;
	private Text mSpiderBonusText;	
	// <editor-fold defaultstate="collapsed" desc="Globals">
	private SceneManager mSM;
	private ManVsMosquito mMVM;
	private VertexBufferObjectManager mVBO;
	/**
	 * Copied once in the constructor, so later changes to the activity's width are not seen here.
	 */
	private float CAMERA_WIDTH;
	
	// </editor-fold>

	/**
	 * Stores the scene manager and the main game activity it references.
	 */
	public SpiderBonusScene(SceneManager sm) {
		mSM = sm;
		mMVM = sm.base;
		mVBO = mMVM.getVertexBufferObjectManager();
		CAMERA_WIDTH = mMVM.CAMERA_WIDTH;
	}

	@Override
	public void loadScene() {
		mSM.mBonusType = SceneManager.BonusType.SPIDER_BONUS;
		mMVM.mGameData.setCurrentBonus(mSM.mBonusType);
		// The previous screen must be copied before mCurrentScreen is overwritten, or it would be
		// lost.
		mSM.mLastScreen = mSM.mCurrentScreen;
		mSM.mCurrentScreen = ObjectManager.ScreenName.SPIDER_BONUS_SCREEN;
		mScene = new Scene();
		mMVM.resetCamera();
		mScene.setBackgroundEnabled(false);
		// The bug count is raised and persisted at once, before any animation runs, so it is saved
		// even if the sequence never completes.
		mMVM.mGameData
				.setSpiderBugsUsed(mMVM.mGameData.getSpiderBugsUsed() + mMVM.BONUS_BUG_AMOUNT);
		mMVM.mFileUtil.persist(mMVM.mGameData);
		mSM.refreshSpiderJar();

		// change background
		mSM.mGameScene.getScene().setColor(1, 1, 1, 1);

		// load spider

		float startSpiderPosX = mSM.mWeb.getX() + mSM.mWeb.getWidth() * 0.66f;
		// The start point is 66% across the web from its left edge and 33% down its height.
		float startSpiderPosY = mSM.mWeb.getHeight() * 0.33f;

		mSpider = new Spider(
				startSpiderPosX,
				startSpiderPosY,
				mMVM.CAMERA_HEIGHT * mMVM.SPIDER_PERCENT_X_RATIO,
				mMVM.CAMERA_HEIGHT * mMVM.SPIDER_PERCENT_Y,
				mMVM.mListTTR.get(ManVsMosquito.AnimationTextureNames.A9h_TEXTURE.ordinal()).deepCopy(),
				mMVM.mListITR.get(ManVsMosquito.TextureNames.F_TEXTURE.ordinal()).deepCopy(), mMVM, mVBO);
		mSpider.setPosition(startSpiderPosX, startSpiderPosY);
		mSpider.setVisible(true);
		mMVM.playDropSound();
		mSpider.reset();


		//build path modifier
		//path points
		float[] pointsX = new float[5];
		float[] pointsY = new float[5];
		// X values are fractions of the web width offset by its X, and Y values are fractions of
		// its height; the Points enum ordinals pick the slots, so the enum order decides which
		// letter maps to which coordinate.
		pointsX[0] = mSM.mWeb.getX() + mSM.mWeb.getWidth() * 0.133f;
		pointsX[1] = mSM.mWeb.getX() + mSM.mWeb.getWidth() * 0.306f;
		pointsX[2] = mSM.mWeb.getX() + mSM.mWeb.getWidth() * 0.543f;
		pointsX[3] = mSM.mWeb.getX() + mSM.mWeb.getWidth() * 0.264f;
		pointsX[4] = CAMERA_WIDTH;
		
		pointsY[0] = mSM.mWeb.getHeight() * 0.237f;
		pointsY[1] = mSM.mWeb.getHeight() * 0.664f;
		pointsY[2] = mSM.mWeb.getHeight() * 0.844f;
		pointsY[3] = 0;
		pointsY[4] = mSM.mWeb.getHeight() * 0.462f;

		// The capacity of 16 matches the 16 to() calls; the spider repeatedly leaves the start
		// point for a target and returns, giving waypoint legs 0 to 14.
		PathModifier.Path path = new PathModifier.Path(16).to(startSpiderPosX, startSpiderPosY)
				.to(CAMERA_WIDTH, 0f)
				.to(pointsX[ManVsMosquito.Points.B.ordinal()], pointsY[ManVsMosquito.Points.B.ordinal()])
				.to(startSpiderPosX, startSpiderPosY)
				.to(pointsX[ManVsMosquito.Points.A.ordinal()], pointsY[ManVsMosquito.Points.A.ordinal()])
				.to(startSpiderPosX, startSpiderPosY)
				.to(pointsX[ManVsMosquito.Points.E.ordinal()], pointsY[ManVsMosquito.Points.E.ordinal()])
				.to(startSpiderPosX, startSpiderPosY)
				.to(pointsX[ManVsMosquito.Points.D.ordinal()], pointsY[ManVsMosquito.Points.D.ordinal()])
				.to(startSpiderPosX, startSpiderPosY)
				.to(pointsX[ManVsMosquito.Points.C.ordinal()], pointsY[ManVsMosquito.Points.C.ordinal()])
				.to(startSpiderPosX, startSpiderPosY)
				.to(CAMERA_WIDTH, 0f)
				.to(startSpiderPosX, startSpiderPosY)
				.to(pointsX[ManVsMosquito.Points.B.ordinal()], pointsY[ManVsMosquito.Points.B.ordinal()])
				.to(startSpiderPosX, startSpiderPosY);
		

		// 0 entity modifier movements
		IEntityModifier.IEntityModifierListener moveListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pEntityModifier, IEntity pEntity) {
				// Runs when the drop ends, so the label appears on the spider just as the
				// particles start.
				mSpiderBonusText.setPosition(mSpider);
				mSpiderBonusText.setVisible(true);
				mSpider.mParticleSystem1.setParticlesSpawnEnabled(true);
			}
		};
		// X stays fixed while Y moves from 0 to the start Y, so the spider falls from the top edge
		// over one second.
		MoveModifier m0 = new MoveModifier(1.0f, startSpiderPosX, startSpiderPosX, 0F, startSpiderPosY,
				moveListener);

		//1 delay 1.5 seconds
		DelayModifier m1 = new DelayModifier(1.5f);

		//2 path modifier
		PathModifier.IPathModifierListener pathListener = new PathModifier.IPathModifierListener() {
			@Override
			public void onPathStarted(PathModifier pPathModifier, IEntity pEntity) {
				// The bonus is added once, when the path begins, not per waypoint.
				mMVM.mGameData.setScore(mMVM.mGameData.getScore() + mMVM.BONUS_AMOUNT2_VALUE);
				mSM.mGameScene.updateScore(String.valueOf(mMVM.mGameData.getScore()));
				mSpiderBonusText.setVisible(false);
			}

			@Override
			public void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity,
					int pWaypointIndex) {
				// Leg 3 runs from the start point out to A, where the particles stop; leg 14 is
				// the last return from B to the start point, where the web is shown.
				switch (pWaypointIndex) {
				case 14:
					mSM.mWeb.setVisible(true);
					break;
				case 3:
					mSpider.mParticleSystem1.setParticlesSpawnEnabled(false);
					break;
				}
			}

			@Override
			public void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity,
					int pWaypointIndex) {
			}

			@Override
			public void onPathFinished(PathModifier pPathModifier, IEntity pEntity) {

			}
		};

		// The whole 15-leg path takes 1.2 seconds; with no entity-modifier listener, only
		// pathListener receives callbacks.
		PathModifier pathModifier = new PathModifier(1.2f, path, null, pathListener);

		// 3 end moving
		IEntityModifier.IEntityModifierListener finishListener = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pEntityModifier,
					IEntity pEntity) {
				// The children are detached before the child scene is cleared and the screen order
				// reversed.
				mSM.mWeb.setVisible(true);
				mSM.refreshSpiderJar();
				destroyScene();
				mSM.mGameScene.mSpider.setVisible(true);
				mMVM.getEngine().getScene().clearChildScene();
				mSM.reverseScreenOrder();
			}
		};
		// This zero-distance move exists only so finishListener fires at the end of the sequence.
		MoveModifier m3 = new MoveModifier(0.1f, startSpiderPosX, startSpiderPosX, startSpiderPosY,
				startSpiderPosY, finishListener);
		
		
		
		//4 delay 1 second
		DelayModifier m4 = new DelayModifier(1.0f);

		
		//add modifiers to sequence
		IEntityModifier[] seq = { m0, m1, pathModifier, m4, m3 };
		SequenceEntityModifier sequenceModifier = new SequenceEntityModifier(seq);

		//set score text
		mSpiderBonusText = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_36),
				"40,000", mVBO);
		mSpiderBonusText.setColor(0.9f, 0.9f, 0.08f, 1f);
		mSpiderBonusText.setVisible(false);

		mSpider.registerEntityModifier(sequenceModifier);

		// Attach objects to scene on correct thread
		mMVM.runOnUpdateThread(new Runnable() {
			public void run() {
				mScene.attachChild(mSpider);
				mScene.attachChild(mSpider.mParticleSystem1);
				mScene.attachChild(mSpiderBonusText);
			}
		});

		// With the flags draw false, update true and touch true, the game scene still draws
		// underneath but gets no updates or touches while this child scene is shown.
		mMVM.getEngine().getScene().setChildScene(mScene, false, true, true);		
	}
	
	@Override
	public void destroyScene(){
		// Only the children are detached; mScene itself is kept until the next loadScene replaces
		// it.
		mMVM.runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				mScene.detachChildren();	
			}
		});
		
	}

}
