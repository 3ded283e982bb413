/*
 * Robolectric tests of the main menu and the level selection. Each test builds an activity and
 * lets the engine run half a second. It then taps in game coordinates through Start.tap and reads
 * from the activity's shadow which screen the tap asked for. All state goes through the shared
 * application object that data() returns, so each test sets the fields it checks before tapping.
 * The settings test also checks that values set in one menu come back into a new Config when a
 * later menu is set up.
 */
package syrazo.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import jewels.world.GameServer.myAppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class MenuTest {

	/**
	 * The cast holds only if the manifest names myAppData as the application class, since
	 * Robolectric creates the application from the manifest.
	 */
	private static myAppData data() {
		return (myAppData) RuntimeEnvironment.getApplication();
	}

	private static String settings() {
		jewels.world.GameServer.Config c = data().config;
		// Joins the four settings in a fixed order (sound, music, difficulty, vibration), so one
		// string comparison checks all of them; the defaults read "50,50,1,true".
		return c.getSound() + "," + c.getMusic() + "," + c.getDiff() + "," + c.getVibra();
	}

	// Taps a menu button (both are 220x80 at x 0) and gives the screen it asks for.
	private static String tapMenu(float y) {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets the engine step for half a second so the menu has run its updates before the tap
		// lands.
		Start.idle(0.5);
		Start.tap(menu, 110, y);
		// getNextStartedActivity gives null when the tap started nothing, so a missed button fails
		// here with a NullPointerException.
		return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstButtonOpensTheSelectionInLevelMode() {
		// GameMode starts at the other value, so the check after the tap proves the button set it
		// to 0 and did not just leave it there.
		data().GameMode = 1;
		assertEquals(LevelSeleActivity.class.getName(), tapMenu(213));
		assertEquals(0, data().GameMode);
	}

	@Test
	public void secondButtonStartsArcadeOnOneOfTheFirstTenLevels() {
		// -1 lies outside 0..9, so the range check below proves that the button picked a level.
		data().currentLevel = -1;
		assertEquals(GameActivity.class.getName(), tapMenu(397));
		assertEquals(1, data().GameMode);
		assertTrue(data().currentLevel >= 0 && data().currentLevel < 10);
	}

	@Test
	public void onlyUnlockedLevelsStartTheGameAndAWinUnlocksOnReturn() {
		data().UnLocklevel = 1;
		ActivityController<LevelSeleActivity> c = Robolectric.buildActivity(LevelSeleActivity.class).setup();
		LevelSeleActivity sele = c.get();
		Start.idle(0.5);
		Start.tap(sele, 410, 190); // level 3, locked
		assertNull(shadowOf(sele).getNextStartedActivity());
		Start.tap(sele, 250, 190); // level 2
		Intent intent = shadowOf(sele).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		// currentLevel is zero-based: tapping level 2 stores 1, and level 3 later stores 2.
		assertEquals(1, data().currentLevel);

		data().UnLocklevel = 2; // level 2 won
		// The selection is paused and resumed before the retry, so the raised UnLocklevel takes
		// effect only after returning to the screen.
		c.pause().resume();
		Start.idle(0.5);
		Start.tap(sele, 410, 190);
		assertEquals(GameActivity.class.getName(), shadowOf(sele).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, data().currentLevel);

		Start.back(sele);
		assertTrue(sele.isFinishing());
	}

	@Test
	public void settingsComeBackFromThePreferencesWithDefaultsOnAFirstRun() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("50,50,1,true", settings());
		data().config.setSound(20);
		data().config.setMusic(30);
		data().config.setDiff(3);
		data().config.setVibra(false);
		c.pause().stop().destroy();

		// A new Config drops the values held in memory, so the second setup can only show
		// 20,30,3,false by loading what the first menu saved while it paused, stopped or was
		// destroyed.
		data().config = new jewels.world.GameServer.Config();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("20,30,3,false", settings());
	}
}
