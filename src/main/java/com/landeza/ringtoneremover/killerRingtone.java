/*
 * Deletes one media item: kill removes its file when it exists, then deletes its row through the
 * content resolver, and returns whether the resolver reported deleting at least one row.
 */
package com.landeza.ringtoneremover;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

public class killerRingtone {
	private MediaInfo mRingtone;
	private Context mContext;
	
	killerRingtone(MediaInfo inMediaInfo, Context inContext){
		mRingtone=inMediaInfo;
		mContext=inContext;
	}
	public boolean kill(){
		boolean checkTest=true;
		
		if (utils.checkmyFile(mRingtone.getPath())==1){
			utils.removeFile(mRingtone.getPath());
			checkTest = utils.checkmyFile(mRingtone.getPath())==0;
		}
		
		// the media entry is always removed; its outcome decides the result
		checkTest=deleteMediaInfo(mRingtone);

		return checkTest;
	}
	
	private boolean deleteMediaInfo(MediaInfo mediaInfo){
		try{
			ContentResolver resolver=mContext.getContentResolver();
			Uri myUri = Uri.parse(mediaInfo.getUri());
			int mediaId = mediaInfo.getMediaId();
			String mediaIdStr = String.valueOf(mediaId);
			// The media id string is passed as the selection with no arguments.
			return resolver.delete(myUri,mediaIdStr,null)>0;
		}catch(Exception e){
			e.printStackTrace();
			Log.e("[deleteMediaInfo]", mediaInfo.getUri());
			return false;
		}
	}
	

}
