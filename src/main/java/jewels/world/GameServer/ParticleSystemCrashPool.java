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
		final ParticleSystem bullet = super.obtainPoolItem();
		bullet.reset();

		return bullet;
	}

	@Override
	public synchronized void recyclePoolItem(final ParticleSystem bullet) {
		bullet.setParticlesSpawnEnabled(false);
		bullet.clearUpdateHandlers();
		bullet.setVisible(false);    
		// A recycled system stays in the scene, so it is hidden, moved offscreen and skipped by
		// updates. obtainNinjaSprite undoes the visibility and update flags.
		bullet.setPosition(-200, -200);
		bullet.setIgnoreUpdate(true); 
		super.recyclePoolItem(bullet);
	}

	// ===========================================================
	// Methods
	// ===========================================================
	@Override
	protected ParticleSystem onAllocatePoolItem() {
		// Each system gets its own emitter, so moving one centre leaves the others' spawn points.
		final ParticleSystem bullet = new ParticleSystem(new RectangleParticleEmitter(0, 0, 64, 64),
				220, 280, 800, mTextureRegion);
		// Attached only here, and recycling never detaches, so the scene holds every system ever
		// allocated.
		mParent.mScene.attachChild(bullet);
		return bullet;
	}

	public ParticleSystem obtainNinjaSprite(float pX, float pY) {
		ParticleSystem bs = obtainPoolItem();
		// This must follow obtainPoolItem, because a recycled system still has updates ignored and
		// visibility off.
		bs.setIgnoreUpdate(false);
		bs.setVisible(true);
		// The cast relies on the emitter being the RectangleParticleEmitter made in
		// onAllocatePoolItem.
		BaseParticleEmitter baseEmitter = (BaseParticleEmitter) (bs
				.getParticleEmitter());
		baseEmitter.setCenter(pX, pY);
		bs.setParticlesSpawnEnabled(true);
		return bs;
	}
}
