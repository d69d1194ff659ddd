/*
 * Opens MainActivity directly with a categoryInt extra rather than through the start menu, then
 * checks that ticking a row's box deletes its file and media row and requests a rescan, and that
 * the options menu opens the category screen for the same category.
 */
package com.landeza.ringtoneremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

public class MainActivityTest extends PhoneTestBase {

	private static MainActivity start(int category) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		// Category 2 matches addSound's is_alarm flag, so only alarm sounds should be listed.
		intent.putExtra("categoryInt", category);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	@Test
	public void checkingARowDeletesItAndAsksForARescan() throws Exception {
		external("Wake", 2, 1024, 1);
		external("Bells", 1, 1024, 1);
		// Bells is a ringtone, so only Wake is expected in the alarm list.
		ListView list = start(2).findViewById(android.R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// row_data shows the sound's file path, which lets the test check the file on disk
		// afterwards.
		File file = new File(((TextView) row.findViewById(R.id.row_data)).getText().toString());

		((CheckBox) row.findViewById(R.id.checkBox1)).setChecked(true);

		assertFalse(file.exists());
		assertFalse(inStore("Wake"));
		assertTrue(inStore("Bells"));
		// get(0) is the first broadcast sent since the test began, which must be the scan request.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		// the row bound again keeps its checkbox state
		View rebound = list.getAdapter().getView(0, row, list);
		assertTrue(((CheckBox) rebound.findViewById(R.id.checkBox1)).isChecked());
	}

	@Test
	public void menuItemOpensTheCategoryScreenOfItsCategory() throws Exception {
		external("Wake", 2, 1024, 1);
		external("Bells", 1, 1024, 1);
		MainActivity main = start(2);

		shadowOf(main).clickMenuItem(R.id.menu_settings);

		// next() builds the activity that MainActivity started, so its list reflects the same
		// category 2.
		assertEquals(Arrays.asList("Wake"), titles(next(main, RemoveRingtones.class)));
	}
}
