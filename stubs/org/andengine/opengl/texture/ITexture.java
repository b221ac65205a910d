// Stand-in for the AndEngine engine (no drawing): a texture that only knows its size.
package org.andengine.opengl.texture;

public interface ITexture {
	public int getWidth();
	public int getHeight();
	public void load();
	public void unload();
}
