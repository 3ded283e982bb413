/* Stand-in for the AndEngine GLES1 engine, written from this project's callers: it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/** Moves a value of the entity from its start to its end over a duration, evenly or along an ease function. */
public abstract class DurationEntityModifier implements IEntityModifier {
	private final float mDuration;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;
	private boolean mFinished;

	protected DurationEntityModifier(final float pDuration, final IEaseFunction pEaseFunction) {
		mDuration = pDuration;
		mEaseFunction = pEaseFunction;
	}

	protected abstract void onSetValue(Entity pEntity, float pPercentage);

	@Override
	public void onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		if (!mFinished) {
			mSecondsElapsed = Math.min(mDuration, mSecondsElapsed + pSecondsElapsed);
			onSetValue(pEntity, mEaseFunction == null ? mSecondsElapsed / mDuration
					: mEaseFunction.getPercentage(mSecondsElapsed, mDuration));
			mFinished = mSecondsElapsed >= mDuration;
		}
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mSecondsElapsed = 0;
		mFinished = false;
	}

	protected static float between(final float pFrom, final float pTo, final float pPercentage) {
		return pFrom + (pTo - pFrom) * pPercentage;
	}
}
