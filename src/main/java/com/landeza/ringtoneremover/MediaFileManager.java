/*
 * Builds the list of audio entries for one category by querying the media content provider.
 * getMediaFileInfos runs loadMediaInfos on external storage, then on internal storage, and joins
 * the two lists. Each query filters on the category's flag column and sorts newest first. Every
 * row with a non-empty file path becomes a MediaInfo, and the row whose content URI equals the
 * category's current default is marked as the default.
 */
package com.landeza.ringtoneremover;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import java.util.ArrayList;

public class MediaFileManager {
	
	private Context context = null;
	
	public  MediaFileManager(){
		//do nothing
	}
	public  MediaFileManager(Context inContext){
		this.context = inContext;				
	}
		
	/**
	 * iType is used twice: first to choose the filter (1 ringtone, 2 alarm, 3 notification, any
	 * other value gives no filter and so all audio rows), then, after remapping, as the
	 * RingtoneManager type for the default lookup.
	 */
	private ArrayList<MediaInfo> loadMediaInfos(int iType, Uri uri, Context context){
		Cursor cursor = null;	
		String sqlClause = null;
		ArrayList<MediaInfo> files = new ArrayList<MediaInfo>();	
	
		if (iType==1)
			sqlClause = MediaStore.Audio.AudioColumns.IS_RINGTONE + "=1";
		if (iType==2)
			sqlClause = MediaStore.Audio.AudioColumns.IS_ALARM + "=1";
		if (iType==3)
			sqlClause = MediaStore.Audio.AudioColumns.IS_NOTIFICATION + "=1";			
				
		// The remap must test 2 before 3. TYPE_NOTIFICATION is 2, so testing 3 first would turn a
		// notification into 2 and then into TYPE_ALARM (4). Category 1 is left as is, which
		// matches TYPE_RINGTONE.
		if (iType==2)
			iType = RingtoneManager.TYPE_ALARM;
		if (iType==3)
			iType = RingtoneManager.TYPE_NOTIFICATION;
		
		Uri defaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, iType);
		
											
		// The date column is an SQL expression that formats the stored seconds as YYYY-MM-DD under
		// the alias date_added. The sort order and the later getColumnIndex("date_added") both
		// rely on that alias.
		final String[] columns = {
				/*0 */BaseColumns._ID,
				/*1 */MediaStore.Audio.AudioColumns.TITLE,
				/*2 */MediaStore.Audio.AudioColumns.DATA,
				/*3 */MediaStore.Audio.AudioColumns.SIZE,
				/*4 */"strftime('%Y-%m-%d', " + MediaStore.Audio.AudioColumns.DATE_ADDED + ", 'unixepoch') AS 'date_added'",
				/*5 */MediaStore.Audio.AudioColumns.IS_RINGTONE,
				/*6 */MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
				/*7 */MediaStore.Audio.AudioColumns.IS_ALARM			
		};		
		
		// The buffers are reused for every kept row and emptied after each MediaInfo is built, so
		// no value carries over to the next row.
		StringBuffer sbTitle = new StringBuffer();
		StringBuffer sbUri = new StringBuffer();
		StringBuffer sbPath = new StringBuffer();
		StringBuffer sbFileSize = new StringBuffer();
		StringBuffer sbAddedDate= new StringBuffer();
		
		int isRingtone, isNotification, isAlarm, mediaId;
		String tmpFileSize, title, path, uriPath;	
		
