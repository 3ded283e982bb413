package syrazo.world;

import java.util.Random;

import org.anddev.andengine.engine.camera.Camera;

/**
 * A camera that can shake: while a shake lasts, each update moves the centre by up to the
 * intensity in pixels from where it rests; when the time is up the centre goes back.
 */
public class ShakeCamera extends Camera {

	private final Random mRandom = new Random();
	private float mDuration = 0;
	private float mIntensity;
	private float mCenterX;
	private float mCenterY;

	public ShakeCamera(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void shake(float pDuration, float pIntensity) {
		// A shake during a shake keeps the centre it rests at.
		if (mDuration <= 0) {
			mCenterX = getCenterX();
			mCenterY = getCenterY();
		}
		mDuration = pDuration;
		mIntensity = pIntensity;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if (mDuration > 0) {
			mDuration -= pSecondsElapsed;
			if (mDuration > 0) {
				setCenter(mCenterX + (mRandom.nextFloat() * 2 - 1) * mIntensity,
						mCenterY + (mRandom.nextFloat() * 2 - 1) * mIntensity);
			} else {
				setCenter(mCenterX, mCenterY);
			}
		}
	}
}
