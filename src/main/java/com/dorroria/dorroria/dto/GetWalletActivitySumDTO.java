/*
 * Wraps a list of WalletActivitySum records under walletActivitySum. The list is null until set,
 * and it is shared with the caller rather than copied.
 */
package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.WalletActivitySum;

import java.util.List;

public class GetWalletActivitySumDTO {
    private List<WalletActivitySum> walletActivitySum;

    public List<WalletActivitySum> getWalletActivitySum() {
        return walletActivitySum;
    }

    public void setWalletActivitySum(List<WalletActivitySum> walletActivitySum) {
        this.walletActivitySum = walletActivitySum;
    }
}
