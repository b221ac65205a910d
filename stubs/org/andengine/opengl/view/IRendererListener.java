// Stand-in for the AndEngine engine (no drawing): told about the render surface (nothing is rendered here).
package org.andengine.opengl.view;

public interface IRendererListener {
}
