package com.velderex.manvsmosquito.entity;

import com.velderex.manvsmosquito.ManVsMosquito;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Text drawn at the game's font scale. Scaling is from the top-left corner, so the position stays
 * the left edge and getWidthScaled() is the drawn width, also after setText.
 */
public class ScaledText extends Text {

	public ScaledText(float pX, float pY, IFont pFont, CharSequence pText,
			VertexBufferObjectManager vertexBufferObjectManager) {
		super(pX, pY, pFont, pText, vertexBufferObjectManager);
		scaleToFont();
	}

	/** With TextOptions (the callers pass the horizontal alignment of the lines). */
	public ScaledText(float pX, float pY, IFont pFont, CharSequence pText, TextOptions pTextOptions,
			VertexBufferObjectManager vertexBufferObjectManager) {
		super(pX, pY, pFont, pText, pTextOptions, vertexBufferObjectManager);
		scaleToFont();
	}

	/** With room for pCharactersMaximum characters, for text that setText makes longer later. */
	public ScaledText(float pX, float pY, IFont pFont, CharSequence pText, int pCharactersMaximum,
			VertexBufferObjectManager vertexBufferObjectManager) {
		super(pX, pY, pFont, pText, pCharactersMaximum, vertexBufferObjectManager);
		scaleToFont();
	}

	private void scaleToFont() {
		setScaleCenter(0f, 0f);
		setScaleX(ManVsMosquito.mFontXScalingFactor);
		setScaleY(ManVsMosquito.mFontYScalingFactor);
	}
}
