package com.velderex.manvsmosquito.entity;

/**
 * Scene lifecycle: loadScene sets things up, destroyScene undoes them.
 */
public interface SceneInterface {
	/**
	 * Load any scene specific items, attach and register entities to the engine
	 */
	public abstract void loadScene();

	/**
	 * Detach/unload any scene specific objects you've loaded, callbacks,
	 * entities
	 */
	public abstract void destroyScene();
}
