// Stand-in for the AndEngine engine (no drawing): a texture region split into a grid of tiles.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
	public int getTileCount();
	@Override
	public ITiledTextureRegion deepCopy();
}
