package com.landeza.ringtoneremover;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends ListActivity {
	Context mContext;
	private ListAdapter m_adapter;
	MediaInfo currentMediaInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// get the extras
		Bundle extras = getIntent().getExtras();
		// getExtras() gives null when the starting intent has no extras at all. A missing
		// "categoryInt" key gives 0, which applies no category filter and lists every audio row.
		int valCategory = extras.getInt("categoryInt");

		// MediaFileInfo is the class that reads the files on disk
		// it returns an ArrayList<MediaInfo> that contains all relevant data
		mContext = getApplicationContext();
		MediaFileManager mfile = new MediaFileManager();
		ArrayList<MediaInfo> listringtones = mfile.getMediaFileInfos(
				valCategory, mContext);

		// Prepare the view. Register the listadapter that will present each row
		setContentView(R.layout.media_select);
		m_adapter = new ListAdapter(this, R.layout.media_select_row,
				listringtones);
		setListAdapter(m_adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean blnSuccess = false;
		switch (item.getItemId()) {
		case R.id.menu_settings:
			// The settings menu item opens the RemoveRingtones screen rather than a settings page,
			// passing on the categoryInt that this screen was started with.
			Intent intent = new Intent(this, RemoveRingtones.class);
			intent.putExtras(getIntent());
			startActivity(intent);
			blnSuccess = true;
			break;
		}

		// Returning false for other ids lets the framework keep handling them.
		return blnSuccess;

	}

	/**
	 * Asks the media scanner to rescan the removed file, so the library reflects it.
	 */
	private void forceUpdateLibrary(String path) {
		Uri uri = Uri.fromFile(new File(path));
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
		sendBroadcast(intent);
	};

	/**
	 * Keeps its own reference to the same list given to the superclass, so both see the same
	 * items.
	 */
	private class ListAdapter extends ArrayAdapter<MediaInfo> {
		private ArrayList<MediaInfo> listringtones;

		// Constructor
		public ListAdapter(Context context, int textViewResourceId,
				ArrayList<MediaInfo> mrt) {
			super(context, textViewResourceId, mrt);
			try {
				this.listringtones = mrt;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			try {
				if (v == null) {
					LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(R.layout.media_select_row, null);
				}
				final MediaInfo mediaInfo = listringtones.get(position);
				// Holds the row bound most recently, which follows scrolling, not the user's
				// choice.
				currentMediaInfo = mediaInfo;
				if (mediaInfo != null) {
					TextView title = (TextView) v.findViewById(R.id.row_title);
					TextView data = (TextView) v.findViewById(R.id.row_data);
					if (title != null) {
						title.setText(mediaInfo.getTitle() + " - "
								+ mediaInfo.getFileSize());
					}
					if (data != null) {
						data.setText(mediaInfo.getPath());
					}

					CheckBox checkBox = (CheckBox) v
							.findViewById(R.id.checkBox1);
					// a recycled row must not fire the listener of its previous item
					checkBox.setOnCheckedChangeListener(null);
					// Must run after the old listener is cleared and before the new one is set, or
					// binding a row would call kill().
					checkBox.setChecked(mediaInfo.getisChecked());

					// --Do something when checked/unchecked --//
					checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// The new state is stored so that a recycled row shows it; only checking
							// calls kill().
							mediaInfo.setisChecked(isChecked);
							if (!isChecked) return;
							killerRingtone myKill = new killerRingtone(
									mediaInfo, mContext);
							boolean blnSuccess = myKill.kill();
							if (blnSuccess) {
								// The rescan runs only when kill() reports success.
								forceUpdateLibrary(mediaInfo.getPath());
							}
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return v;
		}
	}
}
