package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.DepositPlan;

import java.util.List;

/**
 * Response wrapper for a list of deposit plans, stored as given.
 */
public class GetDepositPlansDTO {
    private List<DepositPlan> depositPlans;

    public List<DepositPlan> getDepositPlans() {
        return depositPlans;
    }

    /**
     * Keeps the given list reference, so later changes made by the caller are visible here.
     */
    public void setDepositPlans(List<DepositPlan> depositPlans) {
        this.depositPlans = depositPlans;
    }
}
