package com.velderex.manvsmosquito.entity.scenes;

import android.database.Cursor;

import com.velderex.manvsmosquito.ManVsMosquito;
import com.velderex.manvsmosquito.R;
import com.velderex.manvsmosquito.SceneManager;
import com.velderex.manvsmosquito.entity.ObjectManager;
import com.velderex.manvsmosquito.entity.SceneInterface;
import com.velderex.manvsmosquito.entity.ScoreDB;
import com.velderex.manvsmosquito.entity.SmoothScrollDetector;
import com.velderex.manvsmosquito.entity.ScaledText;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/**
 * Records screen opened by the trophy buttons. Three boards, one under the other, list the top
 * five scores, levels and squish streaks from ScoreDB with their dates; the row recorded by the
 * last finished game is red. The list is taller than the screen, so a drag scrolls the camera
 * within the content. The back icon sits on the HUD and does what Back does.
 */
public class AchievementScene implements SceneInterface {

	private Scene mScene;
	private SceneManager mSM;
	private ManVsMosquito mMVM;
	private VertexBufferObjectManager mVBO;
	private Sprite mBackIcon;

	/**
	 * ManVsMosquito.onSceneTouchEvent feeds every touch to it while this screen is showing.
	 */
	public SmoothScrollDetector mAchievementScroll;

	float CAMERA_WIDTH, CAMERA_HEIGHT;

	public AchievementScene(SceneManager sm) {
		mSM = sm;
		mMVM = sm.base;
		mVBO = mMVM.getVertexBufferObjectManager();

		CAMERA_WIDTH = mMVM.CAMERA_WIDTH;
		CAMERA_HEIGHT = mMVM.CAMERA_HEIGHT;
	}

