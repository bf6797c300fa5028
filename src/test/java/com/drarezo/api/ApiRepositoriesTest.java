/*
 * Runs the status and registrar-options repositories against the local API started by ApiStandIn,
 * and checks the parsed models for one domain.
 */
package com.drarezo.api;

import static com.drarezo.ApiStandIn.await;
import static org.junit.Assert.assertEquals;

import com.drarezo.ApiStandIn;
import com.drarezo.model.RegistrarOptionsResults;
import com.drarezo.model.StatusResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ApiRepositoriesTest {

    @Test
    public void getsTheStatusAndRegistrarOptionsThatTheStandInComputes() throws Exception {
        // Starts the local API if nothing is listening at the configured URL, so the client's
        // requests get answers.
        ApiStandIn.ensureRunning();
        ApiClient.DrarezoApiService service = ApiClient.getDrarezoApiClient();
        // The AtomicReferences carry each callback's result out of its lambda; the answers arrive
        // on the main looper, which await runs.
        AtomicReference<StatusResults> status = new AtomicReference<>();
        AtomicReference<RegistrarOptionsResults> options = new AtomicReference<>();

        new StatusRepository(service).getStatus("shop.io", results -> {
            status.set(results);
            // The callback type needs a return value, hence the null. Errors are ignored here, so
            // a failing request shows up only as the await timing out.
            return null;
        }, error -> null);
        new RegistrarOptionsRepository(service).getRegistrarOptions("shop.io", results -> {
            options.set(results);
            return null;
        }, error -> null);
        await(() -> status.get() != null && options.get() != null);

        assertEquals("shop.io", status.get().getResults().get(0).getDomain());
        assertEquals("marketed", status.get().getResults().get(0).getSummary());
        assertEquals("shop.io", options.get().getDomain());
        assertEquals("Alpha Names", options.get().getDefault().getName());
        assertEquals(3, options.get().getAll().size());
        // Index 1 is the second of the three options; its URL carries the queried domain as a
        // query parameter.
        assertEquals("http://127.0.0.1:18080/register/beta-domains?domain=shop.io", options.get().getAll().get(1).getUrl());
    }
}
