/* Stand-in for the AndEngine GLES1 engine, written from this project's callers: it draws nothing. */
package org.anddev.andengine.entity.particle.initializer;

public class AlphaInitializer implements IParticleInitializer {
	private final float mAlpha;

	public AlphaInitializer(final float pAlpha) {
		mAlpha = pAlpha;
	}
}
