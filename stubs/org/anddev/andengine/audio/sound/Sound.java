/* Stand-in for the AndEngine GLES1 engine, written from this project's callers: it draws nothing. */
package org.anddev.andengine.audio.sound;

public class Sound {
	private float mVolume = 1;

	/** There is no sound device: playing keeps no state. */
	public void play() {
	}

	public void setVolume(final float pVolume) {
		mVolume = pVolume;
	}
}
