// Stand-in for the AndEngine engine (no drawing): font manager, nothing to manage without GL.
package org.andengine.opengl.font;

public class FontManager {
	public FontManager() {
	}
}
