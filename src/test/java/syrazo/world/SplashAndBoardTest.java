/*
 * Robolectric tests of the splash screen, of the menu's music and logo, and of the exit board that
 * slides over the menu. They drive activities through their lifecycle controllers and send touches
 * and Back either through Start or straight to a view. They read engine state directly: the
 * scene's children, private fields by reflection through GameActivityTest.field, and the board's y
 * after a second of idling so its slide has finished.
 */
package syrazo.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class SplashAndBoardTest {

    @Test
    public void splashShowsLoadingOnPressOpensTheMenuOnReleaseAndClosesOnBackOrReturn() {
        ActivityController<LoadActivity> c = Robolectric.buildActivity(LoadActivity.class).setup();
        LoadActivity splash = c.get();
        Start.idle(0.5);
        Scene scene = splash.getEngine().getScene();
        // Counts the children before the press, so the Loading text the press adds is the child at
        // this index.
        int children = scene.getChildCount();
        // Press and release go out as separate events so the state between them can be checked:
        // the text is shown but no screen has started yet.
        splash.findViewById(R.id.mianlayout).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 400, 0));
        assertEquals("Loading...", ((Text) scene.getChild(children)).getText());
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.findViewById(R.id.mianlayout).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 240, 400, 0));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Once the menu has been asked for, a pause and resume makes the splash finish; a second
        // splash then checks that Back finishes it too.
        c.pause().resume();
        assertTrue(splash.isFinishing());
        LoadActivity again = Robolectric.buildActivity(LoadActivity.class).setup().get();
        Start.back(again);
        assertTrue(again.isFinishing());
    }

    @Test
    public void menuMusicFollowsTheScreenAndTheLogoRocks() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Music music = c.get().mMusic;
        assertTrue(music.isPlaying());
        // The stub Music has no volume getter, so the private field is read by reflection.
        assertEquals(0.5f, (float) GameActivityTest.field(music, "mVolume"), 0); // the setting of 50
        c.pause();
        assertFalse(music.isPlaying());
        c.resume();
        assertTrue(music.isPlaying());
        Entity logo = GameActivityTest.field(c.get(), "mLogo");
        float rotation = logo.getRotation();
        // 0.3 s is 15 engine steps of 20 ms, and the rotation must change by more than 0.01 over
        // them.
        Start.idle(0.3);
        assertNotEquals(rotation, logo.getRotation(), 0.01f);
    }

    @Test
    public void exitBoardSlidesInWithTilesThatOpenTheStoreAndSlidesOutOnAgain() {
        // The flag is static, so it is cleared before the menu is built to start every run from
        // the same board state.
        ADBoard10.isexitmenushowed = false;
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        ADBoard10 board = GameActivityTest.field(menu, "mADboard");
        Start.idle(0.5);
        // A tap near the top right brings the board in, and after a second it rests at y 10.
        Start.tap(menu, 416, 30);
        Start.idle(1);
        assertEquals(10, board.getY(), 0);
        // 66,60 falls on a tile of the board resting at y 10; the tile asks for a market link
        // through an ACTION_VIEW intent.
        Start.tap(menu, 66, 60);
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.promo1", store.getDataString());

        // The first Back sends the board to y 800, the bottom edge of the 800-high game, and a
        // second Back brings it in again, so Back toggles the board instead of leaving the menu.
        Start.back(menu);
        Start.idle(1);
        assertEquals(800, board.getY(), 0);
        Start.back(menu);
        Start.idle(1);
        assertEquals(10, board.getY(), 0);
    }
}
