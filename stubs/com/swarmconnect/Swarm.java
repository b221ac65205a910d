// Stand-in for the Swarm SDK: init signs a local guest in (loginStarted, then userLoggedIn, posted); the dashboard and login screens do nothing.
package com.swarmconnect;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.swarmconnect.delegates.SwarmLoginListener;

public class Swarm {
	public static SwarmActiveUser user;

	private static boolean mInitialized;
	private static boolean mLoggedIn;
	private static Application mApplication;
	private static final SwarmActiveUser mGuest = new SwarmActiveUser();

	public static void init(Activity activity, int appId, String appKey, final SwarmLoginListener listener) {
		mInitialized = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.loginStarted();
				}
				user = mGuest;
				mLoggedIn = true;
				if (listener != null) {
					listener.userLoggedIn(mGuest);
				}
			}
		});
	}

	public static boolean isInitialized() {
		return mInitialized;
	}

	public static boolean isLoggedIn() {
		return mLoggedIn;
	}

	public static boolean isEnabled() {
		return mLoggedIn;
	}

	/** A new app (process) starts signed out: a guest signed in by an earlier one is forgotten. */
	public static void setActive(Activity activity) {
		if (activity.getApplication() != mApplication) {
			mApplication = activity.getApplication();
			mInitialized = false;
			mLoggedIn = false;
			user = null;
		}
	}

	public static void setInactive(Activity activity) {
	}

	public static void showDashboard() {
	}

	public static void showLogin() {
	}
}
