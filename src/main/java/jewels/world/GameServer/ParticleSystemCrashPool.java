package jewels.world.GameServer;

import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.BaseParticleEmitter;
import org.anddev.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.pool.GenericPool;

import syrazo.world.GameActivity;

/**
 * Pool of particle systems. Each one is attached to the scene once, when it is allocated, and is
 * parked rather than detached when recycled.
 */
public class ParticleSystemCrashPool extends GenericPool<ParticleSystem> {
	// ===========================================================
	// Fields
	// ===========================================================

	private TextureRegion mTextureRegion;
	protected final GameActivity mParent;
	// ===========================================================
	// Constructors
	// ===========================================================

	public ParticleSystemCrashPool(final TextureRegion pTextureRegion,
			GameActivity pParent) {
		if (pTextureRegion == null) {
			throw new IllegalArgumentException(
					"The texture region must not be NULL");
		}

		mTextureRegion = pTextureRegion;
		mParent = pParent;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public synchronized ParticleSystem obtainPoolItem() {
		final ParticleSystem particleSystem = super.obtainPoolItem();
		particleSystem.reset();

		return particleSystem;
	}

	@Override
	public synchronized void recyclePoolItem(final ParticleSystem particleSystem) {
		particleSystem.setParticlesSpawnEnabled(false);
		particleSystem.clearUpdateHandlers();
		particleSystem.setVisible(false);    
		// A recycled system stays in the scene, so it is hidden, moved offscreen and skipped by
		// updates. obtainParticleSystem undoes the visibility and update flags.
		particleSystem.setPosition(-200, -200);
		particleSystem.setIgnoreUpdate(true); 
		super.recyclePoolItem(particleSystem);
	}

	// ===========================================================
	// Methods
	// ===========================================================
	@Override
	protected ParticleSystem onAllocatePoolItem() {
		// Each system gets its own emitter, so moving one centre leaves the others' spawn points.
		final ParticleSystem particleSystem = new ParticleSystem(
				new RectangleParticleEmitter(0, 0, 64, 64), 220, 280, 800, mTextureRegion);
		// Attached only here, and recycling never detaches, so the scene holds every system ever
		// allocated.
		mParent.mScene.attachChild(particleSystem);
		return particleSystem;
	}

	public ParticleSystem obtainParticleSystem(float pX, float pY) {
		ParticleSystem particleSystem = obtainPoolItem();
		// This must follow obtainPoolItem, because a recycled system still has updates ignored and
		// visibility off.
		particleSystem.setIgnoreUpdate(false);
		particleSystem.setVisible(true);
		// The cast relies on the emitter being the RectangleParticleEmitter made in
		// onAllocatePoolItem.
		BaseParticleEmitter baseEmitter = (BaseParticleEmitter) (particleSystem
				.getParticleEmitter());
		baseEmitter.setCenter(pX, pY);
		particleSystem.setParticlesSpawnEnabled(true);
		return particleSystem;
	}
}
