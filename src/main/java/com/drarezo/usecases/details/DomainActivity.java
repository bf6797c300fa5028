/*
 * A detail screen for one domain, which reads a DomainResult from its Intent, builds a
 * DomainPresenter with its repositories and helpers, and then acts as that presenter's View. The
 * presenter decides what to show; this activity turns those calls into row visibility, colors,
 * texts and screen changes. Taps on the bound rows go back to matching presenter methods through
 * one click handler. Screens opened from here and closing this one use slide animations.
 */
package com.drarezo.usecases.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.drarezo.R;
import com.drarezo.api.ApiClient;
import com.drarezo.api.RegistrarOptionsRepository;
import com.drarezo.api.StatusRepository;
import com.drarezo.api.StatusStore;
import com.drarezo.common.StringResourceProvider;
import com.drarezo.model.DomainResult;
import com.drarezo.model.RegistrarOptionsResults;
import com.drarezo.usecases.registrar.RegistrarActivity;
import com.drarezo.utils.ShareAction;
import com.drarezo.utils.WebAction;

import org.jetbrains.annotations.NotNull;

public class DomainActivity extends AppCompatActivity implements View.OnClickListener, DomainPresenter.View {

    DomainPresenter presenter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_domain);

        // With no "result" extra the method stops here, so no presenter is built and no clicks are
        // bound; the layout stays as inflated.
        final DomainResult result = getIntent().getParcelableExtra("result");
        if (result == null) {
            return;
        }

        final ApiClient.DrarezoApiService drarezoApiService = ApiClient.getDrarezoApiClient();
        final StringResourceProvider stringResourceProvider = new StringResourceProvider(this);

        // The repositories share one API service, and the status store is a shared singleton
        // rather than a per-screen object.
        presenter = new DomainPresenter(
                stringResourceProvider,
                new StatusRepository(drarezoApiService),
                new RegistrarOptionsRepository(drarezoApiService),
                StatusStore.getInstance(),
                new DomainPresenterLogicHelper(stringResourceProvider)
        );

        // The presenter gets the view first; clicks are bound only afterwards, so onClick never
        // runs while presenter is still null.
        presenter.onCreate(this, result);
        bindClicks();
    }

    @Override
    public void setupActionBar(final String domainName) {
        final ActionBar appBar = getSupportActionBar();
        appBar.setTitle(domainName);
        appBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void updatePurchaseOptions(boolean visible) {
        if (visible) {
            showView(R.id.registrars_row);
        } else {
            hideView(R.id.registrars_row);
        }
    }

    /**
     * Each id must exist in activity_domain or findViewById returns null and this throws; an id
     * here only does something if onClick has a matching case.
     */
    private void bindClicks() {
        final int[] ids = {
                R.id.buy_now_row,
                R.id.make_offer_row,
                R.id.share_domain_row,
                R.id.registrars_row,
                R.id.tld_row,
                R.id.visit_row,
                R.id.whois_row,
                R.id.wiki_row,
                R.id.iana_row
        };
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void displayDomainName(String domainName) {
        ((TextView) findViewById(R.id.domain_name)).setText(domainName);
    }

    @Override
    public void displayTld(String tld) {
        ((TextView) findViewById(R.id.tld)).setText(tld);
    }

    @Override
    public void setEmptyStatus() {
        ((TextView) findViewById(R.id.status)).setText(getString(R.string.ellipsis));
    }

    /**
     * Row and divider are toggled together so no stray divider stays when a row disappears.
     */
    @Override
    public void updateWhois(boolean visible) {
        if (visible) {
            showView(R.id.whois_row_divider);
            showView(R.id.whois_row);
        } else {
            hideView(R.id.whois_row_divider);
            hideView(R.id.whois_row);
        }
    }

    @Override
    public void updateVisitSite(boolean visible) {
        if (visible) {
            showView(R.id.visit_row_divider);
            showView(R.id.visit_row);
        } else {
            hideView(R.id.visit_row_divider);
            hideView(R.id.visit_row);
        }
    }

    @Override
    public void updateWikipedia(boolean visible) {
        if (visible) {
            showView(R.id.wiki_row_divider);
            showView(R.id.wiki_row);
        } else {
            hideView(R.id.wiki_row_divider);
            hideView(R.id.wiki_row);
        }

    }

    @Override
    public void updateIana(boolean visible) {
        if (visible) {
            showView(R.id.iana_row_divider);
            showView(R.id.iana_row);
        } else {
            hideView(R.id.iana_row_divider);
            hideView(R.id.iana_row);
        }
    }

    @Override
    public void updateTld(boolean visible) {
        if (visible) {
            showView(R.id.tld_row_divider);
            showView(R.id.tld_row);
        } else {
            hideView(R.id.tld_row_divider);
            hideView(R.id.tld_row);
        }
    }

    /**
     * The color argument is a resource id resolved through getResources(), and it is applied
     * whether or not the row ends up visible.
     */
    @Override
    public void updateBuyNow(boolean visible, @ColorRes int color) {
        setColor(R.id.buy_now_row, color);
        if (visible) {
            showView(R.id.buy_now_row);
        } else {
            hideView(R.id.buy_now_row);
        }
    }

    @Override
    public void updatePlaceBackorder(boolean visible, @ColorRes int color) {
        setColor(R.id.place_backorder_row, color);
        if (visible) {
            showView(R.id.place_backorder_row);
        } else {
            hideView(R.id.place_backorder_row);
        }
    }

    @Override
    public void updateMakeOffer(boolean visible, @ColorRes int color) {
        setColor(R.id.make_offer_row, color);
        if (visible) {
            showView(R.id.make_offer_row);
        } else {
            hideView(R.id.make_offer_row);
        }
    }

    @Override
    public void updateStatusText(@NotNull String statusText) {
        ((TextView) findViewById(R.id.status)).setText(statusText);
    }

    /**
     * textColor is a color resource id, not an ARGB value, so it is resolved before being set.
     */
    @Override
    public void updateStatusColor(@ColorRes @NotNull int textColor) {
        ((TextView) findViewById(R.id.status)).setTextColor(getResources().getColor(textColor));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through the overridden finish, so it gets the same slide-out animation
        // as other closes.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void webAction(String url) {
        // The WebAction object is created only for what its constructor does; the reference is not
        // kept.
        new WebAction(this, url);
    }

    @Override
    public void shareAction(String domain) {
        new ShareAction(this, domain);
    }

    /**
     * Opens another instance of this screen on top, using the same "result" key that onCreate
     * reads.
     */
    @Override
    public void navigateToDomainActivity(final DomainResult result) {
        final Intent intent = new Intent(this, DomainActivity.class);
        intent.putExtra("result", result);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.no_change);
    }

    @Override
    public void navigateToRegistrarActivity(final RegistrarOptionsResults registrarOptionsResults) {
        final Intent intent = new Intent(this, RegistrarActivity.class);
        // Passes the registrar options as a Parcelable under the "results" key.
        intent.putExtra("results", registrarOptionsResults);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.no_change);
    }

    /**
     * GONE also removes the view's space from the layout, unlike INVISIBLE.
     */
    private void hideView(int id) {
        findViewById(id).setVisibility(View.GONE);
    }

    private void showView(int id) {
        findViewById(id).setVisibility(View.VISIBLE);
    }

    private void setColor(int viewId, int color) {
        findViewById(viewId)
                .setBackgroundColor(getResources().getColor(color));
    }

    /**
     * The transition is set after super.finish() so the closing screen slides out to the right
     * while the one below stays still.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_change, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case are ignored, and each case hands the tap to one presenter method
        // without doing any work here.
        switch (v.getId()) {
            case R.id.buy_now_row:
                presenter.buyNowClicked();
                break;
            case R.id.iana_row:
                presenter.ianaClicked();
                break;
            case R.id.make_offer_row:
                presenter.makeOfferClicked();
                break;
            case R.id.registrars_row:
                presenter.registrarClicked();
                break;
            case R.id.share_domain_row:
                presenter.shareDomainClicked();
                break;
            case R.id.tld_row:
                presenter.tldClicked();
                break;
            case R.id.visit_row:
                presenter.visitClicked();
                break;
            case R.id.whois_row:
                presenter.whoisClicked();
                break;
            case R.id.wiki_row:
                presenter.wikiClicked();
                break;
        }
    }
}
