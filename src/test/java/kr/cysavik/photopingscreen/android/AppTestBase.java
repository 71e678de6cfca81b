/*
 * Robolectric harness shared by the app tests, drawing with native graphics. The API server starts
 * once per test class, and the repository singleton is cleared after every test. launch drives an
 * activity through its lifecycle and drains the main looper, while waitFor polls a condition and
 * lets background threads run. groupList, pickAllMembers and startWithGroupPicked build on each
 * other to reach a state with a picked group, and the rest read colours from image views and send
 * touches.
 */
package kr.cysavik.photopingscreen.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import apiserver.ApiServer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import kr.cysavik.photopingscreen.android.module.lockscreen.LockScreenActivity;
import kr.cysavik.photopingscreen.android.module.lockscreen.LockScreenActivity_;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app as the manifest starts it, talking to the stand-in API server through the JVM's proxy
 * setting (-Dhttp.proxyHost / -Dhttp.proxyPort, see pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

	@BeforeClass
	public static void startServer() throws Exception {
		// The api.port system property picks the port and falls back to ApiServer.DEFAULT_PORT;
		// the app's requests reach it only when the JVM proxy settings point there.
		ApiServer.start(Integer.getInteger("api.port", ApiServer.DEFAULT_PORT));
	}

	/**
	 * The repository is a process singleton; a new test is a new install.
	 */
	@After
	public void resetRepository() throws Exception {
		// Reflection clears the private static instance_ so the next getInstance_ builds a new
		// repository; renaming that field makes every test fail at teardown.
		Field instance = CentralRepository_.class.getDeclaredField("instance_");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	protected Application app() {
		return RuntimeEnvironment.getApplication();
	}

	protected CentralRepository repository() {
		return CentralRepository_.getInstance_(app());
	}

	/**
	 * Starts, resumes and shows the activity the intent names, as the system would.
	 */
	protected <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
		// setup runs create, start, post-create, resume and visible; idle then runs whatever those
		// steps posted, such as SelectFragment_'s deferred list rebuild.
		ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
		idle();
		return controller.get();
	}

	/**
	 * The launcher activity from the manifest, as the home screen starts it.
	 */
	protected Activity startApp() {
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		try {
			// The class name comes from the launcher intent, so whatever activity the manifest
			// marks as launcher is the one tested; a name missing from the class path turns into a
			// test failure.
			return launch(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The group tab once it holds the stand-in server's three groups and their members are stored:
	 * the groups can show while the members are still on their way.
	 */
	protected ListView groupList(Activity main) throws Exception {
		final ListView groups = (ListView) main.findViewById(R.id.listView);
		// Rechecked on every poll, so a server that returns a number of groups other than three
		// ends in waitFor's timeout rather than an immediate failure.
		waitFor(() -> groups.getAdapter().getCount() == 3 && groups.getChildCount() == 3
				&& !"0".equals(repository().getIdolMemberVer()));
		return groups;
	}

	/**
	 * Opens the group at position, picks all its members and confirms, as a user does.
	 */
	protected void pickAllMembers(Activity main, int position) throws Exception {
		ListView groups = groupList(main);
		// Clears earlier starts so the intent read below is the one this click causes.
		shadowOf(app()).clearNextStartedActivities();
		// The id 0 matches GroupAdapter, whose ids are all 0; the listener uses only the position.
		groups.performItemClick(groups.getChildAt(position), position, 0);
		// Robolectric records the start instead of opening the activity, so the detail screen is
		// launched by hand from the captured intent.
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		Activity detail = launch(Class.forName(pick.getComponent().getClassName()).asSubclass(Activity.class), pick);
		detail.findViewById(R.id.selectAllRelativeLayout).performClick();
		detail.findViewById(R.id.confirmButton).performClick();
		// Returns the detail screen's result code to the main activity under the request recorded
		// for that intent, as the system does when the detail screen finishes; RESULT_OK there
		// makes SelectFragment rebuild its hearts.
		shadowOf(main).receiveResult(pick, shadowOf(detail).getResultCode(), null);
		idle();
	}

	/**
	 * The app started with the first group's members picked and the lock screen turned on; the
	 * first photo is saved.
	 */
	protected Activity startWithGroupPicked() throws Exception {
		Activity main = startApp();
		pickAllMembers(main, 0);
		main.findViewById(R.id.startButton).performClick();
		// Waits until the repository no longer reports first use, then clears the starts made so
		// far, so later startedActivity calls see only what the test itself triggers.
		waitFor(() -> !repository().getFirstUse());
		shadowOf(app()).clearNextStartedActivities();
		return main;
	}

	/**
	 * The lock screen, as the screen-off receiver opens it.
	 */
	protected LockScreenActivity lockScreen() {
		return launch(LockScreenActivity_.class, new Intent(app(), LockScreenActivity_.class));
	}

	/**
	 * The colour in the middle of the bitmap an ImageView shows.
	 */
	protected static int colorShown(ImageView view) {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// Integer halving picks the pixel: a 101 by 51 bitmap gives pixel (50, 25). The cast fails
		// if the drawable is not a BitmapDrawable.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/**
	 * Equal colours, give or take what JPEG changes.
	 */
	protected static void assertColor(int expected, int actual) {
		// Compares the blue, green and red bytes at shifts 0, 8 and 16; alpha is never compared.
		// Example: expected 0xC6FF61 against 0xCFF85A differs by 9, 7 and 7 and passes, while any
		// channel off by 13 fails.
		for (int shift = 0; shift < 24; shift += 8) {
			int difference = Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF));
			if (difference > 12) {
				// Masking off alpha makes both colours print as six hex digits.
				throw new AssertionError(String.format("expected colour %06X, was %06X", expected & 0xFFFFFF, actual & 0xFFFFFF));
			}
		}
	}

	protected Intent startedActivity() {
		return shadowOf(app()).getNextStartedActivity();
	}

	protected static void idle() {
		// Runs the main looper's pending tasks on the test thread; it does not wait for work on
		// other threads.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the UI thread until the condition holds; background work goes on meanwhile.
	 */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// A 15-second wall-clock limit; the time is checked after the condition, so a condition
		// that becomes true on the final drain still passes.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// The 20 ms sleep gives background threads time to post their results to the main
			// looper before the next drain.
			Thread.sleep(20);
		}
	}

	/**
	 * A finger's drag of the view from its centre to the centre of target.
	 */
	protected static void drag(View view, View target) {
		int[] from = center(view);
		// DOWN, then a drain so any press handling posted by it runs, then MOVE and UP at the
		// target's centre; all three go to the dragged view, which owns the gesture.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, from));
		idle();
		int[] to = center(target);
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, to));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, to));
		idle();
	}

	protected static int[] center(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Centre in screen coordinates: a view at (40, 100) that is 200 by 50 gives (140, 125).
		return new int[] { location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2 };
	}

	protected static MotionEvent touch(int action, int[] point) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with meta state 0, so a drag's events carry no
		// time between its steps.
		return MotionEvent.obtain(now, now, action, point[0], point[1], 0);
	}
}
