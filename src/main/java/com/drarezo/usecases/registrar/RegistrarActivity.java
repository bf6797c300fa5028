/*
 * Shows the registrar list for one domain. It reads the RegistrarOptionsResults from the launching
 * intent, titles the action bar with the domain, and hands the results to the list fragment in its
 * layout. Both the up button and finish close the screen using the no_change and slide_out_right
 * animations.
 */
package com.drarezo.usecases.registrar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.drarezo.R;
import com.drarezo.model.RegistrarOptionsResults;

/**
 * Lists the registrar options that DomainActivity hands on in the extra "results".
 */
public class RegistrarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrar);

        // The extra must be present: without it results is null and the next line throws.
        final RegistrarOptionsResults results = getIntent().getParcelableExtra("results");
        getSupportActionBar().setTitle(results.getDomain());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((RegistrarListFragment) getSupportFragmentManager().findFragmentById(R.id.registrar_list)).setResults(results);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_change, R.anim.slide_out_right);
    }
}
