// Stand-in for the AndEngine engine (no drawing): text layout options; the alignment is taken but not kept, as no text is laid out for drawing.
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

public class TextOptions {
	public TextOptions() {
		this(HorizontalAlign.LEFT);
	}

	public TextOptions(HorizontalAlign pHorizontalAlign) {
	}
}
