// Stand-in for the AndEngine engine (no drawing): something updated once per frame.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
