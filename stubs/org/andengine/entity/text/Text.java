// Stand-in for the AndEngine engine (no drawing): text whose size is measured with its font (widest line x number of lines).
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends RectangularShape {

	private final IFont mFont;
	private CharSequence mText;

	public Text(float pX, float pY, IFont pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), new TextOptions(), pVertexBufferObjectManager);
	}

	public Text(float pX, float pY, IFont pFont, CharSequence pText, TextOptions pTextOptions, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pTextOptions, pVertexBufferObjectManager);
	}

	public Text(float pX, float pY, IFont pFont, CharSequence pText, int pCharactersMaximum, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pCharactersMaximum, new TextOptions(), pVertexBufferObjectManager);
	}

	/**
	 * pCharactersMaximum and pTextOptions are ignored here, so setText takes text of any length,
	 * unlike AndEngine, which throws when text exceeds the maximum.
	 */
	public Text(float pX, float pY, IFont pFont, CharSequence pText, int pCharactersMaximum, TextOptions pTextOptions, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		mFont = pFont;
		layout(pText);
		setScaleCenter(getWidth() * 0.5f, getHeight() * 0.5f);
	}

	public IFont getFont() {
		return mFont;
	}

	public CharSequence getText() {
		return mText;
	}

	public void setText(CharSequence pText) {
		layout(pText);
	}

	private void layout(CharSequence pText) {
		mText = pText;
		String[] lines = pText.toString().split("\n", -1);
		float width = 0;
		for (String line : lines) {
			width = Math.max(width, FontUtils.measureText(mFont, line));
		}
		setSize(width, lines.length * mFont.getLineHeight());
	}
}
