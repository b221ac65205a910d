/*
 * An animated spider sprite that eats the mosquitoes queued in mTrappedMosquitoes, one at a time.
 * Each frame, if it is visible and not already eating, it starts eatMosquito on the head of the
 * list, which moves it along a half-second path to that mosquito. When the path ends it plays a
 * chomp sound, passes the mosquito to the game scene's handleActionUp, and removes it from the
 * list. It then clears the eating flag, so the next frame can start on the next mosquito. It also
 * owns a particle emitter and system placed at its spawn point.
 */
package com.velderex.manvsmosquito.entity;

import com.velderex.manvsmosquito.ManVsMosquito;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.CircleParticleEmitter;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Spider extends AnimatedSprite {
	// ===========================================================
	// Fields
	// ===========================================================

	public final int PHASE_1 = 1;
	public final int PHASE_2 = 2;
	public final int PHASE_3 = 3;
	public final int PHASE_4 = 4;
	public final int PHASE_5 = 5;

	private int mPhase;

	public CircleParticleEmitter mParticleEmitter1;
	public SpriteParticleSystem mParticleSystem1;
	public ArrayList<Mosquito> mTrappedMosquitoes = null;
	private boolean mEating;
	private ManVsMosquito mBase;

	// ===========================================================
	// Constructors
	// ===========================================================

	public Spider(final float pX, final float pY, final float pTileWidth, final float pTileHeight, final TiledTextureRegion pTiledTextureRegion, ITextureRegion pParticleTexture,
		   ManVsMosquito base, final VertexBufferObjectManager vertexBufferObjectManager) {
		super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion, vertexBufferObjectManager);

		mTrappedMosquitoes = new ArrayList<>();
		mParticleEmitter1 = new CircleParticleEmitter(this.getX(), this.getY(), 40, 40);//this must be made here in order to be unique for each game scene
		// Emits between 2 and 4 particles per second, with at most 100 alive at once.
		mParticleSystem1 = new SpriteParticleSystem(mParticleEmitter1, 2, 4, 100, pParticleTexture, vertexBufferObjectManager);
		// Over each particle's first 4 seconds its scale grows from 2 to 14.
		mParticleSystem1.addParticleModifier(new ScaleParticleModifier<>(0, 4, 2, 14));
		// Each particle lives 5 seconds.
		mParticleSystem1.addParticleInitializer(new ExpireParticleInitializer<>(5));
		mPhase = PHASE_1;
		mBase = base;
		this.setEating(false);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// The isEating check keeps a new PathModifier from being stacked each frame while one is
		// still running.
		if(this.isVisible() && !this.isEating())
		{
			if (mTrappedMosquitoes.size() > 0)
				this.eatMosquito();
		}
	}
	// ===========================================================
	// Methods
	// ===========================================================
	public void nextPhase()
	{
		mPhase++;
	}

	/**
	 * Resets only the particles and the rotation; the trapped list and the eating flag are left as
	 * they are.
	 */
	@Override
	public void reset()
	{
		mParticleEmitter1.reset();
		mParticleSystem1.reset();
		this.setRotation(0.0f);
	}

	public boolean isEating() {
		return mEating;
	}

	public void setEating(boolean mEating) {
		this.mEating = mEating;
	}

	/**
	 * The list must be non-empty, since get(0) throws otherwise; onManagedUpdate checks the size
	 * before calling.
	 */
	public void eatMosquito()
	{
		this.setEating(true);

		Mosquito m = mTrappedMosquitoes.get(0);

		/* First Segment */
		PathModifier.Path path = new PathModifier.Path(2).to(this.getX(), this.getY());
		// Two waypoints: from the spider's position to the mosquito's position taken now, so the
		// path does not follow a mosquito that moves afterwards.
		path.to(m.getX(), m.getY());

		// 0.5 seconds for the whole path; the null is the plain entity-modifier listener, and the
		// path listener that follows does the work.
		PathModifier p1 = new PathModifier(.5f, path, null, new PathModifier.IPathModifierListener() {
			@Override
			public void onPathStarted(PathModifier pPathModifier,
									  IEntity pEntity) {
				/* Rotate the spider to face the mosquito */
				double angle = mBase.angleBetween2Lines(Spider.this.getX(), Spider.this.getY(), m.getX(), m.getY(), Spider.this.getX() + 50, Spider.this.getY());
				Spider.this.setRotation((float) angle);
				/* Spider moves quickly towards mosquito gobbling it up */
				Spider.this.animate(50);
			}

			@Override
			public void onPathWaypointStarted(PathModifier pPathModifier,
											  IEntity pEntity, int pWaypointIndex) {
			}

			@Override
			public void onPathWaypointFinished(PathModifier pPathModifier,
											   IEntity pEntity, int pWaypointIndex) {
			}

			@Override
			public void onPathFinished(PathModifier pPathModifier,
									   IEntity pEntity) {
				mBase.playChompSound();
				m.setTouched(true);
				mBase.mSceneManager.mGameScene.handleActionUp(m); // Kill the mosquito
				// Removing the mosquito and then clearing the eating flag lets the next
				// onManagedUpdate start on the next mosquito in the list.
				mTrappedMosquitoes.remove(m);
				Spider.this.setEating(false);
				Spider.this.stopAnimation();
				Spider.this.setRotation(0);
			}
		});
		this.registerEntityModifier(p1); // Start the chain and do some damage
	}
}
