package com.dorroria.dorroria.models;

import org.parceler.Parcel;

/**
 * A gift product; only kept as a list across state saves, no member is read.
 */
@Parcel
public class GiftProduct {
}
