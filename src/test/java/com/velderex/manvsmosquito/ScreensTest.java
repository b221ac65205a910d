/*
 * Drives whole screens of the game through GameHarness, using taps on shapes found by field name,
 * timed play, drags and Back, then checks the current ScreenName, what is visible and the saved
 * data. Most tests begin from the dying save, a game one bite from its end at insane difficulty,
 * so resuming it reaches game over within playUntil's limit. Its gamesPlayed and globalScoring
 * arguments decide whether the rating and global scoring prompts appear. Purchases are observed
 * through a BillingController observer and pages through the activity's started intents. close and
 * restart end the activity, so that a later startSaved or start(false) runs as a new launch.
 */
package com.velderex.manvsmosquito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velderex.manvsmosquito.entity.GameData;
import com.velderex.manvsmosquito.entity.ObjectManager.ScreenName;
import com.velderex.manvsmosquito.entity.ScoreDB;
import com.velderex.manvsmosquito.entity.scenes.GameOverScene;
import com.velderex.manvsmosquito.entity.scenes.HelpScene;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;

import org.andengine.entity.Entity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Jobs 12, 14-18 and 21 of JOBS.md: game over, help, upgrade, records, global scoring, rate us, web pages. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void gameOverAddsTheBugBonusRecordsTheGameAndOffersTryAgainAndTheMenu() {
		// Resuming the dying save plays on until its last bite ends the game.
		GameHarness h = resumeUntilGameOver(GameHarness.startSaved(dying(0, 2)));
		GameOverScene over = h.scenes().mGameOverScene;
		h.tap(shape(over, "mMainMenu")); // still hidden while the bonus counts up
		// Waits out the bonus count-up; the next line checks that the earlier tap was ignored.
		h.play(5);
		assertEquals(ScreenName.GAME_OVER_SCREEN, h.screen());
		// 1,200 points and two bugs at 500 each
		assertEquals("2200", ((Text) GameHarness.field(over, "mScore")).getText().toString());
		ScoreDB db = h.game.mMyScoreDB;
		// The record tables now hold this game: the 2,200 total, level 3 and the streak of 4 from
		// the save.
		assertEquals(2200, db.getHighScore());
		assertEquals(3, db.getHighLevel());
		assertEquals(4, db.getHighClicks());
		// Each value is a new best, so all three record banners are shown.
		for (String banner : new String[] {"mScoreRecordSprite", "mLevelRecordSprite", "mClickRecordSprite"})
			assertTrue(banner, shape(over, banner).isVisible());

		// Try again starts a new game at level 1 with no score and the health meter on its first
		// tile, not on the saved bites.
		h.tap(shape(over, "mRedoMenu"));
		playUntil(h, ScreenName.GAME_SCREEN);
		assertEquals(1, h.data().getLevel());
		assertEquals(0, h.data().getScore());
		assertEquals(0, h.scenes().mGameScene.mHealthMeter.getCurrentTileIndex());

		playUntil(h, ScreenName.GAME_OVER_SCREEN);
		h.play(1);
		// After a second game over, Main menu leads to the main menu within half a second.
		h.tap(shape(over, "mMainMenu"));
		h.play(0.5);
		assertEquals(ScreenName.MAIN_MENU_SCREEN, h.screen());
	}

	@Test
	public void helpTurnsSevenPagesWithTheArrowsAndGoesBack() {
		// The save gives the main menu a Resume item, which the later part of this test needs.
		GameHarness h = GameHarness.startSaved(dying(0, 2));
		HelpScene help = h.scenes().mHelpScene;
		h.tap(shape(h.scenes().mMainMenuScene, "mHelpMenuItem"));
		h.play(0.5);
		assertEquals(ScreenName.HELP_SCREEN, h.screen());
		// Each right-arrow tap shows the next layer, mLayer1 through mLayer7, so the seventh tap
		// is made on the last page.
		for (int page = 1; page <= 7; page++) {
			assertTrue("page " + page, shape(help, "mLayer" + page).isVisible());
			h.tap(shape(help, "mArrowRight"));
		}
		// there is no eighth page; the left arrow goes back one
		assertTrue(shape(help, "mLayer7").isVisible());
		h.tap(shape(help, "mArrowLeft"));
		assertTrue(shape(help, "mLayer6").isVisible());

		h.tap(shape(help, "mHelpBackIcon"));
		h.play(0.5);
		assertEquals(ScreenName.MAIN_MENU_SCREEN, h.screen());

		// after a visit to Upgrade, help from game over still opens on its first page
		h.tap(h.scenes().mMainMenuScene.mUpgradeMenuItem);
		// Upgrade opens help on its seventh page, as the upgrade test shows; going back from there
		// must not leave help on that page.
		h.play(0.5);
		h.tap(shape(help, "mHelpBackIcon"));
		h.play(0.5);
		// Plays out the resumed game, then waits for the bonus count so the game over buttons
		// respond.
		resumeUntilGameOver(h).play(5);
		h.tap(shape(h.scenes().mGameOverScene, "mHelpMenu"));
		h.play(0.5);
		assertEquals(ScreenName.HELP_SCREEN, h.screen());
		assertTrue(shape(help, "mLayer1").isVisible());
		// Page one still offers the right arrow to the next page.
		assertTrue(shape(help, "mArrowRight").isVisible());
	}

	@Test
	public void upgradeAsksToBuyAndTheUnpaidAnswerKeepsTheGameFree() {
		GameHarness h = GameHarness.start();
		final List<String> requested = new ArrayList<String>();
		// Records each item id a purchase answer names; the other callbacks are empty because only
		// the purchase request is checked.
		AbstractBillingObserver billing = new AbstractBillingObserver(h.game) {
			public void onBillingChecked(boolean supported) {}
			public void onSubscriptionChecked(boolean supported) {}
			public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state) {}
			public void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response) {
				requested.add(itemId);
			}
		};
		// BillingController keeps its observers in a static list, so this one is added before the
		// tap and removed after it, and only the answer to that tap is recorded.
		BillingController.registerObserver(billing);
		HelpScene help = h.scenes().mHelpScene;

		h.tap(h.scenes().mMainMenuScene.mUpgradeMenuItem);
		h.play(0.5);
		assertEquals(ScreenName.HELP_SCREEN, h.screen());
		assertTrue(shape(help, "mLayer7").isVisible());
		// The upgrade button asks to buy the item named by the package_name string;
		// BillingController answers RESULT_USER_CANCELED.
		h.tap(help.mUpgradeButton);
		BillingController.unregisterObserver(billing);

		assertEquals(Arrays.asList(h.game.getString(R.string.package_name)), requested);
		// A cancelled answer leaves the game free and keeps the button on screen for another try.
		assertTrue(h.game.isFree());
		assertTrue(help.mUpgradeButton.isVisible());
	}

	@Test
	public void recordsShowTheTopRowsWithDatesScrollAndGoBackWhereOpened() {
		GameHarness h = GameHarness.startSaved(dying(0, 2));
		h.game.mMyScoreDB.recordScore(900); // as an earlier game's game over did
		resumeUntilGameOver(h);
		h.play(5);
		h.tap(shape(h.scenes().mGameOverScene, "mTrophyMenu"));
		h.play(0.5);
		assertEquals(ScreenName.ACHIEVEMENT_SCREEN, h.screen());
		ScoreDB db = h.game.mMyScoreDB;
		// Each row is checked as consecutive texts: rank, value, date.
		List<String> shown = texts(h.scenes().mAchievementScene, "mScene");
		// Each of the three tables puts this game first, with the date ScoreDB stored for it.
		for (List<String> row : Arrays.asList(Arrays.asList("1", "2200", db.getLastScoreDate()),
				Arrays.asList("1", "3", db.getLastLevelDate()), Arrays.asList("1", "4", db.getLastClickDate())))
			assertTrue(row + " in " + shown, Collections.indexOfSubList(shown, row) >= 0);
		// 900 is below 2,200, so the earlier score is second in the score table.
		assertTrue("the earlier game second in " + shown, Collections.indexOfSubList(shown, Arrays.asList("2", "900")) >= 0);

		float top = h.game.mCamera.getCenterY();
		// Dragging up by 300 pixels scrolls the list, moving the camera centre to a larger y.
		h.drag(400, 400, 400, 100);
		assertTrue(h.game.mCamera.getCenterY() > top);
		// Back returns to the screen that opened records, here game over.
		h.back();
		assertEquals(ScreenName.GAME_OVER_SCREEN, h.screen());

		h.tap(shape(h.scenes().mGameOverScene, "mMainMenu"));
		h.play(0.5);
		h.tap(shape(h.scenes().mMainMenuScene, "mScoreMenuItem"));
		h.play(0.5);
		assertEquals(ScreenName.ACHIEVEMENT_SCREEN, h.screen());
		// Opened from the main menu, Back returns there instead.
		h.back();
		assertEquals(ScreenName.MAIN_MENU_SCREEN, h.screen());
	}

	@Test
	public void theFirstGameOverAsksOnceAboutGlobalScoring() {
		// globalScoring 0 is the unanswered state; below, No stores 2 and Yes stores 1.
		GameHarness h = resumeUntilGameOver(GameHarness.startSaved(dying(0, 0)));
		playUntil(h, ScreenName.GLOBAL_SCORING_SCREEN);
		h.tap(shape(h.scenes().mGlobalScoringScene, "mButtonNo"));
		assertEquals(ScreenName.GAME_OVER_SCREEN, h.screen());
		// The answer is in the save as soon as the button is tapped.
		assertEquals(2, GameHarness.saved().getGlobalScoring());
		// the next game over does not ask
		h.tap(shape(h.scenes().mGameOverScene, "mRedoMenu"));
		playUntil(h, ScreenName.GAME_SCREEN);
		playUntil(h, ScreenName.GAME_OVER_SCREEN);
		// Six seconds after game over, with no prompt shown.
		h.play(6);
		assertEquals(ScreenName.GAME_OVER_SCREEN, h.screen());

		// on a new install, Yes signs in
		close(h);
		// A new startSaved with globalScoring 0 asks again.
		h = resumeUntilGameOver(GameHarness.startSaved(dying(0, 0)));
		playUntil(h, ScreenName.GLOBAL_SCORING_SCREEN);
		h.tap(shape(h.scenes().mGlobalScoringScene, "mButtonYes"));
		h.play(0.5);
		assertEquals(ScreenName.GAME_OVER_SCREEN, h.screen());
		// The sign-in has finished within half a second of play.
		assertTrue(h.game.getSwarm().isLoggedIn());
		assertEquals(1, GameHarness.saved().getGlobalScoring());
	}

	@Test
	public void fromTheFourthGameTheMenuAsksForARating() {
		// Three games have been played, so the menu does not ask yet; finishing a fourth does.
		GameHarness h = GameHarness.startSaved(dying(3, 2));
		assertEquals(ScreenName.MAIN_MENU_SCREEN, h.screen());
		resumeUntilGameOver(h);
		h.play(5);
		h.tap(shape(h.scenes().mGameOverScene, "mMainMenu"));
		h.play(0.5);
		// Leaving game over for the main menu goes through the rating prompt instead.
		assertEquals(ScreenName.RATE_ME_SCREEN, h.screen());
		h.back();
		// Back does not dismiss the prompt.
		assertEquals(ScreenName.RATE_ME_SCREEN, h.screen());
		h.tap(shape(h.scenes().mRateUsScene, "mButtonYes"));
		h.tap(shape(h.scenes().mRateUsScene, "mButtonLater")); // ignored while it thanks
		// After the thanks, the menu is shown and the store page is the next started activity.
		h.play(3);
		assertEquals(ScreenName.MAIN_MENU_SCREEN, h.screen());
		assertEquals("market://details?id=com.velderex.manvsmosquito", shadowOf(h.game).getNextStartedActivity().getDataString());

		// another install: Later asks again on the next start, Never stops asking
		close(h);
		h = GameHarness.startSaved(dying(4, 2));
		// With four games played, the prompt shows at start, before any game.
		assertEquals(ScreenName.RATE_ME_SCREEN, h.screen());
		h.tap(shape(h.scenes().mRateUsScene, "mButtonLater"));
		assertEquals(ScreenName.MAIN_MENU_SCREEN, h.screen());
		// Later closes the prompt but leaves it to show on the next launch.
		h = restart(h);
		assertEquals(ScreenName.RATE_ME_SCREEN, h.screen());
		h.tap(shape(h.scenes().mRateUsScene, "mButtonNever"));
		assertEquals(ScreenName.MAIN_MENU_SCREEN, h.screen());
		// After Never, a launch goes straight to the main menu.
		h = restart(h);
		assertEquals(ScreenName.MAIN_MENU_SCREEN, h.screen());
	}

	@Test
	public void moreGamesAndFacebookOpenTheirPagesAndMoreGamesIsFreeBuildOnly() {
		GameHarness h = GameHarness.start();
		// Kept so the same item can be tapped again after the purchase.
		RectangularShape moreGames = h.scenes().mMainMenuScene.mMoreGamesMenuItem;
		h.tap(moreGames);
		h.play(0.5);
		// Each of these menu items starts an ACTION_VIEW intent for its page.
		assertBrowserOpened(h, "http://ad.leadboltads.net/show_app_wall?section_id=YOUR_SECTION_ID");
		h.tap(shape(h.scenes().mMainMenuScene, "mFacebookMenuItem"));
		h.play(0.5);
		assertBrowserOpened(h, "http://www.facebook.com/manvsmosquito");

		// the game is bought: More games is gone
		h.game.onPurchaseStateChanged(h.game.getString(R.string.package_name), Transaction.PurchaseState.PURCHASED);
		h.tap(moreGames);
		h.play(0.5);
		// No activity starts, because the bought game no longer opens the more games page.
		assertNull(shadowOf(h.game).getNextStartedActivity());
	}

	// ---- helpers

	/** A game saved the way Back in a game saves it: level 3, 1,200 points, a streak of 4, two bugs, one bite from the end. */
	private static GameData dying(int gamesPlayed, int globalScoring) {
		GameData data = new GameData();
		data.setLevel(3);
		data.setScore(1200);
		data.setMaxClicks(4);
		data.setSpiderBugs(1);
		data.setZapBugs(1);
		data.setHealthMeterIndex(5);
		data.setTimeRemaining(30);
		data.setDifficulty(2); // insane: many mosquitoes, quick bites
		// gamesPlayed decides the rating prompt and globalScoring the global scoring prompt, as
		// the tests above use them.
		data.setGamesPlayed(gamesPlayed);
		data.setGlobalScoring(globalScoring);
		return data;
	}

	private static GameHarness resumeUntilGameOver(GameHarness h) {
		h.tap(h.scenes().mMainMenuScene.mResumeMenuItem);
		playUntil(h, ScreenName.GAME_OVER_SCREEN);
		return h;
	}

	private static void playUntil(GameHarness h, ScreenName screen) {
		// At most 120 half-second steps, 60 seconds of play; then the assert fails and shows the
		// screen that was reached.
		for (int i = 0; i < 120 && h.screen() != screen; i++)
			h.play(0.5);
		assertEquals(screen, h.screen());
	}

	private static void close(GameHarness h) {
		// Runs the activity through pause, stop and destroy, so the next start gets a new
		// activity.
		h.controller.pause().stop().destroy();
	}

	/** Closes the app and starts it again with its save. */
	private static GameHarness restart(GameHarness h) {
		close(h);
		return GameHarness.start(false);
	}

	private static void assertBrowserOpened(GameHarness h, String page) {
		// Takes the next started intent off the shadow, so each call consumes one intent and a
		// later call sees the one after it.
		Intent intent = shadowOf(h.game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(page, intent.getDataString());
	}

	private static RectangularShape shape(Object owner, String name) {
		// Reads a private field by name; the caller's declared type fixes the type of the result.
		return GameHarness.field(owner, name);
	}

	/** The texts a scene object's scene shows, in the order they were attached. */
	private static List<String> texts(Object owner, String sceneField) {
		List<String> texts = new ArrayList<String>();
		// Reads the scene entity from the named field, then that entity's mChildren list, keeping
		// only the Text children.
		for (Object child : GameHarness.<List<?>>field(GameHarness.<Entity>field(owner, sceneField), "mChildren"))
			if (child instanceof Text)
				texts.add(((Text) child).getText().toString());
		return texts;
	}
}
