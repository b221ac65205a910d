/*
 * Drives the real game through GameHarness under Robolectric and checks which screen it reaches
 * after taps, Back presses, options-menu picks and activity lifecycle calls, and what lands in the
 * save file. Each test builds its own harness: start() deletes the save file first, while
 * start(false) keeps it, so the tests that destroy the activity and start again read back what the
 * first game saved. The helpers open, newGame and resume tap, let time run, then assert the
 * screen. positions flattens every mosquito's coordinates so a test can compare them before and
 * after time passes.
 */
package com.velderex.manvsmosquito;

import static com.velderex.manvsmosquito.entity.ObjectManager.ScreenName.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;

import com.velderex.manvsmosquito.entity.GameData;
import com.velderex.manvsmosquito.entity.Mosquito;
import com.velderex.manvsmosquito.entity.ObjectManager.ScreenName;
import com.velderex.manvsmosquito.entity.scenes.GameScene;
import com.velderex.manvsmosquito.entity.scenes.MainMenuScene;

import org.andengine.audio.music.Music;
import org.andengine.entity.shape.RectangularShape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Jobs 1, 2, 3, 11, 13, 19, 20, 22 and 23: getting around the game's screens. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Test
	@Config(qualifiers = "w533dp-h320dp-land-hdpi")
	public void launchShowsSplashThenMenu() {
		// launch stops at the splash; pausing and resuming part way through it must not skip
		// ahead, so the scene manager is still null while the engine already shows a scene.
		GameHarness h = GameHarness.launch(true);
		ManVsMosquito game = h.game;
		h.play(0.5);
		h.controller.pause().resume();
		assertNull("still on the splash", game.mSceneManager);
		assertNotNull(game.getEngine().getScene());
		// After 1.5 s in all, the menu is up; start() plays 2 s for the same reason.
		h.play(1);
		assertEquals(MAIN_MENU_SCREEN, game.mSceneManager.mCurrentScreen);
		MainMenuScene menu = game.mSceneManager.mMainMenuScene;
		assertSame(menu.getScene(), game.getEngine().getScene());
		assertFalse(game.mListITR.isEmpty() || game.mListTTR.isEmpty() || game.mListFonts.isEmpty());
		// The qualifier sets hdpi (240 dpi), so a 24-point font is scaled by 240/160 to 36.
		assertEquals("24 points at 240 dpi", 36, game.mFontDetails.get(0).fontSize);
		assertNotNull(GameHarness.field(game, "mChomp"));
		assertTrue("menu music", GameHarness.<Music>field(game, "mMenuMusic").isPlaying());
		for (String button : new String[] {"mPlayMenuItem", "mHelpMenuItem", "mScoreMenuItem", "mFacebookMenuItem",
				"mExitMenuItem", "mMoreGamesMenuItem", "mUpgradeMenuItem"}) {
			RectangularShape sprite = GameHarness.field(menu, button);
			assertTrue(button, sprite.isVisible() && sprite.getParent() == menu.getScene());
		}
		assertSame(menu.getScene(), game.mSceneManager.mMuteButton.getParent());
		// launch(true) deleted the save file, so there is nothing to resume.
		assertFalse("no saved game to resume", menu.mResumeMenuItem.isVisible());
	}

	@Test
	public void newGameGoesThroughDifficultyAndCountDown() {
		GameHarness h = GameHarness.start();
		open(h, h.scenes().mMainMenuScene.mPlayMenuItem, DIFFICULTY_SCENE);
		h.tap(GameHarness.<RectangularShape>field(h.scenes().mDifficultyScene, "mEasy"));
		h.play(0.6);
		assertEquals(COUNT_DOWN_SCREEN, h.screen());
		h.play(3);
		assertEquals(GAME_SCREEN, h.screen());
		GameScene game = h.scenes().mGameScene;
		assertEquals("LEVEL 1", game.mCurrentLevel.getText().toString());
		assertEquals("30", game.mGameTimer.getText().toString());
		// The timer starts at 30, so it must read 28 after two seconds of play.
		float[] before = positions(game);
		h.play(2);
		assertEquals("28", game.mGameTimer.getText().toString());
		assertFalse("mosquitoes move", Arrays.equals(before, positions(game)));
	}

	@Test
	public void difficultySetsMosquitoesAndIsKept() {
		GameHarness h = GameHarness.start();
		String[] choices = {"mEasy", "mHard", "mInsane"};
		// Mosquitoes per difficulty: easy 25, hard 25+3=28, insane 25+7=32; the saved difficulty
		// is the index 0, 1 or 2.
		int[] extra = {0, 3, 7};
		for (int i = 0; i < 3; i++) {
			open(h, h.scenes().mMainMenuScene.mPlayMenuItem, DIFFICULTY_SCENE);
			h.tap(GameHarness.<RectangularShape>field(h.scenes().mDifficultyScene, choices[i]));
			h.play(0.6);
			assertEquals(25 + extra[i], h.scenes().mGameScene.mMosquitoList.size());
			assertEquals(i, GameHarness.saved().getDifficulty());
			// Back from the count-down returns to the main menu (as backOnEachScreen checks), so
			// the next pass can tap Play again.
			h.back();
		}
		// The last choice saved was insane, so a restart that keeps the save allows 32 mosquitoes.
		assertEquals(32, GameHarness.start(false).game.getMaxMosquitoes());
	}

	@Test
	public void pauseFreezesUntilTapOrBack() {
		GameHarness h = GameHarness.start();
		newGame(h, "mEasy");
		GameScene game = h.scenes().mGameScene;
		// The pause screen is left once by a tap and once by Back; both must restart the timer.
		for (boolean byBack : new boolean[] {false, true}) {
			h.tap(h.scenes().mPauseButton);
			assertEquals(PAUSE_SCREEN, h.screen());
			int time = game.mGameTimer.getTimeRemaining();
			float[] before = positions(game);
			h.play(2);
			// Two seconds on the pause screen must change neither the timer nor any mosquito
			// position.
			assertEquals(time, game.mGameTimer.getTimeRemaining());
			assertArrayEquals("frozen", before, positions(game), 0f);
			if (byBack)
				h.back();
			else
				h.tap(400, 240);
			assertEquals(GAME_SCREEN, h.screen());
			// 1.1 s is just over one timer tick, so the remaining time drops by exactly one.
			h.play(1.1);
			assertEquals(time - 1, game.mGameTimer.getTimeRemaining());
		}
	}

	@Test
	public void resumeBringsBackTheSavedGame() {
		GameData seed = new GameData();
		seed.setLevel(3);
		seed.setScore(5000);
		seed.setHealthMeterIndex(2);
		seed.setTimeRemaining(20);
		GameHarness h = GameHarness.startSaved(seed);
		resume(h);
		assertGame(h, 3, 5000, 20, 2);
		h.play(2);
		// A mosquito may have bitten meanwhile, so the tile to come back is read here.
		int health = h.scenes().mGameScene.mHealthMeter.getCurrentTileIndex();
		// Back from the game saves it and returns to the menu; the next resume shows 20 - 2 = 18
		// seconds left.
		h.back();
		assertEquals(MAIN_MENU_SCREEN, h.screen());
		resume(h);
		assertGame(h, 3, 5000, 18, health);
		h.back();
		// The activity is torn down entirely and a new harness keeps the save file, so the values
		// must survive a full restart.
		h.controller.pause().stop().destroy();
		GameHarness next = GameHarness.start(false);
		resume(next);
		assertGame(next, 3, 5000, 18, health);
	}

	@Test
	public void confirmExitYesNoAndBack() {
		GameHarness h = GameHarness.start();
		// Back on the main menu asks to confirm exit, and Back again cancels.
		h.back();
		assertEquals(CONFIRM_EXIT_SCREEN, h.screen());
		h.back();
		assertEquals(MAIN_MENU_SCREEN, h.screen());
		open(h, h.scenes().mMainMenuScene.mExitMenuItem, CONFIRM_EXIT_SCREEN);
		h.tap(GameHarness.<RectangularShape>field(h.scenes().mConfirmExitScene, "mNoMenuItem"));
		assertEquals(MAIN_MENU_SCREEN, h.screen());
		assertFalse(h.game.isFinishing());
		// Back from the menu opens the confirm screen again, this time answered with Yes.
		h.back();
		h.tap(GameHarness.<RectangularShape>field(h.scenes().mConfirmExitScene, "mYesMenuItem"));
		assertTrue(h.game.isFinishing());
	}

	@Test
	public void muteSwitchesSoundAndIsSaved() {
		GameHarness h = GameHarness.start();
		Music menuMusic = GameHarness.field(h.game, "mMenuMusic"), gameMusic = GameHarness.field(h.game, "mGameMusic");
		h.tap(h.scenes().mMuteButton);
		// Tile 1 is the muted look; the setting is saved at once, not on exit.
		assertEquals(1, h.scenes().mMuteButton.getCurrentTileIndex());
		assertTrue(GameHarness.saved().getMuted());
		assertFalse(menuMusic.isPlaying());
		h.tap(h.scenes().mMuteButton);
		assertFalse(GameHarness.saved().getMuted());
		assertTrue(menuMusic.isPlaying());
		newGame(h, "mEasy");
		assertTrue(gameMusic.isPlaying());
		h.tap(h.scenes().mPauseButton);
		// Muting on the pause screen leaves it paused; the game music then stays silent after
		// unpausing.
		h.tap(h.scenes().mMuteButton);
		assertEquals(PAUSE_SCREEN, h.screen());
		assertTrue(GameHarness.saved().getMuted());
		h.tap(400, 240);
		assertFalse(gameMusic.isPlaying());
		h.back();
		h.controller.pause().stop().destroy();
		GameHarness next = GameHarness.start(false);
		// The restarted game reads the saved mute, so the button shows muted and the menu music
		// does not play.
		assertEquals(1, next.scenes().mMuteButton.getCurrentTileIndex());
		assertFalse(GameHarness.<Music>field(next.game, "mMenuMusic").isPlaying());
	}

	@Test
	public void optionsMenuQuitSavesAndRestoreKeepsFree() {
		GameHarness h = GameHarness.start();
		h.game.openOptionsMenu();
		Menu options = shadowOf(h.game).getOptionsMenu();
		// Item ids 1 and 2 are the ones GameHarness.menu picks.
		assertEquals("QUIT", options.findItem(1).getTitle());
		assertEquals("RESTORE", options.findItem(2).getTitle());
		// The start already restored purchases, so RESTORE finds nothing new: the game stays free.
		h.menu(2);
		assertTrue(h.game.isFree());
		assertEquals(MAIN_MENU_SCREEN, h.screen());
		newGame(h, "mHard");
		h.play(3);
		// QUIT after three seconds of play past the count-down saves 30 - 3 = 27 seconds left, and
		// the save is not marked reset.
		h.menu(1);
		assertTrue(h.game.isFinishing());
		assertEquals(27, GameHarness.saved().getTimeRemaining());
		assertFalse(GameHarness.saved().isReset());
	}

	@Test
	public void backOnEachScreen() {
		GameHarness h = GameHarness.start();
		MainMenuScene menu = h.scenes().mMainMenuScene;
		open(h, GameHarness.<RectangularShape>field(menu, "mHelpMenuItem"), HELP_SCREEN);
		h.back();
		assertEquals(MAIN_MENU_SCREEN, h.screen());
		open(h, GameHarness.<RectangularShape>field(menu, "mScoreMenuItem"), ACHIEVEMENT_SCREEN);
		h.back();
		assertEquals(MAIN_MENU_SCREEN, h.screen());
		open(h, menu.mPlayMenuItem, DIFFICULTY_SCENE);
		h.back();
		assertEquals(MAIN_MENU_SCREEN, h.screen());
		open(h, menu.mPlayMenuItem, DIFFICULTY_SCENE);
		// Back works from the count-down too, before the game screen is reached.
		open(h, GameHarness.<RectangularShape>field(h.scenes().mDifficultyScene, "mEasy"), COUNT_DOWN_SCREEN);
		h.back();
		assertEquals(MAIN_MENU_SCREEN, h.screen());
		newGame(h, "mEasy");
		h.play(1);
		h.back();
		assertEquals(MAIN_MENU_SCREEN, h.screen());
		assertTrue("saved game offered", menu.mResumeMenuItem.isVisible());
		// One second of play was saved: 30 - 1 = 29 seconds left.
		assertEquals(29, GameHarness.saved().getTimeRemaining());
	}

	/** Taps a button whose screen opens after a short delay, and checks that screen. */
	private void open(GameHarness h, RectangularShape button, ScreenName screen) {
		h.tap(button);
		// Half a second covers the delay before the new screen opens.
		h.play(0.5);
		assertEquals(screen, h.screen());
	}

	/** Play on the menu, then the given difficulty button, through the count-down into the game. */
	private void newGame(GameHarness h, String difficulty) {
		open(h, h.scenes().mMainMenuScene.mPlayMenuItem, DIFFICULTY_SCENE);
		h.tap(GameHarness.<RectangularShape>field(h.scenes().mDifficultyScene, difficulty));
		// 3.5 s covers the count-down, which took a little over 3 s in
		// newGameGoesThroughDifficultyAndCountDown.
		h.play(3.5);
		assertEquals(GAME_SCREEN, h.screen());
	}

	private void resume(GameHarness h) {
		// Resume only works when a saved game exists, and the menu shows the button only then.
		assertTrue(h.scenes().mMainMenuScene.mResumeMenuItem.isVisible());
		h.tap(h.scenes().mMainMenuScene.mResumeMenuItem);
		h.play(3);
		assertEquals(GAME_SCREEN, h.screen());
	}

	private static void assertGame(GameHarness h, int level, int score, int time, int healthTile) {
		GameScene game = h.scenes().mGameScene;
		assertEquals("LEVEL " + level, game.mCurrentLevel.getText().toString());
		// Checks the texts shown on screen, not the GameData values behind them.
		assertEquals(String.valueOf(score), game.mScoreBoardText.getText().toString());
		assertEquals(String.valueOf(time), game.mGameTimer.getText().toString());
		assertEquals(healthTile, game.mHealthMeter.getCurrentTileIndex());
	}

	private static float[] positions(GameScene game) {
		// Pairs are interleaved: mosquito k sits at xy[2k] and xy[2k+1], for example mosquito 1 at
		// xy[2] and xy[3].
		float[] xy = new float[game.mMosquitoList.size() * 2];
		for (int i = 0; i < xy.length; i += 2) {
			Mosquito m = game.mMosquitoList.get(i / 2);
			xy[i] = m.getX();
			xy[i + 1] = m.getY();
		}
		return xy;
	}
}
