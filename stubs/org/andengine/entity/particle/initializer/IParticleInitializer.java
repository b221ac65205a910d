// Stand-in for the AndEngine engine (no drawing): sets up a new particle.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public interface IParticleInitializer<T extends IEntity> {
}
