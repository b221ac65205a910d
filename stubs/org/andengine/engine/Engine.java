// Stand-in for the AndEngine engine (no drawing): no thread of its own; when started it runs one 1/60 s update per frame posted to the Android main looper.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.UpdateHandlerList;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Runs the game loop on the Android main looper: start posts one frame per 1/60 s of uptime, and
 * each frame runs queued runnables, engine update handlers, the camera with its HUD, and the
 * scene, all under the engine lock. Every update reports a fixed 1/60 s. AndEngine instead updates
 * on a thread of its own and passes the measured elapsed time. Touches go to the HUD first, then
 * to the scene.
 */
public class Engine implements View.OnTouchListener {
	private static final float FRAME_SECONDS = 1 / 60f;
	private static final double FRAME_MILLIS = 1000.0 / 60;

	private final Camera mCamera;
	private final EngineLock mEngineLock = new EngineLock(false);
	private final UpdateHandlerList mUpdateHandlers = new UpdateHandlerList();
	private final ArrayList<Runnable> mUpdateThreadQueue = new ArrayList<Runnable>();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			onFrame();
		}
	};
	private Scene mScene;
	private boolean mRunning;
	private double mNextFrameTime;

	public Engine(EngineOptions pEngineOptions) {
		mCamera = pEngineOptions.getCamera();
	}

	public Camera getCamera() {
		return mCamera;
	}

	public EngineLock getEngineLock() {
		return mEngineLock;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public MusicManager getMusicManager() {
		return mMusicManager;
	}

	public SoundManager getSoundManager() {
		return mSoundManager;
	}

	public synchronized void start() {
		if (!mRunning) {
			mRunning = true;
			mNextFrameTime = SystemClock.uptimeMillis() + FRAME_MILLIS;
			mHandler.postAtTime(mFrame, (long) mNextFrameTime);
		}
	}

	public synchronized void stop() {
		if (mRunning) {
			mRunning = false;
			mHandler.removeCallbacks(mFrame);
		}
	}

	private void onFrame() {
		synchronized (this) {
			if (!mRunning) {
				return;
			}
			// Frames are scheduled by uptime, so N seconds of looper time play about N*60 frames.
			mNextFrameTime += FRAME_MILLIS;
			long now = SystemClock.uptimeMillis();
			if (mNextFrameTime < now - 1000) {
				mNextFrameTime = now;
			}
			mHandler.postAtTime(mFrame, (long) mNextFrameTime);
		}
		onUpdate(FRAME_SECONDS);
	}

	public void onUpdate(float pSecondsElapsed) {
		mEngineLock.lock();
		try {
			Runnable[] queued;
			synchronized (mUpdateThreadQueue) {
				queued = mUpdateThreadQueue.toArray(new Runnable[mUpdateThreadQueue.size()]);
				mUpdateThreadQueue.clear();
			}
			for (Runnable runnable : queued) {
				runnable.run();
			}
			mUpdateHandlers.onUpdate(pSecondsElapsed);
			if (mCamera != null) {
				mCamera.onUpdate(pSecondsElapsed);
			}
			if (mScene != null) {
				mScene.onUpdate(pSecondsElapsed);
			}
		} finally {
			mEngineLock.unlock();
		}
	}

	public void runOnUpdateThread(Runnable pRunnable) {
		synchronized (mUpdateThreadQueue) {
			mUpdateThreadQueue.add(pRunnable);
		}
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		return mUpdateHandlers.remove(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		mUpdateHandlers.clear();
	}

	@Override
	public boolean onTouch(View pView, MotionEvent pMotionEvent) {
		int action;
		switch (pMotionEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				action = TouchEvent.ACTION_DOWN;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				action = TouchEvent.ACTION_UP;
				break;
			case MotionEvent.ACTION_MOVE:
				action = TouchEvent.ACTION_MOVE;
				break;
			case MotionEvent.ACTION_CANCEL:
				action = TouchEvent.ACTION_CANCEL;
				break;
			default:
				action = TouchEvent.ACTION_OUTSIDE;
				break;
		}
		int index = pMotionEvent.getActionIndex();
		int pointerID = pMotionEvent.getPointerId(index);
		float x = pMotionEvent.getX(index);
		float y = pMotionEvent.getY(index);
		mEngineLock.lock();
		try {
			if (mCamera != null && mCamera.getHUD() != null) {
				if (mCamera.getHUD().onSceneTouchEvent(new TouchEvent(x, y, action, pointerID, pMotionEvent))) {
					return true;
				}
			}
			if (mScene != null) {
				// Only the camera offset is added. AndEngine also scales surface pixels to the
				// camera size here, which this stub does not.
				float offsetX = mCamera == null ? 0 : mCamera.getXMin();
				float offsetY = mCamera == null ? 0 : mCamera.getYMin();
				mScene.onSceneTouchEvent(new TouchEvent(x + offsetX, y + offsetY, action, pointerID, pMotionEvent));
			}
		} finally {
			mEngineLock.unlock();
		}
		return true;
	}

	public static class EngineLock extends ReentrantLock {
		private static final long serialVersionUID = 1L;

		public EngineLock(boolean pFair) {
			super(pFair);
		}
	}
}
