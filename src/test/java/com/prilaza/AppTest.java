package com.prilaza;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.prilaza.activitys.GroupActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Starts the stand-in backend and runs the app as its host does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	private static Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<Activity, ActivityController<? extends Activity>>();

	@Before
	public void startHost() throws Exception {
		controllers.clear();
		Backend.start();
		// A device's setting that LocalActivityManager (the tab host's pages) reads.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	/** The launcher activity, resolved from the manifest. */
	public static Activity launch() {
		return start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.prilaza"));
	}

	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent).setup();
			controllers.put(controller.get(), controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Brings a covered activity back to the front, as when the one above it finishes. */
	public static void resume(Activity activity) {
		controllers.get(activity).pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Shows the activity the app last asked to start. */
	public static Activity next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		return start(intent);
	}

	public static GroupActivity signIn(String user, String pass) {
		Activity login = launch();
		type(login, R.id.username, user);
		type(login, R.id.password, pass);
		click(button(login, "登录"));
		waitFor(login::isFinishing);
		return (GroupActivity) next();
	}

	public static Activity page(GroupActivity group, String name) {
		return group.getLocalActivityManager().getActivity(name);
	}

	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger drawn from right to left across a pager. */
	public static void swipeLeft(View pager) {
		waitFor(() -> pager.getWidth() > 0);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 5; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 300 - i * 50, 200, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Rows of the screen's list, its header and footer included. */
	public static int rows(Activity a) {
		return ((ListView) a.findViewById(R.id.listview)).getCount();
	}

	/** The list's row at a position (the header of an XListView is position 0). */
	public static View row(Activity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.listview);
		return list.getAdapter().getView(position, null, list);
	}

	public static String text(View row, int id) {
		TextView view = (TextView) row.findViewById(id);
		return view == null ? "" : view.getText().toString();
	}

	/** Taps a row once the list holds it, and shows the screen it opens. */
	public static Activity open(Activity a, int position) {
		waitFor(() -> rows(a) > position);
		shadowOf((ListView) a.findViewById(R.id.listview)).performItemClick(position);
		return next();
	}

	/** The shown view whose text is the given one. */
	public static View button(Activity a, String text) {
		return button(a.getWindow().getDecorView(), text);
	}

	public static View button(View root, String text) {
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (v.isShown() && ((TextView) v).getText().toString().equals(text)) {
				return v;
			}
		}
		throw new AssertionError("no " + text);
	}
}
