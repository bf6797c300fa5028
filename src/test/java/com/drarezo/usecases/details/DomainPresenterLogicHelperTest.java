/*
 * Checks the decisions made by DomainPresenterLogicHelper. These are the status text and colour
 * from a status and zone, which purchase actions show given the registrars and status, and which
 * lookup actions suit a top-level domain, a subdomain or an ordinary domain. Strings come from the
 * Robolectric application's resources through StringResourceProvider.
 */
package com.drarezo.usecases.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drarezo.R;
import com.drarezo.common.StringResourceProvider;
import com.drarezo.model.DomainResult;
import com.drarezo.model.Registrar;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class DomainPresenterLogicHelperTest {
    private final DomainPresenterLogicHelper helper =
            new DomainPresenterLogicHelper(new StringResourceProvider(RuntimeEnvironment.getApplication()));
    /**
     * Gson builds the registrar from JSON because its constructor is private; only the name is
     * set.
     */
    private final Registrar registrar = new Gson().fromJson("{\"name\":\"A\"}", Registrar.class);
    private final List<Registrar> one = Collections.singletonList(registrar);
    private final List<Registrar> none = Collections.emptyList();

    /**
     * Builds a DomainResult with only the domain and zone set, leaving the other fields null.
     */
    private static DomainResult result(String domain, String zone) {
        return new DomainResult(domain, null, null, zone, null, null);
    }

    @Test
    public void statusTextAndColour() {
        assertEquals(new Pair<>("Available", R.color.drarezo_green), helper.getStatusTextAndColor("inactive", "com"));
        assertEquals(new Pair<>("Taken", R.color.drarezo_blue), helper.getStatusTextAndColor("registry", "com"));
        assertEquals(new Pair<>("Taken and unused", R.color.drarezo_blue), helper.getStatusTextAndColor("claimed", "com"));
        assertEquals(new Pair<>("Possibly available", R.color.drarezo_green), helper.getStatusTextAndColor("undelegated", "com"));
        // For a zone status the text names the parent, so co.uk is a subdomain of uk.
        assertEquals(new Pair<>("Subdomain of uk", R.color.drarezo_grey), helper.getStatusTextAndColor("zone", "co.uk"));
        // An unknown status falls back to the ellipsis and grey, which is what the domain screen
        // shows before any status arrives.
        assertEquals(new Pair<>("…", R.color.drarezo_grey), helper.getStatusTextAndColor("no-such-status", "com"));
    }

    @Test
    public void purchaseActionsNeedRegistrarsAndAMatchingStatus() {
        assertTrue(helper.shouldShowBuyNow(one, "premium"));
        // An empty registrar list hides buy now here, and make offer and backorder below.
        assertFalse(helper.shouldShowBuyNow(none, "inactive"));
        assertFalse(helper.shouldShowBuyNow(one, "active"));

        assertTrue(helper.shouldShowMakeAnOffer(one, "dpml"));
        assertFalse(helper.shouldShowMakeAnOffer(none, "active"));
        // The offer colour follows the status: blue for claimed, green for marketed and grey for
        // inactive.
        assertEquals(R.color.drarezo_blue, helper.getMakeAnOfferColor("claimed"));
        assertEquals(R.color.drarezo_green, helper.getMakeAnOfferColor("marketed"));
        assertEquals(R.color.drarezo_grey, helper.getMakeAnOfferColor("inactive"));

        assertTrue(helper.shouldShowPlaceBackorder(one, "deleting"));
        assertFalse(helper.shouldShowPlaceBackorder(none, "expiring"));

        // Purchase options need more than one registrar: one gives false and two give true.
        assertFalse(helper.shouldShowPurchaseOptions(one));
        assertTrue(helper.shouldShowPurchaseOptions(Arrays.asList(registrar, registrar)));
    }

    @Test
    public void lookupActionsFollowTheKindOfDomain() {
        DomainResult tld = result("com", "com");
        DomainResult subdomain = result("co.uk", "co.uk");
        DomainResult domain = result("shop.com", "com");
        // com as its own zone shows Wikipedia and IANA but no TLD row; co.uk shows only the TLD
        // row; shop.com shows the TLD row but not Wikipedia.
        assertTrue(helper.shouldShowWikipedia(tld) && helper.shouldShowIana(tld) && !helper.shouldShowTLD(tld));
        assertTrue(!helper.shouldShowWikipedia(subdomain) && !helper.shouldShowIana(subdomain) && helper.shouldShowTLD(subdomain));
        assertTrue(!helper.shouldShowWikipedia(domain) && helper.shouldShowTLD(domain));

        // Deleting allows both visit and whois, tld allows whois but not visit, and inactive
        // allows neither.
        assertTrue(helper.shouldShowVisitSite("deleting") && helper.shouldShowWhois("deleting"));
        assertTrue(!helper.shouldShowVisitSite("tld") && helper.shouldShowWhois("tld"));
        assertTrue(!helper.shouldShowVisitSite("inactive") && !helper.shouldShowWhois("inactive"));
    }
}
