package com.velderex.manvsmosquito.entity;

/**
 * Called when a bug of the given type reaches one of its trigger points.
 */
public interface TriggerHandler {
	/**
	 * When a trigger is reached, this function should be called
	 * @param type The type of bug the trigger belongs to
	 * @param triggerId The trigger ID that we just reached
	 */
	void triggerReached(Bug.BugType type, int triggerId);
}
