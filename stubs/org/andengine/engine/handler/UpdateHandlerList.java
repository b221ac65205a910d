// Stand-in for the AndEngine engine (no drawing): a list of update handlers that tolerates changes from inside callbacks.
package org.andengine.engine.handler;

import java.util.ArrayList;

public class UpdateHandlerList extends ArrayList<IUpdateHandler> implements IUpdateHandler {
	@Override
	public synchronized boolean add(IUpdateHandler pHandler) {
		return super.add(pHandler);
	}

	@Override
	public synchronized boolean remove(Object pHandler) {
		return pHandler != null && super.remove(pHandler);
	}

	@Override
	public synchronized void clear() {
		super.clear();
	}

	private synchronized IUpdateHandler[] snapshot() {
		return toArray(new IUpdateHandler[size()]);
	}

	private synchronized boolean has(IUpdateHandler pHandler) {
		for (int i = 0; i < size(); i++) {
			if (get(i) == pHandler) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		// A handler removed by an earlier one in the same pass is skipped; one added waits for the next pass.
		for (IUpdateHandler handler : snapshot()) {
			if (has(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
	}

	@Override
	public void reset() {
		for (IUpdateHandler handler : snapshot()) {
			handler.reset();
		}
	}
}
