// Stand-in for the AndEngine engine (no drawing): text measuring.
package org.andengine.opengl.font;

public class FontUtils {

	public static float measureText(final IFont pFont, final CharSequence pText) {
		if (pText == null || !(pFont instanceof Font)) {
			return 0;
		}
		return ((Font) pFont).measureText(pText);
	}
}
