/*
 * A Gson target holding the list of domain results, starting as an empty list.
 */
package com.drarezo.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class SearchResults {
    @Expose
    private List<DomainResult> results = new ArrayList<>();

    public List<DomainResult> getResults() {
        return results;
    }

    public void setResults(List<DomainResult> results) {
        this.results = results;
    }
}
