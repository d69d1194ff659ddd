package com.landeza.ringtoneremover;

import android.os.AsyncTask;

import java.net.URL;
import java.net.URLConnection;

/**
 * Requests mURL on a background thread. The response body is never read, only closed, and
 * errors are only printed.
 */
public class stats extends AsyncTask<Void, Integer, Void>{
	private String mURL;
	public void setURL(String inURL){
		mURL=inURL;
	}
	@Override
	protected Void doInBackground(Void... params) {
		try{
			URL fileURL = new URL(mURL);
			URLConnection urlConnection = fileURL.openConnection();
			urlConnection.setDefaultUseCaches(false);
			// A timeout of 0 waits for the connection indefinitely.
			urlConnection.setConnectTimeout(0);
			urlConnection.getInputStream().close();
		        
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
}
