/*
 * Walks the category screen: which sounds it lists and in what order, deleting only the checked
 * rows after confirmation, the toast when nothing is checked, making a tapped row the default, and
 * the play icon's view intent. Each test seeds the store and reaches the screen through the start
 * menu, as a user would.
 */
package com.landeza.ringtoneremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

public class RemoveRingtonesTest extends PhoneTestBase {
	/**
	 * The title color expected for the category's current default sound; every other title is
	 * expected in black.
	 */
	private static final int GREEN = Color.parseColor("#47c825");

	private static void setDefault(int type, Uri uri) {
		RingtoneManager.setActualDefaultRingtoneUri(RuntimeEnvironment.getApplication(), type, uri);
	}

	@Test
	public void listsTheCategoryExternalFirstNewestFirstWithTheDefaultGreenAndNoEmptyPath() throws Exception {
		// Older is three days old and Newer one day, so Newer should come first.
		Uri older = external("Older", 1, 1024, 3);
		external("Newer", 1, 1024, 1);
		// Date 0 makes this the oldest row, and it is internal, so it should sort after both
		// external ones.
		Start.addSound(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "Internal", 1, 1024, 0);
		// An alarm, so it must not appear among the ringtones.
		external("Alarm", 2, 1024, 0);
		// A ringtone row whose _data is empty; the expected list leaves it out.
		ContentValues noFile = new ContentValues();
		noFile.put("title", "No file");
		noFile.put("_data", "");
		noFile.put("is_ringtone", 1);
		noFile.put("date_added", System.currentTimeMillis() / 1000);
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, noFile);
		setDefault(RingtoneManager.TYPE_RINGTONE, older);

		RemoveRingtones screen = openCategory(1);

		// External sounds come first, newest first, then internal ones.
		assertEquals(Arrays.asList("Newer", "Older", "Internal"), titles(screen));
		assertEquals(Color.BLACK, title(screen, 0).getCurrentTextColor());
		assertEquals(GREEN, title(screen, 1).getCurrentTextColor());
		assertTrue(path(screen, 1).getText().toString().endsWith("/Older.ogg"));
		ImageView play = (ImageView) row(screen, 1).getChildAt(2);
		assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void deletesTheCheckedRowsButNotAnUncheckedOne() throws Exception {
		external("Gone", 1, 1024, 1);
		external("Kept", 1, 1024, 2);
		RemoveRingtones screen = openCategory(1);
		File gone = new File(path(screen, 0).getText().toString());

		// Row 0 is Gone, the newer one; row 1 is ticked and then unticked, so only one item is
		// counted.
		row(screen, 0).getChildAt(0).performClick();
		row(screen, 1).getChildAt(0).performClick();
		row(screen, 1).getChildAt(0).performClick();
		screen.findViewById(R.id.btnDelete).performClick();
		// confirm() answers yes and returns the dialog so its message can be checked.
		String question = shadowOf(confirm()).getMessage().toString();

		assertEquals("Delete 1 selected item(s)?", question);
		assertFalse(gone.exists());
		assertFalse(inStore("Gone"));
		assertTrue(inStore("Kept"));
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		// After deleting, the screen finishes and starts itself again, whose list shows only the
		// remaining sound.
		assertTrue(screen.isFinishing());
		assertEquals(Arrays.asList("Kept"), titles(next(screen, RemoveRingtones.class)));
	}

	@Test
	public void deleteWithNothingCheckedOnlyShowsAToast() throws Exception {
		external("Kept", 1, 1024, 1);
		RemoveRingtones screen = openCategory(1);

		screen.findViewById(R.id.btnDelete).performClick();

		assertEquals("No item selected", ShadowToast.getTextOfLatestToast());
		// No confirmation dialog may have been shown at all.
		assertNull(ShadowAlertDialog.getLatestDialog());
		assertTrue(inStore("Kept"));
	}

	@Test
	public void tappingARowMakesItTheDefaultAndTurnsItGreen() throws Exception {
		Uri wake = external("Wake", 2, 1024, 1);
		Uri rooster = external("Rooster", 2, 1024, 2);
		// Wake starts as the alarm default, so a tap on Rooster has to move the green color as
		// well as the setting.
		setDefault(RingtoneManager.TYPE_ALARM, wake);
		RemoveRingtones screen = openCategory(2);

		// Rooster is older and sorts second; child 1 is the text area, which sets the default
		// after confirmation.
		row(screen, 1).getChildAt(1).performClick();
		confirm();

		Uri actual = RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_ALARM);
		assertEquals(rooster, actual);
		assertEquals(GREEN, title(screen, 1).getCurrentTextColor());
		assertEquals(Color.BLACK, title(screen, 0).getCurrentTextColor());
	}

	@Test
	public void playIconViewsTheFileAsAudio() throws Exception {
		external("Ping", 3, 1024, 1);
		RemoveRingtones screen = openCategory(3);

		// Child 2 of the row is the play icon.
		row(screen, 0).getChildAt(2).performClick();

		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("file", play.getData().getScheme());
		assertTrue(play.getData().getPath().endsWith("/Ping.ogg"));
		assertEquals("audio/*", play.getType());
	}
}
