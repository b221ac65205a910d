// Stand-in for the AndEngine engine (no audio output): a sound that only keeps its settings.
package org.andengine.audio.sound;

public class Sound {

	private boolean mLooping;
	private float mVolume = 1.0f;

	Sound() {
	}

	public void play() {
		// Fire and forget: nothing is played.
	}

	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}

	public boolean isLooping() {
		return this.mLooping;
	}

	public void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}

	public float getVolume() {
		return this.mVolume;
	}
}
