/*
 * Carries a userId, four counters (chTotal, chSuccess, cpTotal and cpSuccess), silverScore and
 * goldScore, and create and modify dates for silver and gold. These are field names that UserDTO
 * also declares, but here the fields are private and reached only through getters and setters.
 * Every field is a boxed Long or a Date, so each one can be null, which lets a caller leave a
 * value unset instead of sending zero.
 */
package com.dorroria.dorroria.dto;

import java.util.Date;

public class UserUpdateDTO {
    private Long userId;
    private Long chTotal;
    private Long chSuccess;
    private Long cpTotal;
    private Long cpSuccess;
    private Long silverScore;
    private Long goldScore;
    /**
     * java.util.Date is mutable and the setters keep the given reference, so changing a Date after
     * passing it in also changes the value held here.
     */
    private Date silverCreateDT;
    private Date silverModifyDT;
    private Date goldCreateDT;
    private Date goldModifyDT;

    public Long getGoldScore() {
        return goldScore;
    }

    public void setGoldScore(Long goldScore) {
        this.goldScore = goldScore;
    }

    public Long getSilverScore() {
        return silverScore;
    }

    public void setSilverScore(Long silverScore) {
        this.silverScore = silverScore;
    }

    public Date getGoldCreateDT() {
        return goldCreateDT;
    }

    public void setGoldCreateDT(Date goldCreateDT) {
        this.goldCreateDT = goldCreateDT;
    }

    public Date getGoldModifyDT() {
        return goldModifyDT;
    }

    public void setGoldModifyDT(Date goldModifyDT) {
        this.goldModifyDT = goldModifyDT;
    }

    public Date getSilverCreateDT() {
        return silverCreateDT;
    }

    public void setSilverCreateDT(Date silverCreateDT) {
        this.silverCreateDT = silverCreateDT;
    }

    public Date getSilverModifyDT() {
        return silverModifyDT;
    }

    public void setSilverModifyDT(Date silverModifyDT) {
        this.silverModifyDT = silverModifyDT;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getChTotal() {
        return chTotal;
    }

    public void setChTotal(Long chTotal) {
        this.chTotal = chTotal;
    }

    public Long getChSuccess() {
        return chSuccess;
    }

    public void setChSuccess(Long chSuccess) {
        this.chSuccess = chSuccess;
    }

    public Long getCpTotal() {
        return cpTotal;
    }

    public void setCpTotal(Long cpTotal) {
        this.cpTotal = cpTotal;
    }

    public Long getCpSuccess() {
        return cpSuccess;
    }

    public void setCpSuccess(Long cpSuccess) {
        this.cpSuccess = cpSuccess;
    }
}
