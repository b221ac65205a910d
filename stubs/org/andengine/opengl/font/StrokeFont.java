// Stand-in for the AndEngine engine (no drawing): an outlined font (the outline is not measured).
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

import android.graphics.Typeface;

public class StrokeFont extends Font {

	public StrokeFont(final FontManager pFontManager, final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor, final float pStrokeWidth, final int pStrokeColor) {
		super(pFontManager, pTexture, pTypeface, pSize, pAntiAlias, pColor);
	}
}
