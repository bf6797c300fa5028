package com.drarezo.model;

import com.google.gson.annotations.Expose;

/**
 * The status of one domain, its summary being one of DomainAvailability's statuses.
 */
public class StatusResult {
    @Expose
    private String domain;
    @Expose
    private String summary;

    public String getDomain() {
        return domain;
    }

    /**
     * Null when the response has no summary, because Gson leaves the field unset.
     */
    public String getSummary() {
        return summary;
    }
}
