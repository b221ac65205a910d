package com.velderex.manvsmosquito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;

import com.velderex.manvsmosquito.entity.Bug;
import com.velderex.manvsmosquito.entity.GameData;
import com.velderex.manvsmosquito.entity.Mosquito;
import com.velderex.manvsmosquito.entity.ObjectManager.ScreenName;
import com.velderex.manvsmosquito.entity.scenes.GameScene;

import org.andengine.entity.shape.RectangularShape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Jobs 4 to 10 of the game (squishing, bites, level cleared, bugs, lady mosquito, spider and zap
 * jars) and the score rules, played from a saved game resumed on the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

	private GameHarness h;
	private GameScene g;

	@Test
	public void squishScoresAndCountsTheStreakAMissCostsPoints() {
		resume(backFromLevelOne());
		tapNothing(); // a miss at 0 points stays at 0
		assertEquals(0, h.data().getScore());
		int lifetime = h.data().getMosquitoesLifetime();
		for (int i = 0; i < 3; i++)
			h.tap(movingMosquito());
		// each squish counts once
		assertEquals(lifetime + 3, h.data().getMosquitoesLifetime());
		// 40 for each moving mosquito, times 3 from the third in a row
		assertEquals(40 + 40 + 3 * 40, h.data().getScore());
		assertEquals(3, h.data().getClicksInARow());
		assertEquals("200", g.mScoreBoardText.getText().toString());
		tapNothing();
		assertEquals(200 - 13, h.data().getScore());
		assertEquals(0, h.data().getClicksInARow());
	}

	@Test
	public void aMosquitoOnTheManBitesAndTheLastTileEndsTheGame() {
		GameData d = backFromLevelOne();
		d.setHealthMeterIndex(4);
		resume(d);
		assertEquals(4, health());
		// Each bite (a mosquito resting on the man flies on) moves the meter one tile.
		for (int i = 0; i < 1400 && h.screen() == ScreenName.GAME_SCREEN; i++) {
			List<Mosquito> resting = new ArrayList<Mosquito>();
			for (Mosquito m : visibleMosquitoes())
				if (!m.isMoving())
					resting.add(m);
			int tile = health();
			h.play(0.02);
			int bites = 0;
			for (Mosquito m : resting)
				if (m.isMoving())
					bites++;
			assertEquals(Math.min(6, tile + bites), health());
		}
		assertEquals(ScreenName.GAME_OVER_SCREEN, h.screen());
		assertEquals(6, health());
	}

	@Test
	public void levelClearedContinuesToTheNextLevelOrExitsSaved() {
		GameData d = backFromLevelOne();
		d.setScore(300);
		d.setTimeRemaining(2);
		resume(d);
		h.tap(waitFor(m -> m.getState() < 3 && tappable(m, true)));
		RectangularShape splat = g.mBloodList.get(0);
		int score = h.data().getScore();
		assertTrue(playUntil(3, () -> h.screen() == ScreenName.LEVEL_CLEARED_SCREEN1));
		h.play(0.1);
		assertTrue("splats are cleared off", splat.getParent() == null && g.mBloodList.isEmpty());
		h.back(); // ignored here
		assertEquals(ScreenName.LEVEL_CLEARED_SCREEN1, h.screen());
		assertTrue(playUntil(2, () -> h.screen() == ScreenName.LEVEL_CLEARED_SCREEN2));
		tapLevelClearedMenu(1); // Exit
		assertTrue(h.game.isFinishing());
		GameData kept = GameHarness.saved();
		assertEquals(2, kept.getLevel());
		assertEquals(30, kept.getTimeRemaining());
		assertEquals(score, kept.getScore());

		// Level 4 of the free build opens the menu once the RevMob stand-in has no ad.
		d.setLevel(4);
		resume(d);
		assertTrue(playUntil(3, () -> h.screen() == ScreenName.LEVEL_CLEARED_SCREEN2));
		tapLevelClearedMenu(0); // Continue
		assertEquals(ScreenName.GAME_SCREEN, h.screen());
		assertEquals(5, h.data().getLevel());
		h.play(1.2);
		assertEquals(29, g.mGameTimer.getTimeRemaining());
		assertEquals(5, visibleMosquitoes().size());
	}

	@Test
	public void bugsGoToTheirJarsTheBeeStingsAndTheButterflyHeals() {
		// Level 2 is cleared at once; the bee flies on level 3.
		GameData d = backFromLevelOne();
		d.setLevel(2);
		d.setTimeRemaining(1);
		d.setHealthMeterIndex(1);
		resume(d);
		assertTrue(playUntil(3, () -> h.screen() == ScreenName.LEVEL_CLEARED_SCREEN2));
		tapLevelClearedMenu(0);
		assertTrue(guard(10, () -> g.mBee1.isEnabled() && tappable(g.mBee1, false)));
		h.tap(g.mBee1);
		assertEquals(3, health());
		h.play(0.5);
		assertEquals("the bee waits at its start", g.mBee1.getInitialX(), g.mBee1.getX(), 0);

		int spiders = 0, zaps = 0;
		boolean healed = false;
		while (h.screen() == ScreenName.GAME_SCREEN) {
			Bug bug = null;
			for (Bug b : g.mBugList)
				if (b.isEnabled() && tappable(b, false))
					bug = b;
			if (bug != null) {
				if (bug.getType() == Bug.BugType.SPIDER_BUG)
					spiders++;
				else
					zaps++;
				h.tap(bug);
			}
			else if (!healed && g.mButterFly.isEnabled() && tappable(g.mButterFly, false)) {
				int tile = health();
				h.tap(g.mButterFly);
				guard(1.1, () -> false);
				assertEquals(tile - 1, health());
				healed = true;
			}
			else
				swat();
		}
		assertTrue(healed);
		assertTrue(spiders + zaps > 0);
		assertEquals(spiders, GameHarness.saved().getSpiderBugs());
		assertEquals(zaps, GameHarness.saved().getZapBugs());
	}

	@Test
	public void theLadyMosquitoStartsAFrenzyOfFastMosquitoesHeadingForTheMan() {
		GameData d = backFromLevelOne();
		d.setLadySquished(false);
		resume(d);
		assertTrue(playUntil(5, () -> g.mLadyMosquito.isEnabled() && tappable(g.mLadyMosquito, false)));
		assertEquals(3, visibleMosquitoes().size());
		h.tap(g.mLadyMosquito);
		assertFalse(g.mLadyMosquito.isEnabled());
		assertTrue(h.data().isLadySquished());
		List<Mosquito> frenzy = new ArrayList<Mosquito>();
		for (Mosquito m : visibleMosquitoes())
			if (m.isFrenzy())
				frenzy.add(m);
		assertEquals(7, frenzy.size());
		h.play(0.6);
		float[] before = new float[frenzy.size()];
		for (int i = 0; i < before.length; i++)
			before[i] = distanceToMan(frenzy.get(i));
		h.play(0.5);
		for (int i = 0; i < before.length; i++) {
			assertEquals(2, frenzy.get(i).getState());
			float now = distanceToMan(frenzy.get(i));
			assertTrue(now == 0 || now < before[i]);
		}
	}

	@Test
	public void theSpiderJarHangsTheWebAndTheSpiderEatsWhatItCatches() {
		GameData d = backFromLevelOne();
		d.setSpiderBugs(3);
		resume(d);
		assertFalse(g.mSpiderJar.isAnimationRunning());
		h.tap(g.mSpiderJar); // too few bugs: no reaction
		assertEquals(ScreenName.GAME_SCREEN, h.screen());
		assertEquals(0, h.data().getSpiderBugsUsed());

		d.setSpiderBugs(4);
		resume(d);
		assertTrue(g.mSpiderJar.isAnimationRunning());
		h.tap(g.mSpiderJar);
		assertEquals(ScreenName.SPIDER_BONUS_SCREEN, h.screen());
		assertEquals(4, GameHarness.saved().getSpiderBugsUsed());
		assertTrue(playUntil(8, () -> h.screen() == ScreenName.GAME_SCREEN));
		assertEquals(40000, h.data().getScore());
		assertTrue(h.scenes().mWeb.isVisible());
		Mosquito caught = waitFor(m -> m.isCaught());
		int squished = h.data().getMosquitoesLifetime();
		assertTrue(playUntil(3, () -> !caught.isCaught()));
		assertTrue(h.data().getMosquitoesLifetime() > squished);
	}

	@Test
	public void theZapJarShowsTheZapperThatZapsMosquitoes() {
		GameData d = backFromLevelOne();
		d.setZapBugs(3);
		resume(d);
		assertFalse(g.mZapJar.isAnimationRunning());
		h.tap(g.mZapJar); // too few bugs: no reaction
		assertFalse(g.mZapper.isVisible());
		assertEquals(0, h.data().getZapBugsUsed());

		d.setZapBugs(4);
		resume(d);
		assertTrue(g.mZapJar.isAnimationRunning());
		h.tap(g.mZapJar);
		assertTrue(g.mZapper.isVisible());
		assertEquals(25000, h.data().getScore());
		assertEquals(4, GameHarness.saved().getZapBugsUsed());
		Mosquito zapped = waitFor(m -> m.isColliding());
		int squished = h.data().getMosquitoesLifetime();
		assertTrue(playUntil(3, () -> !zapped.isColliding()));
		assertTrue(h.data().getMosquitoesLifetime() > squished);
	}

	@Test
	public void scoreRules() {
		resume(backFromLevelOne());
		GameData d = h.data();
		// Under 3 in a row a hit is 20, doubled when moving and again in state 2.
		d.setClicksInARow(2);
		assertEquals(20, scoreAfter(true, false, 0));
		assertEquals(60, scoreAfter(true, true, 0));
		assertEquals(100, scoreAfter(true, false, 2));
		assertEquals(120, scoreAfter(true, false, 1));
		assertEquals(200, scoreAfter(true, true, 2));
		// From 3 in a row the streak multiplies.
		d.setClicksInARow(3);
		assertEquals(260, scoreAfter(true, false, 0));
		d.setClicksInARow(5);
		assertEquals(660, scoreAfter(true, true, 2));
		// A miss costs 13 whatever was passed, never going below 0.
		assertEquals(647, scoreAfter(false, true, 2));
		d.setScore(5);
		assertEquals(0, scoreAfter(false, false, 3));
		assertEquals(0, scoreAfter(false, false, 0));

		// A streak bonus reaches the board 2 s after it starts; the next one adds it at once if it
		// has not arrived, and stops its sequence.
		Mosquito m = g.mMosquitoList.get(0);
		g.triggerClicksBonus(m, 5);
		h.play(1);
		g.triggerClicksBonus(m, 10);
		h.play(2.5);
		g.triggerClicksBonus(m, 200);
		h.play(2.2);
		assertEquals(2000 + 10000 + 200000, d.getScore());
	}

	// =========================================================
	// Helpers
	// =========================================================

	/** A game as Back from level 1 would have saved it, without the lady mosquito. */
	private static GameData backFromLevelOne() {
		GameData d = new GameData();
		d.setScore(0);
		d.setLadySquished(true);
		return d;
	}

	/** Starts the app on the given saved game and resumes it from the main menu. */
	private void resume(GameData d) {
		if (h != null)
			h.controller.pause(); // stops the engine of the first game of a test
		h = GameHarness.startSaved(d);
		h.tap(h.scenes().mMainMenuScene.mResumeMenuItem);
		h.play(3);
		g = h.scenes().mGameScene;
		assertEquals(ScreenName.GAME_SCREEN, h.screen());
	}

	private int scoreAfter(boolean hit, boolean moving, int state) {
		g.updateScore(hit, moving, state);
		return h.data().getScore();
	}

	private int health() {
		return g.mHealthMeter.getCurrentTileIndex();
	}

	private boolean playUntil(double seconds, BooleanSupplier done) {
		for (int i = 0; i < seconds * 50 && !done.getAsBoolean(); i++)
			h.play(0.02);
		return done.getAsBoolean();
	}

	/** Taps Continue (0) or Exit (1): the column of two items centred on the screen. */
	private void tapLevelClearedMenu(int item) {
		float gap = 40 * h.game.mDensityScaling + h.game.mListFonts.get(2).getLineHeight();
		h.tap(h.game.CAMERA_WIDTH * 0.5f, h.game.CAMERA_HEIGHT * 0.5f + (item - 0.5f) * gap);
	}

	private List<Mosquito> visibleMosquitoes() {
		List<Mosquito> list = new ArrayList<Mosquito>();
		for (Mosquito m : g.mMosquitoList)
			if (m.isVisible())
				list.add(m);
		return list;
	}

	/** Everything a touch can hit in the game, with or without the mosquitoes. */
	private List<RectangularShape> targets(boolean mosquitoes) {
		List<RectangularShape> list = new ArrayList<RectangularShape>();
		if (mosquitoes)
			list.addAll(visibleMosquitoes());
		for (Bug b : g.mBugList)
			if (b.isEnabled())
				list.add(b);
		if (g.mLadyMosquito.isEnabled())
			list.add(g.mLadyMosquito);
		if (g.mButterFly.isEnabled())
			list.add(g.mButterFly);
		if (g.mBee1.isEnabled())
			list.add(g.mBee1);
		list.add(h.scenes().mPauseButton);
		list.add(g.mSpiderJar);
		list.add(g.mZapJar);
		return list;
	}

	private static boolean near(RectangularShape s, float x, float y) {
		final float margin = 30;
		return x > s.getX() - margin && x < s.getX() + s.getWidth() + margin
				&& y > s.getY() - margin && y < s.getY() + s.getHeight() + margin;
	}

	/** True when the middle of the shape is on screen and no other target (nor mosquito, when alone) is near it. */
	private boolean tappable(RectangularShape shape, boolean alone) {
		float x = shape.getX() + shape.getWidth() * 0.5f;
		float y = shape.getY() + shape.getHeight() * 0.5f;
		if (x < 5 || y < 5 || x > h.game.CAMERA_WIDTH - 5 || y > h.game.CAMERA_HEIGHT - 5)
			return false;
		for (RectangularShape other : targets(alone))
			if (other != shape && near(other, x, y))
				return false;
		return true;
	}

	/** Waits for a moving mosquito away from the man that can be tapped alone. */
	private Mosquito movingMosquito() {
		Mosquito[] found = new Mosquito[1];
		assertTrue(playUntil(10, () -> {
			for (Mosquito m : visibleMosquitoes())
				if (m.getState() < 2 && m.isMoving() && m.getX() > h.game.CAMERA_WIDTH * 0.55f && tappable(m, true))
					found[0] = m;
			return found[0] != null;
		}));
		return found[0];
	}

	/** Plays, guarding the man, until a mosquito matches. */
	private Mosquito waitFor(Predicate<Mosquito> match) {
		Mosquito[] found = new Mosquito[1];
		guard(20, () -> {
			for (Mosquito m : visibleMosquitoes())
				if (match.test(m))
					found[0] = m;
			return found[0] != null;
		});
		if (found[0] == null)
			throw new AssertionError("no such mosquito");
		return found[0];
	}

	/** Taps a place where nothing is. */
	private void tapNothing() {
		for (float x = 100; x < h.game.CAMERA_WIDTH; x += 50)
			for (float y = 100; y < h.game.CAMERA_HEIGHT - 100; y += 40) {
				boolean free = true;
				for (RectangularShape s : targets(true))
					free &= !near(s, x, y);
				if (free) {
					h.tap(x, y);
					return;
				}
			}
		throw new AssertionError("no free place");
	}

	/** Plays on a little, squishing a mosquito that is on or next to the man. */
	private void swat() {
		for (Mosquito m : visibleMosquitoes())
			for (Rect r : g.mGuyRegionArray)
				if (m.getState() != 4 && m.getX() > r.left - 40 && m.getX() < r.right + 40 && m.getY() > r.top - 40
						&& m.getY() < r.bottom + 40 && tappable(m, false)) {
					h.tap(m);
					return;
				}
		h.play(0.1);
	}

	/** Plays up to the given seconds, swatting mosquitoes off the man, until done. */
	private boolean guard(double seconds, BooleanSupplier done) {
		long end = SystemClock.uptimeMillis() + (long) (seconds * 1000);
		while (!done.getAsBoolean() && SystemClock.uptimeMillis() < end)
			swat();
		return done.getAsBoolean();
	}

	/** How far a mosquito is from the part of the man the frenzy heads for. */
	private float distanceToMan(Mosquito m) {
		float left = g.mGuy.getX(), right = left + g.mGuy.getWidthScaled() * 0.667f;
		float top = g.mGuy.getY(), bottom = top + g.mGuy.getHeightScaled();
		float dx = Math.max(0, Math.max(left - m.getX(), m.getX() - right - 1));
		float dy = Math.max(0, Math.max(top - m.getY(), m.getY() - bottom - 1));
		return (float) Math.hypot(dx, dy);
	}
}
