// Stand-in for the AndEngine engine (no drawing): vertex buffer manager, passed around only.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
	public VertexBufferObjectManager() {
	}
}
