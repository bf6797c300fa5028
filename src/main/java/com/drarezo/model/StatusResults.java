package com.drarezo.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the results array of a status response.
 */
public class StatusResults {
    /**
     * Starts empty, so a response with no "results" key still yields an empty list.
     */
    @Expose
    private List<StatusResult> results = new ArrayList<>();

    public List<StatusResult> getResults() {
        return results;
    }
}
