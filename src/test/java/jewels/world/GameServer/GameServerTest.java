/*
 * Exercises GameServer on real sprites under Robolectric: run detection, the area each effect
 * kills, falling and refilling around blocks, the hint search and the swap rules. Helpers place
 * each sprite at its cell's pixel position so GameServer's column and row arithmetic maps it back
 * to that cell, and fullBoard gives a starting board with no run and no move.
 */
package jewels.world.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameServerTest {
	private GameServer game;
	private TiledTextureRegion region;

	@Before
	public void setUp() {
		game = new GameServer(new Scene(1));
		// A 448x64 strip cut into 7 tiles, one per stone type; each sprite gets its own clone of
		// it.
		region = new TiledTextureRegion(new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA), 0, 0, 448, 64, 7, 1);
	}

	private mySprite sprite(int cell, int type) {
		return new mySprite(cell % 7 * 64 + 16, cell / 7 * 64 + 100, region.clone(), type);
	}

	private void put(int cell, int type) {
		// Clears the cell in the map first so the new sprite takes its place.
		game.StoneList.remove(cell);
		game.addHashStone(cell, sprite(cell, type));
	}

	/** A full board with no run and no move: every line holds no type twice within three cells. */
	private void fullBoard() {
		// Type is (column + 3 * row) mod 7, stepping by 1 along a row and by 3 down a column:
		// cells 0, 1, 2 get 0, 1, 2 and cells 0, 7, 14 get 0, 3, 6.
		for (int cell = 0; cell < GameServer.TOTAL; cell++)
			put(cell, (cell % 7 + cell / 7 * 3) % 7);
	}

	private int dead() {
		game.deadstone.clear();
		game.CheckDead();
		return game.deadstone.size();
	}

	@Test
	public void runsOfThreeAndMoreDieButNotAcrossABlockOrOfTwo() {
		fullBoard();
		assertEquals(0, dead());
		// Cells 29, 30 and 31 are row 4, columns 1 to 3; two of type 6 make no run, the third
		// does.
		put(29, 6);
		put(30, 6);
		assertEquals(0, dead());
		put(31, 6);
		assertEquals(3, dead());
		assertTrue(game.inDeadList(1, 4) && game.inDeadList(3, 4));
		// A block in the middle breaks the run, since stoneType gives -1 for type 80.
		put(30, 80);
		assertEquals(0, dead());
		// Four of type 0 down column 6 form two overlapping triples; addDeadstone keeps each cell
		// once, so 4 die, not 6.
		for (int row = 5; row < 9; row++)
			put(row * 7 + 6, 0);
		assertEquals(4, dead());
		assertTrue(game.inDeadList(6, 5) && game.inDeadList(6, 8));
	}

	@Test
	public void effectsKillTheirAreaOnTheBoardAndNoBlock() {
		fullBoard();
		put(62, 80);
		// Corner bomb: 4 of its 9 cells are on the board; at (6, 8) the block at cell 62 leaves 3.
		// Row 8 loses the block too (6); the cross at (0, 0) is 7 + 9 - 1 = 15. Type 6 appears
		// once per row, 9 in all.
		game.Bomb(0, 0);
		assertEquals(4, game.deadstone.size());
		game.deadstone.clear();
		game.Bomb(6, 8);
		assertEquals(3, game.deadstone.size());
		game.deadstone.clear();
		game.Lighting(0, 8);
		assertEquals(6, game.deadstone.size());
		game.deadstone.clear();
		game.CrossBomb(0, 0);
		assertEquals(15, game.deadstone.size());
		game.deadstone.clear();
		game.Bell(6, 0);
		assertEquals(9, game.deadstone.size());
		assertTrue(game.inDeadList(6, 0) && game.inDeadList(0, 2));
	}

	/** Ticks as GAME_PLAYING does, a new stone on a free spawn cell each tick, until the board is full. */
	private void fill() {
		int ticks = 0;
		// Stops when every cell is held at rest and nothing falls; the 1000-tick bound turns a
		// stuck fill into a failure.
		while (game.totalStone < GameServer.TOTAL || game.fallStoneSprite.size() > 0) {
			assertTrue(ticks++ < 1000);
			game.stonetofall();
			int c = game.addFreeStoneposition();
			if (game.totalStone < GameServer.TOTAL && c >= 0)
				game.addHashStone(game.startPosition[c], sprite(game.startPosition[c], ticks % 7));
		}
		// Every sprite must end exactly on its cell, which needs the 16 px fall step to divide the
		// 64 px cell.
		for (int cell = 0; cell < GameServer.TOTAL; cell++) {
			assertEquals(cell / 7 * 64 + 100, game.getHashStone(cell).getY(), 0);
			assertEquals(cell % 7 * 64 + 16, game.getHashStone(cell).getX(), 0);
		}
	}

	@Test
	public void stonesFallOverBlocksAndTheBoardFills() {
		put(0, 80);
		put(28, 80);
		put(62, 80);
		// Cell 0 holds a block, so column 0 spawns one row lower, at cell 7.
		game.startPosition[0] = 7;
		fill();
		assertEquals(80, game.getHashStone(28).getType());
		mySprite first = game.getHashStone(7);
		mySprite second = game.getHashStone(14);
		mySprite third = game.getHashStone(21);
		// Empties cells 35 and 42 under the block at 28; the three stones above it must fall past
		// the block, leaving 7 and 14 empty, so column 0 can spawn again.
		game.addDeadstone(0, 5);
		game.addDeadstone(0, 6);
		game.removeDeadstone();
		assertEquals(61, game.totalStone);
		boolean rested = false;
		for (int t = 0; t < 40; t++)
			rested |= game.stonetofall();
		assertTrue(rested);
		assertSame(third, game.getHashStone(42));
		assertSame(second, game.getHashStone(35));
		assertSame(first, game.getHashStone(21));
		assertEquals(80, game.getHashStone(28).getType());
		assertNull(game.getHashStone(14));
		// Still 61: each falling stone leaves the count and comes back into it when it rests.
		assertEquals(61, game.totalStone);
		assertEquals(0, game.addFreeStoneposition());
		fill();
	}

	@Test
	public void findKeyGivesAStoneThatMakesARunOrMinusOne() {
		fullBoard();
		assertEquals(-1, game.Find_key());
		put(0, 5);
		put(1, 5);
		// Cell 9 holds type (2 + 3) mod 7 = 5, so swapping it up into cell 2 completes 0, 1, 2.
		assertEquals(2, game.Find_key());
		assertTrue(game.changePosition(2, 9));
		assertEquals(3, dead());
	}

	@Test
	public void swapsOfNonNeighboursOrBlocksAreRefused() {
		fullBoard();
		put(10, 80);
		mySprite a = game.getHashStone(6);
		// Refused: 6 and 7 differ by 1 but lie in different rows, 6 and 8 or 6 and 4 are not
		// neighbours, and 10 is a block.
		int[][] refused = { { 6, 7 }, { 6, 8 }, { 6, 4 }, { 3, 10 }, { 10, 11 } };
		for (int[] r : refused)
			assertFalse(game.changePosition(r[0], r[1]));
		assertSame(a, game.getHashStone(6));
		assertEquals(6 * 64 + 16, a.getX(), 0);
		assertTrue(game.changePosition(6, 13));
		assertSame(a, game.getHashStone(13));
		assertEquals(1 * 64 + 100, a.getY(), 0);
	}
}
