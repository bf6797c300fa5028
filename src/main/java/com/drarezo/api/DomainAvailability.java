/*
 * Holds the status strings the API returns for a domain, grouped into availability values and
 * restrictions, plus tests that map a status to available, maybe, unavailable or taken. Each test
 * compares exact lowercase strings, returns a boxed Boolean, and throws NullPointerException on a
 * null status.
 */
package com.drarezo.api;

/**
 * Domain check statuses
 */

public final class DomainAvailability {
    // Availability
    public static final String INACTIVE = "inactive"; // available
    public static final String UNDELEGATED = "undelegated"; // maybe available
    public static final String ACTIVE = "active"; // taken
    public static final String PENDING = "pending";
    public static final String CLAIMED = "claimed";
    public static final String RESERVED = "reserved"; // unavailable
    public static final String PARKED = "parked";
    public static final String UNKNOWN = "unknown";

    public static final String REGISTRAR = "registrar";
    public static final String SUFFIX = "suffix";
    public static final String TLD = "tld";
    public static final String ZONE = "zone";

    // Restrictions
    public static final String MARKETED = "marketed";
    public static final String TRANSFERABLE = "transferable";
    public static final String DPML = "dpml"; // taken
    public static final String REGISTRY = "registry"; // taken
    public static final String PRICED = "priced";
    public static final String PREMIUM = "premium";
    public static final String DELETING = "deleting";
    public static final String EXPIRING = "expiring";
    public static final String INVALID = "invalid";
    public static final String DISALLOWED = "disallowed";
    public static final String UNREGISTRABLE = "unregistrable";

    /**
     * Private, so the class serves only as a holder of constants and static tests.
     */
    private DomainAvailability() {

    }

    /**
     * Only "inactive" counts here; StatusStore.isAvailable also accepts premium, priced and
     * transferable.
     */
    public static Boolean isAvailable(String status) {
        return status.equals(INACTIVE);
    }

    public static Boolean isMaybe(String status) {
        return status.equals(UNDELEGATED);
    }

    /**
     * "reserved" falls here rather than under taken, where "active", "dpml" and "registry" go.
     */
    public static Boolean isUnavailable(String status) {
        return status.equals(DISALLOWED) || status.equals(UNREGISTRABLE) || status.equals(RESERVED);
    }

    public static Boolean isTaken(String status) {
        return status.equals(DPML) || status.equals(REGISTRY) || status.equals(ACTIVE);
    }
}
