package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK's StartAppAd, which can't be had here: it shows no ad. load() marks one
 * as loaded and show() or doHome() uses it up; each call is logged under the tag "StartAppAd".
 */
public class StartAppAd {
	private boolean loaded = false;

	public StartAppAd(Context context) {
	}

	/**
	 * Here load() marks an ad ready at once, with no network request; the SDK's load fetches an ad
	 * in the background.
	 */
	public void load() {
		Log.i("StartAppAd", "load");
		loaded = true;
	}

	/** Returns whether a loaded ad was shown. */
	public boolean show() {
		if (!loaded) {
			return false;
		}
		Log.i("StartAppAd", "show");
		loaded = false;
		return true;
	}

	/** Called when the user leaves the app; shows the loaded ad, if any, and says whether it did. */
	public boolean doHome() {
		Log.i("StartAppAd", "doHome");
		return show();
	}
}
