// Stand-in for the RevMob SDK: the ad callbacks; the stand-in only ever calls onRevMobAdNotReceived.
package com.revmob;

public interface RevMobAdsListener {
	void onRevMobAdReceived();

	void onRevMobAdNotReceived(String message);

	void onRevMobAdDismiss();

	void onRevMobAdClicked();

	void onRevMobAdDisplayed();
}
