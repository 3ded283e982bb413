/* Stand-in for the AndEngine GLES1 engine, written from this project's callers: it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

/** Runs its modifiers one after another. */
public class SequenceEntityModifier implements IEntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mCurrent;

	public SequenceEntityModifier(final IEntityModifier... pModifiers) {
		mModifiers = pModifiers;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		if (!isFinished()) {
			mModifiers[mCurrent].onUpdate(pSecondsElapsed, pEntity);
			if (mModifiers[mCurrent].isFinished()) {
				mCurrent++;
			}
		}
	}

	@Override
	public boolean isFinished() {
		return mCurrent >= mModifiers.length;
	}

	@Override
	public void reset() {
		mCurrent = 0;
		for (final IEntityModifier modifier : mModifiers) {
			modifier.reset();
		}
	}
}
