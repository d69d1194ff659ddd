/*
 * Holds one audio entry read from the media store: its id, title, file path, content URI, size as
 * display text and as whole kilobytes, added date, category flags and default marker, plus the
 * checked state of its list row. The loader fills the fields through setters, the list view reads
 * them, and toString dumps most of them.
 */
package com.landeza.ringtoneremover;

/**
 * Entity for carrying Media information.
 */
public class MediaInfo {

	//Default constructor for instantiating the object and setting the values manually.
	
	public MediaInfo(){}

	/**
	 * Sets only the id, title, URI and size text. Path, date and size in kilobytes stay null or 0,
	 * the flags stay 0, and both booleans stay false.
	 */
	public MediaInfo(int mediaId, String title, String uri, String fileSize){
		this.mediaId = mediaId;
		this.title = title;
		this.uri = uri;
		this.fileSize = fileSize;
	}	

	private int mediaId;	
	private String title;
	private String path;
	private String addedDate;
	private String uri;
	private String fileSize;
	private int fileSizeInt;
	/**
	 * The flags hold the 0/1 values read from the media store columns. isMusic stays 0 unless
	 * setIsMusic is called.
	 */
	private int isMusic = 0;
	private int isAlarm = 0;
	private int isNotification = 0;
	private int isRingtone = 0;
	private boolean isDefault = false;
	/**
	 * The row's checkbox listener updates this value, and it is read back when a recycled row is
	 * redrawn.
	 */
	private boolean isChecked;
	
	public String getAddedDate() {
		return addedDate;
	}
	public String getFileSize() {
		return fileSize;
	}
	public int getfileSizeInt() {
		return fileSizeInt;
	}
	public boolean getisChecked() {
		return isChecked;
	}
	public void setisChecked(boolean inisChecked) {
		this.isChecked = inisChecked;
	}
	public int getIsAlarm() {
		return isAlarm;
	}
	public int getIsMusic() {
		return isMusic;
	}
	public int getIsNotification() {
		return isNotification;
	}
	public int getIsRingtone() {
		return isRingtone;
	}
	public int getMediaId() {
		return mediaId;
	}
	public String getPath() {
		return path;
	}
	public String getTitle() {
		return title;
	}
	public String getUri() {
		return uri;
	}                                               
	public boolean isDefault() {
		return isDefault;
	}
	public void setAddedDate(String addedDate) {
		this.addedDate = addedDate;
	}
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
	public void setfileSizeInt(int inFileSizeInt) {
		this.fileSizeInt = inFileSizeInt;
	}
	public void setIsAlarm(int isAlarm) {
		this.isAlarm = isAlarm;
	}
	public void setIsMusic(int isMusic) {
		this.isMusic = isMusic;
	}
	public void setIsNotification(int isNotification) {
		this.isNotification = isNotification;
	}
	public void setIsRingtone(int isRingTone) {
		this.isRingtone = isRingTone;
	}
	
	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
	
	/**
	 * Writes one name=value pair per line, with no trailing newline. fileSizeInt and isChecked are
	 * left out.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("mediaId=" + mediaId );
		sb.append("\n");
		sb.append("title=" + title );
		sb.append("\n");
		sb.append("path=" +  path);
		sb.append("\n");
		sb.append("uri=" +  uri);
		sb.append("\n");	
		sb.append("fileSize=" +  fileSize);
		sb.append("\n");
		sb.append("addedDate=" + addedDate );
		sb.append("\n");
		sb.append("isMusic=" + isMusic );
		sb.append("\n");
		sb.append("isAlarm=" + isAlarm );
		sb.append("\n");
		sb.append("isNotification=" + isNotification );
		sb.append("\n");
		sb.append("isRingtone=" + isRingtone );
		sb.append("\n");
		sb.append("isDefault=" + isDefault );
		return sb.toString();
	}
}
