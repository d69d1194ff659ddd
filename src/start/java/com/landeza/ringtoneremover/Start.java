/*
 * Order matters in run(): the proxy must be on before the app launches so its plain http request
 * reaches StatsServer, and setUpPhone must precede addSound because the inserts go through the
 * registered provider and the files go to mounted storage. The static helpers share the
 * Robolectric application and its content resolver with the tests, which call them in the same
 * order.
 */
package com.landeza.ringtoneremover;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.MediaStoreProvider;
import standin.StatsServer;

/**
 * The start, not a test: runs the app in Robolectric as the launcher would, over the stand-ins in
 * stubs/ (the media store holding a few sample sounds of each category, and the stats server), with
 * storage mounted, and prints the start menu's rows and the hits that the stats server received.
 * Run it with: mvn -q test -Dtest=Start
 * Its set-up helpers serve the tests too.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		StatsServer stats = new StatsServer();
		// Points http.proxyHost and http.proxyPort at the local server; the finally block's stop()
		// clears them again so later runs do not send traffic to a closed port.
		stats.proxyOn();
		try {
			setUpPhone();
			// MediaStore's date_added holds epoch seconds, so 86400 is one day: Classic ring reads
			// as one day old and Old phone as two.
			long now = System.currentTimeMillis() / 1000;
			// Sizes are bytes: the three ringtones are 300, 100 and 50 KB (450 KB), the two alarms
			// 200 and 80 KB, and the one notification 10 KB.
			addSound(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Bells", 1, 307200, now);
			addSound(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "Classic ring", 1, 102400, now - 86400);
			addSound(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "Old phone", 1, 51200, now - 172800);
			addSound(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Wake up", 2, 204800, now);
			addSound(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "Rooster", 2, 81920, now);
			addSound(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "Ping", 3, 10240, now);

			// setup() inside launchApp has already run onCreate and onResume, so the adapter is
			// filled by the time it is read here.
			ListView list = launchApp().findViewById(android.R.id.list);
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// A null convertView makes the adapter inflate a new row each time; the rows are
				// printed but never attached to the list.
				View row = list.getAdapter().getView(i, null, list);
				System.out.println(((TextView) row.findViewById(R.id.row_category)).getText() + ": "
						+ ((TextView) row.findViewById(R.id.row_details)).getText());
			}
			// The hit is read only after tasks already queued on AsyncTask's serial executor have
			// run; otherwise hits() could be read before the request arrives.
			awaitBackground();
			System.out.println("stats server hits: " + stats.hits());
		} finally {
			stats.stop();
		}
	}

	/** Registers the stand-in media store and mounts the external storage. */
	public static void setUpPhone() {
		// Authority "media" is the one in MediaStore's content URIs, so the app's queries on
		// MediaStore.Audio.Media reach MediaStoreProvider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		// Without the mounted state the start screen warns and finishes, and addSound's writes to
		// the external directory have nowhere valid to go.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Writes a file of the given size on the external storage and adds its row to the media store
	 * under volumeUri; category 1, 2 or 3 sets is_ringtone, is_alarm or is_notification.
	 */
	public static Uri addSound(Uri volumeUri, String title, int category, int size, long dateAdded)
			throws Exception {
		// The file name comes from the title alone, so two sounds with the same title share one
		// file and the later write replaces it.
		File file = new File(Environment.getExternalStorageDirectory(), title + ".ogg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The bytes are all zero; only the length matters, and it matches the _size column
			// written below.
			out.write(new byte[size]);
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.TITLE, title);
		values.put(MediaStore.Audio.Media.DATA, file.getPath());
		values.put(MediaStore.Audio.Media.SIZE, size);
		values.put(MediaStore.Audio.Media.DATE_ADDED, dateAdded);
		// Each flag is 1 only for its own category, so a category outside 1 to 3 leaves the sound
		// in none of them.
		values.put(MediaStore.Audio.Media.IS_RINGTONE, category == 1 ? 1 : 0);
		values.put(MediaStore.Audio.Media.IS_ALARM, category == 2 ? 1 : 0);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, category == 3 ? 1 : 0);
		// Returns the row's URI with its id appended, or null when MediaStoreProvider's insert
		// fails.
		return RuntimeEnvironment.getApplication().getContentResolver().insert(volumeUri, values);
	}

	/** Starts the activity that the manifest names for the launcher, as the launcher does. */
	public static Activity launchApp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Resolves the MAIN/LAUNCHER activity from the manifest; if none is declared the intent is
		// null and the next line throws a NullPointerException.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/** Waits until the tasks already handed to AsyncTask's serial executor have run. */
	public static void awaitBackground() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs its tasks one at a time in submission order, so countDown can
		// only run after every task queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// The await result is ignored: after 30 seconds the caller simply goes on and sees
		// whatever has happened so far.
		done.await(30, TimeUnit.SECONDS);
	}
}
