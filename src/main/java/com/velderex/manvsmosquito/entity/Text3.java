package com.velderex.manvsmosquito.entity;

import com.velderex.manvsmosquito.ManVsMosquito;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Text2 with TextOptions (the callers pass the horizontal alignment of the lines).
 */
public class Text3 extends Text {

	public Text3(float pX, float pY, IFont pFont, CharSequence pText, TextOptions pTextOptions,
			VertexBufferObjectManager vertexBufferObjectManager) {
		super(pX, pY, pFont, pText, pTextOptions, vertexBufferObjectManager);

		setScaleCenter(0f, 0f);
		setScaleX(ManVsMosquito.mFontXScalingFactor);
		setScaleY(ManVsMosquito.mFontYScalingFactor);
	}
}
