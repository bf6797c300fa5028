/*
 * Checks the StatusStore singleton. It should keep the latest status for each domain, list the
 * queried domains it has no status for, and map statuses to arrow colours, search drawables and
 * availability. The test runs without Robolectric and shares the one instance with any other test
 * in the same process.
 */
package com.drarezo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drarezo.R;
import com.drarezo.model.StatusResults;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;

public class StatusStoreTest {
    private final StatusStore store = StatusStore.getInstance();

    /**
     * Builds a one-result StatusResults through Gson, the same way a response is parsed.
     */
    private void add(String domain, String summary) {
        store.addStatusData(new Gson().fromJson(
                "{\"results\":[{\"domain\":\"" + domain + "\",\"summary\":\"" + summary + "\"}]}", StatusResults.class));
    }

    @Test
    public void cachesOneStatusADomainAndListsTheDomainsWithout() {
        add("store-a.com", "active");
        // Adding store-a.com a second time replaces its earlier status, as the next assertion
        // shows.
        add("store-a.com", "expiring");
        add("store-b.com", "inactive");

        assertEquals("expiring", store.getStatusForDomain("store-a.com").getSummary());
        // The filter keeps the input's order and duplicates: store-c.com appears twice, while
        // store-a.com and store-b.com drop out because they have statuses.
        assertEquals(Arrays.asList("store-c.com", "store-d.com", "store-c.com"),
                store.getDomainsWithoutStatus(Arrays.asList("store-c.com", "store-a.com", "store-d.com", "store-b.com", "store-c.com")));
        assertTrue(store.getDomainsWithoutStatus(Arrays.asList("store-a.com")).isEmpty());
    }

    @Test
    public void coloursAndAvailabilityFollowTheStatus() {
        assertEquals(R.color.drarezo_blue, store.getArrowColorForStatus(DomainAvailability.PARKED));
        assertEquals(R.color.drarezo_green, store.getArrowColorForStatus(DomainAvailability.EXPIRING));
        // A return of -1 means the status has no arrow colour.
        assertEquals(-1, store.getArrowColorForStatus(DomainAvailability.MARKETED));

        assertEquals(R.drawable.available_domain, store.getSearchColorForStatus(DomainAvailability.INACTIVE));
        assertEquals(R.drawable.possibly_available_domain, store.getSearchColorForStatus(DomainAvailability.ACTIVE));
        assertEquals(R.drawable.disallowed_domain, store.getSearchColorForStatus(DomainAvailability.DISALLOWED));
        assertEquals(R.drawable.tld_domain, store.getSearchColorForStatus(DomainAvailability.ZONE));
        // Unknown and null statuses both fall back to the unknown drawable.
        assertEquals(R.drawable.unknown_domain, store.getSearchColorForStatus("no-such-status"));
        assertEquals(R.drawable.unknown_domain, store.getSearchColorForStatus(null));

        assertTrue(store.isAvailable(DomainAvailability.PREMIUM));
        assertFalse(store.isAvailable(DomainAvailability.UNDELEGATED));
    }
}
