// Stand-in for the AndEngine engine (no drawing): a particle system of sprites; it takes its settings but keeps none and spawns nothing.
package org.andengine.entity.particle;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteParticleSystem extends Entity {
	public SpriteParticleSystem(IParticleEmitter pParticleEmitter, float pRateMinimum, float pRateMaximum, int pParticlesMaximum, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
	}

	public void addParticleModifier(IParticleModifier<Sprite> pParticleModifier) {
	}

	public void addParticleInitializer(IParticleInitializer<Sprite> pParticleInitializer) {
	}

	public void setParticlesSpawnEnabled(boolean pParticlesSpawnEnabled) {
	}
}
