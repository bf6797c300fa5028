/*
 * Drives DomainActivity against the local API. The tests cover the first paint before a status
 * arrives, a status taken from StatusStore, the status text and colour for several domains, which
 * action rows appear, and the intent each row starts. Each screen gets its DomainResult from the
 * result extra. Most tests wait with await until the status text leaves its initial ellipsis and
 * the registrars row is shown. The Before method makes sure the local API is listening before each
 * test.
 */
package com.drarezo.usecases.details;

import static com.drarezo.ApiStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import com.drarezo.ApiStandIn;
import com.drarezo.R;
import com.drarezo.api.StatusStore;
import com.drarezo.model.DomainResult;
import com.drarezo.model.RegistrarOptionsResults;
import com.drarezo.model.StatusResults;
import com.drarezo.usecases.registrar.RegistrarActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DomainActivityTest {
    /**
     * Base register URL. Each DomainResult gets it with its domain appended, and the buy and offer
     * rows are expected to open exactly that.
     */
    private static final String REGISTER = "http://127.0.0.1/register?domain=";

    @Before
    public void startStandIn() throws Exception {
        ApiStandIn.ensureRunning();
    }

    /**
     * Builds, but does not start, an activity whose intent carries a DomainResult: the domain is
     * first, the zone fourth, the register URL last, and the rest are null.
     */
    private static ActivityController<DomainActivity> controller(String domain, String zone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DomainActivity.class)
                .putExtra("result", new DomainResult(domain, null, null, zone, null, REGISTER + domain));
        return Robolectric.buildActivity(DomainActivity.class, intent);
    }

    /** Opens the screen and waits for the status and the registrar options. */
    private static DomainActivity open(String domain, String zone) throws InterruptedException {
        DomainActivity activity = controller(domain, zone).setup().get();
        // Both conditions must hold, because the status and the registrar options answer
        // separately and the assertions need both.
        await(() -> !text(activity, R.id.status).equals("…") && shown(activity, R.id.registrars_row));
        return activity;
    }

    private static String text(DomainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(DomainActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    private static Intent click(DomainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensWithTheDomainAndAnEmptyStatusUntilItArrives() throws Exception {
        // Only create runs here, so the screen is checked right after creation, before the later
        // lifecycle steps.
        ActivityController<DomainActivity> controller = controller("opening.org", "org").create();
        DomainActivity activity = controller.get();
        ActionBar bar = activity.getSupportActionBar();
        assertEquals("opening.org", bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("opening.org", text(activity, R.id.domain_name));
        // The TLD label is the zone with a leading dot, so org gives .org.
        assertEquals(".org", text(activity, R.id.tld));
        assertEquals("…", text(activity, R.id.status));
        assertEquals(color(R.color.drarezo_grey), ((TextView) activity.findViewById(R.id.status)).getCurrentTextColor());

        // Once the rest of the lifecycle runs, the status answer arrives and the text becomes
        // Available.
        controller.start().resume().visible();
        await(() -> !text(activity, R.id.status).equals("…"));
        assertEquals("Available", text(activity, R.id.status));
    }

    @Test
    public void usesAStoredStatusWithoutANewRequest() throws Exception {
        // Seeds the singleton store with premium for stored.com before the screen opens.
        StatusStore.getInstance().addStatusData(new Gson().fromJson(
                "{\"results\":[{\"domain\":\"stored.com\",\"summary\":\"premium\"}]}", StatusResults.class));
        DomainActivity activity = open("stored.com", "com");
        // The pause and an extra looper run give any further request time to land; the text still
        // reading Premium shows the stored status was used.
        Thread.sleep(300);
        ApiStandIn.await(() -> true);
        assertEquals("Premium", text(activity, R.id.status));
    }

    @Test
    public void showsTheStatusThatTheApiComputes() throws Exception {
        // Each row holds the domain, the zone, the expected status text and the expected text
        // colour resource.
        Object[][] cases = {
                {"shop.com", "com", "Parked", R.color.drarezo_blue},
                {"shop.io", "io", "For sale", R.color.drarezo_green},
                {"shop.net", "net", "Expiring", R.color.drarezo_green},
                {"bank.io", "io", "Unavailable", R.color.drarezo_red},
                {"com", "com", "Top-level domain", R.color.drarezo_grey},
                {"co.uk", "co.uk", "Subdomain of uk", R.color.drarezo_grey},
                {"name.zz", "zz", "Unknown", R.color.drarezo_orange},
        };
        for (Object[] c : cases) {
            DomainActivity activity = open((String) c[0], (String) c[1]);
            // The domain is used as the assertion message, so a failure names its case.
            assertEquals(c[0].toString(), c[2], text(activity, R.id.status));
            assertEquals(c[0].toString(), color((Integer) c[3]), ((TextView) activity.findViewById(R.id.status)).getCurrentTextColor());
        }
    }

    @Test
    public void showsTheActionsForTheStatusAndRegistrars() throws Exception {
        // This order matches the digits of each expected string: the first digit is buy now and
        // the ninth is the TLD row.
        int[] rows = {R.id.buy_now_row, R.id.make_offer_row, R.id.place_backorder_row, R.id.registrars_row,
                R.id.visit_row, R.id.whois_row, R.id.wiki_row, R.id.iana_row, R.id.tld_row};
        // For example, shop.com gives 010100001: make offer, registrars and TLD are shown, while
        // buy now, backorder, visit, whois, Wikipedia and IANA are hidden.
        Object[][] cases = {
                {"fresh-name.com", "com", "100100001"},
                {"shop.com", "com", "010100001"},
                {"shop.net", "net", "001111001"},
                {"com", "com", "000101110"},
        };
        for (Object[] c : cases) {
            DomainActivity activity = open((String) c[0], (String) c[1]);
            StringBuilder shown = new StringBuilder();
            for (int row : rows) {
                shown.append(shown(activity, row) ? '1' : '0');
            }
            assertEquals(c[0].toString(), c[2], shown.toString());
        }
        DomainActivity available = open("fresh-name.com", "com");
        // The buy row of an available domain has a plain green colour background.
        assertEquals(color(R.color.drarezo_green), ((ColorDrawable) available.findViewById(R.id.buy_now_row).getBackground()).getColor());
    }

    @Test
    public void actionsOpenTheirTargets() throws Exception {
        DomainActivity activity = open("shop.com", "com");

        assertEquals(REGISTER + "shop.com", click(activity, R.id.buy_now_row).getDataString());
        assertEquals(REGISTER + "shop.com", click(activity, R.id.make_offer_row).getDataString());
        Intent share = click(activity, R.id.share_domain_row);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The shared text ends with the domain as a path segment.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("/shop.com"));
        assertEquals("https://lookup.example/shop.com/www", click(activity, R.id.visit_row).getDataString());
        assertEquals("https://lookup.example/shop.com/whois", click(activity, R.id.whois_row).getDataString());
        // The Wikipedia and IANA links use the zone, com, rather than the full domain.
        assertEquals("https://lookup.example/com/wikipedia", click(activity, R.id.wiki_row).getDataString());
        assertEquals("https://lookup.example/com/iana", click(activity, R.id.iana_row).getDataString());

        // The TLD row reopens this same screen with the zone as its domain.
        Intent tld = click(activity, R.id.tld_row);
        assertEquals(DomainActivity.class.getName(), tld.getComponent().getClassName());
        assertEquals("com", ((DomainResult) tld.getParcelableExtra("result")).getDomain());

        Intent registrars = click(activity, R.id.registrars_row);
        assertEquals(RegistrarActivity.class.getName(), registrars.getComponent().getClassName());
        // The options travel whole in the results extra; the local API gives three of them for
        // shop.com.
        assertEquals(3, ((RegistrarOptionsResults) registrars.getParcelableExtra("results")).getAll().size());

        assertFalse(activity.isFinishing());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
