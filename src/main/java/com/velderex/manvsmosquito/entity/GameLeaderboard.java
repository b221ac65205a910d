/*
 * Holds one leaderboard's id, free flag and high score, which starts at zero and changes only
 * through setHighScore().
 */
package com.velderex.manvsmosquito.entity;

public class GameLeaderboard {
	private int mId;
	private boolean mFree;
    private int mHighScore;

	GameLeaderboard(int id, boolean free ) {
		mId = id;
		mFree = free;
		mHighScore = 0;
	}
	
	public int getId() { return mId; }
	
	public boolean isFree() { return mFree; }
	
	public int getHighScore() { return mHighScore; }
	
	public void setHighScore( int score ) { mHighScore = score; }
}
