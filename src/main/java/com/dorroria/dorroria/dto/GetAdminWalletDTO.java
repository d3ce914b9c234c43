package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.AdminWallet;

import java.util.List;

/**
 * Response wrapper for a list of admin wallet rows, stored as given.
 */
public class GetAdminWalletDTO {
    private List<AdminWallet> adminWallets;

    public List<AdminWallet> getAdminWallets() {
        return adminWallets;
    }

    /**
     * Keeps the given list reference; null is stored unchanged.
     */
    public void setAdminWallets(List<AdminWallet> adminWallets) {
        this.adminWallets = adminWallets;
    }
}
