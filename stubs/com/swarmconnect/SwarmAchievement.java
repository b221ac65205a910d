// Stand-in for the Swarm SDK: holds no achievements for the game, so the map answer (posted) is null and unlock does nothing.
package com.swarmconnect;

import java.util.Map;

import android.os.Handler;
import android.os.Looper;

public class SwarmAchievement {

	public interface GotAchievementsMapCB {
		void gotMap(Map<Integer, SwarmAchievement> map);
	}

	public static void getAchievementsMap(final GotAchievementsMapCB cb) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				cb.gotMap(null);
			}
		});
	}

	public void unlock() {
	}
}
