/*
 * Supplies recycled Bug sprites of one fixed BugType through AndEngine's GenericPool, which
 * creates a new bug only when the pool is empty and otherwise hands back a recycled one. Recycling
 * hides and freezes a bug and strips its modifiers and handlers. Obtaining shows it and resumes
 * updates, so callers obtain a bug before use and recycle it when done.
 */
package com.velderex.manvsmosquito.entity;

import com.velderex.manvsmosquito.ManVsMosquito;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

public class BugPool extends GenericPool<Bug>{

	private Bug.BugType mType;
	private VertexBufferObjectManager mVertex;
	private ManVsMosquito mBase;
	private float mWidth;
	private float mHeight;

	public BugPool(float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager, ManVsMosquito base, Bug.BugType bugType){
		mVertex = pVertexBufferObjectManager;
		mWidth = pWidth;
		mHeight = pHeight;
		mBase = base;
		mType = bugType;
	}

	@Override
	protected Bug onAllocatePoolItem() {
		int ani = 0;
		// ZAP_BUG_LEFT and SPIDER_BUG get their own animations; every other type falls through to
		// the default texture index.
		switch(mType){
			case ZAP_BUG_LEFT:
				ani = ManVsMosquito.AnimationTextureNames.A9a_TEXTURE.ordinal();
				break;
			case SPIDER_BUG:
				ani = ManVsMosquito.AnimationTextureNames.C1_TEXTURE.ordinal();
				break;
			default:
				ani = ManVsMosquito.AnimationTextureNames.A9b_TEXTURE.ordinal();
				break;
		}
		// deepCopy gives each bug its own tiled region, so animating one bug does not move
		// another's frame. Width and height are read here at allocation time, so setBugWidth and
		// setBugHeight affect only bugs created afterwards.
		return new Bug(0,0,
					mWidth,
					mHeight,
					mBase.mListTTR.get(ani).deepCopy(),
					mType,
					mBase,
					mVertex);
	}
	@Override
	protected void onHandleRecycleItem(Bug pBug) {
		pBug.setVisible(false);
		pBug.clearEntityModifiers();
		pBug.clearUpdateHandlers();
		pBug.setEnabled(false);
		pBug.setIgnoreUpdate(true);
	}
	@Override
	protected void onHandleObtainItem(Bug pBug) {
		pBug.setVisible(true);
		pBug.setIgnoreUpdate(false);
		pBug.setEnabled(true);
	}

	public float getBugWidth(){
		return mWidth;
	}
	
	public void setBugWidth(float pWidth){
		mWidth = pWidth;
	}
	
	public float getBugHeight(){
		return mHeight;
	}
	
	public void setBugHeight(float pHeight){
		mHeight = pHeight;
	}
}
