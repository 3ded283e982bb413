/* Stand-in for the AndEngine GLES1 engine, written from this project's callers: it draws nothing. */
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants;

/** Makes bodies at a shape's centre, of the shape's size, in metres. */
public class PhysicsFactory {
	private static final float RATIO = PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction, final boolean pSensor) {
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pElasticity;
		fixtureDef.friction = pFriction;
		fixtureDef.isSensor = pSensor;
		return fixtureDef;
	}

	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final RectangularShape pShape, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef) {
		final CircleShape circle = new CircleShape();
		circle.setRadius(pShape.getWidth() / 2 / RATIO);
		return createBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, circle);
	}

	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final RectangularShape pShape, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef) {
		final PolygonShape box = new PolygonShape();
		box.setAsBox(pShape.getWidth() / 2 / RATIO, pShape.getHeight() / 2 / RATIO);
		return createBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, box);
	}

	private static Body createBody(final PhysicsWorld pPhysicsWorld, final RectangularShape pShape, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef, final Shape pBox2DShape) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		// The body sits at the shape's local centre with no rotation, unlike AndEngine, which
		// places it at the shape's scene centre and turns it by the shape's rotation.
		bodyDef.position.set((pShape.getX() + pShape.getWidth() / 2) / RATIO, (pShape.getY() + pShape.getHeight() / 2) / RATIO);
		final Body body = pPhysicsWorld.createBody(bodyDef);
		pFixtureDef.shape = pBox2DShape;
		body.createFixture(pFixtureDef);
		pBox2DShape.dispose();
		return body;
	}
}
