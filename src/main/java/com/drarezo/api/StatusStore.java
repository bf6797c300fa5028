/*
 * Caches the latest status result for each domain in one process-wide instance and maps a status
 * string to the colors the search list uses. Results come in through addStatusData keyed by
 * domain, so a later result for the same domain replaces the earlier one. Callers can find which
 * domains still lack a status and read stored entries back by domain. The concurrent map permits
 * adds and reads from different threads without external locking.
 */
package com.drarezo.api;

import com.drarezo.R;
import com.drarezo.model.StatusResult;
import com.drarezo.model.StatusResults;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * API status store
 */


public class StatusStore {
    /**
     * Keys are domain strings; ConcurrentHashMap rejects null keys, so a lookup with a null domain
     * throws NullPointerException.
     */
    private final ConcurrentMap<String, StatusResult> statusMap;
    private static final StatusStore instance;

    static {
        // Created eagerly when the class loads, so getInstance never returns null.
        instance = new StatusStore();
    }

    private StatusStore() {
        statusMap = new ConcurrentHashMap<>();
    }

    public StatusResult getStatusForDomain(String domain) {
        return statusMap.get(domain);
    }

    private void addStatus(StatusResult status) {
        statusMap.put(status.getDomain(), status);
    }

    public void addStatusData(StatusResults statusResults) {
        for (StatusResult status : statusResults.getResults()) {
            addStatus(status);
        }
    }

    /**
     * Keeps input order and duplicates; e.g. for [a.com, b.com, a.com] with only b.com stored it
     * returns [a.com, a.com]. A domain counts as having a status once any result for it is stored.
     */
    public List<String> getDomainsWithoutStatus(List<String> domains){
        List<String> ret = new ArrayList<>();
        for (String domain: domains){
            if (!statusMap.containsKey(domain)){
                ret.add(domain);
            }
        }
        return ret;
    }

    /**
     * Returns a color resource id: blue for active, claimed, parked, pending and reserved, green
     * for deleting, expiring, inactive, premium, priced and transferable, and -1 for every other
     * status. A null status throws, since a switch on a String dereferences it.
     */
    public int getArrowColorForStatus(String status) {
        switch (status) {
            case DomainAvailability.ACTIVE:
                return R.color.drarezo_blue;
            case DomainAvailability.CLAIMED:
                return R.color.drarezo_blue;
            case DomainAvailability.DELETING:
                return R.color.drarezo_green;
            case DomainAvailability.EXPIRING:
                return R.color.drarezo_green;
            case DomainAvailability.INACTIVE:
                return R.color.drarezo_green;
            case DomainAvailability.PARKED:
                return R.color.drarezo_blue;
            case DomainAvailability.PENDING:
                return R.color.drarezo_blue;
            case DomainAvailability.PREMIUM:
                return R.color.drarezo_green;
            case DomainAvailability.PRICED:
                return R.color.drarezo_green;
            case DomainAvailability.RESERVED:
                return R.color.drarezo_blue;
            case DomainAvailability.TRANSFERABLE:
                return R.color.drarezo_green;
            default:
                return -1;
        }
    }

    /**
     * Unlike the arrow mapping, every status, including null and unrecognized values, gets a
     * resource, with unknown_domain as the fallback.
     */
    public int getSearchColorForStatus(String status) {
        if (status == null){
            return R.drawable.unknown_domain;
        }
        switch (status) {
            case DomainAvailability.ACTIVE:
                return R.drawable.possibly_available_domain;
            case DomainAvailability.CLAIMED:
                return R.drawable.possibly_available_domain;
            case DomainAvailability.DELETING:
                return R.drawable.available_domain;
            case DomainAvailability.DISALLOWED:
                return R.drawable.disallowed_domain;
            case DomainAvailability.EXPIRING:
                return R.drawable.available_domain;
            case DomainAvailability.INACTIVE:
                return R.drawable.available_domain;
            case DomainAvailability.MARKETED:
                return R.drawable.available_domain;
            case DomainAvailability.PARKED:
                return R.drawable.possibly_available_domain;
            case DomainAvailability.PENDING:
                return R.drawable.possibly_available_domain;
            case DomainAvailability.PREMIUM:
                return R.drawable.available_domain;
            case DomainAvailability.PRICED:
                return R.drawable.available_domain;
            case DomainAvailability.REGISTRAR:
                return R.drawable.tld_domain;
            case DomainAvailability.RESERVED:
                return R.drawable.possibly_available_domain;
            case DomainAvailability.SUFFIX:
            case DomainAvailability.TLD:
            case DomainAvailability.ZONE:
                return R.drawable.tld_domain;
            case DomainAvailability.TRANSFERABLE:
                return R.drawable.available_domain;
            case DomainAvailability.UNDELEGATED:
                return R.drawable.available_domain;
            default:
                return R.drawable.unknown_domain;
        }
    }

    public static StatusStore getInstance() {
        return instance;
    }

    /**
     * Broader than DomainAvailability.isAvailable; this is the set whose search rows get the
     * highlighted background. Throws on a null status.
     */
    public boolean isAvailable(String status){
        return status.equals(DomainAvailability.INACTIVE) ||
               status.equals(DomainAvailability.PREMIUM) ||
               status.equals(DomainAvailability.PRICED) ||
               status.equals(DomainAvailability.TRANSFERABLE);
    }
}
