package com.dorroria.dorroria.event;

/**
 * To trigger the shop favorite refresh.
 */
public class ShopFavoriteRefresh {

    /**
     * Empty constructor, because the event carries no data.
     */
    public ShopFavoriteRefresh() {
    }

}
