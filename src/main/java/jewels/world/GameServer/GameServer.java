package jewels.world.GameServer;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * The board: 7 columns by 9 rows, cell = row * 7 + column, a cell's sprite at column * 64 + 16,
 * row * 64 + 100. Blocks have type 80; they never match, move or die.
 */
public class GameServer {
	public static final int TOTAL = 63;
	public final int MAXTYPE = 7;

	/** Cells holding a resting stone or a block. Falling stones are not counted. */
	public int totalStone = 0;
	public int[] startPosition = new int[7];

	public HashMap<Integer, mySprite> StoneList = new HashMap<Integer, mySprite>();
	public ArrayList<Point> deadstone = new ArrayList<Point>();
	public ArrayList<mySprite> fallStoneSprite = new ArrayList<mySprite>();

	// Hidden sprites kept for reuse. They stay attached to the scene until onDestroy.
	public ArrayList<mySprite> rStone = new ArrayList<mySprite>();
	public ArrayList<mySprite> rFire = new ArrayList<mySprite>();
	public ArrayList<mySprite> rBlock = new ArrayList<mySprite>();

	private ArrayList<mySprite> fire = new ArrayList<mySprite>();
	private Scene mScene;
	private int score = 0;
	private int bestscore = 0;
	private int left = 0;

	public GameServer(Scene pScene) {
		mScene = pScene;
		for (int i = 0; i < 7; i++)
			startPosition[i] = i;
	}

	public void addHashStone(int cell, mySprite stone) {
		StoneList.put(cell, stone);
		totalStone++;
	}

	public mySprite getHashStone(int cell) {
		return StoneList.get(cell);
	}

	/**
	 * A column whose spawn cell is empty and not covered by a stone falling out of it, or -1.
	 */
	public int addFreeStoneposition() {
		for (int c = 0; c < 7; c++) {
			int s = startPosition[c];
			boolean free = StoneList.get(s) == null;
			for (mySprite f : fallStoneSprite)
				if (column(f) == c && f.getY() < s / 7 * 64 + 100 + 64)
					free = false;
			if (free)
				return c;
		}
		return -1;
	}

	public mySprite getRstone(int type) {
		for (int i = 0; i < rStone.size(); i++) {
			if (rStone.get(i).getType() == type)
				return rStone.remove(i);
		}
		return null;
	}

	/**
	 * One tick of falling. A stone with more empty cells below it than stones falling below it in
	 * its column leaves StoneList and falls, passing over blocks; on a cell where that no longer
	 * holds it rests there. Returns true when some stone came to rest.
	 */
	public boolean stonetofall() {
		boolean rested = false;
		for (int cell = 0; cell < TOTAL; cell++) {
			mySprite s = StoneList.get(cell);
			if (s != null && s.getType() < MAXTYPE && canFall(s)) {
				StoneList.remove(cell);
				totalStone--;
				fallStoneSprite.add(s);
			}
		}
		for (int i = fallStoneSprite.size() - 1; i >= 0; i--) {
			mySprite s = fallStoneSprite.get(i);
			if ((s.getY() - 100) % 64 == 0 && !canFall(s)) {
				fallStoneSprite.remove(i);
				addHashStone(row(s) * 7 + column(s), s);
				rested = true;
			} else {
				s.setPosition(s.getX(), s.getY() + s.getYspeed());
			}
		}
		return rested;
	}

	public boolean freeStone(int ix, int iy) {
		return iy < 8 && StoneList.get((iy + 1) * 7 + ix) == null;
	}

	private boolean canFall(mySprite s) {
		int ix = column(s);
		int n = 0;
		for (int iy = row(s); iy < 8; iy++)
			if (freeStone(ix, iy))
				n++;
		for (mySprite f : fallStoneSprite)
			if (column(f) == ix && f.getY() > s.getY())
				n--;
		return n > 0;
	}

	private int column(mySprite s) {
		return (int) (s.getX() - 16) / 64;
	}

	private int row(mySprite s) {
		return (int) (s.getY() - 100) / 64;
	}

	public void CheckDead() {
		runs(true);
	}

	/**
	 * Looks at every three cells in a row or column; with mark, the stones of each run of one type
	 * become dead. Returns whether any run was found.
	 */
	private boolean runs(boolean mark) {
		boolean found = false;
		for (int cell = 0; cell < TOTAL; cell++) {
			int ix = cell % 7;
			int iy = cell / 7;
			int t = stoneType(ix, iy);
			for (int d = 0; d < 2; d++) {
				int dx = 1 - d;
				int dy = d;
				if (t >= 0 && ix + 2 * dx < 7 && iy + 2 * dy < 9
						&& stoneType(ix + dx, iy + dy) == t
						&& stoneType(ix + 2 * dx, iy + 2 * dy) == t) {
					found = true;
					for (int k = 0; k < 3 && mark; k++)
						addDeadstone(ix + k * dx, iy + k * dy);
				}
			}
		}
		return found;
	}

	/** The type of the stone on a cell, or -1 for a block, an empty cell or a cell off the board. */
	private int stoneType(int ix, int iy) {
		if (ix < 0 || ix > 6 || iy < 0 || iy > 8)
			return -1;
		mySprite s = StoneList.get(iy * 7 + ix);
		if (s == null || s.getType() >= MAXTYPE)
			return -1;
		return s.getType();
	}

	public boolean inDeadList(int ix, int iy) {
		return deadstone.contains(new Point(ix, iy));
	}

