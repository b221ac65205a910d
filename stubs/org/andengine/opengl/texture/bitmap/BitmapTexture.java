// Stand-in for the AndEngine engine (no drawing): a texture that reads only its image's size from a stream.
package org.andengine.opengl.texture.bitmap;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.util.adt.io.in.IInputStreamOpener;

import android.graphics.BitmapFactory;

public class BitmapTexture extends Texture {

	public BitmapTexture(final TextureManager pTextureManager, final IInputStreamOpener pInputStreamOpener, final BitmapTextureFormat pBitmapTextureFormat) throws IOException {
		this(pTextureManager, pInputStreamOpener, pBitmapTextureFormat, TextureOptions.DEFAULT);
	}

	/**
	 * The format and texture options are ignored here, and only the image size is read. load()
	 * uploads no pixels, unlike AndEngine, whose load decodes the whole bitmap.
	 */
	public BitmapTexture(final TextureManager pTextureManager, final IInputStreamOpener pInputStreamOpener, final BitmapTextureFormat pBitmapTextureFormat, final TextureOptions pTextureOptions) throws IOException {
		this(readSize(pInputStreamOpener));
	}

	private BitmapTexture(final BitmapFactory.Options pSize) {
		super(pSize.outWidth, pSize.outHeight);
	}

	private static BitmapFactory.Options readSize(final IInputStreamOpener pInputStreamOpener) throws IOException {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		final InputStream in = pInputStreamOpener.open();
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
		return options;
	}
}
