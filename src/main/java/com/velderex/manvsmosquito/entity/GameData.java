/*
 * Holds one player's saved game state as a flat bean that the Simple XML framework writes and
 * reads, with mVersion as an attribute of the root element and every other field as a child
 * element. It mixes values for the game in progress, such as level, score, time left and bug
 * counts, with settings and totals that outlive a game, such as mute, HD, difficulty, games played
 * and lifetime counts. reset() returns only the in-progress values to their start state and sets
 * mReset, and several setters clear mReset again, so isReset() turns false as soon as one of them
 * runs.
 */
package com.velderex.manvsmosquito.entity;

import com.velderex.manvsmosquito.SceneManager;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class GameData {
    /**
     * Written as an XML attribute rather than an element; reset() overwrites it with a fixed
     * string on every call, so a value read from XML holds only until the next reset.
     */
    @Attribute
    private String mVersion;

	@Element
	private int mLevel = 0;
	@Element
	private float mLevelVelocity = 0;
	@Element
	private int mScore = 0;
	@Element
	private int mMaxClicks = 0;
	@Element
	private int mClicksInARow = 0;
	@Element
	private int mHealthMeterIndex = 0;
	@Element
	private int mTimeRemaining = 0;
	@Element
	private int mSpiderBugs = 0;
	@Element
	private int mSpare3 = 0;
	@Element
	private int mZapBugs = 0;
	@Element
	private int mDifficulty = 0;
	@Element
	private boolean mMuted = false;
	@Element
	private boolean mHD = false;
	/**
	 * True after reset() and cleared by the setters of level, score, both click counts, health
	 * index, time, spider and zap bug counts, spare3, difficulty and spilled pop; all other
	 * setters leave it as it is.
	 */
	@Element
	private boolean mReset = true;
	@Element
	private boolean mSpilledPop = false;
	@Element
	private boolean mWeb = false;
	@Element
	private int mSpiderBugsUsed = 0;
	@Element
	private boolean mZapper = false;
	@Element
	private int mZapBugsUsed = 0;
	@Element
	private int mGamesPlayed = 0;
	@Element
	private boolean mRatedGame = false;
	/**
	 * Stored as an enum element; NONE is the start value both here and after reset().
	 */
	@Element
	private SceneManager.BonusType mCurrentBonus = SceneManager.BonusType.NONE;
	@Element
	private int mSkyIndex = -1;
	@Element
	private int mGlobalScoring = 0;
	@Element
	private int mBugsSingleGame = 0;
	@Element
	private int mBugsLifetime = 0;
	@Element
	private int mMosquitoesLifetime = 0;
	@Element
	private int mMosquitoesSingleGame = 0;
	@Element
	private int mBonusSingleGame = 0;
	@Element
	private int mBonusLifetime = 0;
	@Element
	private boolean mRestartAllowed = true;
	@Element
	private boolean mLadySquished = false;
	@Element
	private int mSpare1 = 0;
	@Element
	private int mSpare2 = 0;
	@Element
	private int mKey1 = 0;
	@Element
	private int mKey2 = 0;

	/**
	 * Runs reset() for the in-progress values, then zeroes the games-played count, rated flag and
	 * global scoring, which reset() leaves untouched; every other field keeps its declared initial
	 * value.
	 */
	public GameData(){
		reset();
		mGamesPlayed = 0;
        setRatedGame(false);
		mGlobalScoring = 0;
	}

	/**
	 * Restores the start state of a game: level 1 and 30 seconds left, with score, clicks, health
	 * index, bug counts, bonus and flags cleared. Difficulty, mute, HD, games played, rating,
	 * global scoring, the single-game and lifetime bug, mosquito and bonus counts, spare1, spare2
	 * and both keys are not touched, so they survive a reset.
	 */
	public void reset(){
        mVersion = "2.1.1";
        // Level starts at 1 here although the field initializer is 0, so every constructed
        // instance begins at level 1.
        mLevel = 1;
		mLevelVelocity = 0;
		mScore = 0;
		mMaxClicks = 0;
		mClicksInARow = 0;
		mHealthMeterIndex = 0;
		mTimeRemaining = 30;
		mSpiderBugs = 0;
		mSpare3 = 0;
		mZapBugs = 0;
		mSpilledPop = false;
		mWeb = false;
		mSpiderBugsUsed = 0;
		mZapBugsUsed = 0;
		mReset = true;
		mCurrentBonus = SceneManager.BonusType.NONE;
		mZapper = false;
		mSkyIndex = -1;
		mLadySquished = false;
		mRestartAllowed = true;
	}

	public boolean getMuted() { return mMuted; }
	public void setMuted( boolean muted ) { mMuted = muted;}

	public int getLevel(){ return mLevel; }
	public void setLevel( int level ){ mLevel = level; mReset = false; }

	public float getVelocity(){ return mLevelVelocity; }
	public  void setVelocity( float velocity ) { mLevelVelocity = velocity; }

	public int getScore(){ return mScore; }
	public void setScore( int score ) { mScore = score; mReset = false; }

	public int getMaxClicks(){ return mMaxClicks; }
	public void setMaxClicks( int max ) { mMaxClicks = max; mReset = false; }

	public int getClicksInARow(){ return mClicksInARow; }
	public void setClicksInARow( int clicks ){ mClicksInARow = clicks; mReset = false; }

	public int getHealthMeterIndex(){ return mHealthMeterIndex; }
	public void setHealthMeterIndex( int index ) { mHealthMeterIndex = index; mReset = false; }

	public int getTimeRemaining(){ return mTimeRemaining; }
	public void setTimeRemaining( int tm ){ mTimeRemaining = tm; mReset = false; }

	public int getSpiderBugs(){ return mSpiderBugs; }
	public void setSpiderBugs( int num ){ mSpiderBugs = num; mReset = false; }

	public int getSpare3(){ return mSpare3; }
	public void setSpare3( int num ){ mSpare3 = num; mReset = false; }

	public int getZapBugs(){ return mZapBugs; }
	public void setZapBugs( int num ){ mZapBugs = num; mReset = false; }

	public int getDifficulty(){ return mDifficulty; }
	/**
	 * Difficulty clears mReset even though reset() never restores it.
	 */
	public void setDifficulty( int num ){ mDifficulty = num; mReset = false; }

	public boolean getHD(){ return mHD; }
	public void setHD( boolean hd ){ mHD = hd; }

	public boolean isReset(){ return mReset; }
	/**
	 * Sets or clears the flag directly, independent of the setters that clear it as a side effect.
	 */
	public void setReset( boolean reset ){ mReset = reset; }

	public boolean getSpilledPop(){ return mSpilledPop; }
	public void setSpilledPop( boolean spilled ){ mSpilledPop = spilled; mReset = false; }

	public String getVersion(){ return mVersion; }
	public void setVersion( String version ){ mVersion = version; }

	public boolean getWeb(){ return mWeb; }
	/**
	 * Web, zapper, used-bug counts, bonus, sky index and every setter from here on leave mReset
	 * unchanged, even where reset() restores the field.
	 */
	public void setWeb( boolean web ){ mWeb = web; }

	public int getSpiderBugsUsed(){ return mSpiderBugsUsed; }
	public void setSpiderBugsUsed( int bugsUsed ){ mSpiderBugsUsed = bugsUsed; }

	public int getGamesPlayed(){ return mGamesPlayed; }
	public void setGamesPlayed( int gamesPlayed ){ mGamesPlayed = gamesPlayed; }

	public boolean getRatedGame(){ return mRatedGame; }
	public void setRatedGame( boolean ratedGame ){ mRatedGame = ratedGame; }

	public SceneManager.BonusType getCurrentBonus(){ return mCurrentBonus; }
	public void setCurrentBonus( SceneManager.BonusType currentBonus ){ mCurrentBonus = currentBonus; }

	public boolean getZapper() { return mZapper; }
	public void setZapper( boolean zapper ) { mZapper = zapper; }

	public int getSkyIndex(){ return mSkyIndex; }
	public void setSkyIndex( int skyIndex ){ mSkyIndex = skyIndex; }

	public int getGlobalScoring(){ return mGlobalScoring; }
	public void setGlobalScoring( int globalScoring ){ mGlobalScoring = globalScoring; }

	public int getBugsSingleGame(){ return mBugsSingleGame; }
	public void setBugsSingleGame( int bugs ){ mBugsSingleGame = bugs; }

	public int getBugsLifetime(){ return mBugsLifetime; }
	public void setBugsLifetime( int bugsLifetime ){ mBugsLifetime = bugsLifetime; }

	public int getMosquitoesLifetime(){ return mMosquitoesLifetime; }
	public void setMosquitoesLifetime( int mosquitoesLifetime ) { mMosquitoesLifetime = mosquitoesLifetime; }

	public int getMosquitoesSingleGame () { return mMosquitoesSingleGame; }
	public void setMosquitoesSingleGame( int m ) { mMosquitoesSingleGame = m; }

	public int getBonusSingleGame(){	return mBonusSingleGame; }
	public void setBonusSingleGame(int bonusSingleGame) { mBonusSingleGame = bonusSingleGame; }

	public int getBonusLifetime(){ return mBonusLifetime; }
	public void setBonusLifetime(int bonusLifetime) { mBonusLifetime = bonusLifetime;}

	public boolean isRestartAllowed() {
		return mRestartAllowed;
	}

	public void setRestartAllowed(boolean restartAllowed) {
		mRestartAllowed = restartAllowed;
	}

	public int getZapBugsUsed() { return mZapBugsUsed; }

	public void setZapBugsUsed( int zapBugsUsed ) { mZapBugsUsed = zapBugsUsed;	}

	public boolean isLadySquished() { return mLadySquished; }

	public void setLadySquished(boolean ladySquished) { mLadySquished = ladySquished; }

	public int getSpare1() { return mSpare1; }

	public void setSpare1(int mSpare1) {
		this.mSpare1 = mSpare1;
	}

	public int getSpare2() { return mSpare2; }

	public void setSpare2(int spare2) { mSpare2 = spare2; }

	public int getKey1() {
		return mKey1;
	}

	public void setKey1(int key) {
		this.mKey1 = key;
	}

	public int getKey2() {
		return mKey2;
	}

	public void setKey2(int key) {
		this.mKey2 = key;
	}
}
