/*
 * An animated bug sprite that plays a chime, hit-tests touches, and checks each frame whether it
 * has touched one of the game scene's four edge lines. The edge region that stops a bug depends on
 * its type: spider bugs stop at the bottom, left zap bugs at the left, and right zap bugs at the
 * right. Butterflies and NONE are never stopped here. A stopped bug is hidden, disabled, stripped
 * of modifiers and handlers, and frozen.
 */
package com.velderex.manvsmosquito.entity;

import com.velderex.manvsmosquito.ManVsMosquito;
import com.velderex.manvsmosquito.ManVsMosquito.Region;

import java.io.IOException;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * 
 * Bug class.
 */
public class Bug extends AnimatedSprite {
    
    public PhysicsHandler mPhysicsHandler;
    public static enum BugType { BUTTERFLY, SPIDER_BUG, ZAP_BUG_LEFT, ZAP_BUG_RIGHT, NONE };
    private BugType mType;
    private boolean mTouched = false;
    private boolean mEnabled = false;
    /**
     * The touch slop, in pixels, added to every side of the bounds in handleActionDown.
     */
    private static final int PADDING = 12;
    private ManVsMosquito mBase;
    private Sound mChime;

    /**
     * Initialize Bug class.
     * 
     * @param pX
     * @param pY
     * @param pTileWidth
     * @param pTileHeight
     * @param pTextureRegion
     * @param type
     * @param base
     * @param vertexBufferObjectManager
     */
    public Bug(float pX, float pY, float pTileWidth, float pTileHeight, TiledTextureRegion pTextureRegion, BugType type, 
            ManVsMosquito base, VertexBufferObjectManager vertexBufferObjectManager) {
        
        super(pX, pY, pTileWidth, pTileHeight, pTextureRegion, vertexBufferObjectManager);

        mType = type;
        mPhysicsHandler = new PhysicsHandler( this );
        mBase = base;
        
        // Setting the base path on SoundFactory applies to every later load, so the file name
        // below resolves under mfx/.
        SoundFactory.setAssetBasePath("mfx/" );
        try {
            mChime = SoundFactory.createSoundFromAsset(base.getSoundManager( ), this.mBase, "75235.ogg" );
            mChime.setLooping( false );
        } catch (IOException e) {
           
        }  
    }
    
    public void playSound( ) {
        
        // The mute flag is read on each play, so toggling mute takes effect at once.
        if ( !mBase.mGameData.getMuted( ) )
            mChime.play( );
    }

    /**
     * @param pEnabled the enabled to set
     */
    public void setEnabled( boolean pEnabled ) {
        mEnabled = pEnabled;
    }

    /**
     * @return the enabled
     */
    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * @param pX
     * @param pY
     */
    public void handleActionDown( float pX, float pY) {
        // When the bug is disabled, the touched flag keeps its previous value instead of being
        // cleared.
        if ( mEnabled ) {
            // Example: with mX 100, width 50 and PADDING 12, a touch with x from 88 to 162 passes,
            // while 87.9 sets touched to false. The Y test applies the same rule using height.
            if ( pX < ( mX - PADDING ) || pX > ( mX + this.getWidth( ) + PADDING ) )
                setTouched( false );
            else if ( pY < ( mY - PADDING ) || pY > ( mY + this.getHeight( ) + PADDING ) )
                setTouched( false );
            else setTouched( true );
        }
    }

    /**
     * @param pTouched the touched to set
     */
    public void setTouched(boolean pTouched) {
        this.mTouched = pTouched;
    }

    /**
     * @return the touched
     */
    public boolean isTouched() {
        return mTouched;
    }

    /**
     * @return the type
     */
    public BugType getType() {
        return mType;
    }

    /* (non-Javadoc)
     * @see org.andengine.entity.sprite.AnimatedSprite#onManagedUpdate(float)
     */
    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        boolean collided = false;
        // The super call runs first, so modifiers and handlers move the bug before the collision
        // test uses its new position.
        super.onManagedUpdate( pSecondsElapsed );
        Region region = checkForCollision( );

        // Only the edge matching the type counts. For example, a spider bug that meets the left
        // line gets LEFT_TOP or LEFT_BOTTOM and keeps going.
        if ( mType == BugType.SPIDER_BUG ) {
            if ( ( region == Region.BOTTOM_LEFT ) || ( region == Region.BOTTOM_RIGHT ) )
                collided = true;
        } else if ( mType == BugType.ZAP_BUG_LEFT ) {
            if ( ( region == Region.LEFT_BOTTOM ) || ( region == Region.LEFT_TOP ) )
                collided = true;
        } else if ( mType == BugType.ZAP_BUG_RIGHT ) {
            if ( ( region == Region.RIGHT_BOTTOM ) || ( region == Region.RIGHT_TOP ) )
                collided = true;
        }

        // Clearing the handlers also drops mPhysicsHandler if it was registered. Ignoring updates
        // keeps this method from running again, so the bug stays stopped until a caller reverses
        // these steps.
        if ( collided ) {
            setVisible( false );
            setEnabled( false );
            clearEntityModifiers( );
            clearUpdateHandlers( );
            setIgnoreUpdate( true );
            stopAnimation( );
        }
    }

    /**
     * @return the screen edge region the bug collides with, or UNKNOWN
     */
    private Region checkForCollision() {
        
        // This stays UNKNOWN when no line is touched, and no bug type treats UNKNOWN as a
        // collision.
        Region region = Region.UNKNOWN;
        // The camera's halves split each edge into two regions, judged from getX and getY rather
        // than the bug's center.
        float midX = mBase.CAMERA_WIDTH * 0.5f;
        float midY = mBase.CAMERA_HEIGHT * 0.5f;
        boolean left = false;
        boolean top = false;
              
        // Using <= places a bug that sits exactly on the midline in the left or top half.
        if ( getX( ) <= midX )
            left = true;
        if ( getY( ) <= midY )
            top = true;
            
        // Lines are tested in the order left, top, right, bottom, and only the first hit is
        // reported. For example, a spider bug overlapping both the left and bottom lines gets
        // LEFT_BOTTOM and is not stopped.
        if ( collidesWith( mBase.mSceneManager.mGameScene.mLineLeft ) ) {
            if ( top )
                region = ManVsMosquito.Region.LEFT_TOP;
            else
                region = ManVsMosquito.Region.LEFT_BOTTOM;
        } else if ( collidesWith( mBase.mSceneManager.mGameScene.mLineTop ) ) {
            if ( left )
                region = ManVsMosquito.Region.TOP_LEFT;
            else
                region = ManVsMosquito.Region.TOP_RIGHT;
        } else if ( collidesWith( mBase.mSceneManager.mGameScene.mLineRight ) ) {
            if ( top )
                region = ManVsMosquito.Region.RIGHT_TOP;
            else
                region = ManVsMosquito.Region.RIGHT_BOTTOM;
        } else if ( collidesWith( mBase.mSceneManager.mGameScene.mLineBottom ) ) {
            if ( left )
                region = ManVsMosquito.Region.BOTTOM_LEFT;
            else
                region = ManVsMosquito.Region.BOTTOM_RIGHT;
        }

        return region;
    }
}
