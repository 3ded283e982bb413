/* Stand-in for the AndEngine GLES1 engine, written from this project's callers: it draws nothing. */
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.engine.camera.hud.HUD;

/** The visible part of the scene, with the HUD that stays fixed over it. */
public class Camera {
	private float mMinX;
	private float mMinY;
	private final float mWidth;
	private final float mHeight;
	private HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mMinX = pX;
		mMinY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getMinX() {
		return mMinX;
	}

	public float getMinY() {
		return mMinY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public float getCenterX() {
		return mMinX + mWidth / 2;
	}

	public float getCenterY() {
		return mMinY + mHeight / 2;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		mMinX = pCenterX - mWidth / 2;
		mMinY = pCenterY - mHeight / 2;
	}

	public HUD getHUD() {
		return mHUD;
	}

	public void setHUD(final HUD pHUD) {
		mHUD = pHUD;
	}

	/** Called by the engine on every update; subclasses move the view here. */
	public void onUpdate(final float pSecondsElapsed) {
	}
}
