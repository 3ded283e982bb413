package jewels.world.GameServer;

import android.content.Context;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.BaseParticleEmitter;
import org.anddev.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.AlphaInitializer;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;

/**
 * Builds the game's particle effects on its own particle texture. Each system is built with
 * spawning off; start and stop turn it on and off where it stands.
 */
public class MyParticleSystem {

	private final TextureRegion mParticleTextureRegion;

	public MyParticleSystem(Engine pEngine, Context pContext) {
		Texture texture = new Texture(16, 16, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		TextureRegionFactory.setAssetBasePath("gfx/");
		mParticleTextureRegion = TextureRegionFactory.createFromAsset(texture, pContext,
				"particle.png", 0, 0);
		pEngine.getTextureManager().loadTexture(texture);
	}

	// The mark on the hinted stone: a slow flame over a 64x64 cell.
	public ParticleSystem sfireBuild() {
		return build(new RectangleParticleEmitter(-100, -100, 64, 64), 10, 20, 60, -20, 1.0f);
	}

	public ParticleSystem sFastfireBuild() {
		return build(new RectangleParticleEmitter(-100, -100, 64, 64), 30, 50, 120, -60, 0.5f);
	}

	// The bomb's blast over the 3x3 square around its cell.
	public ParticleSystem ExplosionBuild() {
		return build(new RectangleParticleEmitter(-100, -100, 192, 192), 200, 300, 300, 0, 0.6f);
	}

	// The cross bomb's blast, a tall one down the whole column of the board.
	public ParticleSystem ExplosionBuild2() {
		return build(new RectangleParticleEmitter(-100, -100, 64, 576), 200, 300, 300, 0, 0.6f);
	}

	public void start(ParticleSystem pSystem) {
		pSystem.setParticlesSpawnEnabled(true);
	}

	public void stop(ParticleSystem pSystem) {
		pSystem.setParticlesSpawnEnabled(false);
	}

	public void setPosition(ParticleSystem pSystem, float pX, float pY) {
		((BaseParticleEmitter) pSystem.getParticleEmitter()).setCenter(pX, pY);
	}

	public void connectSpriteToParticle(Sprite pSprite, ParticleSystem pSystem) {
		setPosition(pSystem, pSprite.getX() + pSprite.getWidth() / 2,
				pSprite.getY() + pSprite.getHeight() / 2);
		start(pSystem);
	}

	private ParticleSystem build(RectangleParticleEmitter pEmitter, float pRateMin, float pRateMax,
			int pMax, float pRise, float pLifeTime) {
		ParticleSystem system = new ParticleSystem(pEmitter, pRateMin, pRateMax, pMax,
				mParticleTextureRegion);
		system.addParticleInitializer(new VelocityInitializer(-20, 20, pRise - 20, pRise + 20));
		system.addParticleInitializer(new AlphaInitializer(0.8f));
		system.addParticleModifier(new ScaleModifier(1.0f, 0.2f, 0, pLifeTime));
		system.addParticleModifier(new AlphaModifier(0.8f, 0f, 0, pLifeTime));
		system.addParticleModifier(new ExpireModifier(pLifeTime, pLifeTime));
		system.setParticlesSpawnEnabled(false);
		return system;
	}
}
