// Stand-in for the AndEngine engine (no drawing): a bitmap source placed on an atlas (type only).
package org.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {
}
