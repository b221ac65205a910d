package com.velderex.manvsmosquito.entity;

import com.velderex.manvsmosquito.ManVsMosquito;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Text2 with room for pCharactersMaximum characters, for text that setText makes longer later.
 */
public class Text4 extends Text {

	public Text4(float pX, float pY, IFont pFont, CharSequence pText, int pCharactersMaximum,
			VertexBufferObjectManager vertexBufferObjectManager) {
		super(pX, pY, pFont, pText, pCharactersMaximum, vertexBufferObjectManager);

		setScaleCenter(0f, 0f);
		setScaleX(ManVsMosquito.mFontXScalingFactor);
		setScaleY(ManVsMosquito.mFontYScalingFactor);
	}
}
