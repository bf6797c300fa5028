package com.drarezo;

import android.app.Application;
import android.content.pm.PackageManager;

import com.drarezo.utils.FlurryLogger;
import com.flurry.android.FlurryAgent;

/**
 * Specialized Application class for this app
 */

public class DrarezoApplication extends Application {
    final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

    @Override
    public void onCreate() {
        super.onCreate();

        // Set the Android package version name in Flurry configuration
        try {
            // If the package lookup fails, the version name is simply left unset and startup
            // continues.
            FlurryAgent.setVersionName(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            FlurryLogger.logUncaught(e.getMessage());
        }

        // Pass FlurryAgent an app Context to initialize and start an Android Session.
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10000)
                .build(this, FLURRY_API_KEY);
    }
}
