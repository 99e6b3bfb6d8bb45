package com.raldarix.goutrip;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start (README): runs the launcher screen with the stand-in backend and prints the screen the app settles on. */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

	@Test
	public void start() {
		TestApp.server();
		Activity shown = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TestApp.pass(4000);
		for (Activity next; (next = TestApp.next()) != null;) {
			shown = next;
			TestApp.pass(1000);
		}
		System.out.println("Screen: " + shown.getClass().getSimpleName());
		System.out.println("Text: " + TestApp.visibleText(shown));
	}
}
