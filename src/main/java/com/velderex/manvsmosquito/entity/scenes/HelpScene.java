/*
 * Builds and drives a seven-page in-game help screen that lays explanatory overlays over a mock
 * game view and lets the player page through them. The constructor picks font indices from the
 * camera height, and loadScene then builds the scene, the shared game-view props and the HUD
 * controls. It queues the seven setupLayerN builders onto the update thread and attaches the
 * result under the engine's current scene. Each page is one full-screen Rectangle container. Every
 * frame, the scene's onManagedUpdate shows exactly one container and toggles the arrows and props,
 * based on mCurrentIndex and mUpgradeMode, which the arrow touch handlers change. destroyScene
 * queues the teardown of HUD touch areas and children.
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
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

/**
 * Implements SceneInterface through loadScene and destroyScene. Everything built in loadScene is
 * held in fields, so that onManagedUpdate, the touch handlers and destroyScene can reach it later.
 */
public class HelpScene implements SceneInterface {

    /**
     * Page identifiers. Only their ordinals (0 to 6) are used, compared against mCurrentIndex, so
     * the order of the constants is the page order.
     */
    public enum HelpScreen {
        HELP_1,
        HELP_2,
        HELP_3,
        HELP_4,
        HELP_5,
        HELP_6,
        HELP_7
    }

    /**
     * Built in loadScene, so it is null until then; getScene returns this field as it stands.
     */
    private Scene mScene;
    /**
     * mSM supplies base, screen bookkeeping, text wrapping and the back-button handling. mMVM
     * holds fonts, textures, the HUD, the camera and layout ratios.
     */
    private SceneManager mSM;
    private ManVsMosquito mMVM;
    private VertexBufferObjectManager mVBO;

    /**
     * The back icon and both arrows are registered as touch areas on mMVM.mHud rather than on
     * mScene.
     */
    private Sprite mHelpBackIcon, mArrowLeft, mArrowRight;
    /**
     * Public, and built in loadScene. onManagedUpdate hides them on page 7 and otherwise re-shows
     * them unless in upgrade mode.
     */
    public AnimatedSprite mGuy, mChair;

    //HUD objects
    private Text mScoreBoardText, mBonusText, mCurrentLevel, mGameTimer;
    /**
     * HUD-style props recreated here so the help pages can point at them. Only mScoreBoardText and
     * mCurrentLevel are attached to the HUD itself; the rest go on the scene.
     */
    private Sprite mScoreBoard;
    /**
     * The health meter sits bottom-centre, with mZapJar on its left and mSpiderJar on its right.
     * setupLayer2 to setupLayer6 position their text relative to these.
     */
    private AnimatedSprite mHealthMeter, mZapJar, mSpiderJar;

    /**
     * Six arrow sprites for page 2, each aimed at one HUD element and paired with one mLayer2TextN
     * label.
     */
    private Sprite mPointer1, mPointer2, mPointer3, mPointer4, mPointer5, mPointer6;
    /**
     * mOverlay1_1 is the dark text panel of page 1. mOverlay6_1 and mOverlay6_2 are the row
     * backdrops of page 6.
     */
    private Rectangle mOverlay1_1, mOverlay6_1, mOverlay6_2;

    /**
     * Animated example creatures shown inside highlight circles on pages 3 to 6.
     */
    private AnimatedSprite mMosquito1, mMosquito2, mBee, mButterFly, mLadyMosquito;
    private AnimatedSprite mSpider, mLightningBug, mSpiderBug;
    private Sprite mCircle3_1, mCircle3_2, mCircle4_1, mCircle5_1, mCircle5_2;
    private Text mSpiderBonusText, mZapBonusText;
    private Sprite mZapper;

    /**
     * One container per page, index N matching HELP_N. Each starts hidden, and onManagedUpdate
     * makes at most one visible per frame.
     */
    private Rectangle mLayer1, mLayer2, mLayer3, mLayer4, mLayer5, mLayer6, mLayer7;
    private Text mLayer2Text1, mLayer2Text2, mLayer2Text3;
    private Text mLayer2Text4, mLayer2Text5, mLayer2Text6;
    private Text mLayer6Text1, mLayer6Text2, mLayer6Equal1, mLayer6Equal2;
    private Text mLayer7Text1, mLayer7Text2, mLayer7Text3, mLayer7Text4, mLayer7Text5, mLayer7Text6;
    private Text mLayer3Text1, mLayer3Text2, mLayer3Text3, mLayer3Text4, mLayer5Text1, mLayer5Text2, mLayer5Text3, mLayer5Text4;
    private Text mLayer4Text1, mLayer4Text2;

    /**
     * <p>Layer 7 (Help Layer 7) Objects</p>
     */
    public Sprite mHD, mUpgradeButton;
    /**
     * The title board of page 7; mHD is anchored to its lower-right corner in setupLayer7.
     */
    private Sprite mTitleBoard;
    public Text mUpgradeButtonText;

    /**
     * The current page as a HelpScreen ordinal. The arrow handlers move it by one, onManagedUpdate
     * reads it every frame, and loadScene forces it to HELP_7 in upgrade mode.
     */
    public int mCurrentIndex;
    /**
     * When true, the screen is pinned to page 7: loadScene jumps there, the left arrow is hidden
     * and ignores touches, and the game-view props are not re-shown.
     */
    private boolean mUpgradeMode;
    /**
     * Copied once in the constructor, so a later change to mMVM's camera size is not picked up by
     * this instance.
     */
    float CAMERA_WIDTH, CAMERA_HEIGHT;
    /**
     * Font indices used only by setupLayer7. The other pages read mMVM.FONT_INDEX_36 or
     * FONT_INDEX_48 directly and are not affected by the low-resolution switch.
     */
    private int mFontIndex60, mFontIndex36;
    /**
     * Captures collaborators and camera size and starts at page 1. Nothing visual is built until
     * loadScene.
     */
    public HelpScene(SceneManager sm)
    {
        this.mSM = sm;
        mMVM = sm.base;
        mVBO = mMVM.getVertexBufferObjectManager();

        mCurrentIndex = HelpScreen.HELP_1.ordinal();
        mUpgradeMode = false;

        CAMERA_WIDTH = mMVM.CAMERA_WIDTH;
        CAMERA_HEIGHT = mMVM.CAMERA_HEIGHT;

        mFontIndex60 = mMVM.FONT_INDEX_60;
        mFontIndex36 = mMVM.FONT_INDEX_36;

        //Smaller fonts on low-resolution screens
        if (CAMERA_HEIGHT <= 321)
        {
            // For example, a camera height of 320 selects FONT_INDEX_24 and FONT_INDEX_48 in place
            // of 36 and 60; a height of 480 keeps 36 and 60.
            mFontIndex36 = mMVM.FONT_INDEX_24;
            mFontIndex60 = mMVM.FONT_INDEX_48;
        }

    }

    /**
     * Takes effect on the next loadScene call, which reads mUpgradeMode to decide whether to jump
     * to HELP_7. Resetting the index to 0 means that clearing the mode returns the next load to
     * page 1.
     */
    public void setUpgradeMode(boolean val)
    {
        mUpgradeMode = val;
        mCurrentIndex = 0;
    }

    /**
     * Returns null if loadScene has not run yet.
     */
    public Scene getScene() {return mScene;}

