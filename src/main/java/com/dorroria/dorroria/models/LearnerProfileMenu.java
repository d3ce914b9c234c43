/*
 * Holds one menu entry as two ints and a code string. LearnerProfileMenu$$Parcelable rebuilds it
 * through the no-arg constructor and then sets each field.
 */
package com.dorroria.dorroria.models;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class LearnerProfileMenu {
	public int menuItemName;
	public int menuItemImageResId;
	public String code;

	@ParcelConstructor
	public LearnerProfileMenu() { }

	public LearnerProfileMenu(int menuItemName, int menuItemImageResId, 
			String code) {
		this.menuItemName = menuItemName;
		this.menuItemImageResId = menuItemImageResId;
		this.code = code;
	}

}
