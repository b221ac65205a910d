package com.velderex.manvsmosquito.entity;

/**
 * 
 * Achievements class to record a player's stats during levels and games.
 */
public class Achievements {

    /**
     * Each stat has a per-game and a per-level counter. Every increment method touches only its
     * own counter, so a caller must increment both to keep them in step.
     */
    private int mBugsInGame;
    private int mBugsInLevel;

    private int mMosquitoesInGame;
    private int mMosquitoesInLevel;

    private int mBonusInGame;
    private int mBonusInLevel;

    /**
     * Initialize Achievements class.
     */
    Achievements( ) {

        // Starts every counter at zero through the same path used for a full reset.
        reset( );
    }
    
    /** 
     * Reset per level stats. 
     */
    public void resetLevelStats( ) {
        
        mBonusInLevel = 0;
        mBugsInLevel = 0;
        mMosquitoesInLevel = 0;
    }
    
    /**
     * Reset per game stats.
     */
    public void resetGameStats( ) {
        
        mBonusInGame = 0;
        mBugsInGame = 0;
        mMosquitoesInGame = 0;
    }
    
    /**
     * Reset ALL stats.
     */
    public void reset( ) {

        // The two resets touch separate fields, so their order does not matter.
        resetLevelStats( );
        resetGameStats( );        
    }

    /**
     * @return the mBugsInGame
     */
    public int getBugsInGame( ) {

        return mBugsInGame;
    }

    /**
     * Increment total in game bugs.
     */
    public void incrementBugsInGame( ) {

        mBugsInGame++;
    }

    /**
     * @return the mBugsInLevel
     */
    public int getBugsInLevel( ) {

        return mBugsInLevel;
    }

    /**
     * Increment total in level bugs.
     */
    public void incrementBugsInLevel( ) {

        mBugsInLevel++;
    }

    /**
     * @return the mMosquitoesInGame
     */
    public int getMosquitoesInGame( ) {

        return mMosquitoesInGame;
    }

    /**
     * Increment total in game mosquitoes.
     */
    public void incrementMosquitoesInGame( ) {

        mMosquitoesInGame++;
    }

    /**
     * @return the mMosquitoesInLevel
     */
    public int getMosquitoesInLevel( ) {

        return mMosquitoesInLevel;
    }

    /**
     * Increment total in level mosquitoes.
     */
    public void incrementMosquitoesInLevel( ) {

        mMosquitoesInLevel++;
    }

    /**
     * @return the mBonusInGame
     */
    public int getBonusInGame( ) {

        return mBonusInGame;
    }

    /**
     * Increment total in game bonuses.
     */
    public void incrementBonusInGame( ) {

        mBonusInGame++;
    }

    /**
     * @return the mBonusInLevel
     */
    public int getBonusInLevel( ) {

        return mBonusInLevel;
    }

    /**
     * Increment total in level bonus.
     */
    public void incrementBonusInLevel( ) {

        mBonusInLevel++;
    }

}
