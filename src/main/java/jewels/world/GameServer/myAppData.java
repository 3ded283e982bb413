package jewels.world.GameServer;

import java.util.Random;

import android.app.Application;

public class myAppData extends Application {

	public Config config = new Config();

	public int GameMode = 0;  // 0 level mode, 1 arcade
	public int currentLevel = 0;
	public int UnLocklevel = 0;  // highest level that can be played
	public int[] levelData = new int[LevelManage.LEVELS];  // best total of each level
	public Random rdm = new Random();

	private boolean mainState = false;

	public boolean getMainState() {
		return mainState;
	}

	public void setMainState() {
		mainState = true;
	}
}
