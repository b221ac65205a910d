// Stand-in for the AndEngine engine (no audio output): sound manager, nothing to manage.
package org.andengine.audio.sound;

public class SoundManager {
	public SoundManager() {
	}
}
