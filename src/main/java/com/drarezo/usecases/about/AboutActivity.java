package com.drarezo.usecases.about;

import android.app.Activity;
import android.os.Bundle;

import com.drarezo.R;

/**
 * Shows the about rows: contact, website and Twitter, each set up by AboutRow from its layout
 * attributes.
 */
public class AboutActivity extends Activity {

    /**
     * Only sets the layout. Each row's click behaviour comes from AboutRow and its layout
     * attributes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
