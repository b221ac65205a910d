package com.velderex.manvsmosquito.entity;

/**
 * 
 * BackgroundMap holds the background texture info.
 */
public class BackgroundMap {

    /**
     * This is a plain holder. The setters store values as given, with no checks, and accept null
     * strings.
     */
    private int mLevel;
    private String mBackground;
    private String mSky;
    private int mChair;
    private String mClouds;
    private float mSkyHeight;
    private float mCloudHeight;
    private boolean mLoaded;
    
    /**
     * Initialize BackgroundMap class.
     */
    public BackgroundMap( int level, String background, String sky, int chair, float skyHeight, String clouds, float cloudHeight) {
        
        setLevel( level );
        setBackground( background );
        setSky( sky );
        setChair( chair );
        setSkyHeight( skyHeight );
        setClouds( clouds );
        setCloudHeight( cloudHeight );
        // Every map starts unloaded. This class only stores the flag and never loads anything
        // itself.
        setLoaded( false );
    }
    
    /**
     * @return the background
     */
    public String getBackground( ) {
    
        return mBackground;
    }
    
    /**
     * @param pBackground the background to set
     */
    public void setBackground( String pBackground ) {
    
        mBackground = pBackground;
    }
    
    /**
     * @return the clouds
     */
    public String getClouds( ) {
    
        return mClouds;
    }
    
    /**
     * @param pClouds the clouds to set
     */
    public void setClouds( String pClouds ) {
    
        mClouds = pClouds;
    }
    
    /**
     * @return the level
     */
    public int getLevel( ) {
    
        return mLevel;
    }
    
    /**
     * @param pLevel the level to set
     */
    public void setLevel( int pLevel ) {
    
        mLevel = pLevel;
    }
    
    /**
     * @return the loaded
     */
    public boolean isLoaded( ) {
    
        return mLoaded;
    }
    
    /**
     * @param pLoaded the loaded to set
     */
    public void setLoaded( boolean pLoaded ) {
    
        mLoaded = pLoaded;
    }

    /**
     * @return the sky
     */
    public String getSky( ) {
    
        return mSky;
    }

    /**
     * @param pSky the sky to set
     */
    public void setSky( String pSky ) {
    
        mSky = pSky;
    }

    /**
     * @return the skyHeight
     */
    public float getSkyHeight( ) {
    
        return mSkyHeight;
    }

    /**
     * @param pSkyHeight the skyHeight to set
     */
    public void setSkyHeight( float pSkyHeight ) {
    
        mSkyHeight = pSkyHeight;
    }

    /**
     * @return the cloudHeight
     */
    public float getCloudHeight( ) {
    
        return mCloudHeight;
    }

    /**
     * @param pCloudHeight the cloudHeight to set
     */
    public void setCloudHeight( float pCloudHeight ) {
    
        mCloudHeight = pCloudHeight;
    }

    /**
     * @return the chair
     */
    public int getChair( ) {
    
        return mChair;
    }

    /**
     * @param pChair the chair to set
     */
    public void setChair( int pChair ) {
    
        mChair = pChair;
    }

}