    @Override
    public void loadScene() {

        // Upgrade mode opens directly on the last page. Otherwise the index set by the constructor
        // or by setUpgradeMode, normally HELP_1, is kept.
        if (mUpgradeMode) mCurrentIndex = HelpScreen.HELP_7.ordinal();

        // Hands mMVM.unshowAdsRunnable to mAdHandler so it runs on that handler's thread, not on
        // the caller's.
        mMVM.mAdHandler.post(mMVM.unshowAdsRunnable);

        // Visibility is recomputed every frame from mCurrentIndex and mUpgradeMode rather than on
        // each touch. The arrow handlers only change the index, and the next update applies it.
        mScene = new Scene(){
            @Override
            protected void onManagedUpdate(float pSecondsElapsed) {
                super.onManagedUpdate(pSecondsElapsed);

                // These four are hidden by default on every frame; only the HELP_2 branch turns
                // them back on.
                mScoreBoardText.setVisible(false);
                mGameTimer.setVisible(false);
                mCurrentLevel.setVisible(false);
                mSpiderBonusText.setVisible(false);

                // Arrows default to visible each frame. The page branches below hide whichever one
                // cannot be used on that page.
                mArrowLeft.setVisible(true);
                mArrowRight.setVisible(true);

                // In upgrade mode the index stays at HELP_7, which hides these props. Skipping the
                // re-show here keeps them from flickering back for a frame.
                if (!mUpgradeMode)
                {
                    mChair.setVisible(true);
                    mGuy.setVisible(true);
                    mScoreBoard.setVisible(true);
                    mHealthMeter.setVisible(true);
                    mZapJar.setVisible(true);
                    mSpiderJar.setVisible(true);
                }

                // The first page has no previous page, so the left arrow is hidden; its touch
                // handler also refuses to go below HELP_1.
                if (mCurrentIndex == HelpScreen.HELP_1.ordinal())
                {
                    mLayer1.setVisible(true);

                    mLayer2.setVisible(false);
                    mLayer3.setVisible(false);
                    mLayer4.setVisible(false);
                    mLayer5.setVisible(false);
                    mLayer6.setVisible(false);
                    mLayer7.setVisible(false);

                    mArrowLeft.setVisible(false);
                }


                else if (mCurrentIndex == HelpScreen.HELP_2.ordinal())
                {
                    mLayer1.setVisible(false);
                    mLayer2.setVisible(true);
                    mLayer3.setVisible(false);
                    mLayer4.setVisible(false);
                    mLayer5.setVisible(false);
                    mLayer6.setVisible(false);
                    mLayer7.setVisible(false);

                    // Page 2 labels the HUD, so the score, timer, level and spider-jar texts
                    // appear only here, alongside the pointers in mLayer2.
                    mScoreBoardText.setVisible(true);
                    mGameTimer.setVisible(true);
                    mCurrentLevel.setVisible(true);
                    mSpiderBonusText.setVisible(true);
                }


                else if (mCurrentIndex == HelpScreen.HELP_3.ordinal())
                {
                    mLayer1.setVisible(false);
                    mLayer2.setVisible(false);
                    mLayer3.setVisible(true);
                    mLayer4.setVisible(false);
                    mLayer5.setVisible(false);
                    mLayer6.setVisible(false);
                    mLayer7.setVisible(false);
                }


                else if (mCurrentIndex == HelpScreen.HELP_4.ordinal())
                {
                    mLayer1.setVisible(false);
                    mLayer2.setVisible(false);
                    mLayer3.setVisible(false);
                    mLayer4.setVisible(true);
                    mLayer5.setVisible(false);
                    mLayer6.setVisible(false);
                    mLayer7.setVisible(false);
                }


                else if (mCurrentIndex == HelpScreen.HELP_5.ordinal())
                {
                    mLayer1.setVisible(false);
                    mLayer2.setVisible(false);
                    mLayer3.setVisible(false);
                    mLayer4.setVisible(false);
                    mLayer5.setVisible(true);
                    mLayer6.setVisible(false);
                    mLayer7.setVisible(false);
                }

                else if (mCurrentIndex == HelpScreen.HELP_6.ordinal())
                {
                    mLayer1.setVisible(false);
                    mLayer2.setVisible(false);
                    mLayer3.setVisible(false);
                    mLayer4.setVisible(false);
                    mLayer5.setVisible(false);
                    mLayer6.setVisible(true);
                    mLayer7.setVisible(false);

                    // The same condition as in the right-arrow handler and the mLayer7 attach:
                    // page 6 is the last page unless mMVM.isFree() and mSM.isUpgradeSupported()
                    // are both true.
                    if (!mMVM.isFree() || !mSM.isUpgradeSupported())
                        mArrowRight.setVisible(false);
                }

                else if (mCurrentIndex == HelpScreen.HELP_7.ordinal())
                {
                    mLayer1.setVisible(false);
                    mLayer2.setVisible(false);
                    mLayer3.setVisible(false);
                    mLayer4.setVisible(false);
                    mLayer5.setVisible(false);
                    mLayer6.setVisible(false);
                    mLayer7.setVisible(true);

                    // Page 7 is a standalone upgrade panel, so the game-view props are hidden to
                    // leave the screen to mLayer7.
                    mArrowRight.setVisible(false);
                    mChair.setVisible(false);
                    mGuy.setVisible(false);
                    mScoreBoard.setVisible(false);
                    mHealthMeter.setVisible(false);
                    mZapJar.setVisible(false);
                    mSpiderJar.setVisible(false);

                    // In upgrade mode the left-arrow handler ignores touches, so the arrow is
                    // hidden to match.
                    if (mUpgradeMode)
                        mArrowLeft.setVisible(false);
                }
                else
                {
                    // Reached only if mCurrentIndex is outside 0 to 6; every page container is
                    // hidden.
                    mLayer1.setVisible(false);
                    mLayer2.setVisible(false);
                    mLayer3.setVisible(false);
                    mLayer4.setVisible(false);
                    mLayer5.setVisible(false);
                    mLayer6.setVisible(false);
                    mLayer7.setVisible(false);
                }
            }
        };
        // Scene-level touches go to mSM.base, the same object as mMVM, while the buttons receive
        // their own touches as touch areas.
        mScene.setOnSceneTouchListener(mSM.base);

        // mLastScreen is saved before mCurrentScreen is overwritten, and it is read at the end of
        // this method to choose where the scene is attached.
        mSM.mLastScreen = mSM.mCurrentScreen;
        mSM.mCurrentScreen = ObjectManager.ScreenName.HELP_SCREEN;

        // Loads background group 0, then attaches a parallax background to this scene through mSM.
        mMVM.loadBackgroundGroup(0);
        mSM.attachParallaxBackground(mScene, 1);

        ///////////////////////////// Left and right arrows //////////////////////////////////////////////
        mArrowLeft = new Sprite(0, 0, CAMERA_HEIGHT*mMVM.ARROW_PERCENT_X_RATIO, CAMERA_HEIGHT*mMVM.ARROW_PERCENT_Y, mMVM.mListITR.get(ManVsMosquito.TextureNames.J_TEXTURE.ordinal()).deepCopy(), mVBO){
          @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

              // Acts only on the finger-up event, only above the first page, and not in upgrade
              // mode. Returning true consumes every touch on the arrow, including down and move.
              if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && mCurrentIndex > HelpScreen.HELP_1.ordinal() && !mUpgradeMode)
              {
                  mCurrentIndex--;
              }

              return true;
          }
        };

        // Both arrows use J_TEXTURE; turning this copy 180 degrees makes it mirror the right
        // arrow.
        mArrowLeft.setRotation(180);

        mArrowRight = new Sprite(0, 0, CAMERA_HEIGHT*mMVM.ARROW_PERCENT_X_RATIO, CAMERA_HEIGHT*mMVM.ARROW_PERCENT_Y, mMVM.mListITR.get(ManVsMosquito.TextureNames.J_TEXTURE.ordinal()).deepCopy(), mVBO){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

                // For example, on HELP_6 (ordinal 5) a free build with upgrade support advances to
                // 6. Otherwise the index stays at 5, matching the hidden arrow and the unattached
                // mLayer7.
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && mCurrentIndex < HelpScreen.HELP_7.ordinal() &&
                        (mCurrentIndex != HelpScreen.HELP_6.ordinal() || mMVM.isFree() && mSM.isUpgradeSupported()))
                {
                    mCurrentIndex++;
                }

                return true;
            }
        };

        // Both arrows are centred vertically. With a camera height of 480 and a 96-pixel-tall
        // arrow, y = 240 - 48 = 192. The right arrow's x puts its right edge on the screen edge.
        mArrowLeft.setPosition(0, CAMERA_HEIGHT*0.5f - mArrowLeft.getHeightScaled()*0.5f);
        mArrowRight.setPosition(CAMERA_WIDTH - mArrowRight.getWidthScaled(), CAMERA_HEIGHT*0.5f - mArrowLeft.getHeightScaled()*0.5f);
        /////////////////////////////////////////////////////////////////////////////////////////////////
        mHelpBackIcon = new Sprite(0, 0, CAMERA_HEIGHT*mMVM.BACK_PERCENT_X_RATIO, CAMERA_HEIGHT*mMVM.BACK_PERCENT_Y, mMVM.mListITR.get(ManVsMosquito.TextureNames.K_TEXTURE.ordinal()).deepCopy(), mVBO){
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
                {
                    // Detaching from the scene graph is queued onto the update thread so the graph
                    // is not modified while the touch is being dispatched. handleSoftBackButton is
                    // called straight away and does not wait for it.
                    mMVM.runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                            detachSelf();
                        }
                    });
                    mSM.handleSoftBackButton();
                }

                return true;
            }
        };

        // setIgnoreUpdate stops the engine from updating this sprite, so it stays on its current
        // frame.
        mGuy = new AnimatedSprite(0, 0, CAMERA_HEIGHT*mMVM.GUY_PERCENT_X_RATIO, CAMERA_HEIGHT*mMVM.GUY_PERCENT_Y, mMVM.mListTTR.get(ManVsMosquito.AnimationTextureNames.C2_TEXTURE.ordinal()).deepCopy(), mVBO);
        mGuy.setIgnoreUpdate(true);
        // Placed 8% of the width from the left, with its bottom 10 density-scaled pixels above the
        // screen bottom.
        mGuy.setPosition(CAMERA_WIDTH*0.08f, CAMERA_HEIGHT-mGuy.getHeightScaled()-10*mMVM.mDensityScaling);
        // Like mGuy, frozen with setIgnoreUpdate. mSM.refreshChairImage is called only after
        // mChair exists.
        mChair = new AnimatedSprite(0, 0, CAMERA_HEIGHT*mMVM.CHAIR_PERCENT_X_RATIO, CAMERA_HEIGHT*mMVM.CHAIR_PERCENT_Y, mMVM.mListTTR.get(ManVsMosquito.AnimationTextureNames.B1_TEXTURE.ordinal()).deepCopy(), mVBO);
        mChair.setIgnoreUpdate(true);
        mSM.refreshChairImage();

        //Place the chair slightly inset from the guy's lower left
        float xShift = mGuy.getWidthScaled()*0.08f;
        float yShift = mGuy.getHeightScaled()*0.08f;
        // The chair's left edge is 8% of mGuy's width right of mGuy's left. Its bottom is 8% of
        // mGuy's height above mGuy's bottom.
        mChair.setPosition(mGuy.getX()+xShift, mGuy.getY()+mGuy.getHeightScaled()-mChair.getHeightScaled()-yShift);

        float boxX, boxWidth;

        // The page 1 text panel starts at the chair's right edge and runs to the right side of the
        // screen.
        boxX = mChair.getX()+mChair.getWidthScaled();
        boxWidth = CAMERA_WIDTH - boxX;

        //make a minimum of 320 px for the help text
        if (boxWidth < 320)
        {
            // For example, a width of 480 with boxX at 200 gives 280, which is raised to 320 with
            // boxX = 160. The panel then overlaps the chair instead of getting narrower.
            boxWidth = 320;
            boxX = CAMERA_WIDTH - boxWidth;
        }

        // A full-height panel at 60% black alpha behind the page 1 text. It is attached to mLayer1
        // in setupLayer1.
        mOverlay1_1 = new Rectangle(boxX, 0, boxWidth,
                CAMERA_HEIGHT, mVBO);
        mOverlay1_1.setColor(Color.BLACK);
        mOverlay1_1.setAlpha(0.6f);

        // Width and height come from camera height times ratios from mMVM, like the other props.
        mScoreBoard = new Sprite(0, 0, CAMERA_HEIGHT*mMVM.SCOREBOARD_PERCENT_X_RATIO, CAMERA_HEIGHT*mMVM.SCOREBOARD_PERCENT_Y, mMVM.mListITR.get(ManVsMosquito.TextureNames.A_TEXTURE.ordinal()).deepCopy(), mVBO);
        //centre it on the screen
        mScoreBoard.setPosition((CAMERA_WIDTH*0.5f - mScoreBoard.getWidthScaled()*0.5f), 0);

        // mZapJar uses literal ratios (0.107 and 0.1065 of camera height) where the other props
        // use mMVM constants.
        mSpiderJar = new AnimatedSprite(0, 0, CAMERA_HEIGHT*mMVM.SPIDER_BOARD_X_RATIO, CAMERA_HEIGHT*mMVM.SPIDER_BOARD_Y, mMVM.mListTTR.get(ManVsMosquito.AnimationTextureNames.B3_TEXTURE.ordinal()).deepCopy(), mVBO);
        mZapJar = new AnimatedSprite(0, 0, CAMERA_HEIGHT*0.107f, CAMERA_HEIGHT*0.1065f, mMVM.mListTTR.get(ManVsMosquito.AnimationTextureNames.B4_TEXTURE.ordinal()).deepCopy(), mVBO);

        mHealthMeter = new AnimatedSprite(0, 0, CAMERA_HEIGHT*mMVM.HEALTH_PERCENT_X_RATIO, CAMERA_HEIGHT*mMVM.HEALTH_PERCENT_Y, mMVM.mListTTR.get(ManVsMosquito.AnimationTextureNames.A1_TEXTURE.ordinal()).deepCopy(), mVBO);
        // The meter frame comes from mMVM.mGameData.getHealthMeterIndex(). It is pinned
        // bottom-centre, and the jars take their x from it, so it must be positioned before them.
        mHealthMeter.setCurrentTileIndex(mMVM.mGameData.getHealthMeterIndex());
        mHealthMeter.setPosition(CAMERA_WIDTH*0.5f - mHealthMeter.getWidthScaled()*0.5f, CAMERA_HEIGHT - mHealthMeter.getHeightScaled());
        mSpiderJar.setPosition(mHealthMeter.getX() + mHealthMeter.getWidthScaled(), CAMERA_HEIGHT - mSpiderJar.getHeightScaled());
        mZapJar.setPosition(mHealthMeter.getX() - mZapJar.getWidthScaled(), CAMERA_HEIGHT - mZapJar.getHeightScaled());
        mScoreBoardText = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_36), "5410", new TextOptions(HorizontalAlign.CENTER), mVBO);

        mCurrentLevel = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mMVM.getResources().getString(R.string.level_str)+" "+1, mVBO);
        // Centred on the health meter's centre and resting on the screen bottom. It shows the
        // level string followed by a space and 1.
        mCurrentLevel.setPosition(mHealthMeter.getX() + mHealthMeter.getWidthScaled()*0.5f - mCurrentLevel.getWidthScaled()*0.5f, CAMERA_HEIGHT - mCurrentLevel.getHeightScaled());
        float xPos = mScoreBoard.getX()+mScoreBoard.getWidthScaled()*0.5f, yPos = mScoreBoard.getY()+mScoreBoard.getHeight();
        // The font is chosen by mMVM.calculateFontIndex from FONT_INDEX_36 and FONT_MAX. Red text
        // tells it apart from the white HUD texts.
        mBonusText = new Text(xPos, yPos, mMVM.mListFonts.get(mMVM.calculateFontIndex(mMVM.FONT_INDEX_36, mMVM.FONT_MAX)), "5x ", mVBO);
        mBonusText.setColor(Color.RED);
        mSpiderBonusText = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_36), "2", new TextOptions(HorizontalAlign.CENTER), mVBO);

        mZapBonusText = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_36), "3", new TextOptions(HorizontalAlign.CENTER), mVBO);

        // Centring uses FontUtils.measureText times ManVsMosquito.mFontXScalingFactor, the same
        // scaled measure used for every measured width in this file. x = jar centre - half that
        // width, and y centres on the text's scaled height.
        float width = FontUtils.measureText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mSpiderBonusText.getText())*ManVsMosquito.mFontXScalingFactor;
        mSpiderBonusText.setPosition(mSpiderJar.getX()+mSpiderJar.getWidthScaled()*0.5f - 0.5f*width, mSpiderJar.getY()+mSpiderJar.getHeightScaled()*0.5f - mSpiderBonusText.getHeightScaled()*0.5f);
        // Both jar labels are drawn at 70% alpha over their jars. mZapBonusText is placed but is
        // not attached anywhere in this file.
        mSpiderBonusText.setAlpha(0.7f);

        width = FontUtils.measureText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mZapBonusText.getText())*ManVsMosquito.mFontXScalingFactor;
        mZapBonusText.setPosition(mZapJar.getX()+mZapJar.getWidthScaled()*0.5f - 0.5f*width, mZapJar.getY()+mZapJar.getHeightScaled()*0.5f - mZapBonusText.getHeightScaled()*0.5f);
        mZapBonusText.setAlpha(0.7f);

        width = FontUtils.measureText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36), "5410")*ManVsMosquito.mFontXScalingFactor;
        mScoreBoardText.setPosition(mScoreBoard.getX()+mScoreBoard.getWidthScaled()*0.5f - 0.5f*width, mScoreBoard.getY()+mScoreBoard.getHeightScaled()*0.5f-mScoreBoardText.getHeightScaled()*0.5f);
        // x is half the scoreboard's left edge, putting the text midway between the screen edge
        // and the scoreboard, and it is centred vertically on the scoreboard.
        mBonusText.setPosition(mScoreBoard.getX()*0.5f, mScoreBoard.getY()+mScoreBoard.getHeightScaled()*0.5f - mBonusText.getHeightScaled()*0.5f);


        //Set HUD basically
        mMVM.mCamera.setHUD(mMVM.mHud);
        // Registered on the HUD so these three controls take touches in screen space, separately
        // from mScene's touch areas. destroyScene clears them with clearTouchAreas.
        mMVM.mHud.registerTouchArea(mHelpBackIcon);
        mMVM.mHud.registerTouchArea(mArrowRight);
        mMVM.mHud.registerTouchArea(mArrowLeft);

        //Thread-safe operation
        mMVM.runOnUpdateThread(new Runnable(){

            // Builder order matters: each setupLayerN reads props positioned above. setupLayer7
            // also registers mUpgradeButton on mScene, which already exists here. onManagedUpdate
            // reads mGameTimer and the seven layers, which are created only inside this runnable.
            public void run(){
                setupLayer1();
                setupLayer2();
                setupLayer3();
                setupLayer4();
                setupLayer5();
                setupLayer6();
                setupLayer7();

                // The attach order sets the draw order. The props go first, so the page containers
                // attached afterwards draw their dark fills over them, and the arrows are added
                // last to sit on top.
                mScene.attachChild(mChair);
                mScene.attachChild(mGuy);
                mScene.attachChild(mScoreBoard);
                // The score text and level label go on the HUD, whose draw order is separate from
                // mScene's, while the scoreboard and meter stay on the scene.
                mMVM.mHud.attachChild(mScoreBoardText);
                mScene.attachChild(mHealthMeter);
                mMVM.mHud.attachChild(mCurrentLevel);
                mMVM.mHud.attachChild(mHelpBackIcon);

                mScene.attachChild(mSpiderJar);
                mScene.attachChild(mZapJar);
                // mSpiderBonusText is a direct scene child, not part of mLayer2. That is why
                // onManagedUpdate toggles it separately.
                mScene.attachChild(mSpiderBonusText);

                mScene.attachChild(mLayer1);
                mScene.attachChild(mLayer2);
                mScene.attachChild(mLayer3);
                mScene.attachChild(mLayer4);
                mScene.attachChild(mLayer5);
                mScene.attachChild(mLayer6);

                //Check to make sure they have an upgrade mode
                if (mMVM.isFree() && mSM.isUpgradeSupported())
                {
                    // When this is skipped, mLayer7 is still built but never drawn, and the right
                    // arrow and page 6 logic keep the index below HELP_7 outside upgrade mode.
                    mScene.attachChild(mLayer7);
                }

                mScene.attachChild(mArrowRight);
                mScene.attachChild(mArrowLeft);
            }});

        // Coming from the pause screen or LEVEL_CLEARED_SCREEN2, the help scene nests under the
        // scene that is already the child. Otherwise it is set directly under the engine's root
        // scene. All three modal flags are true, so the parent stops drawing, updating and taking
        // touches while help is open.
        if (mSM.mLastScreen == ObjectManager.ScreenName.PAUSE_SCREEN || mSM.mLastScreen == ObjectManager.ScreenName.LEVEL_CLEARED_SCREEN2)
            mMVM.getEngine().getScene().getChildScene().setChildScene(mScene, true, true, true);
        else
            mMVM.getEngine().getScene().setChildScene(mScene, true, true, true);

    }

    /**
     * Page 1: a text panel beside the seated figure. The container is an invisible full-screen
     * Rectangle, its alpha set to 0, whose children draw the content.
     */
    private void setupLayer1()
    {
        mLayer1 = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, mVBO);
        mLayer1.setAlpha(0);

        float xPos;

        // The text starts 15% into the panel and is wrapped to 65% of its width. For a 320-pixel
        // panel that is an indent of 48 and a wrap width of 208.
        xPos = mOverlay1_1.getX()+mOverlay1_1.getWidthScaled()*0.15f;
        Text mHelp_1_1 = new ScaledText(xPos, 0,
                mMVM.mListFonts.get(mMVM.FONT_INDEX_36),
                mSM.getNormalizedText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36),
                        mMVM.getResources().getString(R.string.help_1_1), mOverlay1_1.getWidthScaled() * 0.65f), mVBO);


        // Centres the wrapped block vertically: y = (camera height - text height) / 2.
        float yPos = (CAMERA_HEIGHT - mHelp_1_1.getHeightScaled())*0.5f;
        mHelp_1_1.setPosition(xPos, yPos);


        mLayer1.setVisible(false);

        mLayer1.attachChild(mOverlay1_1);
        mLayer1.attachChild(mHelp_1_1);
    }

    /**
     * Page 2: six pointers, each aimed at a HUD element, with a caption per pointer, over a 40%
     * black fill.
     */
    private void setupLayer2()
    {
        mLayer2 = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, mVBO);
        mLayer2.setColor(Color.BLACK);
        mLayer2.setAlpha(0.4f);

        float xPos,yPos;
        // Created here rather than in loadScene; onManagedUpdate relies on this having run. Its
        // bottom edge rests on the meter's top, centred on the meter.
        mGameTimer = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_48), "25", mVBO);
        xPos = mHealthMeter.getX() + mHealthMeter.getWidthScaled()*0.5f - mGameTimer.getWidthScaled()*0.5f;
        yPos = mHealthMeter.getY() - mGameTimer.getHeightScaled();

        mGameTimer.setPosition(xPos, yPos);

        // The widths of the fixed strings, so pointers can be centred on the drawn text rather
        // than on the text's left edge.
        float btWidth = FontUtils.measureText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36), "5x")*ManVsMosquito.mFontXScalingFactor;
        float gtWidth = FontUtils.measureText(mMVM.mListFonts.get(mMVM.FONT_INDEX_48), "25")*ManVsMosquito.mFontXScalingFactor;
        float sbWidth = FontUtils.measureText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36), "5410")*ManVsMosquito.mFontXScalingFactor;

        // All pointer sizes derive from mBonusText: width 40% of its width, heights 0.75×, 1.5× or
        // 3× its height. Pointer 4 is the longest because it must reach past the timer to the
        // meter.
        mPointer1 = new Sprite(0, 0, mBonusText.getWidthScaled()*0.4f, mBonusText.getHeightScaled()*1.5f, mMVM.mListITR.get(ManVsMosquito.TextureNames.P_TEXTURE.ordinal()).deepCopy(), mVBO);
        mPointer2 = new Sprite(0, 0, mBonusText.getWidthScaled()*0.4f, mBonusText.getHeightScaled()*0.75f, mMVM.mListITR.get(ManVsMosquito.TextureNames.P_TEXTURE.ordinal()).deepCopy(), mVBO);
        mPointer3 = new Sprite(0, 0, mBonusText.getWidthScaled()*0.4f, mBonusText.getHeightScaled()*1.5f, mMVM.mListITR.get(ManVsMosquito.TextureNames.P_TEXTURE.ordinal()).deepCopy(), mVBO);
        mPointer4 = new Sprite(0, 0, mBonusText.getWidthScaled()*0.4f, mBonusText.getHeightScaled()*3, mMVM.mListITR.get(ManVsMosquito.TextureNames.P_TEXTURE.ordinal()).deepCopy(), mVBO);
        mPointer5 = new Sprite(0, 0, mBonusText.getWidthScaled()*0.4f, mBonusText.getHeightScaled()*1.5f, mMVM.mListITR.get(ManVsMosquito.TextureNames.P_TEXTURE.ordinal()).deepCopy(), mVBO);
        mPointer6 = new Sprite(0, 0, mBonusText.getWidthScaled()*0.4f, mBonusText.getHeightScaled()*1.5f, mMVM.mListITR.get(ManVsMosquito.TextureNames.P_TEXTURE.ordinal()).deepCopy(), mVBO);

        // Pointer 1 hangs below the bonus text, centred on the width of "5x".
        mPointer1.setPosition(mBonusText.getX()+0.5f*btWidth-mPointer1.getWidthScaled()*0.5f,
                mBonusText.getY()+mBonusText.getHeightScaled());

        // Pointer 2 stands above the timer; it is turned 180 degrees further down.
        mPointer2.setPosition(mGameTimer.getX()+0.5f*gtWidth-mPointer2.getWidthScaled()*0.5f,
                mGameTimer.getY()-mPointer2.getHeightScaled());

        // Pointer 3 hangs below the scoreboard, centred on the score string's width.
        mPointer3.setPosition(mScoreBoardText.getX()+0.5f*sbWidth-mPointer3.getWidthScaled()*0.5f,
                mScoreBoard.getY()+mScoreBoard.getHeightScaled());

        // Pointer 4 sits 35% of the way from the meter's left edge to the timer's left edge. For a
        // meter at x 300 and a timer at 360 it is 21 pixels in, minus half a pointer width.
        float mid4 = (mGameTimer.getX()-mHealthMeter.getX())*0.35f - mPointer3.getWidthScaled()*0.5f;
        mPointer4.setPosition(mHealthMeter.getX()+mid4,
                mHealthMeter.getY()-mPointer4.getHeightScaled());

        // Pointers 5 and 6 stand above the jars, at 30% across the zap jar and 70% across the
        // spider jar, before being tilted below.
        mPointer5.setPosition(mZapJar.getX()+ mZapJar.getWidthScaled()*0.3f -mPointer5.getWidthScaled()*0.5f,
                mZapJar.getY()-mPointer5.getHeightScaled());

        mPointer6.setPosition(mSpiderJar.getX()+mSpiderJar.getWidthScaled()*0.7f-mPointer6.getWidthScaled()*0.5f,
                mSpiderJar.getY()-mPointer6.getHeightScaled());

        // Caption wrap widths come from the free space beside each pointer. Caption 1 wraps to the
        // space left of pointer 1, caption 4 to the gap between pointers 5 and 3, caption 5 to the
        // space left of pointer 4, and caption 6 to the space right of pointer 6.
        mLayer2Text1 = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_36),
                mSM.getNormalizedText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36),
                        mMVM.getResources().getString(R.string.help_2_1), mPointer1.getX()), mVBO);

        mLayer2Text2 = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_36),
                mMVM.getResources().getString(R.string.help_2_2), mVBO);

        mLayer2Text3 = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_36),
                mMVM.getResources().getString(R.string.high_str), mVBO);

        mLayer2Text4 = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_36),
                mSM.getNormalizedText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36),
                        mMVM.getResources().getString(R.string.help_2_5), mPointer3.getX()-mPointer5.getX()), mVBO);

        mLayer2Text5 = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_36),
                mSM.getNormalizedText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36),
                        mMVM.getResources().getString(R.string.help_2_4), mPointer4.getX()), mVBO);

        mLayer2Text6 = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_36),
                mSM.getNormalizedText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36),
                        mMVM.getResources().getString(R.string.help_2_6), CAMERA_WIDTH-mPointer6.getX()), mVBO);

        // Each caption's x is the pointer's left edge minus a fraction of the caption width. That
        // is 0.5 for most, 0.7 for caption 5 so it leans left and 0.3 for caption 6 so it leans
        // right. Captions sit below downward-placed pointers and above upward ones.
        mLayer2Text1.setPosition(mPointer1.getX()-mLayer2Text1.getWidthScaled()*0.5f, mPointer1.getY()+mPointer1.getHeightScaled());
        mLayer2Text2.setPosition(mPointer2.getX()-mLayer2Text2.getWidthScaled()*0.5f, mPointer2.getY()-mLayer2Text2.getHeightScaled());
        mLayer2Text3.setPosition(mPointer3.getX()-mLayer2Text3.getWidthScaled()*0.5f, mPointer3.getY()+mPointer3.getHeightScaled());
        mLayer2Text4.setPosition(mPointer4.getX()-mLayer2Text4.getWidthScaled()*0.5f, mPointer4.getY()-mLayer2Text4.getHeightScaled());
        mLayer2Text5.setPosition(mPointer5.getX()-mLayer2Text5.getWidthScaled()*0.7f, mPointer5.getY()-mLayer2Text5.getHeightScaled());
        mLayer2Text6.setPosition(mPointer6.getX()-mLayer2Text6.getWidthScaled()*0.3f, mPointer6.getY()-mLayer2Text6.getHeightScaled());

        // Pointers placed above their targets (2 and 4) are turned 180 degrees relative to those
        // placed below (1 and 3). Pointers 5 and 6 get 150 and 210 degrees, tilting in opposite
        // directions.
        mPointer2.setRotation(180);
        mPointer4.setRotation(180);
        mPointer5.setRotation(150);
        mPointer6.setRotation(210);

        mLayer2.setVisible(false);

        mLayer2.attachChild(mPointer1);
        mLayer2.attachChild(mPointer2);
        mLayer2.attachChild(mPointer3);
        mLayer2.attachChild(mPointer4);
        mLayer2.attachChild(mPointer5);
        mLayer2.attachChild(mPointer6);

        mLayer2.attachChild(mLayer2Text1);
        mLayer2.attachChild(mLayer2Text2);
        mLayer2.attachChild(mLayer2Text3);
        mLayer2.attachChild(mLayer2Text4);
        mLayer2.attachChild(mLayer2Text5);
        mLayer2.attachChild(mLayer2Text6);
        // mBonusText and mGameTimer are owned by mLayer2, so the container's visibility governs
        // them. mGameTimer is also toggled directly in onManagedUpdate.
        mLayer2.attachChild(mBonusText);
        mLayer2.attachChild(mGameTimer);

    }

    /**
     * Page 3: two mosquitoes in highlight circles, with a heading under the scoreboard, a caption
     * under each circle and a note above the meter.
     */
    private void setupLayer3()
    {
        // Both mosquitoes share this one copied region but animate different frame ranges.
        // mMosquito1 uses the NORMAL_START_RIGHT to NORMAL_STOP_RIGHT frames and mMosquito2 the
        // FRENZY_START_LEFT to FRENZY_STOP_LEFT frames, both looping with mMVM.mDurations.
        TiledTextureRegion tr = mMVM.mListTTR.get(ManVsMosquito.AnimationTextureNames.A8_TEXTURE.ordinal()).deepCopy();

        mMosquito1 = new AnimatedSprite(0, 0, CAMERA_HEIGHT*0.300f, CAMERA_HEIGHT*0.300f,
                tr, mVBO);
        mMosquito1.animate(mMVM.mDurations, mMVM.NORMAL_START_RIGHT, mMVM.NORMAL_STOP_RIGHT, true);
        mMosquito2 = new AnimatedSprite(0, 0, CAMERA_HEIGHT*0.300f, CAMERA_HEIGHT*0.300f,
                tr, mVBO);
        mMosquito2.animate(mMVM.mDurations, mMVM.FRENZY_START_LEFT, mMVM.FRENZY_STOP_LEFT, true);

        mLayer3 = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, mVBO);
        mLayer3.setColor(Color.BLACK);
        mLayer3.setAlpha(0.5f);

        // The heading wraps to 70% of the screen width and the bottom note to 60%.
        mLayer3Text1 = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mSM.getNormalizedText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mMVM.getResources().getString(R.string.help_3_1), CAMERA_WIDTH*0.7f), mVBO);
        mLayer3Text4 = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mSM.getNormalizedText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mMVM.getResources().getString(R.string.help_3_4), CAMERA_WIDTH*0.6f), mVBO);
        float width = FontUtils.measureText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mMVM.getResources().getString(R.string.help_3_1))*ManVsMosquito.mFontXScalingFactor;

        mLayer3Text1.setPosition(mScoreBoard.getX()+mScoreBoard.getWidthScaled()*0.5f - 0.5f*width,
                mScoreBoard.getY()+mScoreBoard.getHeightScaled());
        // x = meter centre - 30% of the width, so the 60%-wide note is centred on the meter; its
        // bottom rests on the meter's top. On an 800-wide screen the box starts 240 left of the
        // meter centre.
        mLayer3Text4.setPosition(mHealthMeter.getX()+mHealthMeter.getWidthScaled()*0.5f-CAMERA_WIDTH*0.3f,
                mHealthMeter.getY()-mLayer3Text4.getHeightScaled());

        // The vertical gap between the heading's bottom and the note's top. Both mosquitoes have
        // their top edge 40% of the way down that gap.
        float yPos = mLayer3Text4.getY() - (mLayer3Text1.getY() + mLayer3Text1.getHeightScaled());

        // Placed side by side, centred at 25% and 75% of the screen width.
        mMosquito1.setPosition(CAMERA_WIDTH*0.25f-mMosquito1.getWidthScaled()*0.5f,
                mLayer3Text1.getY()+mLayer3Text1.getHeightScaled()+yPos*0.4f);
        mMosquito2.setPosition(CAMERA_WIDTH*0.75f-mMosquito2.getWidthScaled()*0.5f,
                mLayer3Text1.getY()+mLayer3Text1.getHeightScaled()+yPos*0.4f);

        // Square circles 10% wider than the sprite. Each is centred on its sprite using its width
        // for both axes.
        mCircle3_1 = new Sprite(0, 0, mMosquito1.getWidthScaled()*1.1f, mMosquito1.getWidthScaled()*1.1f,
                mMVM.mListITR.get(ManVsMosquito.TextureNames.C_TEXTURE.ordinal()).deepCopy(), mVBO);
        mCircle3_2 = new Sprite(0, 0, mMosquito2.getWidthScaled()*1.1f, mMosquito2.getWidthScaled()*1.1f,
                mMVM.mListITR.get(ManVsMosquito.TextureNames.C_TEXTURE.ordinal()).deepCopy(), mVBO);
        // Single-line widths at FONT_INDEX_24, used to centre the captions under the circles.
        float textWidth1 = FontUtils.measureText(mMVM.mListFonts.get(mMVM.FONT_INDEX_24), mMVM.getResources().getString(R.string.help_3_2))*ManVsMosquito.mFontXScalingFactor;
        float textWidth2 = FontUtils.measureText(mMVM.mListFonts.get(mMVM.FONT_INDEX_24), mMVM.getResources().getString(R.string.help_3_3))*ManVsMosquito.mFontXScalingFactor;

        mCircle3_1.setPosition(mMosquito1.getX()+mMosquito1.getWidthScaled()*0.5f-mCircle3_1.getWidthScaled()*0.5f,
                mMosquito1.getY()+mMosquito1.getHeightScaled()*0.5f-mCircle3_1.getWidthScaled()*0.5f);
        mCircle3_2.setPosition(mMosquito2.getX()+mMosquito2.getWidthScaled()*0.5f-mCircle3_2.getWidthScaled()*0.5f,
                mMosquito2.getY()+mMosquito2.getHeightScaled()*0.5f-mCircle3_2.getWidthScaled()*0.5f);

        // Captions are wrapped to 1.5 times the circle width so they can be wider than the circle
        // but stay near it.
        mLayer3Text2 = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_24),
                mSM.getNormalizedText(
                        mMVM.mListFonts.get(mMVM.FONT_INDEX_24),
                        mMVM.getResources().getString(R.string.help_3_2)
                        ,mCircle3_1.getWidthScaled()*1.5f), mVBO);
        mLayer3Text3 = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_24),
                mSM.getNormalizedText(
                        mMVM.mListFonts.get(mMVM.FONT_INDEX_24),
                        mMVM.getResources().getString(R.string.help_3_3)
                        ,mCircle3_2.getWidthScaled()*1.5f), mVBO);

        //Wrapped text takes the width it was wrapped to
        if (mLayer3Text2.getText().toString().contains("\n")) textWidth1 = mCircle3_1.getWidthScaled()*1.5f;
        if (mLayer3Text3.getText().toString().contains("\n")) textWidth2 = mCircle3_2.getWidthScaled()*1.5f;

        // Each caption's top rests on its circle's bottom edge.
        mLayer3Text2.setPosition(mCircle3_1.getX()+mCircle3_1.getWidthScaled()*0.5f-0.5f*textWidth1,
                mCircle3_1.getY()+mCircle3_1.getHeightScaled());
        mLayer3Text3.setPosition(mCircle3_2.getX()+mCircle3_2.getWidthScaled()*0.5f-0.5f*textWidth2,
                mCircle3_2.getY()+mCircle3_2.getHeightScaled());


        mLayer3.setVisible(false);

        mLayer3.attachChild(mLayer3Text1);
        mLayer3.attachChild(mLayer3Text2);
        mLayer3.attachChild(mLayer3Text3);
        mLayer3.attachChild(mLayer3Text4);
        mLayer3.attachChild(mCircle3_1);
        mLayer3.attachChild(mCircle3_2);
        mLayer3.attachChild(mMosquito1);
        mLayer3.attachChild(mMosquito2);
    }

    /**
     * Page 4: a single animated lady mosquito in a circle at screen centre, with a heading under
     * the scoreboard and a note above the meter.
     */
    private void setupLayer4()
    {
        mLayer4 = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, mVBO);
        mLayer4.setColor(Color.BLACK);
        mLayer4.setAlpha(0.5f);

        // Both texts wrap to 70% of the screen width.
        mLayer4Text1 = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mSM.getNormalizedText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mMVM.getResources().getString(R.string.help_4_1), CAMERA_WIDTH*0.7f), mVBO);
        mLayer4Text2 = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mSM.getNormalizedText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mMVM.getResources().getString(R.string.help_4_2), CAMERA_WIDTH*0.7f), mVBO);

        TiledTextureRegion tr = mMVM.mListTTR.get(ManVsMosquito.AnimationTextureNames.B5_TEXTURE.ordinal()).deepCopy();
        mLadyMosquito = new AnimatedSprite(0, 0, CAMERA_HEIGHT*0.300f, CAMERA_HEIGHT*0.300f, tr, mVBO);

        // Loops frames LADY_START_RIGHT to LADY_STOP_RIGHT and is centred on the screen. The
        // circle is centred on the same point, not on the sprite's bounds.
        mLadyMosquito.animate(mMVM.mDurations, mMVM.LADY_START_RIGHT, mMVM.LADY_STOP_RIGHT, true);
        mLadyMosquito.setPosition(CAMERA_WIDTH*0.5f-mLadyMosquito.getWidthScaled()*0.5f, CAMERA_HEIGHT*0.5f-mLadyMosquito.getHeightScaled()*0.5f);
        mCircle4_1 = new Sprite(0, 0, mLadyMosquito.getWidthScaled()*1.1f, mLadyMosquito.getWidthScaled()*1.1f, mMVM.mListITR.get(ManVsMosquito.TextureNames.C_TEXTURE.ordinal()).deepCopy(), mVBO);
        mCircle4_1.setPosition(CAMERA_WIDTH*0.5f-mCircle4_1.getWidthScaled()*0.5f, CAMERA_HEIGHT*0.5f-mCircle4_1.getHeightScaled()*0.5f);

        float width = FontUtils.measureText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mMVM.getResources().getString(R.string.help_4_1))*ManVsMosquito.mFontXScalingFactor;
        float width2 = FontUtils.measureText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mMVM.getResources().getString(R.string.help_4_2))*ManVsMosquito.mFontXScalingFactor;

        mLayer4Text1.setPosition(mScoreBoard.getX()+mScoreBoard.getWidthScaled()*0.5f - 0.5f*width,
                mScoreBoard.getY()+mScoreBoard.getHeightScaled());
        // Same anchoring as page 3's bottom note: x = meter centre - 30% of the screen width,
        // bottom on the meter's top.
        mLayer4Text2.setPosition(mHealthMeter.getX()+mHealthMeter.getWidthScaled()*0.5f-CAMERA_WIDTH*0.3f,
                mHealthMeter.getY()-mLayer4Text2.getHeightScaled());


        mLayer4.setVisible(false);

        mLayer4.attachChild(mLayer4Text1);
        mLayer4.attachChild(mLayer4Text2);
        mLayer4.attachChild(mCircle4_1);
        mLayer4.attachChild(mLadyMosquito);

    }

    /**
     * Page 5: a butterfly and a bee in circles, laid out like page 3 with a heading, captions and
     * a bottom note.
     */
    private void setupLayer5()
    {
        TiledTextureRegion tr = mMVM.mListTTR.get(ManVsMosquito.AnimationTextureNames.A9g_TEXTURE.ordinal()).deepCopy();

        // The bee is drawn at 1.5 times its base size and loops tiles 0 to 3 with mDurations. The
        // butterfly is doubled and animated at 100 ms per frame.
        mBee = new AnimatedSprite(0, 0, CAMERA_HEIGHT*mMVM.BEE_PERCENTAGE_X_RATIO*1.5f, CAMERA_HEIGHT*mMVM.BEE_PERCENTAGE_Y*1.5f, tr, mVBO);
        mBee.animate(mMVM.mDurations, 0, 3, true);

        tr = mMVM.mListTTR.get(ManVsMosquito.AnimationTextureNames.A4_TEXTURE.ordinal()).deepCopy();
        mButterFly = new AnimatedSprite(0, 0, CAMERA_HEIGHT*mMVM.BUTTERFLY_PERCENT_X_RATIO*2, CAMERA_HEIGHT*mMVM.BUTTERFLY_PERCENT_Y*2, tr, mVBO);
        mButterFly.animate(100L);

        mLayer5 = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, mVBO);
        mLayer5.setColor(Color.BLACK);
        mLayer5.setAlpha(0.5f);

        mLayer5Text1 = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mSM.getNormalizedText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mMVM.getResources().getString(R.string.help_5_1), CAMERA_WIDTH*0.7f), mVBO);
        mLayer5Text4 = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mSM.getNormalizedText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mMVM.getResources().getString(R.string.help_5_4), CAMERA_WIDTH*0.6f), mVBO);
        float width = FontUtils.measureText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mMVM.getResources().getString(R.string.help_5_1))*ManVsMosquito.mFontXScalingFactor;

        mLayer5Text1.setPosition(mScoreBoard.getX()+mScoreBoard.getWidthScaled()*0.5f - 0.5f*width,
                mScoreBoard.getY()+mScoreBoard.getHeightScaled());
        mLayer5Text4.setPosition(mHealthMeter.getX()+mHealthMeter.getWidthScaled()*0.5f-CAMERA_WIDTH*0.3f,
                mHealthMeter.getY()-mLayer5Text4.getHeightScaled());
        // The gap between the heading and the note. Each creature is placed so that a point 40%
        // down its height sits at the middle of that gap.
        float yPos = mLayer5Text4.getY() - (mLayer5Text1.getY() + mLayer5Text1.getHeightScaled());

        mButterFly.setPosition(CAMERA_WIDTH*0.25f-mButterFly.getWidthScaled()*0.5f,
                mLayer5Text1.getY()+mLayer5Text1.getHeightScaled()+yPos*0.5f-mButterFly.getHeightScaled()*0.4f);
        mBee.setPosition(CAMERA_WIDTH*0.75f-mBee.getWidthScaled()*0.5f,
                mLayer5Text1.getY()+mLayer5Text1.getHeightScaled()+yPos*0.5f-mBee.getHeightScaled()*0.4f);

        mCircle5_1 = new Sprite(0, 0, mButterFly.getWidthScaled()*1.1f, mButterFly.getWidthScaled()*1.1f,
                mMVM.mListITR.get(ManVsMosquito.TextureNames.C_TEXTURE.ordinal()).deepCopy(), mVBO);
        mCircle5_2 = new Sprite(0, 0, mButterFly.getWidthScaled()*1.1f, mButterFly.getWidthScaled()*1.1f,
                mMVM.mListITR.get(ManVsMosquito.TextureNames.C_TEXTURE.ordinal()).deepCopy(), mVBO);

        float width1 = FontUtils.measureText(mMVM.mListFonts.get(mMVM.FONT_INDEX_24), mMVM.getResources().getString(R.string.help_5_2))*ManVsMosquito.mFontXScalingFactor;
        float width2 = FontUtils.measureText(mMVM.mListFonts.get(mMVM.FONT_INDEX_24), mMVM.getResources().getString(R.string.help_5_3))*ManVsMosquito.mFontXScalingFactor;

        // Each circle is centred on its creature's centre, as on page 3.
        mCircle5_1.setPosition(mButterFly.getX()+mButterFly.getWidthScaled()*0.5f-mCircle5_1.getWidthScaled()*0.5f,
                mButterFly.getY()+mButterFly.getHeightScaled()*0.5f-mCircle5_1.getWidthScaled()*0.5f);
        mCircle5_2.setPosition(mBee.getX()+mBee.getWidthScaled()*0.5f-mCircle5_2.getWidthScaled()*0.5f,
                mBee.getY()+mBee.getHeightScaled()*0.5f-mCircle5_2.getWidthScaled()*0.5f);

        mLayer5Text2 = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_24),
                mSM.getNormalizedText(
                        mMVM.mListFonts.get(mMVM.FONT_INDEX_24),
                        mMVM.getResources().getString(R.string.help_5_2)
                        ,mCircle5_1.getWidthScaled()*1.5f), mVBO);
        mLayer5Text3 = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_24),
                mSM.getNormalizedText(
                        mMVM.mListFonts.get(mMVM.FONT_INDEX_24),
                        mMVM.getResources().getString(R.string.help_5_3)
                        ,mCircle5_2.getWidthScaled()*1.5f), mVBO);

        // Same wrapped-caption width correction as on page 3: 1.5 times the circle width replaces
        // the single-line measure.
        if (mLayer5Text2.getText().toString().contains("\n")) width1 = mCircle5_1.getWidthScaled()*1.5f;
        if (mLayer5Text3.getText().toString().contains("\n")) width2 = mCircle5_2.getWidthScaled()*1.5f;

        mLayer5Text2.setPosition(mCircle5_1.getX()+mCircle5_1.getWidthScaled()*0.5f-0.5f*width1,
                mCircle5_1.getY()+mCircle5_1.getHeightScaled());
        mLayer5Text3.setPosition(mCircle5_2.getX()+mCircle5_2.getWidthScaled()*0.5f-0.5f*width2,
                mCircle5_2.getY()+mCircle5_2.getHeightScaled());

        // The creatures are attached after the circles, so they draw over them.
        mLayer5.setVisible(false);

        mLayer5.attachChild(mLayer5Text1);
        mLayer5.attachChild(mLayer5Text2);
        mLayer5.attachChild(mLayer5Text3);
        mLayer5.attachChild(mLayer5Text4);

        mLayer5.attachChild(mCircle5_1);
        mLayer5.attachChild(mCircle5_2);

        mLayer5.attachChild(mBee);
        mLayer5.attachChild(mButterFly);
    }

    /**
     * Page 6: two rows pairing a creature with a device, each joined by an equals sign on a dim
     * backdrop, between a heading and a bottom note.
     */
    private void setupLayer6()
    {
        mLayer6 = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, mVBO);
        mLayer6.setColor(Color.BLACK);
        mLayer6.setAlpha(0.5f);

        // Both equals labels use the same string at FONT_INDEX_48 and are centred horizontally
        // below.
        mLayer6Equal1 = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_48), mMVM.getResources().getString(R.string.help_6_3)
                , mVBO);


        mLayer6Equal2 = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_48), mMVM.getResources().getString(R.string.help_6_3)
                , mVBO);

        mLayer6Text1 = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mSM.getNormalizedText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mMVM.getResources().getString(R.string.help_6_1), CAMERA_WIDTH*0.7f), mVBO);
        mLayer6Text2 = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mSM.getNormalizedText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mMVM.getResources().getString(R.string.help_6_2), CAMERA_WIDTH*0.7f), mVBO);

        TiledTextureRegion tr = mMVM.mListTTR.get(ManVsMosquito.AnimationTextureNames.A9h_TEXTURE.ordinal()).deepCopy();
        // The spider and spider bug use mMVM ratios as given. The lightning bug is scaled by 1.8
        // and the zapper by 0.8.
        mSpider = new AnimatedSprite(0, 0, CAMERA_HEIGHT*mMVM.SPIDER_HELP_PERCENT_X_RATIO, mMVM.SPIDER_HELP_PERCENT_Y*CAMERA_HEIGHT, tr, mVBO);

        tr = mMVM.mListTTR.get(ManVsMosquito.AnimationTextureNames.A9b_TEXTURE.ordinal()).deepCopy();
        mLightningBug = new AnimatedSprite(0, 0, CAMERA_HEIGHT*mMVM.ZAP_BUG_PERCENT_X_RATIO*1.8f, 1.8f*(CAMERA_HEIGHT*mMVM.ZAP_BUG_PERCENT_Y), tr, mVBO);

        tr = mMVM.mListTTR.get(ManVsMosquito.AnimationTextureNames.C1_TEXTURE.ordinal()).deepCopy();
        mSpiderBug = new AnimatedSprite(0, 0, CAMERA_HEIGHT*mMVM.SPIDER_BUG_PERCENT_X_RATIO, mMVM.SPIDER_BUG_PERCENT_Y*CAMERA_HEIGHT, tr, mVBO);

        mZapper = new Sprite(0, 0, CAMERA_HEIGHT*mMVM.ZAPPER_X_PERCENTAGE_RATIO*0.8f, 0.8f*(CAMERA_HEIGHT*mMVM.ZAPPER_Y_PERCENTAGE), mMVM.mListITR.get(ManVsMosquito.TextureNames.M_TEXTURE.ordinal()).deepCopy(), mVBO);

        // The zapper is a static sprite; setIgnoreUpdate skips its per-frame update.
        mZapper.setIgnoreUpdate(true);

        float width1 = FontUtils.measureText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mMVM.getResources().getString(R.string.help_6_1))*ManVsMosquito.mFontXScalingFactor;
        // A heading that got wrapped is assumed to fill its 70% wrap width. Unwrapped text keeps
        // its measured width, so both cases centre correctly.
        if (mLayer6Text1.getText().toString().contains("\n")) width1 = CAMERA_WIDTH*0.7f;
        float width2 = FontUtils.measureText(mMVM.mListFonts.get(mMVM.FONT_INDEX_36), mMVM.getResources().getString(R.string.help_6_2))*ManVsMosquito.mFontXScalingFactor;
        if (mLayer6Text2.getText().toString().contains("\n")) width2 = CAMERA_WIDTH*0.7f;

        // The heading is centred under the scoreboard. The note is centred on the meter, with its
        // bottom on the meter's top.
        mLayer6Text1.setPosition(mScoreBoard.getX()+mScoreBoard.getWidthScaled()*0.5f - width1*0.5f,
                mScoreBoard.getY()+mScoreBoard.getHeightScaled());
        mLayer6Text2.setPosition(mHealthMeter.getX()+mHealthMeter.getWidthScaled()*0.5f-width2*0.5f,
                mHealthMeter.getY()-mLayer6Text2.getHeightScaled());

        // Top row: the zapper at 65% of the width, just under the heading, and the lightning bug
        // at 35%, centred vertically on the zapper.
        mZapper.setPosition(CAMERA_WIDTH*0.65f-mZapper.getWidthScaled()*0.5f,
                mLayer6Text1.getY()+mLayer6Text1.getHeightScaled());
        mLightningBug.setPosition(CAMERA_WIDTH*0.35f-mLightningBug.getWidthScaled()*0.5f,
                mZapper.getY()+mZapper.getHeightScaled()*0.5f-mLightningBug.getHeightScaled()*0.5f);

        // Bottom row: the spider bug at 35%, resting on the note, and the spider at 65%, centred
        // vertically on the spider bug.
        mSpiderBug.setPosition(CAMERA_WIDTH*0.35f-mSpiderBug.getWidthScaled()*0.5f,
                mLayer6Text2.getY()-mSpiderBug.getHeightScaled());

        mSpider.setPosition(CAMERA_WIDTH*0.65f-mSpider.getWidthScaled()*0.5f,
                mSpiderBug.getY()+mSpiderBug.getHeightScaled()*0.5f-mSpider.getHeightScaled()*0.5f);

        // The span from the spider bug's left edge to the spider's right edge; both row backdrops
        // use it. The top backdrop starts at the heading's bottom and is as tall as the zapper.
        float width = mSpider.getX()+mSpider.getWidthScaled()-mSpiderBug.getX();
        mOverlay6_1 = new Rectangle(mSpiderBug.getX(), mLayer6Text1.getY()+mLayer6Text1.getHeightScaled(),
                width, mZapper.getHeightScaled(), mVBO);
        mOverlay6_1.setColor(Color.BLACK);
        mOverlay6_1.setAlpha(0.3f);

        mOverlay6_2 = new Rectangle(mSpiderBug.getX(), mSpiderBug.getY(),
                width, mSpiderBug.getHeightScaled(), mVBO);
        mOverlay6_2.setColor(Color.BLACK);
        mOverlay6_2.setAlpha(0.3f);

        // Each equals sign is centred horizontally and on its row's vertical centre.
        mLayer6Equal1.setPosition(CAMERA_WIDTH*0.5f-mLayer6Equal1.getWidthScaled()*0.5f, mZapper.getY()+mZapper.getHeightScaled()*0.5f-mLayer6Equal1.getHeightScaled()*0.5f);
        mLayer6Equal2.setPosition(CAMERA_WIDTH*0.5f-mLayer6Equal2.getWidthScaled()*0.5f, mSpiderBug.getY()+mSpiderBug.getHeightScaled()*0.5f-mLayer6Equal2.getHeightScaled()*0.5f);

        mLayer6.setVisible(false);

        mLayer6.attachChild(mLayer6Text1);
        mLayer6.attachChild(mLayer6Text2);

        // Backdrops are attached after the texts but before the sprites and equals signs, so they
        // dim the area behind the creatures without covering them.
        mLayer6.attachChild(mOverlay6_1);
        mLayer6.attachChild(mOverlay6_2);

        mLayer6.attachChild(mLayer6Equal1);
        mLayer6.attachChild(mLayer6Equal2);

        mLayer6.attachChild(mSpider);
        mLayer6.attachChild(mSpiderBug);

        mLayer6.attachChild(mZapper);
        mLayer6.attachChild(mLightningBug);
    }

    /**
     * Page 7: the upgrade panel, with a heading, a title board with the mHD badge, feature lines
     * and a purchase button.
     */
    private void setupLayer7()
    {
        mLayer7 = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, mVBO);
        mLayer7.setColor(Color.BLACK);
        mLayer7.setAlpha(0.3f);
        mLayer7.setVisible(false);

        mTitleBoard = new Sprite(0, 0, CAMERA_HEIGHT*mMVM.HELP_BOARD_PERCENT_X_RATIO*0.9f, CAMERA_HEIGHT*mMVM.HELP_BOARD_PERCENT_Y*0.9f, mMVM.mListITR.get(ManVsMosquito.TextureNames.T3_TEXTURE.ordinal()).deepCopy(), mVBO);
        mHD = new Sprite(0, 0, CAMERA_HEIGHT*mMVM.HD_PERCENT_X_RATIO*0.9f, CAMERA_HEIGHT*mMVM.HD_PERCENT_Y*0.9f, mMVM.mListITR.get(ManVsMosquito.TextureNames.T4_TEXTURE.ordinal()).deepCopy(), mVBO);

        mUpgradeButtonText = new ScaledText(0, 0, mMVM.mListFonts.get(mMVM.FONT_INDEX_48), mMVM.getResources().getString(R.string.help_7_7), mVBO);
        mUpgradeButtonText.setColor(Color.BLACK);


        // The button's size is fixed at 0.377 by 0.120 of the camera height.
        mUpgradeButton = new Sprite(0, 0, 0.377f*CAMERA_HEIGHT, 0.120f*CAMERA_HEIGHT, mMVM.mListITR.get(ManVsMosquito.TextureNames.O_TEXTURE.ordinal()).deepCopy(), mVBO) {

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

                // On release, the purchase request and the hiding of the button and its label are
                // queued on the engine's update thread. Nothing in this file shows them again.
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
                {
                    mMVM.getEngine().runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                            mMVM.requestPurchase(mMVM.getResources().getString(R.string.package_name));
                            mUpgradeButton.setVisible(false);
                            mUpgradeButtonText.setVisible(false);

                        }
                    });
                }

                return true;
            }
        };

        // This is the one button registered on mScene rather than on mMVM.mHud, so it follows the
        // scene's touch handling. This call needs mScene to exist, which is why the layers are
        // built after the scene.
        mScene.registerTouchArea(mUpgradeButton);

        //Upgrade title Image
        float xPos = mScoreBoard.getX() + mScoreBoard.getWidthScaled()*0.5f;
        float yPos = CAMERA_HEIGHT*0.005f;
        float width = FontUtils.measureText(mMVM.mListFonts.get(mFontIndex60), mMVM.getResources().getString(R.string.help_7_1))*ManVsMosquito.mFontXScalingFactor;

        mLayer7Text1 = new ScaledText(0, 0, mMVM.mListFonts.get(mFontIndex60),
                mSM.getNormalizedText(mMVM.mListFonts.get(mFontIndex60),
                        mMVM.getResources().getString(R.string.help_7_1), CAMERA_WIDTH*0.7f), mVBO);
        mLayer7Text1.setPosition(xPos-0.5f*width,yPos);

        // The title board sits under the heading and is centred. mHD is aligned to the board's
        // bottom-right corner, inside it.
        mTitleBoard.setPosition(CAMERA_WIDTH*0.5f-mTitleBoard.getWidthScaled()*0.5f, mLayer7Text1.getY()+mLayer7Text1.getHeightScaled());
        mHD.setPosition(mTitleBoard.getX()+mTitleBoard.getWidthScaled()-mHD.getWidthScaled(), mTitleBoard.getY()+mTitleBoard.getHeightScaled()-mHD.getHeightScaled());

        // Text 2 wraps to half the board width for the left column. Texts 3 to 6 wrap to 60% for
        // the right column.
        mLayer7Text2 = new ScaledText(0, 0, mMVM.mListFonts.get(mFontIndex36),
                mSM.getNormalizedText(mMVM.mListFonts.get(mFontIndex36),
                        mMVM.getResources().getString(R.string.help_7_2), mTitleBoard.getWidthScaled()*0.5f), mVBO);
        mLayer7Text3 = new ScaledText(0, 0, mMVM.mListFonts.get(mFontIndex36),
                mSM.getNormalizedText(mMVM.mListFonts.get(mFontIndex36),
                        mMVM.getResources().getString(R.string.help_7_3), mTitleBoard.getWidthScaled()*0.6f), mVBO);
        mLayer7Text4 = new ScaledText(0, 0, mMVM.mListFonts.get(mFontIndex36),
                mSM.getNormalizedText(mMVM.mListFonts.get(mFontIndex36),
                        mMVM.getResources().getString(R.string.help_7_4), mTitleBoard.getWidthScaled()*0.6f), mVBO);
        mLayer7Text5 = new ScaledText(0, 0, mMVM.mListFonts.get(mFontIndex36),
                mSM.getNormalizedText(mMVM.mListFonts.get(mFontIndex36),
                        mMVM.getResources().getString(R.string.help_7_5), mTitleBoard.getWidthScaled()*0.6f), mVBO);
        mLayer7Text6 = new ScaledText(0, 0, mMVM.mListFonts.get(mFontIndex36),
                mSM.getNormalizedText(mMVM.mListFonts.get(mFontIndex36),
                        mMVM.getResources().getString(R.string.help_7_6), mTitleBoard.getWidthScaled()*0.6f), mVBO);


        // The room below the badge is compared with an estimate of five times text 3's height. For
        // example, 150 allowed against 200 estimated gives a factor of 0.75 + 0.01 = 0.76 for
        // texts 3 to 6.
        float allowedTextSpace = (CAMERA_HEIGHT-(mHD.getY()+mHD.getHeightScaled()));
        float textSpace = mLayer7Text3.getHeightScaled()*5;

        //i.e. it will be too long
        if (textSpace > allowedTextSpace)
        {
            float factor = (allowedTextSpace/textSpace)+0.01f;
            //Scale so it fits nicely instead
            mLayer7Text3.setScale(factor);
            mLayer7Text4.setScale(factor);
            mLayer7Text5.setScale(factor);
            mLayer7Text6.setScale(factor);
        }

        //Do dynamically sized because of the scaling
        mLayer7Text3.setPosition(mTitleBoard.getX()+mTitleBoard.getWidthScaled()*0.5f, mTitleBoard.getY()+mTitleBoard.getHeightScaled());
        // Each line starts at the previous line's scaled bottom, so after scaling the stack
        // shrinks to fit. The left edges sit at the board's centre x, so the lines fill the right
        // half.
        mLayer7Text4.setPosition(mTitleBoard.getX()+mTitleBoard.getWidthScaled()*0.5f, mLayer7Text3.getY()+mLayer7Text3.getHeightScaled());
        mLayer7Text5.setPosition(mTitleBoard.getX()+mTitleBoard.getWidthScaled()*0.5f, mLayer7Text4.getY()+mLayer7Text4.getHeightScaled());
        mLayer7Text6.setPosition(mTitleBoard.getX()+mTitleBoard.getWidthScaled()*0.5f, mLayer7Text5.getY()+mLayer7Text5.getHeightScaled());

        // Text 2 starts at the board's left edge, level with text 3, forming the left column.
        mLayer7Text2.setPosition(mTitleBoard.getX(), mLayer7Text3.getY());

        // The button is centred under text 2 at 1.5 times text 2's height below its top. The label
        // is centred on the button using the label's own scaled size.
        mUpgradeButton.setPosition(mLayer7Text2.getX()+mLayer7Text2.getWidthScaled()*0.5f-mUpgradeButton.getWidthScaled()*0.5f, mLayer7Text2.getY()+mLayer7Text2.getHeightScaled()*1.5f);
        mUpgradeButtonText.setPosition(mUpgradeButton.getX()+mUpgradeButton.getWidthScaled()*0.5f-mUpgradeButtonText.getWidthScaled()*0.5f, mUpgradeButton.getY()+mUpgradeButton.getHeightScaled()*0.5f-mUpgradeButtonText.getHeightScaled()*0.5f);


        // The button is attached before its label so the label draws on top, and the board before
        // mHD so the badge shows over the board.
        mLayer7.attachChild(mUpgradeButton);
        mLayer7.attachChild(mUpgradeButtonText);
        mLayer7.attachChild(mTitleBoard);
        mLayer7.attachChild(mHD);
        mLayer7.attachChild(mLayer7Text1);
        mLayer7.attachChild(mLayer7Text2);
        mLayer7.attachChild(mLayer7Text3);
        mLayer7.attachChild(mLayer7Text4);
        mLayer7.attachChild(mLayer7Text5);
        mLayer7.attachChild(mLayer7Text6);
    }

    @Override
    public void destroyScene() {
        mMVM.runOnUpdateThread(new Runnable(){
            public void run(){
                mMVM.mHud.clearTouchAreas();
                mScene.detachChildren();
                mMVM.mHud.detachChild(mHelpBackIcon);
                mMVM.mHud.detachChild(mScoreBoard);
                mMVM.mHud.detachChild(mScoreBoardText);
                mMVM.mHud.detachChild(mHealthMeter);
                mMVM.mHud.detachChild(mBonusText);
                mMVM.mHud.detachChild(mCurrentLevel);

                mMVM.mHud.detachChild(mHelpBackIcon);
            }});
    }
}
