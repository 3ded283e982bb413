/* Stand-in for the AndEngine GLES1 engine, written from this project's callers: it draws nothing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

/** Changes an entity over time as updates pass. */
public interface IEntityModifier {
	interface IEntityModifierListener {
		void onModifierFinished(IEntityModifier pEntityModifier, Entity pEntity);
	}

	void onUpdate(float pSecondsElapsed, Entity pEntity);

	boolean isFinished();

	void reset();
}
