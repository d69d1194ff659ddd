/*
 * Static helpers over file paths: an existence check returning 1 or 0, directory creation with a
 * status code, delete-if-exists, and a storage state check.
 */
package com.landeza.ringtoneremover;

import android.os.Environment;

import java.io.File;

public class utils {
	
	public static int checkmyFile(String inFilename){
    	File sdFile = new File(inFilename);
    	if (!sdFile.exists()){
    		return 0;
    	}else{
    		return 1;
    	}
    }

	/**
	 * Returns 1 when the directory already exists, 0 when mkdirs created it together with any
	 * parents, and -1 when creation fails.
	 */
	public static int checkmyDirectory(String inDirectory){
    	File sddir = new File(inDirectory);
    	if (!sddir.exists()){
    		if (!sddir.mkdirs()){
    			return -1;
    		}else{
    			return 0;
    		}
    	}else{
    		return 1;
    	}
    }
    
    /**
     * The delete result is not returned; callers re-check with checkmyFile, as killerRingtone.kill
     * does.
     */
    public static void removeFile(String inDirectory){
    	File sddir = new File(inDirectory);
    	boolean retour = sddir.exists();
    	if (retour){
    		sddir.delete();
    	}
    }

	/**
	 * True for mounted or read-only storage, false for the listed unusable states, and true for
	 * any other state string.
	 */
	public static Boolean testerSDCard(){
    	String auxSDCardStatus = Environment.getExternalStorageState();
    	
    	if (auxSDCardStatus.equals(Environment.MEDIA_MOUNTED)) 		{return true;}	                      
    	else if (auxSDCardStatus.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) 	{return true;}   
    	else if (auxSDCardStatus.equals(Environment.MEDIA_NOFS)) 				{return false;}                          
    	else if (auxSDCardStatus.equals(Environment.MEDIA_REMOVED)) 			{return false;}                          
    	else if (auxSDCardStatus.equals(Environment.MEDIA_SHARED)) 			{return false;}                          
    	else if (auxSDCardStatus.equals(Environment.MEDIA_UNMOUNTABLE)) 		{return false;}                          
    	else if (auxSDCardStatus.equals(Environment.MEDIA_UNMOUNTED)) 			{return false;}
    	
    	return true;
    }

}
