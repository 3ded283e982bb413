/*
 * Replays user steps against the app inside Robolectric while keeping its own back stack of
 * activity controllers. run starts the splash with a launcher intent and calls follow after each
 * step. follow builds any activity the front screen or the application asked to start, pausing the
 * one beneath, and it destroys finished screens and resumes the one under them. The static helpers
 * idle, tap and back are also what the other tests use to run the engine, to touch the render view
 * in 480x800 game coordinates and to press Back.
 */
package syrazo.world;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;

import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The phone's part, with Robolectric as the phone: starts LoadActivity as the launcher does and
 * follows the steps of -Dsteps ("tap:X,Y" in the game's 480x800 coordinates, "back", "wait:SECONDS").
 * Run it with: mvn -q test -Dtest=Start -Dsteps="tap:240,400 ..."
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class Start {

	/**
	 * The last element is the front screen; each entry was set up by run or follow and is
	 * destroyed when it is popped.
	 */
	private final ArrayList<ActivityController<? extends Activity>> mStack = new ArrayList<>();

	@Test
	public void run() {
		final Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), LoadActivity.class);
		mStack.add(Robolectric.buildActivity(LoadActivity.class, launch).setup());
		idle(1);
		// false means the splash already left the stack, so there is nothing to step through.
		if (!follow()) {
			return;
		}
		System.out.println("front: " + front().getClass().getSimpleName());
		// Steps are split on runs of whitespace; an empty property yields one empty string, which
		// is skipped.
		for (final String step : System.getProperty("steps", "").trim().split("\\s+")) {
			if (step.isEmpty()) {
				continue;
			}
			if (step.startsWith("tap:")) {
				// "tap:240,400" yields ["240","400"]; a step without a comma throws
				// ArrayIndexOutOfBoundsException, and a bad number throws NumberFormatException.
				final String[] xy = step.substring(4).split(",");
				tap(front(), Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			} else if (step.equals("back")) {
				back(front());
			} else if (step.startsWith("wait:")) {
				idle(Double.parseDouble(step.substring(5)));
			} else {
				System.out.println("unknown step: " + step);
				// An unknown step sent nothing to the app, so follow and the report are skipped.
				continue;
			}
			if (!follow()) {
				return;
			}
			System.out.println(step + " -> front: " + front().getClass().getSimpleName());
		}
	}

	private Activity front() {
		// This throws on an empty stack, but run returns as soon as follow reports an empty stack,
		// so it is never called then.
		return mStack.get(mStack.size() - 1).get();
	}

	/** Starts what the app asked for and drops finished screens; false once none is left. */
	private boolean follow() {
		boolean changed = true;
		// Loops until a pass neither starts nor drops a screen, so a screen that starts another
		// and then finishes is followed through in one call.
		while (changed) {
			changed = false;
			Intent intent = shadowOf(front()).getNextStartedActivity();
			if (intent == null) {
				// Starts made through the application context are recorded on the application's
				// shadow, not on the activity's.
				intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (intent != null) {
				changed = true;
				final ComponentName component = intent.getComponent();
				// Only intents naming a class in this package are built; an implicit intent such
				// as the store link has no component and is only printed.
				if (component != null && component.getPackageName().equals(front().getPackageName())) {
					// The front screen is paused before the new one is built, as happens on a
					// phone when a screen is covered.
					mStack.get(mStack.size() - 1).pause();
					mStack.add(Robolectric.buildActivity(activityClass(component), intent).setup());
					idle(0.5);
				} else {
					System.out.println("asked for (outside the app): " + intent.getAction() + " " + intent.getData());
				}
			}
			if (front().isFinishing()) {
				changed = true;
				// remove returns the popped controller, which is destroyed as it leaves.
				mStack.remove(mStack.size() - 1).destroy();
				if (mStack.isEmpty()) {
					System.out.println("the program closed");
					return false;
				}
				mStack.get(mStack.size() - 1).resume();
				idle(0.5);
			}
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(final ComponentName pComponent) {
		try {
			return (Class<? extends Activity>) Class.forName(pComponent.getClassName());
		} catch (final ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper (and so the engine) for this long. */
	public static void idle(final double pSeconds) {
		// 0.5 s becomes 500 ms, or 25 steps of the 20 ms stub engine; the cast drops any fraction
		// of a millisecond.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (pSeconds * 1000)));
	}

	/** A press and a release at x,y of the 480x800 game on the activity's RenderSurfaceView. */
	public static void tap(final Activity pActivity, final float pX, final float pY) {
		// find gives null when the window has no RenderSurfaceView, and getWidth then throws a
		// NullPointerException.
		final View view = find(pActivity.getWindow().getDecorView());
		// Scales game units to view pixels; with a 960-pixel-wide view, x 240 becomes 480, and the
		// engine's onTouch maps it back to camera units.
		final float x = pX * view.getWidth() / 480f;
		final float y = pY * view.getHeight() / 800f;
		final long down = SystemClock.uptimeMillis();
		// Both events share the down time, and the 0.1 s idle between them lets the engine step
		// before the release.
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		idle(0.1);
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle(0.1);
	}

	/** The Back key, pressed and released. */
	public static void back(final Activity pActivity) {
		pActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0.1);
	}

	private static View find(final View pView) {
		// Depth-first search in child order, so the first RenderSurfaceView found wins.
		if (pView instanceof RenderSurfaceView) {
			return pView;
		}
		if (pView instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) pView;
			for (int i = 0; i < group.getChildCount(); i++) {
				final View found = find(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
