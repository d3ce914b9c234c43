/*
 * Holds a user's profile data as public mutable fields with no logic: identity and contact
 * strings, counters, dates, a Wallet and two lists. The @Parcel annotation pairs it with
 * UserProfile$$Parcelable, whose write and read copy every field shown here. Boxed number fields
 * may be null, while status and fType default to 0.
 */
package com.dorroria.dorroria.models;

import java.util.Date;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class UserProfile {

    public int status;
    public String vfId;
    public String vCode;
    public String referCode;
    public String name;
    public String email;
    public String sessionId;
    public String school;
    public String grade;
    public String address;
    public String phone;
    public String slogan;
    public String imageURL;
    public String password;
    public Integer incon;
    public Long id;
    public Long chTotal,chSuccess, goldScore, silverScore;
    public Long cpSuccess,cpTotal;
    public Long referBy;
    public List<ToolTxn> toolTxns;
    public Long fId;
    public int fType;
    public Long wId;
    public Wallet wallet;
    public Date createDT;
    public Date modifyDT;
    public Date goldCreateDT;
    public Date goldModifyDT;
    public Date silverModifyDT;
    public Date silverCreateDT;
    public List<VFConfig> vfConfigs;
}
