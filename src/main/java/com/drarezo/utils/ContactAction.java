/*
 * Builds and launches an email-compose chooser for feedback. Constructing the object is the whole
 * action, because the constructor calls the private launcher.
 */
package com.drarezo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ContactAction {

    private final Context mContext;

    public ContactAction(Context context) {
        mContext = context;
        startContactIntent();
    }

    private void startContactIntent() {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mailto links. The
        // subject is preset as an extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", "feedback@app.example", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Drarezo for Android feedback");
        mContext.startActivity(Intent.createChooser(intent, "Send email"));
    }

}