		try {
			ContentResolver resolver = context.getContentResolver();	    
			// If the query returns null, the next call throws, and the catch then returns an empty
			// list.
			cursor = resolver.query(uri, columns, sqlClause, null, "date_added DESC");
			cursor.getColumnNames();
			
	        while(cursor.moveToNext()){
	        	
		    	  int colIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.IS_RINGTONE);
		    	  isRingtone = cursor.getInt(colIndex);		
		    	  colIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.IS_NOTIFICATION);
		    	  isNotification = cursor.getInt(colIndex);
		    	  colIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.IS_ALARM);
		    	  isAlarm = cursor.getInt(colIndex);
		    	  colIndex = cursor.getColumnIndex(BaseColumns._ID);
		    	  mediaId = cursor.getInt(colIndex);
		    	  colIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
		    	  title = cursor.getString(colIndex);
		    	  colIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
		    	  path = cursor.getString(colIndex);
		    	  // Rows with an empty or null path are skipped.
		    	  if (path != null && path.length() > 0) {
			    	  sbTitle.append(title);
			    	  sbPath.append(path);
				      uriPath = Integer.toString(mediaId);			       
				      // The item URI is the table URI with the row id appended, for example id 42
				      // gives .../audio/media/42. The default flag is set only when this matches
				      // the default URI exactly.
				      Uri itemUri = Uri.withAppendedPath(uri,uriPath);  				    
				      sbUri.append(itemUri);
				      boolean blnDefault = itemUri.equals(defaultRingtoneUri);			      
				      colIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.SIZE);			      
				      // Bytes are integer-divided to whole kilobytes and formatted with the
				      // locale's grouping separator. For example, 1,536,000 bytes gives 1500 and
				      // the text "1,500k". Files under 1024 bytes show "0k".
				      int intFileSize =  cursor.getInt(colIndex) / 1024;			      
				      tmpFileSize = String.format("%,dk", intFileSize);
				      sbFileSize.append(tmpFileSize);			      			      
				      colIndex = cursor.getColumnIndex("date_added");
				      String addedDate = cursor.getString(colIndex);
				      sbAddedDate.append(addedDate);
				      
				      MediaInfo mediaInfo = new MediaInfo();			      
			          mediaInfo.setMediaId(mediaId);
			          mediaInfo.setTitle(sbTitle.toString());
			          mediaInfo.setPath(sbPath.toString());
			          mediaInfo.setFileSize(sbFileSize.toString());
			          mediaInfo.setfileSizeInt(intFileSize);
			          mediaInfo.setUri(sbUri.toString());
					  mediaInfo.setIsRingtone(isRingtone);
					  mediaInfo.setIsNotification(isNotification);
					  mediaInfo.setIsAlarm(isAlarm);
					  mediaInfo.setDefault(blnDefault);
					  mediaInfo.setAddedDate(sbAddedDate.toString());		  
			          files.add(mediaInfo);					  
			          sbTitle.delete(0, sbTitle.length());			
			          sbUri.delete(0, sbUri.length());	
			          sbPath.delete(0, sbPath.length());
			          sbFileSize.delete(0, sbFileSize.length());
			          sbAddedDate.delete(0, sbAddedDate.length());
		    	  }
	        }				        
	    }
		catch(Exception ex) {
	    	// a failed query keeps the rows read so far
	    }
		finally {
		      // Closing in finally releases the cursor whether the loop ends normally or by an
		      // exception.
		      if (cursor != null) {
		        cursor.close();
		      }
		    }
		return files;
	}
	
	//This function retrieve a list of ringtones, alarms and notifications in the phone
	//the category only determine what kind of results are on the list (1 = ringtone, 2 = alarm, 3 = notification)
	//context is supplied by the activity that calls this routine
	public ArrayList<MediaInfo> getMediaFileInfos(int intCategory, Context context){
		//Returns a ArrayList of MediaInfo objects.
		// reads the external and internal storage and returns a list of ringtones on them.	

		Cursor cursor = null;	
		Uri uri = null;
		RingtoneManager rm = null;
				
		// This cursor is only opened, counted and closed; none of its rows reach the returned
		// list.
		rm = new RingtoneManager(context);
		cursor = rm.getCursor();
		ArrayList<MediaInfo> mediaInfos = new ArrayList<MediaInfo>();			
	    
		//codes <= 0 means that there are no ringtones on the phone
		if (cursor.getCount() <= 0 ) {
		}
		cursor.close();
		
		uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		Uri uriInternal = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
		// External results come before internal ones, and each part is sorted on its own, so the
		// combined list is not sorted by date overall.
		ArrayList<MediaInfo> mfiSdCard = loadMediaInfos(intCategory, uri, context);
		if(mfiSdCard!= null) mediaInfos.addAll(mfiSdCard);		
		
		ArrayList<MediaInfo> mfiInt = loadMediaInfos(intCategory, uriInternal, context);
		if(mfiInt!= null) mediaInfos.addAll(mfiInt);
		    
		return mediaInfos;		
	}

}
