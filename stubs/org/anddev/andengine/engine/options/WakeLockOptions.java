/* Stand-in for the AndEngine GLES1 engine, written from this project's callers: it draws nothing. */
package org.anddev.andengine.engine.options;

public enum WakeLockOptions {
	SCREEN_ON
}
