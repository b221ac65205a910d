// Stand-in for the AndEngine engine (no audio output): music that only keeps whether it plays and is released.
package org.andengine.audio.music;

import org.andengine.audio.music.exception.MusicReleasedException;

public class Music {

	private boolean mPlaying;
	private boolean mReleased;

	Music() {
	}

	private void assertNotReleased() {
		if (this.mReleased) {
			throw new MusicReleasedException();
		}
	}

	public boolean isPlaying() {
		this.assertNotReleased();
		return this.mPlaying;
	}

	public boolean isReleased() {
		return this.mReleased;
	}

	public void play() {
		this.assertNotReleased();
		this.mPlaying = true;
	}

	public void pause() {
		this.assertNotReleased();
		this.mPlaying = false;
	}

	public void stop() {
		this.assertNotReleased();
		this.mPlaying = false;
	}

	public void seekTo(final int pMilliseconds) {
		this.assertNotReleased();
		// No playback position without audio output.
	}

	public void setLooping(final boolean pLooping) {
		this.assertNotReleased();
	}

	public void setVolume(final float pVolume) {
		this.assertNotReleased();
	}

	public void release() {
		this.assertNotReleased();
		this.mPlaying = false;
		this.mReleased = true;
	}
}
