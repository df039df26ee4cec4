/*
 * Drives the app end to end inside one JUnit method. It optionally starts BackendServer and builds
 * and sets up SplashActivity. It then alternates idling the main looper with short sleeps until
 * the application's shadow has recorded a started activity, and builds MainActivity from that
 * recorded intent. The two print overloads walk each window's view tree depth-first, printing
 * visible non-empty texts and WebView URLs with two more spaces of indent per level.
 */
package com.brarenia.gao.technologyvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import example.backend.BackendServer;

/**
 * The start command (see README): launches the real launcher activity under Robolectric, runs the
 * looper until MainActivity is started, and prints what each screen shows. With -Dbackend=off the
 * backend stand-in is not started. Not part of the test suite (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Only the exact string off turns the backend off; an unset property (null) or any other
		// value keeps it on.
		boolean backend = !"off".equals(System.getProperty("backend"));
		if (backend) {
			BackendServer.start();
		}
		System.out.println("== backend stand-in " + (backend ? "running" : "stopped"));
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		print(splash);
		Intent next = null;
		// At most 400 rounds with 50 ms sleeps, about 20 s of wall time; idle only runs what is
		// already queued, so the sleeps give work on other threads time to post to the main
		// looper.
		for (int i = 0; i < 400 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Robolectric records a startActivity call instead of performing it, which is why
			// MainActivity has to be built by hand from the captured intent below.
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) {
				Thread.sleep(50);
			}
		}
		if (next == null) {
			throw new AssertionError("the splash screen started nothing");
		}
		// Building with the captured intent lets MainActivity read any extras the splash screen
		// put in it.
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Twenty idle-and-sleep rounds, about 1 s, are a fixed window for MainActivity's
		// asynchronous work to land before printing; anything later is missed.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		print(main);
		if (backend) {
			BackendServer.stop();
		}
	}

	private static void print(Activity activity) {
		System.out.println("== screen: " + activity.getClass().getSimpleName());
		// Starting at the decor view includes every view in the window, not only the activity's
		// content view.
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		// An invisible or gone view hides its whole subtree, so the recursion stops here too.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Button and EditText extend TextView, so their label or current input is printed as well.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		} else if (view instanceof WebView) {
			// Robolectric loads nothing; the shadow only remembers the last URL passed to the
			// WebView.
			System.out.println(indent + "[page " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
