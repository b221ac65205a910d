// Stand-in for the AndEngine engine (no drawing): an Activity that makes the engine in onCreate and creates the game once, just after the first onResume.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.opengl.view.RenderSurfaceView;

public abstract class BaseGameActivity extends Activity implements IRendererListener {
	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private boolean mGameCreated;
	private final Runnable mResumeGame = new Runnable() {
		@Override
		public void run() {
			// Like a real surface coming up after resume: resources, then the scene, then the engine ticks.
			if (!mGameCreated) {
				mGameCreated = true;
				onCreateResources();
				mEngine.setScene(onCreateScene());
			}
			mEngine.start();
		}
	};

	public abstract EngineOptions onCreateEngineOptions();

	protected abstract void onCreateResources();

	protected abstract Scene onCreateScene();

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = new Engine(onCreateEngineOptions());
		onSetContentView();
	}

	protected void onSetContentView() {
		mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(mEngine, this);
		setContentView(mRenderSurfaceView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMainHandler.post(mResumeGame);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMainHandler.removeCallbacks(mResumeGame);
		mEngine.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMainHandler.removeCallbacks(mResumeGame);
		mEngine.stop();
	}

	public Engine getEngine() {
		return mEngine;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mEngine.getVertexBufferObjectManager();
	}

	public TextureManager getTextureManager() {
		return mEngine.getTextureManager();
	}

	public FontManager getFontManager() {
		return mEngine.getFontManager();
	}

	public SoundManager getSoundManager() {
		return mEngine.getSoundManager();
	}

	public void runOnUpdateThread(Runnable pRunnable) {
		mEngine.runOnUpdateThread(pRunnable);
	}

	/**
	 * Always reports success here; AndEngine asks the engine to enable the vibrator, which may
	 * fail.
	 */
	protected boolean enableVibrator() {
		return true;
	}
}
