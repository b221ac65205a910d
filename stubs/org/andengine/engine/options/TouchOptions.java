// Stand-in for the AndEngine engine (no drawing): touch options.
package org.andengine.engine.options;

public class TouchOptions {
	public TouchOptions setNeedsMultiTouch(boolean pNeedsMultiTouch) {
		return this;
	}
}
