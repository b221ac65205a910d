// Stand-in for the AndEngine engine (no drawing): the base of the textures, which only know their size.
package org.andengine.opengl.texture;

public abstract class Texture implements ITexture {

	private final int mWidth;
	private final int mHeight;

	protected Texture(final int pWidth, final int pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public int getWidth() {
		return this.mWidth;
	}

	@Override
	public int getHeight() {
		return this.mHeight;
	}

	@Override
	public void load() {
		// Nothing to upload without GL.
	}

	@Override
	public void unload() {
	}
}
