/*
 * Base for the Robolectric tests. Each test starts with a fresh MainActivity whose frames run on
 * the main looper, and time moves only through idle, which runs the 16 ms frames that fall due.
 * Taps go straight to the game view as a single down event, at fractions of its size.
 */
package cz.quavinor.proton;

import static android.os.Looper.getMainLooper;
import static org.junit.Assume.assumeNoException;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.SharedLibraryLoader;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/**
 * Starts MainActivity as the README does, and drives its frames, clock and views from the main
 * looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected MainActivity activity;
	protected ProtonGame game;

	@Before
	public void startActivity() {
		try {
			new SharedLibraryLoader().load("gdx");
		} catch (GdxRuntimeException e) {
			// Skips the test rather than failing it where the natives cannot load.
			assumeNoException("libGDX 0.9.9 ships Linux natives for x86 only; they do not load here", e);
		}
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets about six frames run, so create has built the world before the tests use it.
		idle(100);
		game = ProtonGame.getInstance();
	}

	protected void idle(long millis) {
		shadowOf(getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}

	protected void click(int id) {
		activity.findViewById(id).performClick();
		// idle(0) runs the work the click posted, such as fragment commits.
		idle(0);
	}

	protected String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected View gameView() {
		return ((ViewGroup) activity.findViewById(R.id.gameContainer)).getChildAt(0);
	}

	/** Taps the game view at the given fractions of its width and height. */
	protected void tap(float x, float y) {
		View view = gameView();
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * view.getWidth(), y * view.getHeight(), 0);
		view.dispatchTouchEvent(down);
		idle(0);
	}

	/** Taps the middle of the quarter of a lane: 1 left top, 2 right top, 3 left bottom, 4 right bottom. */
	protected void tapLane(int lane) {
		// Lane 3 taps at 0.1, 0.9, the left bottom, well away from the centre area.
		tap(lane % 2 == 1 ? .1f : .9f, lane <= 2 ? .1f : .9f);
	}
}
