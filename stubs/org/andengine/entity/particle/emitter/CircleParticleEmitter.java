// Stand-in for the AndEngine engine (no drawing): emits inside an ellipse (only stored; no particles are made).
package org.andengine.entity.particle.emitter;

public class CircleParticleEmitter implements IParticleEmitter {
	public CircleParticleEmitter(float pCenterX, float pCenterY, float pRadiusX, float pRadiusY) {
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
	}

	@Override
	public void reset() {
	}
}
