/*
 * Runs the app end to end under Robolectric as a console program. main runs JUnit on the single
 * start test, which launches Splash, follows each screen it opens through next, and prints each
 * one through show. next polls the main looper until an activity is started or an alert appears.
 * show walks that screen's views with collectTexts. The optional registration path reuses the same
 * launch and next calls, so it runs only when the first screen reached has a brand pin field.
 */
package com.bellatia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bellatia.app.host.HostWiring;
import com.bellatia.app.ui.HomeSIP;
import com.bellatia.app.ui.Splash;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app under Robolectric with the host wiring: Splash routes, and each screen that opens
 * is printed with its texts. With -Dbrandpin=PIN (and -Dusername, -Dpassword) it registers on the
 * Login screen, then starts the app again with the saved account.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartApp.class);
		// Only failures are printed, with their full traces; a passing run prints just the screen
		// lines.
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		// The stand-in server's threads would keep the JVM up.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		HostWiring.install();
		Activity screen = launch();
		String brandPin = System.getProperty("brandpin");
		// The brand_pin lookup is how the Login screen is recognised; a saved account that goes
		// straight to HomeSIP, or an alert (null screen), skips registration.
		if (brandPin != null && screen != null && screen.findViewById(R.id.brand_pin) != null) {
			((EditText) screen.findViewById(R.id.brand_pin)).setText(brandPin);
			((EditText) screen.findViewById(R.id.username)).setText(System.getProperty("username", "alice"));
			((EditText) screen.findViewById(R.id.password)).setText(System.getProperty("password", ""));
			screen.findViewById(R.id.register).performClick();
			System.out.println("Register pressed with brand pin " + brandPin);
			// Only a registration that leads to HomeSIP triggers the second launch, which shows
			// the start path taken with the saved account.
			if (show(next()) instanceof HomeSIP) {
				System.out.println("Starting again with the saved account");
				launch();
			}
		}
	}

	private static Activity launch() throws Exception {
		show(Robolectric.buildActivity(Splash.class).setup().get());
		return show(next());
	}

	/** Waits for the next screen and starts it, or returns null when an alert shows instead. */
	public static Activity next() throws Exception {
		// Up to 200 rounds of 50 ms, about ten seconds, before giving up.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Taking the next started intent consumes it, so each screen is built once, from the
			// intent that opened it.
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null) {
				return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			}
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			// A showing ProgressDialog does not end the wait, so a progress spinner is never
			// reported as an alert.
			if (alert != null && alert.isShowing() && !(alert instanceof ProgressDialog)) {
				return null;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no screen opened");
	}

	private static Activity show(Activity screen) {
		shadowOf(Looper.getMainLooper()).idle();
		if (screen == null) {
			System.out.println("Alert: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			return null;
		}
		// HomeSIP hosts its tabs through a LocalActivityManager, so its texts are read from the
		// embedded Dialer activity's window.
		Activity content = screen instanceof HomeSIP ? ((HomeSIP) screen).getLocalActivityManager().getActivity("Dialer") : screen;
		StringBuilder texts = new StringBuilder();
		collectTexts(content.getWindow().getDecorView(), texts);
		System.out.println("Screen: " + screen.getClass().getSimpleName() + (content != screen ? " (Dialer tab)" : "") + texts);
		return screen;
	}

	private static void collectTexts(View view, StringBuilder texts) {
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Empty fields fall back to their hint, so an empty form still prints what each field
			// asks for.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				texts.append(" | ").append(shown);
			}
		} else if (view instanceof ViewGroup) {
			// Depth-first over the children, so texts print in layout order.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