	/**
	 * Builds the scene and shows it as a modal child of the current engine scene (the main menu or
	 * game over). The camera is bounded to the content so scrolling stops at both ends;
	 * handleSoftBackButton's resetCamera removes the bounds again.
	 */
	@Override
	public void loadScene() {

		mScene = new Scene();
		mScene.setBackground(new Background(0f, 0f, 0f));
		mScene.setOnSceneTouchListener(mSM.base);

		// Registers its own update handler on mScene, which drains the drag into camera moves.
		mAchievementScroll = new SmoothScrollDetector(mMVM.mCamera, mScene);

		mSM.mLastScreen = mSM.mCurrentScreen;
		mSM.mCurrentScreen = ObjectManager.ScreenName.ACHIEVEMENT_SCREEN;

		Font titleFont = mMVM.mListFonts.get(mMVM.calculateFontIndex(mMVM.FONT_INDEX_60, mMVM.FONT_MAX));
		Font headingFont = mMVM.mListFonts.get(mMVM.calculateFontIndex(mMVM.FONT_INDEX_48, mMVM.FONT_MAX));

		Text title = new ScaledText(0, 0, titleFont, mMVM.getResources().getString(R.string.mvm_heading), mVBO);
		title.setPosition(CAMERA_WIDTH*0.5f - title.getWidthScaled()*0.5f, CAMERA_HEIGHT*0.02f);
		mScene.attachChild(title);

		Text topGames = new ScaledText(0, 0, headingFont, mMVM.getResources().getString(R.string.top_games_str), mVBO);
		topGames.setPosition(CAMERA_WIDTH*0.5f - topGames.getWidthScaled()*0.5f, title.getY() + title.getHeightScaled());
		topGames.setColor(Color.RED);
		mScene.attachChild(topGames);

		ScoreDB db = mMVM.mMyScoreDB;
		float y = topGames.getY() + topGames.getHeightScaled() + CAMERA_HEIGHT*0.03f;
		y = addBoard(y, db.KEY_SCORE, R.string.score_heading, db.getLastScoreDate());
		y = addBoard(y, db.KEY_LEVEL, R.string.level_heading, db.getLastLevelDate());
		y = addBoard(y, db.KEY_CLICKS, R.string.squishes_heading, db.getLastClickDate());

		// Scrolling keeps the view inside the content: across exactly one screen, down to the last
		// board.
		mMVM.mCamera.setBounds(0, 0, CAMERA_WIDTH, Math.max(y, CAMERA_HEIGHT));
		mMVM.mCamera.setBoundsEnabled(true);

		mBackIcon = new Sprite(0, 0, CAMERA_HEIGHT*mMVM.BACK_PERCENT_X_RATIO, CAMERA_HEIGHT*mMVM.BACK_PERCENT_Y, mMVM.mListITR.get(ManVsMosquito.TextureNames.K_TEXTURE.ordinal()).deepCopy(), mVBO){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Same as Back: destroyScene, clearChildScene and the screens swapped back.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					mSM.handleSoftBackButton();
				}

				return true;
			}
		};

		// The HUD stays put while the camera scrolls, so the back icon is always on screen.
		mMVM.mCamera.setHUD(mMVM.mHud);
		mMVM.mHud.registerTouchArea(mBackIcon);

		mMVM.runOnUpdateThread(new Runnable(){
			public void run(){
				mMVM.mHud.attachChild(mBackIcon);
			}});

		mMVM.getEngine().getScene().setChildScene(mScene, true, true, true);
	}

	/**
	 * One board from the top at y: a heading row (#, the record's name, DATE) and the top five
	 * values of the key column, highest first, each with its date. Returns the y below the board.
	 */
	private float addBoard(float y, String key, int headingId, String lastDate) {

		float boardWidth = CAMERA_HEIGHT*mMVM.ACHIEVE_BOARD_PERCENT_X_RATIO;
		float boardHeight = CAMERA_HEIGHT*mMVM.ACHIEVE_BOARD_PERCENT_Y;
		float boardX = CAMERA_WIDTH*0.5f - boardWidth*0.5f;

		Sprite board = new Sprite(boardX, y, boardWidth, boardHeight, mMVM.mListITR.get(ManVsMosquito.TextureNames.G_TEXTURE.ordinal()).deepCopy(), mVBO);
		board.setIgnoreUpdate(true);
		mScene.attachChild(board);

		// Seven row slots: the heading row, five records and a margin shared between top and
		// bottom. Columns start at 8%, 22% and 52% of the board width.
		float rowHeight = boardHeight/7f;
		float[] columns = {boardX + boardWidth*0.08f, boardX + boardWidth*0.22f, boardX + boardWidth*0.52f};

		addRow(y + rowHeight, columns, mMVM.getResources().getString(R.string.number_str),
				mMVM.getResources().getString(headingId), mMVM.getResources().getString(R.string.date_str), Color.RED);

		// getSortedByKey returns every row, highest first. Rows of the other records have a null
		// in this column and come last, so the first null ends the list.
		Cursor cur = mMVM.mMyScoreDB.getSortedByKey(key);
		int rank = 0;
		while (rank < 5 && cur.moveToNext())
		{
			String value = cur.getString(0);
			if (value == null)
				break;
			String date = cur.getString(1);
			rank++;
			// The newest record carries the date its game recorded it with.
			Color color = lastDate.equals(date) ? Color.RED : Color.WHITE;
			addRow(y + rowHeight*(rank + 1), columns, String.valueOf(rank), value, date, color);
		}
		cur.close();

		return y + boardHeight + CAMERA_HEIGHT*0.03f;
	}

	/**
	 * Three texts in the row centred on centreY.
	 */
	private void addRow(float centreY, float[] columns, String number, String value, String date, Color color) {
		Font font = mMVM.mListFonts.get(mMVM.FONT_INDEX_36);
		String[] cells = {number, value, date};
		for (int i = 0; i < cells.length; i++)
		{
			Text text = new ScaledText(0, 0, font, cells[i], mVBO);
			text.setPosition(columns[i], centreY - text.getHeightScaled()*0.5f);
			text.setColor(color);
			mScene.attachChild(text);
		}
	}

	/**
	 * Called by handleSoftBackButton, which then clears the child scene and swaps the screens back.
	 */
	@Override
	public void destroyScene() {
		mMVM.runOnUpdateThread(new Runnable(){
			public void run(){
				mMVM.mHud.unregisterTouchArea(mBackIcon);
				mMVM.mHud.detachChild(mBackIcon);
				mScene.clearTouchAreas();
				mScene.clearUpdateHandlers();
				mScene.detachChildren();
			}});
	}
}
