/*
 * A single-method callback interface whose implementers receive levelCleared, which takes no
 * arguments and returns nothing.
 */
package com.velderex.manvsmosquito.entity;

public interface LevelCompleteEvent {
	public void levelCleared();
}
