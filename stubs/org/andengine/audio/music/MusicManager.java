// Stand-in for the AndEngine engine (no audio output): music manager, nothing to manage.
package org.andengine.audio.music;

public class MusicManager {
	public MusicManager() {
	}
}
