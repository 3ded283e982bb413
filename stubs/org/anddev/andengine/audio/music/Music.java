/* Stand-in for the AndEngine GLES1 engine, written from this project's callers: it draws nothing. */
package org.anddev.andengine.audio.music;

public class Music {
	private float mVolume = 1;
	private boolean mLooping;
	private boolean mPlaying;

	public void play() {
		mPlaying = true;
	}

	public void pause() {
		mPlaying = false;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public void setVolume(final float pVolume) {
		mVolume = pVolume;
	}

	public void setLooping(final boolean pLooping) {
		mLooping = pLooping;
	}
}
