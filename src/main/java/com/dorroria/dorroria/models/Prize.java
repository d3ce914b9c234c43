/*
 * Holds a prize as three ints. The no-arg constructor lets Prize$$Parcelable create one before
 * filling its fields.
 */
package com.dorroria.dorroria.models;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class Prize {
    public int category;
    public int type;
    public int amount;

	@ParcelConstructor
	public Prize() { }

    /**
     * Arguments run category, type, amount, which differs from the parcel's amount-first order.
     */
    public Prize(int category, int type, int amount) {
        this.category = category;
        this.type = type;
        this.amount = amount;
    }
}
