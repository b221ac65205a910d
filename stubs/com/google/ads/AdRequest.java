// Stand-in for the old AdMob SDK: an empty ad request.
package com.google.ads;

public class AdRequest {

	public AdRequest() {
	}
}
