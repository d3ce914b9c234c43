/*
 * Wraps a list of Paward records under the bean property pAwards, stored and returned by
 * reference.
 */
package com.dorroria.dorroria.dto;

import com.dorroria.dorroria.models.Paward;

import java.util.List;

public class GetPawardsDTO {
    private List<Paward> pAwards;

    public List<Paward> getpAwards() {
        return pAwards;
    }

    public void setpAwards(List<Paward> pAwards) {
        this.pAwards = pAwards;
    }
}
