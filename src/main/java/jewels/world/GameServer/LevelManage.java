package jewels.world.GameServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.anddev.andengine.util.Debug;

import android.content.Context;

public class LevelManage {

	// One line of assets/levels.txt per level: the cells (row * 7 + column) of its blocks,
	// listed top-down within a column so that loadGamelevel's spawn shift chains.
	public static final int LEVELS = 15;

	private LData[] levels = new LData[LEVELS];

	public LevelManage(Context context) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("levels.txt")));
			for (int i = 0; i < LEVELS; i++)
				levels[i] = new LData(in.readLine().trim().split(" +"));
			in.close();
		} catch (final IOException e) {
			Debug.e(e);
		}
	}

	public LData getLevelData(int level) {
		return levels[level];
	}

	public static class LData {
		public int[] d;

		LData(String[] cells) {
			d = new int[cells.length];
			for (int i = 0; i < cells.length; i++)
				d[i] = Integer.parseInt(cells[i]);
		}

		public int getNumber() {
			return d.length;
		}
	}
}
