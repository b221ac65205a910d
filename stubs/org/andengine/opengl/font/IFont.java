// Stand-in for the AndEngine engine (no drawing): a font that can be measured.
package org.andengine.opengl.font;

public interface IFont {
	public float getLineHeight();
}
