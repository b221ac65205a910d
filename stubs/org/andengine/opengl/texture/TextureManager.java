// Stand-in for the AndEngine engine (no drawing): texture manager, nothing to manage without GL.
package org.andengine.opengl.texture;

public class TextureManager {
	public TextureManager() {
	}
}
