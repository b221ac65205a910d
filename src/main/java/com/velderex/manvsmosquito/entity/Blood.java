/*
 * An animated splat sprite that carries a one-shot timer which hides it one second later. The
 * constructor creates the timer but does not register it, so the caller must register
 * mTimerHandler on this sprite for the splat to disappear.
 */
package com.velderex.manvsmosquito.entity;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * 
 * Blood class.
 */
public class Blood extends AnimatedSprite {
    /**
     * Public so the caller can register it on this sprite after placing the splat.
     */
    public TimerHandler mTimerHandler;

    /**
     * Initialize Blood class.
     */
    public Blood(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTextureRegion, 
            VertexBufferObjectManager vertexBufferObjectManager) {

        super(pX, pY, pWidth, pHeight, pTextureRegion, vertexBufferObjectManager);

        // Hides the splat one second after the timer is registered.
        mTimerHandler = new TimerHandler(1f, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                // Removes the handler from this sprite's own update handlers, so it must have been
                // registered here and is no longer ticked after firing.
                unregisterUpdateHandler(mTimerHandler);
                setVisible(false);           
            }
        });
    }
}
