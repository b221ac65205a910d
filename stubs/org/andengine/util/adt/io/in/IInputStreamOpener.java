// Stand-in for the AndEngine engine (no drawing): opens an input stream on demand.
package org.andengine.util.adt.io.in;

import java.io.IOException;
import java.io.InputStream;

public interface IInputStreamOpener {
	public InputStream open() throws IOException;
}
