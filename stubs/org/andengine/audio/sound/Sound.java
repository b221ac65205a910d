// Stand-in for the AndEngine engine (no audio output): a sound that plays nothing and keeps no settings.
package org.andengine.audio.sound;

public class Sound {

	Sound() {
	}

	public void play() {
		// Fire and forget: nothing is played.
	}

	public void setLooping(final boolean pLooping) {
	}

	public void setVolume(final float pVolume) {
	}
}
