// Stand-in for the RevMob SDK: there is no ad network, so each fullscreen ad answers onRevMobAdNotReceived once (posted).
package com.revmob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.revmob.ads.fullscreen.RevMobFullscreen;

public class RevMob {
	private RevMob() {
	}

	public static RevMob start(Activity activity, String appId) {
		return new RevMob();
	}

	public void setTimeoutInSeconds(int seconds) {
	}

	public RevMobFullscreen createFullscreen(Activity activity, final RevMobAdsListener listener) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.onRevMobAdNotReceived("No ad network in this build");
				}
			});
		}
		return new RevMobFullscreen();
	}
}
