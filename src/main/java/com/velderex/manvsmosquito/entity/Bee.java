package com.velderex.manvsmosquito.entity;

import com.velderex.manvsmosquito.ManVsMosquito;

import java.io.IOException;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * 
 * Bee class.
 */
public class Bee extends AnimatedSprite {

    private float mInitialY;
    private float mInitialX;
    private float mDistance;
    /**
     * Widens the touch box by 4 pixels on each side of the sprite.
     */
    private static final int PADDING = 4;
    private float mInitialDistance;
    private float mInitialDuration;
    /**
     * Four frames of 100 ms each, one per tile in a facing direction.
     */
    public long[] mDurations = { 100, 100, 100, 100 };
    public enum VerticalDirection  { UP, DOWN }
    public enum HorizontalDirection  { LEFT, RIGHT }
    public SequenceEntityModifier mBeeMoveSeq;
    public PhysicsHandler mPhysicsHandler;
    private HorizontalDirection mInitialHDirection;
    private VerticalDirection mInitialVDirection;
    /**
     * Tiles 0 to 3 face left and tiles 4 to 7 face right, so the tiled region needs at least 8
     * tiles.
     */
    private final int NUM_BEE_TILES = 4;
    private final int BEE_LEFT_START = 0;
    private final int BEE_LEFT_STOP = NUM_BEE_TILES - 1;
    private final int BEE_RIGHT_START = NUM_BEE_TILES;
    private final int BEE_RIGHT_STOP = 2 * NUM_BEE_TILES - 1;
    private boolean mTouched = false;
    private boolean mAttached = false;
    private boolean mEnabled = false;
    private VerticalDirection mVerticalDirection;
    private HorizontalDirection mHorizontalDirection;
    private ManVsMosquito mBase;
    private Sound mScream;
    private float mLastX;
    private HorizontalDirection mAnimationDirection;
    
    /**
     * Initialize Bee class.
     * 
     * @param pX
     * @param pY
     * @param pTileWidth
     * @param pTileHeight
     * @param screenWidth
     * @param screenHeight
     * @param pTextureRegion
     * @param distance
     * @param hDirection
     * @param vDirection
     * @param vertexBufferObjectManager
     * @param base
     */
    public Bee(float pX, float pY, float pTileWidth, float pTileHeight, int screenWidth, int screenHeight, 
            TiledTextureRegion pTextureRegion, float distance, HorizontalDirection hDirection, VerticalDirection vDirection, 
             VertexBufferObjectManager vertexBufferObjectManager, ManVsMosquito base ) {
        
        super(pX, pY, pTileWidth, pTileHeight, pTextureRegion, vertexBufferObjectManager);
        // The handler is created here but not registered in this class.
        mPhysicsHandler = new PhysicsHandler( this );
        mDistance = distance;
        mHorizontalDirection = hDirection;
        // This starts equal to the movement direction, so onManagedUpdate starts no animation
        // until the direction changes. The caller must call runAnimation for the first one.
        mAnimationDirection = hDirection;
        mVerticalDirection = vDirection;
        // Starting from the current x makes the first update see no movement.
        mLastX = getX( );
        mBase = base;
        // The starting position, directions and distance are kept apart from the live values,
        // which the setters can change later.
        setInitialY( pY );
        setInitialX( pX );
        setInitialHDirection( mHorizontalDirection );
        setInitialVDirection( mVerticalDirection );
        setInitialDistance( mDistance );
        
        // The base path is static on SoundFactory, so it applies to every later asset load, not
        // just this one.
        SoundFactory.setAssetBasePath("mfx/" );
        try {
            mScream = SoundFactory.createSoundFromAsset(mBase.getSoundManager( ), mBase, "9432.ogg" );
            mScream.setLooping( false );
        } catch (IOException e) {
           
        }  

    }

    /* (non-Javadoc)
     * @see org.andengine.entity.sprite.AnimatedSprite#onManagedUpdate(float)
     */
    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
		// The base update runs first, so x already includes this frame's movement.
		super.onManagedUpdate(pSecondsElapsed);
		
		float x = getX( );
		// Equal x keeps the previous direction, so a bee that stops does not flip.
		if ( x > mLastX )
		    setHorizontalDirection( HorizontalDirection.RIGHT );
		else if ( x < mLastX )
		    setHorizontalDirection( HorizontalDirection.LEFT );
		
		// The animation restarts only on a change of direction, because calling animate every
		// frame would keep resetting it to its first tile.
		if ( getHorizontalDirection( ) != mAnimationDirection )
		    runAnimation( getHorizontalDirection( ) );
		    
