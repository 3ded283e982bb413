/* Stand-in for the AndEngine GLES1 engine, written from this project's callers: it draws nothing. */
package org.anddev.andengine.extension.physics.box2d;

import org.anddev.andengine.entity.shape.RectangularShape;

import java.util.ArrayList;

public class PhysicsConnectorManager extends ArrayList<PhysicsConnector> {
	public PhysicsConnector findPhysicsConnectorByShape(final RectangularShape pShape) {
		for (final PhysicsConnector connector : this) {
			if (connector.getShape() == pShape) {
				return connector;
			}
		}
		return null;
	}

	public void onUpdate(final float pSecondsElapsed) {
		for (final PhysicsConnector connector : this) {
			connector.onUpdate(pSecondsElapsed);
		}
	}
}
