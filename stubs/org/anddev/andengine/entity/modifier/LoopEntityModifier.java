/* Stand-in for the AndEngine GLES1 engine, written from this project's callers: it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

/** Runs its modifier again and again, the given number of times, or for ever for -1. */
public class LoopEntityModifier implements IEntityModifier {
	public interface ILoopEntityModifierListener {
		void onLoopFinished(LoopEntityModifier pLoopEntityModifier, int pLoop, int pLoopCount);
	}

	private final IEntityModifierListener mEntityModifierListener;
	private final int mLoopCount;
	private final ILoopEntityModifierListener mLoopListener;
	private final IEntityModifier mModifier;
	private int mLoop;

	public LoopEntityModifier(final IEntityModifier pModifier) {
		this(null, -1, null, pModifier);
	}

	public LoopEntityModifier(final IEntityModifierListener pEntityModifierListener, final int pLoopCount, final ILoopEntityModifierListener pLoopListener, final IEntityModifier pModifier) {
		mEntityModifierListener = pEntityModifierListener;
		mLoopCount = pLoopCount;
		mLoopListener = pLoopListener;
		mModifier = pModifier;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		if (isFinished()) {
			return;
		}
		mModifier.onUpdate(pSecondsElapsed, pEntity);
		if (mModifier.isFinished()) {
			mLoop++;
			if (mLoopListener != null) {
				mLoopListener.onLoopFinished(this, mLoop, mLoopCount);
			}
			if (isFinished()) {
				if (mEntityModifierListener != null) {
					mEntityModifierListener.onModifierFinished(this, pEntity);
				}
			} else {
				mModifier.reset();
			}
		}
	}

	@Override
	public boolean isFinished() {
		return mLoopCount >= 0 && mLoop >= mLoopCount;
	}

	@Override
	public void reset() {
		mLoop = 0;
		mModifier.reset();
	}
}
