// Stand-in for the AndEngine engine (no drawing): where particles appear.
package org.andengine.entity.particle.emitter;

import org.andengine.engine.handler.IUpdateHandler;

public interface IParticleEmitter extends IUpdateHandler {
}
