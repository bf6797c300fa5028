/*
 * Launches a plain-text share chooser for a given term as soon as it is constructed. The term is
 * placed both in the subject and at the end of a link in the message body.
 */
package com.drarezo.utils;

import android.content.Context;
import android.content.Intent;

public class ShareAction {

    private final String mDomain;
    private final Context mContext;

    public ShareAction(Context context, String term) {
        mContext = context;
        mDomain = term;
        startShareIntent();
    }

    private void startShareIntent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Drarezo: " + mDomain);
        intent.putExtra(Intent.EXTRA_TEXT, "Found on Drarezo: \nhttps://app.example/" + mDomain);
        // The text/plain type decides which apps the chooser offers, so it must match the
        // EXTRA_TEXT payload.
        intent.setType("text/plain");
        mContext.startActivity(Intent.createChooser(intent, "Share"));
    }

}
