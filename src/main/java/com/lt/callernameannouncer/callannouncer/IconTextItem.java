/*
 * Pairs a drawable resource id with a title for one settings list row.
 */
package com.lt.callernameannouncer.callannouncer;

public final class IconTextItem {
	public int iconRes;
	public String title;
	
	public IconTextItem(int iconRes, String title) {
		super();
		this.iconRes = iconRes;
		this.title = title;
	}
	
	

}
