package com.velderex.manvsmosquito;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.velderex.manvsmosquito.entity.FileUtilities;
import com.velderex.manvsmosquito.entity.GameData;
import com.velderex.manvsmosquito.entity.ObjectManager.ScreenName;

import org.andengine.entity.shape.RectangularShape;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Plays the device's part for the real game under Robolectric: starts ManVsMosquito, runs game
 * time on the main looper, touches the screen, presses Back and picks options-menu items.
 */
public class GameHarness {

	public static final File DATA_DIR = new File("/data/data/com.velderex.manvsmosquito");
	public static final File SAVE_FILE = new File(DATA_DIR, "gameStuff.xml");

	public final ActivityController<ManVsMosquito> controller;
	public final ManVsMosquito game;

	private GameHarness(boolean fresh) {
		DATA_DIR.mkdirs();
		if (fresh)
			SAVE_FILE.delete();
		// Background work of AsyncTaskLoader runs at once, so a looper idle also finishes it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		controller = Robolectric.buildActivity(ManVsMosquito.class).setup();
		game = controller.get();
	}

	/** Starts the game with no saved data and plays past the splash to the main menu. */
	public static GameHarness start() {
		return start(true);
	}

	/** Starts the game, keeping the saved game when fresh is false, and plays past the splash. */
	public static GameHarness start(boolean fresh) {
		GameHarness h = launch(fresh);
		h.play(2);
		return h;
	}

	/** Saves the given game, as the game saves it, then starts the game on it and plays past the splash. */
	public static GameHarness startSaved(GameData data) {
		DATA_DIR.mkdirs();
		new FileUtilities().persist(data);
		return start(false);
	}

	/** Starts the game and leaves it at the splash. */
	public static GameHarness launch(boolean fresh) {
		return new GameHarness(fresh);
	}

	/** The game as saved in the save file. */
	public static GameData saved() {
		GameData data = new GameData();
		new FileUtilities().reload(data);
		return data;
	}

	/** A scene's button or text that the scene keeps private. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** Runs the given seconds of game time. */
	public void play(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	public ScreenName screen() {
		return game.mSceneManager.mCurrentScreen;
	}

	public SceneManager scenes() {
		return game.mSceneManager;
	}

	public GameData data() {
		return game.mGameData;
	}

	/** Touches the screen at a point: down, then up, then lets a few frames run. */
	public void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		play(0.05);
		touch(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		play(0.1);
	}

	/** Touches the middle of a shape. */
	public void tap(RectangularShape shape) {
		tap(shape.getX() + shape.getWidth() * 0.5f, shape.getY() + shape.getHeight() * 0.5f);
	}

	/** Drags from one point to another in small moves. */
	public void drag(float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
			play(0.02);
		}
		touch(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x2, y2, 0));
		play(0.1);
	}

	private void touch(MotionEvent event) {
		game.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Presses and releases Back through the activity's key handling. */
	public void back() {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		play(0.1);
	}

	/** Picks an options-menu item by id (1 QUIT, 2 RESTORE). */
	public void menu(int itemId) {
		shadowOf(game).clickMenuItem(itemId);
		play(0.1);
	}
}
