// Stand-in for the AndEngine engine (no drawing): what a scene shows behind its children.
package org.andengine.entity.scene.background;

import org.andengine.engine.handler.IUpdateHandler;

public interface IBackground extends IUpdateHandler {
}
