/*
 * One start menu entry: label, category number and detail text.
 */
package com.landeza.ringtoneremover;

public class elementsMenu {
	public String CategoryStr;
	public int CategoryInt;
	public String CategoryDetails;
}