	public void addDeadstone(int ix, int iy) {
		if (!inDeadList(ix, iy))
			deadstone.add(new Point(ix, iy));
	}

	private void kill(int ix, int iy) {
		if (stoneType(ix, iy) >= 0)
			addDeadstone(ix, iy);
	}

	public void Bomb(int ix, int iy) {
		for (int x = ix - 1; x <= ix + 1; x++)
			for (int y = iy - 1; y <= iy + 1; y++)
				kill(x, y);
	}

	public void Lighting(int ix, int iy) {
		for (int x = 0; x < 7; x++)
			kill(x, iy);
	}

	public void CrossBomb(int ix, int iy) {
		Lighting(ix, iy);
		for (int y = 0; y < 9; y++)
			kill(ix, y);
	}

	public void Bell(int ix, int iy) {
		int t = stoneType(ix, iy);
		for (int cell = 0; cell < TOTAL; cell++)
			if (stoneType(cell % 7, cell / 7) == t)
				kill(cell % 7, cell / 7);
	}

	/** Plays the explosion over each dead cell that has none yet. */
	public void changeDeadstoneTexture(TiledTextureRegion pRegion) {
		for (int i = fire.size(); i < deadstone.size(); i++) {
			Point p = deadstone.get(i);
			mySprite f;
			if (rFire.size() > 0) {
				f = rFire.remove(0);
				f.setPosition(p.x * 64 + 16, p.y * 64 + 100);
			} else {
				f = new mySprite(p.x * 64 + 16, p.y * 64 + 100, pRegion.clone(), -1);
				f.setZIndex(60);
				mScene.attachChild(f);
				mScene.sortChildren();
			}
			f.setVisible(true);
			f.animate(100, false);
			fire.add(f);
		}
	}

	public void removeDeadstone() {
		for (Point p : deadstone) {
			mySprite s = StoneList.remove(p.y * 7 + p.x);
			s.setVisible(false);
			rStone.add(s);
			totalStone--;
		}
		deadstone.clear();
		putFireBack();
	}

	private void putFireBack() {
		for (mySprite f : fire) {
			f.setVisible(false);
			rFire.add(f);
		}
		fire.clear();
	}

	/**
	 * Swaps the stones of two neighbouring cells, cells and sprites; refuses blocks and cells that
	 * are not neighbours in a row or column.
	 */
	public boolean changePosition(int a, int b) {
		if (!swappable(a, b))
			return false;
		swap(a, b);
		place(StoneList.get(a), a);
		place(StoneList.get(b), b);
		return true;
	}

	public void startchange(int a, int b) {
		changePosition(a, b);
	}

	private boolean swappable(int a, int b) {
		boolean near = Math.abs(a - b) == 7 || (Math.abs(a - b) == 1 && a / 7 == b / 7);
		return near && a >= 0 && b >= 0 && a < TOTAL && b < TOTAL
				&& stoneType(a % 7, a / 7) >= 0 && stoneType(b % 7, b / 7) >= 0;
	}

	private void swap(int a, int b) {
		mySprite s = StoneList.get(a);
		StoneList.put(a, StoneList.get(b));
		StoneList.put(b, s);
	}

	private void place(mySprite s, int cell) {
		s.setPosition(cell % 7 * 64 + 16, cell / 7 * 64 + 100);
	}

	/** A cell whose stone makes a run by one swap with its right or lower neighbour, or -1. */
	public int Find_key() {
		for (int a = 0; a < TOTAL; a++) {
			for (int b : new int[] { a + 1, a + 7 }) {
				if (swappable(a, b)) {
					swap(a, b);
					boolean found = runs(false);
					swap(a, b);
					if (found)
						return a;
				}
			}
		}
		return -1;
	}

	public void changeAllposition() {
		ArrayList<Integer> cells = new ArrayList<Integer>();
		ArrayList<mySprite> stones = new ArrayList<mySprite>();
		for (int cell = 0; cell < TOTAL; cell++) {
			if (stoneType(cell % 7, cell / 7) >= 0) {
				cells.add(cell);
				stones.add(StoneList.get(cell));
			}
		}
		Collections.shuffle(stones);
		for (int i = 0; i < cells.size(); i++) {
			StoneList.put(cells.get(i), stones.get(i));
			place(stones.get(i), cells.get(i));
		}
	}

	public int getScore() {
		return score;
	}

	public void addScore(int s) {
		score += s;
	}

	public int getBestscore() {
		return bestscore;
	}

	public void setBestscore(int s) {
		bestscore = s;
	}

	public void addLeft() {
		left++;
	}

	public int getLeft() {
		return left;
	}

	/** A new level: every stone and block goes back to its pool, hidden. */
	public void clearData() {
		score = 0;
		left = 0;
		for (mySprite s : StoneList.values()) {
			s.setVisible(false);
			if (s.getType() == 80)
				rBlock.add(s);
			else
				rStone.add(s);
		}
		for (mySprite s : fallStoneSprite) {
			s.setVisible(false);
			rStone.add(s);
		}
		StoneList.clear();
		deadstone.clear();
		fallStoneSprite.clear();
		putFireBack();
		totalStone = 0;
		for (int i = 0; i < 7; i++)
			startPosition[i] = i;
	}

	public void removeHashStone() {
		for (mySprite s : StoneList.values())
			mScene.detachChild(s);
		StoneList.clear();
		for (mySprite s : rBlock)
			mScene.detachChild(s);
		rBlock.clear();
	}
}