		// Stored after the comparison, for use by the next frame.
		mLastX = x;
    }
    
    /**
     * Play the bee sound effect unless muted.
     */
    public void playSound( ) {

        // The muted flag is read on each call, so toggling it takes effect at the next sound.
        if ( !mBase.mGameData.getMuted( ) )
        mScream.play( );
    }
    
    /**
     * @param pX the x to set
     */
    public void setInitialX( float pX ) {
        mInitialX = pX;
    }

    /**
     * @return the initialX
     */
    public float getInitialX( ) {
        return mInitialX;
    }
    
    /**
     * @param pY the y to set
     */
    public void setInitialY( float pY ) {
        mInitialY = pY;
    }

    /**
     * @return the initialY
     */
    public float getInitialY( ) {
        return mInitialY;
    }

    /**
     * @return the mDistance
     */
    public float getDistance() {
        return mDistance;
    }

    /**
     * @param distance the mDistance to set
     */
    public void setDistance( float distance ) {
        mDistance = distance;
    }

    /**
     * Does nothing; the level velocity is ignored.
     * 
     * @param pVelocity
     */
    public void setLevelVelocity( float pVelocity ) {
    }

    /**
     * @param pEnabled the enabled to set
     */
    public void setEnabled(boolean pEnabled) {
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
        // When disabled, the touched flag keeps whatever value it had before.
        if ( mEnabled ) {
            // For example, mX 100 and width 50 accept pX from 96 to 154.
            if ( pX < ( mX - PADDING ) || pX > ( mX + getWidth( ) + PADDING ) )
                setTouched( false );
            else if ( pY < ( mY - PADDING ) || pY > ( mY + getHeight( ) + PADDING ) )
                setTouched( false );
            else
                setTouched( true );
        }
    }

    /**
     * @param pTouched the touched to set
     */
    public void setTouched(boolean pTouched) {
        mTouched = pTouched;
    }

    /**
     * @return the touched
     */
    public boolean isTouched() {
        return mTouched;
    }

    /**
     * @param pAttached the attached to set
     */
    public void setAttached(boolean pAttached) {
        this.mAttached = pAttached;
    }

    /**
     * @return the attached
     */
    public boolean isAttached() {
        return mAttached;
    }

    /**
     * Run the bee animations.
     */
    public void runAnimation( HorizontalDirection direction ) {
        
        // Recorded before animating, so onManagedUpdate compares against the animation actually
        // running.
        mAnimationDirection = direction;

        switch ( direction ) {
        case LEFT:
            animate( mDurations, BEE_LEFT_START, BEE_LEFT_STOP, true );
            break;
        case RIGHT:
            animate( mDurations, BEE_RIGHT_START, BEE_RIGHT_STOP, true );
            break;
        }
    }

    /**
     * @return the mDirection
     */
    public VerticalDirection getVerticalDirection() {
        return mVerticalDirection;
    }

    /**
     * @param pDirection the mDirection to set
     */
    public void setVerticalDirection(VerticalDirection pDirection) {
        mVerticalDirection = pDirection;
    }

    /**
     * @return the mHorizontalDirection
     */
    public HorizontalDirection getHorizontalDirection() {
        return mHorizontalDirection;
    }

    /**
     * @param pHorizontalDirection the mHorizontalDirection to set
     */
    public void setHorizontalDirection(HorizontalDirection pHorizontalDirection) {
        mHorizontalDirection = pHorizontalDirection;
    }

    /**
     * @return the initialDirection
     */
    public HorizontalDirection getInitialHDirection( ) {
        return mInitialHDirection;
    }

    /**
     * @param pInitialDirection the initialDirection to set
     */
    public void setInitialHDirection(HorizontalDirection pInitialDirection) {
        mInitialHDirection = pInitialDirection;
    }

    /**
     * @return the initialVDirection
     */
    public VerticalDirection getInitialVDirection(  ) {
        return mInitialVDirection;
    }

    /**
     * @param pInitialBeeVDirection the initialVDirection to set
     */
    public void setInitialVDirection(VerticalDirection pInitialBeeVDirection) {
        mInitialVDirection = pInitialBeeVDirection;
    }

    /**
     * @return the mInitialDistance
     */
    public float getInitialDistance() {
        return mInitialDistance;
    }

    /**
     * @param mInitialDistance the mInitialDistance to set
     */
    public void setInitialDistance(float mInitialDistance) {
        this.mInitialDistance = mInitialDistance;
    }

    /**
     * @return the mInitialDuration
     */
    public float getInitialDuration() {
        // This stays 0 unless setInitialDuration is called, because the constructor never sets it.
        return mInitialDuration;
    }

    /**
     * @param mInitialDuration the mInitialDuration to set
     */
    public void setInitialDuration(float mInitialDuration) {
        this.mInitialDuration = mInitialDuration;
    }
}
