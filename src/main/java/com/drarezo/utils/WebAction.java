/*
 * Opens a URL as soon as it is constructed. A URL containing "twitter.com" is first tried as a
 * profile screen in the com.twitter.android package. If that package is not installed, control
 * falls back to a generic ACTION_VIEW intent for the URL.
 */
package com.drarezo.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class WebAction {

    private final Context mContext;
    private String mUrl = "";

    public WebAction(Context context, String url) {
        mContext = context;
        mUrl = url;
        startWebIntent();
    }

    private void startWebIntent() {

        // The NameNotFoundException from the package lookup is the only signal that the app is
        // missing. Catching it drops through to the generic intent, and the return after success
        // keeps the URL from being opened twice.
        if (mUrl.contains("twitter.com")) {
            try {
                tryTwitter(mUrl);
                return;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(mUrl));
        mContext.startActivity(intent);

    }

    private void tryTwitter(String url) throws PackageManager.NameNotFoundException {
        // This lookup throws NameNotFoundException when the package is absent, so nothing below
        // runs in that case. Its return value is not used.
        mContext.getPackageManager().getPackageInfo("com.twitter.android", 0);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName("com.twitter.android", "com.twitter.android.ProfileActivity");
        intent.putExtra("screen_name", url.replace("https://twitter.com/", ""));
        mContext.startActivity(intent);
    }

}
