// Stand-in for the AndEngine engine (no drawing): pixel formats of bitmap textures.
package org.andengine.opengl.texture.bitmap;

public enum BitmapTextureFormat {
	RGBA_4444, RGBA_8888
}
