/*
 * Immutable record of an achievement's ID, trigger value, index and free flag. Its package-private
 * constructor means only classes in this package can create one.
 */
package com.velderex.manvsmosquito.entity;

public class GameAchievement {

	private int mAchievement;
	private int mTrigger;
	private int mIndex;
	private boolean mFree;
	
	GameAchievement(int pAchievement, int pTrigger, int pIndex, boolean pFree){
		mAchievement = pAchievement;
		mTrigger = pTrigger;
		mIndex = pIndex;
		mFree = pFree;
	}
	
	public int getAchievementID(){ return mAchievement; }
	public int getTrigger(){ return mTrigger; }
	public int getIndex(){ return mIndex; }
	public boolean isFree(){ return mFree; }
}
