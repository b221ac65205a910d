// Stand-in for the Swarm SDK: holds no leaderboards for the game, so the list answer (posted) is null.
package com.swarmconnect;

import java.util.List;

import android.os.Handler;
import android.os.Looper;

public class SwarmLeaderboard {

	public interface GotLeaderboardsListCB {
		void gotList(List<SwarmLeaderboard> list);
	}

	public interface GotScoreCB {
		void gotScore(SwarmLeaderboardScore score);
	}

	public interface SubmitScoreCB {
		void scoreSubmitted(int score);
	}

	public static void getLeaderboardsList(final GotLeaderboardsListCB cb) {
		post(new Runnable() {
			public void run() {
				cb.gotList(null);
			}
		});
	}

	/** No stored score: posts gotScore(null). */
	public void getScoreForUser(SwarmUser user, final GotScoreCB cb) {
		post(new Runnable() {
			public void run() {
				cb.gotScore(null);
			}
		});
	}

	/** Stores nothing: posts scoreSubmitted with the submitted score. */
	public void submitScore(final float score, String data, final SubmitScoreCB cb) {
		post(new Runnable() {
			public void run() {
				if (cb != null) {
					cb.scoreSubmitted((int) score);
				}
			}
		});
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
