/*
 * Holds a user record in public fields with no accessors, so callers read and assign each field
 * directly. It bundles string fields, a Wallet, four counters, silver and gold scores with their
 * dates, and VFConfig and ToolTxn lists.
 */
package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.ToolTxn;
import com.dorroria.dorroria.models.VFConfig;
import com.dorroria.dorroria.models.Wallet;

import java.util.Date;
import java.util.List;

public class UserDTO {
    public Long id;
    public String name;
    public String email;
    public String address;
    public String phone;
    public String school;
    public String grade;
    public String referCode;
    public Long wId;
    public Long fId;
    public Wallet wallet;
    public String sessionId;
    public Date createDT;
    public Date modifyDT;
    public String imageURL;
    public Long referBy;
    public Long chTotal;
    public Long chSuccess;
    public Long cpTotal;
    public Long cpSuccess;
    public Long silverScore;
    public Long goldScore;
    public Date silverCreateDT;
    public Date silverModifyDT;
    public Date goldCreateDT;
    public Date goldModifyDT;
    public List<VFConfig> vfConfigs;
    public List<ToolTxn> toolTxns;
    public Integer incon;
    public String slogan;
    /**
     * fType and status are primitive ints and read as 0 when unset, while every other field is an
     * object reference that starts out null.
     */
    public int fType;
    public int status;
}
