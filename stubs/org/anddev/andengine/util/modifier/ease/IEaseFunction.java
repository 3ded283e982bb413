/* Stand-in for the AndEngine GLES1 engine, written from this project's callers: it draws nothing. */
package org.anddev.andengine.util.modifier.ease;

public interface IEaseFunction {
	/** The share of the change done after pSecondsElapsed of pDuration, 0 at the start and 1 at the end. */
	float getPercentage(float pSecondsElapsed, float pDuration);
}
