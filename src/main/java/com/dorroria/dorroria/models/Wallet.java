/*
 * Plain data holder: an id, nullable gold, silver and pAward counts, and a create and update date
 * for each.
 */
package com.dorroria.dorroria.models;

import java.util.Date;

import org.parceler.Parcel;

@Parcel
public class Wallet {

    public Long id, gold, silver, pAward;
    public Date goldCreateDT, goldLastUpdate;
    public Date silverCreateDT, silverLastUpdate;
    public Date pAwardCreateDT, pAwardLastUpdate;

}
