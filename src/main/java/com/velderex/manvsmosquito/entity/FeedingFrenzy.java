/*
 * Callback contract for reacting to a feeding frenzy at a given location on the game scene.
 */
package com.velderex.manvsmosquito.entity;

import com.velderex.manvsmosquito.entity.scenes.GameScene;

public interface FeedingFrenzy {

    // ===========================================================
    // Methods
    // ===========================================================
	
	void feedingFrenzy(GameScene.FrenzyLocation frenzyLocation);
}
