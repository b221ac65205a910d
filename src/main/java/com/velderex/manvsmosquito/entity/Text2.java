package com.velderex.manvsmosquito.entity;

import com.velderex.manvsmosquito.ManVsMosquito;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Text drawn at the game's font scale. Scaling is from the top-left corner, so the position stays
 * the left edge and getWidthScaled() is the drawn width, also after setText.
 */
public class Text2 extends Text {

	public Text2(float pX, float pY, IFont pFont, CharSequence pText,
			VertexBufferObjectManager vertexBufferObjectManager) {
		super(pX, pY, pFont, pText, vertexBufferObjectManager);

		setScaleCenter(0f, 0f);
		setScaleX(ManVsMosquito.mFontXScalingFactor);
		setScaleY(ManVsMosquito.mFontYScalingFactor);
	}
}
