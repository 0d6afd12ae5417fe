/*
 * Base for the Robolectric UI tests. Before each test it starts a GemsServer on port 18080 and
 * stops it afterwards. answerEverythingWith can swap in a server that gives one fixed body.
 * Helpers drive screens the way a user would, from typing on the login screen through each started
 * intent (next). waitFor spins the main looper in real time so that callbacks from loopj's
 * background threads are delivered. Tests share the backend only through this field and the HTTP
 * address in the gems.address system property.
 */
package com.privilor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privilor.app.module.login.LoginActivity;
import com.privilor.app.module.main.EditUserInformationActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gems.GemsServer;

/**
 * Runs each test against a fresh backend stand-in on the address the build sets (gems.address),
 * and starts screens the way the app does: from the launcher, through the intents it sends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected HttpServer backend;

	@Before
	public void startBackend() throws Exception {
		// The server is recreated for every test, so changes made through post or saves do not
		// carry over between tests.
		backend = GemsServer.start(18080);
	}

	@After
	public void stopBackend() {
		backend.stop(0);
	}

	/** Puts in the stand-in's place a backend that answers every request with this body. */
	protected void answerEverythingWith(String body) throws Exception {
		// The old server must be stopped first to free port 18080 before a new one binds to it.
		backend.stop(0);
		backend = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 18080), 0);
		// The context matches every path under /gems, so each request, whatever its action, gets a
		// 200 with the same body, whose length is sent as the content length.
		backend.createContext("/gems", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		backend.start();
	}

	/** Runs the main looper until the condition holds, while loopj's threads talk to the backend. */
	protected static void waitFor(BooleanSupplier condition) {
		// Ten seconds in nanoseconds, measured on the real clock.
		long deadline = System.nanoTime() + 10_000_000_000L;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.nanoTime() < deadline);
			// Advances Robolectric's main looper so that posted callbacks and delayed UI steps
			// run; the real sleep below gives the HTTP threads time to progress.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				// A thread interruption is turned into a test failure instead of being ignored.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Gives requests that show nothing on screen a moment to come back. */
	protected static void settle() {
		long end = System.nanoTime() + 500_000_000L;
		// Waits half a second of real time while still running the looper, for requests whose
		// result cannot be seen on screen.
		waitFor(() -> System.nanoTime() > end);
	}

	/** Lets the app's delayed steps (2 s after an answer) run. */
	protected static void later(long millis) {
		// Moves only the looper's clock, not real time, so it runs delayed UI work but gives
		// background requests no extra time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// Reads the text from the custom toast layout's tv_toast; null means no toast has been
		// shown in this test.
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Changes the backend's state as another device of the same account would. */
	protected static void post(String action, String form) throws Exception {
		// Builds the action URL the app's backend uses, e.g. action "dosubwj" becomes gems.address
		// + "/app!dosubwj.action", and sends the form as the body.
		HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("gems.address") + "/app!" + action + ".action").openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// getResponseCode is what sends the request and reads the status; anything other than 200
		// fails the test.
		assertEquals(200, connection.getResponseCode());
	}

	/** Pulls the view down with a finger, as far as a pull-to-refresh list needs to refresh. */
	protected static void pull(View view) {
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// One move every 20 pixels from y 30 to 990 after the down at 10, then the up at 1000, all
		// with the same timestamp, so the list sees a long continuous drag.
		for (int y = 30; y <= 1000; y += 20) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 1000, 0));
	}

	/** Starts the screen that the given one opened last, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) {
		// Takes the intent out of the shadow's queue, so a second call returns the next one or
		// null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no screen was opened", intent != null);
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// Builds the screen with the very intent the app sent, so extras such as login or
			// state arrive as they would on a device.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The launcher with account and password typed in; the button is btn_login_xs or btn_login_qy. */
	protected static LoginActivity typeLogin(String loginName, String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((TextView) login.findViewById(R.id.et_username)).setText(loginName);
		((TextView) login.findViewById(R.id.et_userpwd)).setText(password);
		return login;
	}

	/** Signs in from the launcher and returns the screen that it opens. */
	protected static <T extends Activity> T login(String loginName, int button) {
		LoginActivity login = typeLogin(loginName, "123456");
		click(login, button);
		// Only a successful login finishes the screen, so a refused login makes this wait time
		// out.
		waitFor(login::isFinishing);
		return next(login);
	}

	/** Signs in and leaves the first-login profile page by back, which leads to the survey list. */
	protected static <T extends Activity> T enter(String loginName, int button) {
		// The assignment casts the opened screen to the profile page, so this works only for an
		// account's first login in a test; a later login opens MainActivity and throws
		// ClassCastException.
		EditUserInformationActivity edit = login(loginName, button);
		edit.onBackPressed();
		return next(edit);
	}
}
