// Stand-in for the RevMob SDK: a fullscreen ad that never has anything to show.
package com.revmob.ads.fullscreen;

public class RevMobFullscreen {

	public void show() {
	}
}
