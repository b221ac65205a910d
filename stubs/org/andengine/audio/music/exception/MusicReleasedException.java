// Stand-in for the AndEngine engine (no audio output): thrown when a released Music is used.
package org.andengine.audio.music.exception;

public class MusicReleasedException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public MusicReleasedException() {
		super("Music has been released.");
	}
}
