/*
 * Checks the search history store on Robolectric's application context. It covers saving, saving
 * again, removing one domain and clearing all, with each result read back through getAllHistory.
 */
package com.drarezo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DomainHistoryDataTest {
    /**
     * Each test instance gets a new store, and open must run before any call, hence the Before
     * method.
     */
    private final DomainHistoryData data = new DomainHistoryData(RuntimeEnvironment.getApplication());

    @Before
    public void open() {
        data.open();
    }

    private List<String> domains() {
        List<String> domains = new ArrayList<>();
        for (DomainHistory history : data.getAllHistory()) {
            domains.add(history.getDomain());
        }
        return domains;
    }

    @Test
    public void savingADomainAgainKeepsOneRowAndMovesItFirst() throws Exception {
        data.createDomainHistory("first.com");
        // The saves are spaced just over a second apart so each is later than the one before; the
        // check below expects the newest first.
        Thread.sleep(1100);
        data.createDomainHistory("second.com");
        Thread.sleep(1100);
        data.createDomainHistory("first.com");

        // Saving first.com twice leaves a single row for it, placed before second.com.
        assertEquals(Arrays.asList("first.com", "second.com"), domains());
    }

    @Test
    public void removeDeletesOneDomainAndClearDeletesAll() {
        data.createDomainHistory("a.com");
        data.createDomainHistory("b.com");

        data.removeDomain("a.com");
        assertEquals(Arrays.asList("b.com"), domains());

        data.clearDomainHistory();
        assertTrue(domains().isEmpty());
    }
}
