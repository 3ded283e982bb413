/* Stand-in for the AndEngine GLES1 engine, written from this project's callers: it draws nothing. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/** A sprite of one tile of its region; an animation steps through tiles as updates pass. */
public class AnimatedSprite extends Sprite {
	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private int mLastTileIndex;
	private boolean mLoop;
	private boolean mAnimationRunning;
	private long mFrameElapsed;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
		setWidth(pTiledTextureRegion.getTileWidth());
		setHeight(pTiledTextureRegion.getTileHeight());
		setScaleCenter(mWidth / 2, mHeight / 2);
		setRotationCenter(mWidth / 2, mHeight / 2);
	}

	@Override
	public TiledTextureRegion getTextureRegion() {
		return (TiledTextureRegion) mTextureRegion;
	}

	public int getCurrentTileIndex() {
		return getTextureRegion().getCurrentTileIndex();
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		getTextureRegion().setCurrentTileIndex(pTileIndex);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop) {
		final long[] durations = new long[getTextureRegion().getTileCount()];
		java.util.Arrays.fill(durations, pFrameDurationEach);
		animate(durations, 0, durations.length - 1, pLoop);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		mFrameDurations = pFrameDurations;
		mFirstTileIndex = pFirstTileIndex;
		mLastTileIndex = pLastTileIndex;
		mLoop = pLoop;
		mFrameElapsed = 0;
		mAnimationRunning = true;
		setCurrentTileIndex(pFirstTileIndex);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (mAnimationRunning) {
			// Each update's time is rounded to whole milliseconds here, so an update under half a
			// millisecond adds nothing; AndEngine counts animation progress in nanoseconds.
			mFrameElapsed += Math.round(pSecondsElapsed * 1000);
			int tile = getCurrentTileIndex();
			if (tile < mFirstTileIndex || tile > mLastTileIndex) {
				tile = mFirstTileIndex;
			}
			while (mAnimationRunning && mFrameElapsed >= mFrameDurations[tile - mFirstTileIndex]) {
				mFrameElapsed -= mFrameDurations[tile - mFirstTileIndex];
				if (tile < mLastTileIndex) {
					tile++;
				} else if (mLoop) {
					tile = mFirstTileIndex;
				} else {
					mAnimationRunning = false;
				}
			}
			setCurrentTileIndex(tile);
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
