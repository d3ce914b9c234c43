/*
 * Holds a single DepositUpdate reference as given; the getter returns that same object, so changes
 * to it are seen by every holder.
 */
package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.DepositUpdate;

/**
 * Push wrapping one DepositUpdate, null until set.
 */
public class DepositUpdateDTO {
    private DepositUpdate depositUpdate;

    public DepositUpdate getDepositUpdate() {
        return depositUpdate;
    }

    public void setDepositUpdate(DepositUpdate depositUpdate) {
        this.depositUpdate = depositUpdate;
    }
}
