/* Stand-in for the AndEngine GLES1 engine, written from this project's callers: it draws nothing. */
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants;

/** Moves a shape's centre to its body's position, in pixels, and turns it with the body if asked. */
public class PhysicsConnector implements IUpdateHandler {
	private final RectangularShape mShape;
	private final Body mBody;
	private final boolean mUpdatePosition;
	private final boolean mUpdateRotation;

	public PhysicsConnector(final RectangularShape pShape, final Body pBody, final boolean pUpdatePosition, final boolean pUpdateRotation) {
		mShape = pShape;
		mBody = pBody;
		mUpdatePosition = pUpdatePosition;
		mUpdateRotation = pUpdateRotation;
	}

	public RectangularShape getShape() {
		return mShape;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (mUpdatePosition) {
			mShape.setPosition(mBody.getPosition().x * PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT - mShape.getWidth() / 2,
					mBody.getPosition().y * PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT - mShape.getHeight() / 2);
		}
		if (mUpdateRotation) {
			mShape.setRotation(mBody.getAngle() * MathUtils.radiansToDegrees);
		}
	}

	@Override
	public void reset() {
	}
}
