package com.velderex.manvsmosquito;

import com.velderex.manvsmosquito.entity.ObjectManager.ScreenName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the game and keeps it running for -Dseconds=N (default 10), printing each
 * screen it reaches. Run with: mvn -q test -Dtest=GameStart -Dseconds=10
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void run() {
		int seconds = Integer.getInteger("seconds", 10);
		GameHarness h = GameHarness.start(false);
		ScreenName last = null;
		System.out.println("splash");
		for (int frame = 0; frame < seconds * 10; frame++) {
			if (h.game.mSceneManager != null && h.screen() != last) {
				last = h.screen();
				System.out.println(last);
			}
			h.play(0.1);
		}
	}
}
