package com.drarezo.db;

/**
 * A domain saved in the search history.
 */
public class DomainHistory {
    private String domain;

    /**
     * Holds null until setDomain is called, and the setter checks no value.
     */
    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
