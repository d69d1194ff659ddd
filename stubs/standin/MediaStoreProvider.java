package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * Stand-in for the phone's media store (authority "media"), which no host here has: the audio
 * tables behind MediaStore.Audio.Media.EXTERNAL_CONTENT_URI and INTERNAL_CONTENT_URI, one SQLite
 * table per volume. Tests and the start register it with Robolectric and fill it through insert.
 */
public class MediaStoreProvider extends ContentProvider {
	private static final int MEDIA = 1;
	private static final int MEDIA_ID = 2;
	private static final String[] VOLUMES = {"external", "internal"};
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		for (String volume : VOLUMES) {
			MATCHER.addURI("media", volume + "/audio/media", MEDIA);
			MATCHER.addURI("media", volume + "/audio/media/#", MEDIA_ID);
		}
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// A null path gives an in-memory database, so the rows last only as long as this provider
		// instance; the platform's media store keeps them on the device.
		db = SQLiteDatabase.create(null);
		for (String volume : VOLUMES) {
			db.execSQL("CREATE TABLE " + volume + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " title TEXT, title_key TEXT, _data TEXT, _size INTEGER, date_added INTEGER,"
					+ " is_ringtone INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0,"
					+ " is_notification INTEGER DEFAULT 0)");
		}
		return true;
	}

	/** The volume's table for a known audio URI, otherwise an IllegalArgumentException. */
	private String table(Uri uri) {
		if (MATCHER.match(uri) == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return uri.getPathSegments().get(0);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// like the system's provider, derive the sort key that RingtoneManager orders titles by
		if (!values.containsKey("title_key") && values.getAsString("title") != null) {
			values.put("title_key", MediaStore.Audio.keyFor(values.getAsString("title")));
		}
		long id = db.insert(table(uri), null, values);
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String table = table(uri);
		if (MATCHER.match(uri) == MEDIA_ID) {
			return db.delete(table, whereId(selection), withId(uri, selectionArgs));
		}
		return db.delete(table, selection, selectionArgs);
	}

	/** An item URI limits the caller's selection to its own row. */
	private static String whereId(String selection) {
		return TextUtils.isEmpty(selection) ? "_id=?" : "_id=? AND (" + selection + ")";
	}

	private static String[] withId(Uri uri, String[] selectionArgs) {
		int n = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[n + 1];
		args[0] = uri.getLastPathSegment();
		if (n > 0) {
			System.arraycopy(selectionArgs, 0, args, 1, n);
		}
		return args;
	}

	@Override
	public String getType(Uri uri) {
		// Returns null for every URI, unlike the platform's media provider, which reports a MIME
		// type for its audio URIs.
		return null;
	}

	/** Nothing in the app updates media rows. */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Changes no row and reports 0, whereas the platform's provider applies the update.
		return 0;
	}
}
