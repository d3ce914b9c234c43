/*
 * Holds one Integer fnSearch, which is null rather than 0 when never set.
 */
package com.dorroria.dorroria.dto;

public class UpdateFNSearchReqDTO {
    private Integer fnSearch;

    public Integer getFnSearch() {
        return fnSearch;
    }

    public void setFnSearch(Integer fnSearch) {
        this.fnSearch = fnSearch;
    }
}
