/* Stand-in for the AndEngine GLES1 engine, written from this project's callers: it draws nothing. */
package org.anddev.andengine.extension.physics.box2d.util.constants;

public interface PhysicsConstants {
	float PIXEL_TO_METER_RATIO_DEFAULT = 32.0f;
}
