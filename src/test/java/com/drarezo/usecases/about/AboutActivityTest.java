/*
 * Checks the about screen's rows: their labels, the intent each tap starts, and the Twitter row's
 * switch between the browser and the Twitter app. The first test reaches the screen from the
 * launcher's list. The second installs a Twitter package and then opens the screen directly. The
 * third builds a row with no attributes.
 */
package com.drarezo.usecases.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.drarezo.R;
import com.drarezo.StartApp;
import com.drarezo.views.AboutRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Clicks the row, then takes the next intent recorded by the application's shadow; this is
     * null when the click started nothing.
     */
    private static Intent tap(Activity activity, int row) {
        activity.findViewById(row).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Each row holds a TextView with id text, so the label is looked up inside the row.
     */
    private static String text(Activity activity, int row) {
        return ((TextView) activity.findViewById(row).findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void rowsOpenEmailTheWebsiteAndTwitterInTheBrowser() throws Exception {
        Activity search = StartApp.launch();
        android.widget.ListView list = search.findViewById(android.R.id.list);
        // Tapping the first item of the search screen's list starts the about screen, and its
        // recorded intent is used to build AboutActivity.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();

        assertEquals("Send feedback", text(about, R.id.contact_row));
        assertEquals("Website", text(about, R.id.website_row));
        assertEquals("Twitter", text(about, R.id.twitter_row));

        Intent contact = tap(about, R.id.contact_row);
        assertEquals(Intent.ACTION_CHOOSER, contact.getAction());
        Intent email = contact.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());

        assertEquals("https://app.example/", tap(about, R.id.website_row).getDataString());
        Intent twitter = tap(about, R.id.twitter_row);
        assertEquals("https://twitter.com/drarezo", twitter.getDataString());
        // With no Twitter app installed, the intent names no component, so whatever handles the
        // URL opens it.
        assertNull(twitter.getComponent());
    }

    @Test
    public void twitterRowOpensTheTwitterAppWhenInstalled() {
        PackageInfo twitterApp = new PackageInfo();
        twitterApp.packageName = "com.twitter.android";
        // Registering the package with the shadow package manager makes the app look installed,
        // which switches the row to an explicit profile intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(twitterApp);
        Activity about = Robolectric.setupActivity(AboutActivity.class);

        Intent twitter = tap(about, R.id.twitter_row);
        assertEquals("com.twitter.android.ProfileActivity", twitter.getComponent().getClassName());
        assertEquals("drarezo", twitter.getStringExtra("screen_name"));
    }

    @Test
    public void rowWithNeitherTargetNorContactDoesNothing() {
        // An empty attribute set leaves the row with no target and no contact, so a click must
        // start nothing.
        AboutRow row = new AboutRow(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        row.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
