/*
 * Checks that launching through the manifest's launcher intent creates DrarezoApplication and
 * opens SearchActivity, with its search box in place and a list that already has an adapter.
 */
package com.drarezo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.drarezo.usecases.search.SearchActivity;
import com.drarezo.views.DrarezoSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsTheApplicationThenTheSearchScreen() throws Exception {
        Activity activity = StartApp.launch();

        assertTrue(RuntimeEnvironment.getApplication() instanceof DrarezoApplication);
        assertTrue(activity instanceof SearchActivity);
        assertTrue(activity.findViewById(R.id.queryBox) instanceof DrarezoSearch);
        // A set adapter shows the list was wired during setup, with no search run.
        assertNotNull(((ListView) activity.findViewById(android.R.id.list)).getAdapter());
    }
}
