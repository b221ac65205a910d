/*
 * Shows a modal rate-the-game dialog as a child scene over the engine's current scene, with Rate
 * Game, Never and Later buttons. loadScene records the screen change, hides ads, lays out every
 * sprite and label from the camera size, registers the buttons as touch areas, attaches the
 * entities on the update thread and then installs the child scene. Each button, on release, calls
 * destroyScene, clears the child scene, calls mSM.reverseScreenOrder and posts showAdsRunnable.
 * Rate Game and Never both persist the rated flag, and Rate Game first shows a thank-you for 2.5
 * seconds and then calls rateGame.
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
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.HorizontalAlign;

public class RateUsScene implements SceneInterface {

    /**
     * Shared game object taken from the SceneManager; it supplies the camera, textures, fonts, ad
     * handler, game data, file persistence and engine used below.
     */
    private ManVsMosquito mMVM;
    private SceneManager mSM;

    public Scene mScene;

    private Sprite mDialogBox;
    private Sprite mButtonYes;
    private Sprite mButtonLater;
    private Sprite mButtonNever;
    private Text mDialogMSG;
    private Rectangle mDialogBackground;
    private Text mDialogYesLabel;
    private Text mDialogLaterLabel;
    private Text mDialogNoLabel;

    /**
     * Copied once in the constructor, so later changes to mMVM's camera sizes are not seen here.
     */
    private float CAMERA_HEIGHT;
    private float CAMERA_WIDTH;

    public RateUsScene(SceneManager sm) {
        mSM = sm;
        mMVM = sm.base;

        CAMERA_HEIGHT = mMVM.CAMERA_HEIGHT;
        CAMERA_WIDTH = mMVM.CAMERA_WIDTH;
    }

    @Override
    public void loadScene() {

        // Keeps the screen that was current before this dialog; every exit path later calls
        // mSM.reverseScreenOrder.
        mSM.mLastScreen = mSM.mCurrentScreen;
        mSM.mCurrentScreen = ObjectManager.ScreenName.RATE_ME_SCREEN;
        mScene = new MenuScene(mMVM.mCamera);
        // With the background off, the parent scene stays visible behind the dialog.
        mScene.setBackgroundEnabled(false);

        // Posted on entry; every button exit posts showAdsRunnable to undo it.
        mMVM.mAdHandler.post(mMVM.unshowAdsRunnable);

        // The dialog takes 75% of each camera axis and is centred: an 800x480 camera gives 600x360
        // at (100, 60).
        final float dialogWidth = 0.75f * CAMERA_WIDTH;
        final float dialogHeight = 0.75f * CAMERA_HEIGHT;
        mDialogBox = new Sprite(0, 0, dialogWidth, dialogHeight,
                mMVM.mListITR.get(ManVsMosquito.TextureNames.D_TEXTURE.ordinal()).deepCopy(),
                mMVM.getVertexBufferObjectManager());
        mDialogBox.setPosition(CAMERA_WIDTH / 2 - dialogWidth/2, CAMERA_HEIGHT/2 - dialogHeight/2);
        mDialogBox.setIgnoreUpdate(true);

        // Inset of 2% per axis: the black rectangle is 98% of the box, shifted 1% on each side,
        // e.g. 588x352.8 at (106, 63.6); it is attached before the box, so the box texture draws
        // over it.
        final float modifierWidth = dialogWidth * 0.02f;
        final float modifierHeight = dialogHeight * 0.02f;

        mDialogBackground = new Rectangle(0, 0, dialogWidth - modifierWidth, dialogHeight - modifierHeight,
                mMVM.getVertexBufferObjectManager());
        mDialogBackground.setPosition(mDialogBox.getX() + 0.5f * modifierWidth,
                mDialogBox.getY() + 0.5f * modifierHeight);
        mDialogBackground.setVisible(true);
        mDialogBackground.setColor(0f, 0f, 0f, 0.95f);
        mDialogBackground.setIgnoreUpdate(true);

        // Message wrap width is 70% of the background, e.g. 588 * 0.7 = 411.6.
        final float wrapDialogWidth = mDialogBackground.getWidthScaled() * 0.7f;


        mDialogMSG = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_48),
                mSM.getNormalizedText(mMVM.mListFonts.get(mMVM.FONT_INDEX_48), mMVM.getResources().getString(R.string.rate_me_msg),
                        wrapDialogWidth),
                mMVM.getVertexBufferObjectManager());
        mDialogMSG.setIgnoreUpdate(true);
        // Shrinks a message taller than 80% of the background, plus 0.02: with a 352.8 background
        // the limit is 282.24, so text 400 high gets scale 0.7056 + 0.02 = 0.7256.
        if (mDialogBackground.getHeightScaled() * 0.8f < mDialogMSG.getHeightScaled()) {
            float heightDelta = mDialogBackground.getHeightScaled() * 0.8f;
            float scaleOffset = heightDelta / mDialogMSG.getHeightScaled();
            mDialogMSG.setScale(scaleOffset + 0.02f);
        }
        // The width check multiplies the scale set by the height check above.
        if (dialogWidth < mDialogMSG.getWidthScaled()) {
            // The 0.18 cut shrinks further than an exact fit: width 700 against 600 gives 0.857 -
            // 0.18 = 0.677 times the current scale.
            float scaleOffset = dialogWidth / mDialogMSG.getWidthScaled();
            mDialogMSG.setScale(mDialogMSG.getScaleX() * (scaleOffset - 0.18f));
        }

        // Centred horizontally on the camera, with its top 10% of the background height below the
        // background's top.
        mDialogMSG.setPosition(CAMERA_WIDTH * 0.5f - mDialogMSG.getWidthScaled() * 0.5f,
                mDialogBackground.getY() + mDialogBackground.getHeightScaled() * 0.1f);

        // Each button is 30% of the box width by 12% of the camera height, e.g. 180x57.6.
        mButtonYes = new Sprite(0, 0, 0.30f * mDialogBox.getWidthScaled(), 0.12f * CAMERA_HEIGHT,
                mMVM.mListITR.get(ManVsMosquito.TextureNames.O_TEXTURE.ordinal()).deepCopy(),
                mMVM.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // Acts only on release, but returns true for every action so all touches on the
                // button are consumed.
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    mMVM.mGameData.setRatedGame(true);
                    mMVM.mFileUtil.persist(mMVM.mGameData);
                    mDialogMSG.setText("Thank you!!!");
                    mDialogMSG.setPosition(mDialogBackground.getX() +
                            mDialogBackground.getWidthScaled() * 0.5f - mDialogMSG.getWidthScaled() * 0.5f,
                            mDialogBackground.getY() + mDialogBackground.getHeightScaled() * 0.5f -
                                    mDialogMSG.getHeightScaled() * 0.5f );
                    mDialogYesLabel.setVisible(false);
                    mDialogLaterLabel.setVisible(false);
                    mDialogNoLabel.setVisible(false);
                    // Removing the touch areas blocks further presses during the 2.5-second wait;
                    // the buttons stay drawn while their labels are hidden.
                    mScene.clearTouchAreas();

                    // One-shot timer (no auto-reset) on the dialog scene; destroyScene clears the
                    // update handlers after it fires.
                    TimerHandler timer = new TimerHandler(2.5f, false, new ITimerCallback() {
                        @Override
                        public void onTimePassed(TimerHandler pTimerHandler) {
                            destroyScene();
                            mMVM.getEngine().getScene().clearChildScene();
                            mSM.reverseScreenOrder();
                            mMVM.mAdHandler.post(mMVM.showAdsRunnable);
                            // The rating request comes last, after the dialog is torn down and ads
                            // are shown again.
                            mMVM.rateGame(mMVM.mPlatform);
                        }
                    });
                    mScene.registerUpdateHandler(timer);
                }
                return true;
            }
        };

        mButtonNever = new Sprite(0, 0, 0.30f * mDialogBox.getWidthScaled(), 0.12f * CAMERA_HEIGHT,
                mMVM.mListITR.get(ManVsMosquito.TextureNames.O_TEXTURE.ordinal()).deepCopy(),
                mMVM.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    // Never stores the same rated flag as Rate Game but skips the thank-you and
                    // rateGame.
                    mMVM.mGameData.setRatedGame(true);
                    mMVM.mFileUtil.persist(mMVM.mGameData);
                    destroyScene();
                    mMVM.getEngine().getScene().clearChildScene();
                    mSM.reverseScreenOrder();
                    mMVM.mAdHandler.post(mMVM.showAdsRunnable);
                }
                return true;
            }
        };

        mButtonLater = new Sprite(0, 0, 0.30f * mDialogBox.getWidthScaled(), 0.12f * CAMERA_HEIGHT,
                mMVM.mListITR.get(ManVsMosquito.TextureNames.O_TEXTURE.ordinal()).deepCopy(),
                mMVM.getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    // Later leaves the saved game data untouched.
                    destroyScene();
                    mMVM.getEngine().getScene().clearChildScene();
                    mSM.reverseScreenOrder();
                    mMVM.mAdHandler.post(mMVM.showAdsRunnable);
                }
                return true;
            }
        };

        // The buttons' top edge sits half a button height above the dialog's bottom, so they
        // straddle that edge: 60 + 360 - 28.8 = 391.2.
        float buttonHeightDelta = mDialogBox.getY() + dialogHeight - mButtonYes.getHeightScaled() * 0.5f;
        float buttonWidth = mButtonYes.getWidthScaled();

        // The width left after three buttons is split into four equal gaps: 600 - 540 = 60, so 15
        // each, giving x positions 115, 310 and 505 for Rate Game, Never and Later.
        float widthOfUnits = dialogWidth - 3 * buttonWidth;
        float widthOffset = widthOfUnits/4;

        float buttonOneWidthDelta = widthOffset + mDialogBox.getX();
        float buttonTwoWidthDelta = buttonOneWidthDelta + buttonWidth + widthOffset;
        float buttonThreeWidthDelta = buttonTwoWidthDelta + buttonWidth + widthOffset;

        mButtonYes.setPosition(buttonOneWidthDelta, buttonHeightDelta);
        mButtonNever.setPosition(buttonTwoWidthDelta, buttonHeightDelta);
        mButtonLater.setPosition(buttonThreeWidthDelta, buttonHeightDelta);

        // Each label is black and centred on its button using the label's scaled size.
        mDialogYesLabel = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_48), "Rate Game",
                new TextOptions(HorizontalAlign.CENTER), mMVM.getVertexBufferObjectManager());
        mDialogYesLabel.setColor(0, 0, 0, 1);
        mDialogYesLabel.setPosition(mButtonYes.getX() + mButtonYes.getWidthScaled() * 0.5f
                - mDialogYesLabel.getWidthScaled() * 0.5f, mButtonYes.getY()
                + mButtonYes.getHeightScaled() * 0.5f - mDialogYesLabel.getHeightScaled() * 0.5f);

        mDialogLaterLabel = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_48), "Later",
                new TextOptions(HorizontalAlign.CENTER), mMVM.getVertexBufferObjectManager());
        mDialogLaterLabel.setColor(0, 0, 0, 1);
        mDialogLaterLabel.setPosition(mButtonLater.getX() + mButtonLater.getWidthScaled() * 0.5f
                - mDialogLaterLabel.getWidthScaled() * 0.5f, mButtonLater.getY()
                + mButtonLater.getHeightScaled() * 0.5f - mDialogLaterLabel.getHeightScaled() * 0.5f);

        mDialogNoLabel = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_48), "Never",
                new TextOptions(HorizontalAlign.CENTER), mMVM.getVertexBufferObjectManager());
        mDialogNoLabel.setColor(0, 0, 0, 1);
        mDialogNoLabel.setPosition(mButtonNever.getX() + mButtonNever.getWidthScaled() * 0.5f
                - mDialogNoLabel.getWidthScaled() * 0.5f, mButtonNever.getY()
                + mButtonNever.getHeightScaled() * 0.5f - mDialogNoLabel.getHeightScaled() * 0.5f);


        // Only the three buttons receive touches; the message and background do not.
        mScene.registerTouchArea(mButtonYes);
        mScene.registerTouchArea(mButtonNever);
        mScene.registerTouchArea(mButtonLater);

        // Attachment runs on the update thread; the order sets draw order, so labels sit above
        // buttons, and buttons above the box and background.
        mMVM.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                mScene.attachChild(mDialogBackground);
                mScene.attachChild(mDialogBox);
                mScene.attachChild(mDialogMSG);
                mScene.attachChild(mButtonYes);
                mScene.attachChild(mButtonNever);
                mScene.attachChild(mButtonLater);
                mScene.attachChild(mDialogYesLabel);
                mScene.attachChild(mDialogLaterLabel);
                mScene.attachChild(mDialogNoLabel);
            }
        });

        // In AndEngine's setChildScene, the flags leave the parent scene drawn but stop its
        // updates and touches while the dialog is open.
        mMVM.getEngine().getScene().setChildScene(mScene, false, true, true);
    }

    @Override
    public void destroyScene() {
        // Runs on the update thread, removing touch areas, timers and children; mScene itself
        // stays referenced, and callers clear the child scene right after.
        mMVM.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                mScene.clearTouchAreas();
                mScene.clearUpdateHandlers();
                mScene.detachChildren();
            }
        });
    }
}
