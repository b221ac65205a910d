/*
 * Shows a countdown in seconds as on-screen text and, on each one-second tick of its TimerHandler,
 * fires bug triggers through the TriggerHandler that the LevelCompleteEvent passed in must also
 * implement. resetBugTimer() picks random seconds for one butterfly and one to five spider or zap
 * triggers, and the tick callback compares the remaining time with them. The handler rearms itself
 * only while time is left and the timer is not paused; at zero it shows 0 and calls
 * levelCleared(). refreshText() keeps the text centred on the health meter's x position.
 */
package com.velderex.manvsmosquito.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class GameTimer extends Text {
    /**
     * Remaining-time values at which a spider or zap trigger fires; filled by resetBugTimer() and
     * may hold repeats.
     */
    private List<Integer> mTriggerTimes = new ArrayList<Integer>();
    private final int GAME_TIMER = 30;
    private int mTimeRemaining;
    private boolean mPaused;
    private LevelCompleteEvent mEventCallback;
    /**
     * Public so the owner can register and reset it; it ticks only while registered, and each tick
     * rearms it only through the reset() call in the callback.
     */
    public TimerHandler mTimerHandler;
    private int mBugsInLevel;
    private int mButterFlyTime;
    private TriggerHandler mTriggerCallback;
    private Random mRand;
    /**
     * x coordinate the text is centred on by refreshText().
     */
    private float mHealthMeterCenterX;

    public GameTimer(final LevelCompleteEvent event, int timeout, float pX, float pY, Font pFont, VertexBufferObjectManager pVertexBufferObjectManager, float healthMeterCenterX) {
        super(pX, pY, pFont, Integer.toString(timeout), pVertexBufferObjectManager);

        mTimeRemaining = timeout;
        mPaused = false;
        mEventCallback = event;

        // trigger butterfly or spider
        mBugsInLevel = 0;
        mButterFlyTime = 0;
        // Cast from the same event object, so that object must implement both LevelCompleteEvent
        // and TriggerHandler or construction throws ClassCastException.
        mTriggerCallback = (TriggerHandler)event;
        mRand = new Random();
        mHealthMeterCenterX = healthMeterCenterX;

        resetBugTimer();

		ITimerCallback timerCallback = new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
                mTimeRemaining--;

                // One second left fires a NONE trigger and skips the butterfly and bug checks for
                // that tick; resetBugTimer() never picks a time below 5, so no scheduled trigger
                // falls on 1.
                if (mTimeRemaining == 1) {
                    mTriggerCallback.triggerReached(Bug.BugType.NONE, 0);
                } else {
                    if (mTimeRemaining == mButterFlyTime) {
                        mTriggerCallback.triggerReached(Bug.BugType.BUTTERFLY, 0);
                    }

                    int numBugs = mTriggerTimes.size();

                    // Every matching entry fires, so a time listed twice triggers twice in the
                    // same second.
                    for (int i = 0; i < numBugs; i++) {
                        if (mTimeRemaining == mTriggerTimes.get(i)) {
                            // value is 1 to 24; 1 to 12 choose spiders and 13 to 24 zap bugs, an
                            // even chance each.
                            int value = (mRand.nextInt(24) + 1);

                            if (value <= 12) {
                                // Remaining time modulo 3 picks the pattern: at 9 s with value 7,
                                // remainder 0 fires SPIDER_BUG with 7 then SPIDER_BUG with 0,
                                // while remainders 1 and 2 fire one SPIDER_BUG with 0.
                                switch(mTimeRemaining % 3) {
                                    case 0:
                                        mTriggerCallback.triggerReached(Bug.BugType.SPIDER_BUG, value);
                                        mTriggerCallback.triggerReached(Bug.BugType.SPIDER_BUG, 0);
                                        break;
                                    case 1:
                                        mTriggerCallback.triggerReached(Bug.BugType.SPIDER_BUG, 0);
                                        break;
                                    case 2:
                                        mTriggerCallback.triggerReached(Bug.BugType.SPIDER_BUG, 0);
                                        break;
                                }
                            } else {
                                switch(mTimeRemaining % 3) {
                                    case 0:
                                        // The left zap carries half the value truncated, e.g.
                                        // value 17 gives (int) 8.5 = 8, followed by a right zap
                                        // with 0; remainder 1 gives only a left zap and 2 only a
                                        // right one.
                                        mTriggerCallback.triggerReached(Bug.BugType.ZAP_BUG_LEFT, (int)(0.5f * value));
                                        mTriggerCallback.triggerReached(Bug.BugType.ZAP_BUG_RIGHT, 0);
                                        break;
                                    case 1:
                                        mTriggerCallback.triggerReached(Bug.BugType.ZAP_BUG_LEFT, 0);
                                        break;
                                    case 2:
                                        mTriggerCallback.triggerReached(Bug.BugType.ZAP_BUG_RIGHT, 0);
                                        break;
                                }
                            }
                        }
                    }
                }

                // At zero the handler is not reset, so ticking ends after levelCleared().
                if (mTimeRemaining == 0) {
                    setText("0");
                    mEventCallback.levelCleared();
                }
                else if (mTimeRemaining > 0 && !mPaused) {
                    setText(String.valueOf(mTimeRemaining));
                    mTimerHandler.reset();
                }

                // Runs on every tick, so text and position are updated on the final tick too.
                refreshText();
			}
		};

        mTimerHandler = new TimerHandler(1.0f, timerCallback);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
    }

    /**
     * Only changes the flag read by the tick callback; the handler itself is not touched.
     */
    public void setPaused(boolean paused){
        if( paused ){
            mPaused = true;
        }
        else{
            mPaused = false;
        }
    }

    /**
     * The shown text changes only at the next tick or refreshText() call.
     */
    public void setTimeRemaining(int time) {
        mTimeRemaining = time;
    }

    public int getTimeRemaining() {
        return mTimeRemaining;
    }

    public void refreshText() {
        setText(String.valueOf(mTimeRemaining));
        // Centres on the meter: with a centre of 400 and a scaled width of 60, x = 400 - 30 = 370,
        // and y stays as it is.
        float x = mHealthMeterCenterX - (getWidthScaled() * 0.5f);
        setPosition(x, getY());
    }

    /**
     * Draws a fresh set of trigger times; the butterfly time may equal a bug time, and then both
     * fire in the same tick.
     */
    public void resetBugTimer() {
        // timer values, 5 <= t <= 29, 1 - 5 triggers
        mBugsInLevel = (mRand.nextInt(5) + 1);
        mButterFlyTime = (mRand.nextInt(25) + 5);

        mTriggerTimes.clear();

        for (int i = 0; i < mBugsInLevel; i++) {
            // A time above the count the timer starts from never comes up, so its trigger never
            // fires.
            int t = (mRand.nextInt(25) + 5);

            mTriggerTimes.add(t);
        }
    }
}
