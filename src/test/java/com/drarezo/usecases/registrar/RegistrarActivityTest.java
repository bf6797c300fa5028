/*
 * Walks from a domain screen to the registrar list. It waits for the registrars row on
 * DomainActivity, taps it, and builds RegistrarActivity from the recorded intent. It then checks
 * the listed names, the browser intent for a tapped entry and the up button.
 */
package com.drarezo.usecases.registrar;

import static com.drarezo.ApiStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarezo.ApiStandIn;
import com.drarezo.R;
import com.drarezo.model.DomainResult;
import com.drarezo.usecases.details.DomainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegistrarActivityTest {

    @Test
    public void listsTheRegistrarsFromTheDomainScreenAndOpensTheTappedOne() throws Exception {
        ApiStandIn.ensureRunning();
        Intent result = new Intent(RuntimeEnvironment.getApplication(), DomainActivity.class)
                .putExtra("result", new DomainResult("shop.com", null, null, "com", null, null));
        DomainActivity domain = Robolectric.buildActivity(DomainActivity.class, result).setup().get();
        View registrarsRow = domain.findViewById(R.id.registrars_row);
        // The row becomes visible once the options arrive, and the wait runs the main looper until
        // then.
        await(() -> registrarsRow.getVisibility() == View.VISIBLE);
        registrarsRow.performClick();

        RegistrarActivity activity = Robolectric
                .buildActivity(RegistrarActivity.class, shadowOf(domain).getNextStartedActivity()).setup().get();
        ListView list = ((RegistrarListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.registrar_list)).getListView();
        StringBuilder names = new StringBuilder();
        // Each adapter view is a TextView holding a registrar's name; the names are joined with
        // semicolons in list order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((TextView) list.getAdapter().getView(i, null, list)).getText()).append(';');
        }
        assertEquals("Alpha Names;Beta Domains;Gamma Registry;", names.toString());

        // Position 1 is Beta Domains, whose URL carries the domain as its query.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1:18080/register/beta-domains?domain=shop.com", opened.getDataString());

        // Home finishes the screen through the overridden finish, which also sets the closing
        // animations.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
