// Stand-in for the AndEngine engine (no drawing): a plain View that hands its touches to the engine.
package org.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(Context pContext) {
		super(pContext);
	}

	public void setRenderer(Engine pEngine, IRendererListener pRendererListener) {
		mEngine = pEngine;
	}

	@Override
	public boolean onTouchEvent(MotionEvent pMotionEvent) {
		if (mEngine == null) {
			return super.onTouchEvent(pMotionEvent);
		}
		return mEngine.onTouch(this, pMotionEvent);
	}
}
