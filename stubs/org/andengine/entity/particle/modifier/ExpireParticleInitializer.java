// Stand-in for the AndEngine engine (no drawing): gives particles a life time (inert here).
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.initializer.IParticleInitializer;

public class ExpireParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	public ExpireParticleInitializer(float pLifeTime) {
	}
}
