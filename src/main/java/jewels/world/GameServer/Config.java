/*
 * Holds the player's settings as plain fields with getters and setters: sound, music and diff as
 * long values and vibra as a flag, with no range checks.
 */
package jewels.world.GameServer;

public class Config {

	private long sound, music, diff;
	private boolean vibra;

	public long getSound() {
		return sound;
	}

	public void setSound(long sound) {
		this.sound = sound;
	}

	public long getMusic() {
		return music;
	}

	public void setMusic(long music) {
		this.music = music;
	}

	public long getDiff() {
		return diff;
	}

	public void setDiff(long diff) {
		this.diff = diff;
	}

	public boolean getVibra() {
		return vibra;
	}

	public void setVibra(boolean vibra) {
		this.vibra = vibra;
	}
}
