/*
 * Before each test a new StatsServer takes the JVM's http proxy, the media provider is registered
 * and storage is mounted; after it the server stops and the proxy settings are cleared. The static
 * helpers seed sounds, look up rows, follow the activity a screen started, and read the category
 * screen's rows by child index. The row helpers depend on the exact child order of each row and
 * break if that layout changes.
 */
package com.landeza.ringtoneremover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StatsServer;

/** The phone of every test: the stand-in media store, storage mounted, the stats server listening. */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTestBase {
	/**
	 * A new server per test, on a fresh port, so hits never carry over between tests.
	 */
	protected StatsServer stats;

	@Before
	public void setUpPhone() throws Exception {
		// The proxy goes on before anything can launch the app, so a first-launch hit is always
		// recorded.
		stats = new StatsServer();
		stats.proxyOn();
		Start.setUpPhone();
	}

	@After
	public void stopStats() {
		stats.stop();
	}

	/** Adds an external sound added daysAgo days ago. */
	static Uri external(String title, int category, int size, int daysAgo) throws Exception {
		// The L makes the multiplication long before the subtraction; three days ago, for example,
		// is now minus 259200 seconds.
		long when = System.currentTimeMillis() / 1000 - daysAgo * 86400L;
		return Start.addSound(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, title, category, size, when);
	}

	/**
	 * Only the external volume is searched, so a sound added to the internal volume is never found
	 * here.
	 */
	static boolean inStore(String title) {
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "title=?", new String[] {title}, null)) {
			return c.getCount() > 0;
		}
	}

	/** Builds the activity that from started last, checking that it is of the given type. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent from Robolectric's queue, so a second call
		// sees the next one, or null, which throws below.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps start-menu row position, as a user does. */
	static Activity tapStartRow(int position) throws Exception {
		Activity start = Start.launchApp();
		ListView list = start.findViewById(android.R.id.list);
		// The row passed is freshly inflated and not attached to the list; the position is passed
		// as both position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return start;
	}

	static RemoveRingtones openCategory(int category) throws Exception {
		// Start-menu rows begin at 0 while categories begin at 1, so category 1 (ringtones) is row
		// 0.
		return next(tapStartRow(category - 1), RemoveRingtones.class);
	}

	/** Row i of the category screen: checkbox, texts (title, path), play icon. */
	static RelativeLayout row(RemoveRingtones screen, int i) {
		return (RelativeLayout) ((LinearLayout) screen.findViewById(R.id.lstRingtones)).getChildAt(i);
	}

	static TextView title(RemoveRingtones screen, int i) {
		// Child 1 of a row holds the texts: child 0 of it is the title and child 1 the path.
		return (TextView) ((LinearLayout) row(screen, i).getChildAt(1)).getChildAt(0);
	}

	static TextView path(RemoveRingtones screen, int i) {
		return (TextView) ((LinearLayout) row(screen, i).getChildAt(1)).getChildAt(1);
	}

	static List<String> titles(RemoveRingtones screen) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < ((LinearLayout) screen.findViewById(R.id.lstRingtones)).getChildCount(); i++) {
			titles.add(title(screen, i).getText().toString());
		}
		return titles;
	}

	/** Answers yes to the dialog shown last. */
	static AlertDialog confirm() {
		// Throws a ClassCastException if the latest dialog is not an AlertDialog, and a
		// NullPointerException if none was shown.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted to the main looper, so its effects are visible when the
		// assertions run.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}
}
