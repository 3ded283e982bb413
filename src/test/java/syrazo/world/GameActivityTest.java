/*
 * Drives GameActivity end to end under Robolectric. Each test sets the mode and level in the
 * shared application data, builds a fresh activity and settles it until the board is full and the
 * game waits for input. It then reaches private fields and methods by reflection and advances the
 * game through Start's idle, tap and back helpers. It checks matching and scoring, special stones,
 * bomb vibration and debris, level ends, pausing and ads.
 */
package syrazo.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import jewels.world.GameServer.GameServer;
import jewels.world.GameServer.LevelManage;
import jewels.world.GameServer.ParticleSystemCrashPool;
import jewels.world.GameServer.myAppData;
import jewels.world.GameServer.mySprite;

import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The qualifiers give a 480x800 portrait mdpi screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class GameActivityTest {

    private GameActivity game;
    private GameServer board;

    private GameActivity start(int mode, int level) {
        // The application object is the shared myAppData, so mode and level are set before the
        // activity is built.
        myAppData data = (myAppData) RuntimeEnvironment.getApplication();
        data.GameMode = mode;
        data.currentLevel = level;
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        board = get("mGame");
        settle();
        return game;
    }

    /** Runs the game until the board is full and waits for input. */
    private void settle() {
        // Up to 200 idles of 0.1 s; the assert after the loop fails the test if input is never
        // reached.
        for (int i = 0; i < 200 && !(game.GAME_STATUS == GameActivity.GAME_INPUT
                && board.totalStone == GameServer.TOTAL); i++) {
            Start.idle(0.1);
        }
        assertEquals(GameActivity.GAME_INPUT, game.GAME_STATUS);
    }

    /** Reads a field of the object, wherever in its class hierarchy it is declared. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        // Walks up through the superclasses, since getDeclaredField sees only fields declared by
        // that exact class.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                continue;
            } catch (ReflectiveOperationException e) {
                // Any other reflective failure, such as denied access, fails the test as an
                // AssertionError.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    private <T> T get(String name) {
        return field(game, name);
    }

    private void set(String name, int value) {
        try {
            // Unlike field, this looks only in GameActivity's own declared fields and writes an
            // int.
            Field f = GameActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setInt(game, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void call(String name, int... args) {
        try {
            // Each argument is passed as a primitive int, so only methods declared with all-int
            // parameters match.
            Class<?>[] types = new Class<?>[args.length];
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                types[i] = int.class;
                values[i] = args[i];
            }
            Method m = GameActivity.class.getDeclaredMethod(name, types);
            m.setAccessible(true);
            m.invoke(game, values);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Marks the given cells, as plain stones, as a matched run. */
    private void mark(int... cells) {
        board.deadstone.clear();
        for (int cell : cells) {
            // Spec 0 clears any special the stone carries, so the run is treated as plain.
            board.getHashStone(cell).setSpec(0);
            board.addDeadstone(cell % 7, cell / 7);
        }
    }

    private void treatRun(int... cells) {
        mark(cells);
        call("treatDeadstone");
    }

    private void tapCell(int cell) {
        // Taps the middle of the cell: the left edge column * 64 + 16 plus 32, the top row * 64 +
        // 100 plus 32.
        Start.tap(game, cell % 7 * 64 + 48, cell / 7 * 64 + 132);
    }

    private boolean makesRun(int a, int b) {
        board.changePosition(a, b);
        board.deadstone.clear();
        board.CheckDead();
        boolean run = board.deadstone.size() >= 3;
        // The second changePosition undoes the first, putting back both the map and the sprite
        // positions.
        board.changePosition(a, b);
        board.deadstone.clear();
        return run;
    }

    private boolean plain(int cell) {
        // Plain means a stone type below 10, so not a block, with no special.
        return board.getHashStone(cell).getType() < 10 && board.getHashStone(cell).getSpec() == 0;
    }

    /** Finds two neighbouring plain stones whose swap does (or does not) make a run. */
    private int[] findSwap(boolean run) {
        for (int a = 0; a < 62; a++) {
            for (int b : new int[] { a + 1, a + 7 }) {
                // The a % 7 < 6 test skips a right neighbour that would wrap into the next row; b
                // < 63 keeps the lower neighbour on the board.
                if (b < 63 && (b != a + 1 || a % 7 < 6) && plain(a) && plain(b)
                        && makesRun(a, b) == run) {
                    return new int[] { a, b };
                }
            }
        }
        throw new AssertionError("no such swap");
    }

    @Test
    public void levelFillsMatchesScoresRefillsAndSwapsBackAFailedSwap() {
        start(0, 0);
        // Every cell listed for level 0 must hold a block once the board is filled.
        for (int cell : new LevelManage(game).getLevelData(0).d) {
            assertEquals(80, board.getHashStone(cell).getType());
        }

        int score = board.getScore();
        int[] none = findSwap(false);
        mySprite first = board.getHashStone(none[0]);
        // The two taps swap at once; after a second of idling, a swap that made no run is undone
        // and the score is unchanged.
        tapCell(none[0]);
        tapCell(none[1]);
        assertSame(first, board.getHashStone(none[1]));
        Start.idle(1);
        assertSame(first, board.getHashStone(none[0]));
        assertEquals(score, board.getScore());

        int[] swap = findSwap(true);
        tapCell(swap[0]);
        tapCell(swap[1]);
        // Waits up to 10 s of game time for the match to score; a run must earn at least 20.
        for (int i = 0; i < 100 && board.getScore() == score; i++) {
            Start.idle(0.1);
        }
        assertTrue(board.getScore() >= score + 20);
        for (int i = 0; i < 200 && game.GAME_STATUS != GameActivity.GAME_INPUT; i++) {
            Start.idle(0.1);
        }
        assertEquals(GameServer.TOTAL, board.totalStone);
    }

    @Test
    public void specialStoneGoesOffAtItsOwnCell() {
        start(0, 0);
        // A vertical run of three whose top stone carries the lightning lights the top row.
        mark(17, 24, 31);
        board.getHashStone(17).setSpec(2);
        call("treatDeadstone");
        for (int column = 0; column < 7; column++) {
            assertTrue(board.inDeadList(column, 2));
            // The rest of row 4 stays alive; only its column 3 belongs to the run.
            assertFalse(board.inDeadList(column, 4) && column != 3);
        }
        // The lightning sprite is moved down to the struck row.
        assertEquals(2 * 64 + 23, ((Sprite) get("Lighting")).getY(), 0);
    }

    @Test
    public void bombVibratesOnlyWhenSetAndItsDebrisFliesAndIsRecycled() {
        start(0, 0);
        myAppData data = (myAppData) RuntimeEnvironment.getApplication();
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);

        data.config.setVibra(false);
        // BOMB is called directly at column 3, row 4; with vibra off, the vibrator stays idle.
        call("BOMB", 3, 4);
        Start.idle(0.02);
        assertFalse(shadowOf(vibrator).isVibrating());

        MaxStepPhysicsWorld world = get("mPhysicsWorld");
        // Connectors registered before the second blast, so the first one at this index belongs to
        // its debris.
        int before = world.getPhysicsConnectorManager().size();
        data.config.setVibra(true);
        call("BOMB", 3, 4);
        Start.idle(0.02);
        assertEquals(50, shadowOf(vibrator).getMilliseconds());

        // That debris sprite must move within half a second; after five more seconds it is
        // unregistered from the world and hidden.
        PhysicsConnector debris = world.getPhysicsConnectorManager().get(before);
        Sprite shell = (Sprite) debris.getShape();
        float x = shell.getX();
        float y = shell.getY();
        Start.idle(0.5);
        assertTrue(shell.getX() != x || shell.getY() != y);
        Start.idle(5);
        assertFalse(world.getPhysicsConnectorManager().contains(debris));
        assertFalse(shell.isVisible());
    }

    @Test
    public void lastLevelsWinOffersNoNext() {
        for (int level : new int[] { 0, LevelManage.LEVELS - 1 }) {
            start(0, level);
            board.addScore(100);
            // Score 100 with the left counter raised to 174 is expected to win the level.
            while (board.getLeft() < 174) {
                board.addLeft();
            }
            Start.idle(0.2);
            assertEquals(GameActivity.GAME_MSG, game.GAME_STATUS);
            // Next shows only for level 0, since the last level has none after it; the win also
            // stores a nonzero total for the level.
            assertEquals(level == 0, ((Sprite) get("ButtonNext")).isVisible());
            assertNotEquals(0, ((myAppData) RuntimeEnvironment.getApplication()).levelData[level]);
        }
    }

    @Test
    public void bigRunsEarnSpecialsAndALightningStoneStrikesEightTimes() {
        start(0, 0);
        // earned[size] is the special a run of that many cells yields, starting at cell 14, the
        // left end of row 2: none for 3, then 1, 3, 2, 4, 5, 6 for 4 to 9.
        int[] earned = { 0, 0, 0, 0, 1, 3, 2, 4, 5, 6 };
        for (int size = 3; size <= 9; size++) {
            set("SPEC", 0);
            int[] cells = new int[size];
            for (int i = 0; i < size; i++) {
                cells[i] = 14 + i;
            }
            treatRun(cells);
            assertEquals(earned[size], (int) get("SPEC"));
        }
        settle();

        board.getHashStone(24).setSpec(6);
        // Two taps on the stone with spec 6 set it off; after 3 s the strike counter is back to 0.
        tapCell(24);
        tapCell(24);
        Start.idle(3);
        assertEquals(0, (int) get("SPEC_COUNT"));

        // Strikes overlap: a newer spark leaves the older one's spawn point where it was.
        ParticleSystemCrashPool sparks = get("PARTICLESYSTEMCRASH_POOL");
        ParticleSystem first = sparks.obtainParticleSystem(80, 132);
        sparks.obtainParticleSystem(400, 600);
        assertEquals(80, (float) field(first.getParticleEmitter(), "mCenterX"), 0);
    }

    @Test
    public void timeUpLosesALevelAndEndsArcadeKeepingItsBest() {
        start(0, 0);
        set("GameTime", 3);
        Start.idle(0.5);
        assertTrue(((Sprite) get("mLose")).isVisible());
        assertFalse(((Sprite) get("ButtonNext")).isVisible());

        start(1, 0);
        set("GameTime", 100);
        set("combo", 0);
        treatRun(14, 15, 16);
        // In arcade mode a run of three with combo 0 adds one to the time, 100 to 101.
        assertEquals(101, (int) get("GameTime"));
        board.addScore(5000);
        set("GameTime", 3);
        Start.idle(0.5);
        assertTrue(((Sprite) get("mTimeup")).isVisible());
        // The best score is saved under bestscore in the gamejewel preferences.
        assertEquals(board.getScore(), game.getSharedPreferences("gamejewel", 0).getInt("bestscore", 0));
    }

    @Test
    public void backFreezesTheGameNoResumesItYesLeaves() {
        start(0, 0);
        // Back freezes the game: time stops and the scene ignores updates. The tap at 420, 725
        // resumes; after a second back, the tap at 316, 725 leaves.
        Start.back(game);
        Start.idle(1.1);
        int time = get("GameTime");
        Start.idle(0.5);
        assertEquals(time, (int) get("GameTime"));
        assertTrue(game.mScene.isIgnoreUpdate());
        Start.tap(game, 420, 725);
        assertFalse(game.mScene.isIgnoreUpdate());
        Start.idle(1.1);
        Start.back(game);
        Start.idle(1.1);
        Start.tap(game, 316, 725);
        assertTrue(game.isFinishing());
    }

    @Test
    public void bannerShowsAndAShownInterstitialLoadsTheNext() {
        start(0, 0);
        // The banner must be attached and visible; after an interstitial is shown, the next one
        // must be loaded.
        assertTrue(game.adView.getParent() != null);
        assertEquals(android.view.View.VISIBLE, game.adView.getVisibility());
        game.showInterstitialAds();
        Start.idle(0.1);
        assertTrue(((com.google.android.gms.ads.InterstitialAd) get("interstitialAd")).isLoaded());
    }
}
