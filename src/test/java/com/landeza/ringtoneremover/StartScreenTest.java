/*
 * Covers the start screen: each category's count, total size and icon in the menu; a stats hit on
 * the first launch only, which config.dat records; the warning and close when storage is missing;
 * the ad calls tied to the lifecycle; and the About screen's link.
 */
package com.landeza.ringtoneremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StartScreenTest extends PhoneTestBase {

	private static File appDir() {
		// The directory under external storage where the app keeps config.dat.
		return new File(Environment.getExternalStorageDirectory(), "appmaker/ringtonesremover");
	}

	@Test
	public void startMenuCountsEachCategoryWithItsIcon() throws Exception {
		external("Bells", 1, 40960, 0);
		// 11000 bytes is 10.7 KB; with 40, 10 and 20 KB the ringtone row reads 70 KB, and the
		// internal Classic counts among the ringtones.
		external("Chime", 1, 11000, 1); // 10.7 KB counts as 10
		Start.addSound(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "Classic", 1, 20480, 0);
		external("Wake up", 2, 51200, 0);

		ListView list = Start.launchApp().findViewById(android.R.id.list);

		String[][] expected = {
				{"Ringtones", "3 elements (70 KB)"}, {"Alarms", "1 elements (50 KB)"},
				{"Notifications", "0 elements (0 KB)"}, {"About", "About Ringtones Remover"}};
		int[] icons = {R.drawable.ringtones, R.drawable.alarm, R.drawable.megaphone, R.drawable.about};
		assertEquals(4, list.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.row_category)).getText().toString());
			assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.row_details)).getText().toString());
			ImageView icon = row.findViewById(R.id.row_icon);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void firstLaunchSendsOneHitAndLaterLaunchesNone() throws Exception {
		Start.launchApp();
		Start.awaitBackground();
		// The first launch reports one hit with soft=RingtonesRemover and leaves config.dat
		// behind.
		assertEquals(Collections.singletonList("RingtonesRemover"), stats.hits());
		assertTrue(new File(appDir(), "config.dat").isFile());

		Start.launchApp();
		Start.awaitBackground();
		// config.dat already exists, so the second launch adds no hit.
		assertEquals(1, stats.hits().size());
	}

	@Test
	public void unmountedStorageWarnsAndCloses() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);

		Activity start = Start.launchApp();
		Start.awaitBackground();

		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Warning: can't read/write on your SDcard"));
		assertTrue(start.isFinishing());
		// With storage removed the app creates no directory and sends no hit.
		assertFalse(appDir().exists());
		assertTrue(stats.hits().isEmpty());
	}

	@Test
	public void adLoadsOnResumeShowsOnBackAndHomeOnPause() throws Exception {
		// setup() runs onResume, which gives the first "load"; pause then gives "doHome" and
		// "show", resume another "load", and back the last "show".
		ActivityController<startScreen> screen = Robolectric.buildActivity(startScreen.class).setup();
		screen.pause();
		screen.resume();
		screen.get().onBackPressed();

		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StartAppAd")) {
			calls.add(item.msg);
		}
		// the ad shown on pause is used up, so the next resume loads another
		assertEquals(Arrays.asList("load", "doHome", "show", "load", "show"), calls);
	}

	@Test
	public void aboutRowOpensAboutWhoseLogoOpensTheWebsite() throws Exception {
		// Row 3 is About, after the three categories.
		aboutcls about = next(tapStartRow(3), aboutcls.class);

		about.findViewById(R.id.landeza).performClick();

		Intent view = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://www.appmaker.example"), view.getData());
	}
}
