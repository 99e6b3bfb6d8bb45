package com.raldarix.goutrip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.BackendServer;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test and start support: the stand-in backend in this JVM, the main looper run until the app settles, and started screens followed. */
public final class TestApp {

	private static BackendServer server;

	/** Starts the backend once (the app reaches it as its HTTP proxy) and gives every caller fresh data. */
	public static BackendServer server() {
		if (server == null) {
			server = BackendServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		} else {
			server.reset();
		}
		return server;
	}

	/** Runs the main looper until no HTTP request is in flight (nor a plain thread that the app sends one from) and nothing more is due. */
	public static void settle() {
		long end = System.currentTimeMillis() + 10000;
		for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				busy |= t.isAlive() && (t.getName().equals("xutils-http") || t.getName().matches("Thread-\\d+"));
			}
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets the given time pass on the main looper, settling on the way. */
	public static void pass(long millis) {
		for (long t = 0; t < millis; t += 250) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			settle();
		}
	}

	/** Starts (as the system would) the screen the app last asked for, or returns null. */
	public static Activity next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		try {
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity a = Robolectric.buildActivity(c, intent).setup().get();
			settle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Like next(), but fails unless the screen is of the given class. */
	public static <T extends Activity> T next(Class<T> c) {
		Activity a = next();
		if (a == null || a.getClass() != c) {
			throw new AssertionError("expected " + c.getSimpleName() + " but was " + a);
		}
		return c.cast(a);
	}

	/** The text a user sees on the screen, in layout order. */
	public static String visibleText(View v) {
		if (!v.isShown()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(visibleText(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	public static String visibleText(Activity a) {
		return visibleText(a.getWindow().getDecorView());
	}

	/** Settles until the condition holds, at most 10 s (for requests the app sends from threads of its own). */
	public static void until(java.util.function.BooleanSupplier done) {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			settle();
		}
	}
}
