package com.velderex.manvsmosquito.entity;

import android.os.AsyncTask;

/**
 * Runs each callback's workToDo() on a background thread, then its onComplete() on the UI thread.
 * Start it from the UI thread: new AsyncTaskLoader().execute(callback).
 */
public class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Void, IAsyncCallback[]> {

	@Override
	protected IAsyncCallback[] doInBackground(IAsyncCallback... params) {
		for (IAsyncCallback callback : params) {
			callback.workToDo();
		}
		return params;
	}

	@Override
	protected void onPostExecute(IAsyncCallback[] result) {
		for (IAsyncCallback callback : result) {
			callback.onComplete();
		}
	}
}
