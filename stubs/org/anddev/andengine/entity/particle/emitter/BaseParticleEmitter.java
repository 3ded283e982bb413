/* Stand-in for the AndEngine GLES1 engine, written from this project's callers: it draws nothing. */
package org.anddev.andengine.entity.particle.emitter;

/** Where particles are born: around a centre. */
public abstract class BaseParticleEmitter implements IParticleEmitter {
	protected float mCenterX;
	protected float mCenterY;

	protected BaseParticleEmitter(final float pCenterX, final float pCenterY) {
		mCenterX = pCenterX;
		mCenterY = pCenterY;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		mCenterX = pCenterX;
		mCenterY = pCenterY;
	}
}
