// Stand-in for the AndEngine engine (no drawing): horizontal text alignment.
package org.andengine.util;

public enum HorizontalAlign {
	LEFT, CENTER, RIGHT
}
