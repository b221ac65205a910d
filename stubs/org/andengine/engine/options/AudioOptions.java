// Stand-in for the AndEngine engine (no drawing): audio options.
package org.andengine.engine.options;

public class AudioOptions {
	public AudioOptions setNeedsMusic(boolean pNeedsMusic) {
		return this;
	}

	public AudioOptions setNeedsSound(boolean pNeedsSound) {
		return this;
	}
}
