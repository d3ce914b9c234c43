/*
 * Coin kind codes; annotation fields are implicitly final constants.
 */
package com.dorroria.dorroria.utils;

public @interface CoinType {
    public static int SILVER = 0;
    public static int GOLD = 1;
    public static int NA = -1;
}
