/*
 * Runs the domain search screen, where one list shows either the saved search history or live
 * search results, depending on whether the query box is empty. Each edit restarts a 250 ms timer,
 * and only the last timer fires a search on its own thread. The reply fills the search adapter and
 * then triggers one status request per domain whose status the StatusStore lacks. History is read
 * from and written to a DomainHistoryData store, opened in onCreate and onResume and closed in
 * onPause. Two footer rows, one to clear history and one to open the about screen, belong only to
 * the history list, and the clear row appears only when there is history.
 */
package com.drarezo.usecases.search;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.WrapperListAdapter;

import com.drarezo.R;
import com.drarezo.adapters.DomainHistoryAdapter;
import com.drarezo.adapters.SearchAdapter;
import com.drarezo.api.ApiClient;
import com.drarezo.api.StatusStore;
import com.drarezo.db.DomainHistory;
import com.drarezo.db.DomainHistoryData;
import com.drarezo.model.DomainResult;
import com.drarezo.model.SearchResults;
import com.drarezo.model.StatusResults;
import com.drarezo.usecases.about.AboutActivity;
import com.drarezo.usecases.details.DomainActivity;
import com.drarezo.utils.FlurryLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends ListActivity implements AdapterView.OnItemLongClickListener {
    /**
     * Milliseconds the query must stay unchanged before a search is sent.
     */
    private final long SEARCH_DELAY = 250;
    private final int SEARCH_HISTORY_STATE = 0;
    private final int SEARCH_RESULT_STATE = 1;

    private ApiClient.DrarezoApiService drarezoService;
    /**
     * The latest search request, kept so the next search can cancel it.
     */
    private Call<SearchResults> searchCall;
    private StatusStore statusStore;
    private SearchAdapter searchAdapter;
    private DomainHistoryAdapter domainHistoryAdapter;
    private ListView mainListView;
    private EditText queryBox;
    /**
     * Tracks which list is showing; only the scroll listener reads it, to hide the keyboard while
     * results are scrolled.
     */
    private int mActivityState = SEARCH_HISTORY_STATE;
    private RelativeLayout clearSearchView, aboutDrarezoView;
    private DomainHistoryData historyDataSource;

    // Lifecycle methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        historyDataSource = new DomainHistoryData(this);
        historyDataSource.open();

        mainListView = getListView();
        searchAdapter = new SearchAdapter(this);
        domainHistoryAdapter = new DomainHistoryAdapter(this);
        // History rows are loaded before addFooters runs, so the clear-history footer appears at
        // start only if saved history exists.
        domainHistoryAdapter.addAll(historyDataSource.getAllHistory());

        queryBox = (EditText) findViewById(R.id.queryBox);

        drarezoService = ApiClient.getDrarezoApiClient();
        statusStore = StatusStore.getInstance();

        bindSearchEvents();
        bindScrollEvent();

        // Footer views are inflated once and reused; addFooters needs them built first, and later
        // add and remove calls match on these same instances.
        buildFooters();
        addFooters();

        mainListView.setAdapter(domainHistoryAdapter);
        mainListView.setOnItemLongClickListener(this);
    }

    @Override
    protected void  onResume() {
        // onPause closes the store, so it is opened again on every resume, including the first one
        // right after onCreate.
        historyDataSource.open();

        super.onResume();

        // Focus the query box after a short delay
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                resetFocus();
            }
        };
        // The Handler is created on the main thread here, so resetFocus runs there 100 ms after
        // resume.
        handler.postDelayed(r, 100);
    }

    @Override
    protected void onPause() {
        historyDataSource.close();
        super.onPause();
        // Hide keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mainListView.getWindowToken(), 0);
    }

    // Setup/Bind triggers

    private void buildFooters() {
        LayoutInflater inflater = LayoutInflater.from(this);

        clearSearchView = (RelativeLayout) inflater.inflate(R.layout.clear_search_footer, null);
        aboutDrarezoView = (RelativeLayout) inflater.inflate(R.layout.about_drarezo_footer, null);
    }

    private void addFooters() {
        // The clear-history row is added only when there is history to clear, so refreshing after
        // the last entry is removed drops it.
        if(!domainHistoryAdapter.isEmpty()) {
            mainListView.addFooterView(clearSearchView, null, true);
        }
        mainListView.addFooterView(aboutDrarezoView, null, true);

    }

    private void startAboutActivity() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_up_in, R.anim.no_change);
    }

    private void startDomainActivity(DomainResult result) {
        Intent intent = new Intent(this, DomainActivity.class);
        intent.putExtra("result", result);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.no_change);
    }

    private void removeFooters() {
        mainListView.removeFooterView(clearSearchView);
        mainListView.removeFooterView(aboutDrarezoView);
    }

    private void refreshFooters() {
        removeFooters();
        addFooters();
    }

    private void bindSearchEvents() {
        queryBox.addTextChangedListener(new TextWatcher() {
            // One timer per watcher; each edit cancels it and makes a new one, since a cancelled
            // Timer cannot schedule again.
            private Timer timer = new Timer();
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ArrayAdapter adapter;
                // An empty box shows history at once, and any text switches to the search adapter
                // at once, before the delayed search replies.
                if(s.length() == 0) {
                    adapter = domainHistoryAdapter;
                    mActivityState = SEARCH_HISTORY_STATE;
                } else {
                    adapter = searchAdapter;
                    mActivityState = SEARCH_RESULT_STATE;
                }
                setAdapter(adapter);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                timer.cancel();
                timer = new Timer();

                // Example: typing a, ab, abc less than 250 ms apart cancels the first two timers,
                // so only search("abc") runs, on the timer's thread rather than the UI thread.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        search(s.toString());
                    }
                }, SEARCH_DELAY);
            }
        });
    }

    private void setAdapter(ListAdapter adapter) {
        // Footers belong to the history view only: they are removed before switching to results
        // and added back for history.
        if(adapter == searchAdapter) {
            removeFooters();
        } else if(adapter == domainHistoryAdapter) {
            addFooters();
        }
        if(mainListView.getAdapter() != adapter) {
            mainListView.setAdapter(adapter);
        }
    }

    private void bindScrollEvent() {
        mainListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Hide the keyboard when scrolling
                if(mActivityState == SEARCH_RESULT_STATE && (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mainListView.getWindowToken(), 0);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                  int totalItemCount) {

            }
        });
    }

    // Search

    private void search(String s) {
        // The earlier search is cancelled, so its late reply cannot replace this one's results.
        if (searchCall != null) {
            searchCall.cancel();
        }
        // An emptied box only clears the results, but the cancel above still runs, so a reply for
        // the earlier text is dropped.
        if (s.isEmpty()) {
            clearList();
            return;
        }
        FlurryLogger.logSearch(s);

        searchCall = drarezoService.search(s);
        searchCall.enqueue(new Callback<SearchResults>() {
            @Override
            public void onResponse(Call<SearchResults> call, Response<SearchResults> response) {
                // An error status has no body, and is dropped as a failure is.
                if (response.body() == null) {
                    return;
                }
                // Results are shown first and statuses fetched afterwards, so rows can appear
                // before their status arrives.
                updateList(response.body());
                getStatus(response.body());
            }

            @Override
            public void onFailure(Call<SearchResults> call, Throwable t) { /* No op */ }
        });
    }

    private void getStatus(SearchResults searchResults) {
        List<String> domains = new ArrayList<>();

        for (DomainResult domain : searchResults.getResults()) {
            domains.add(domain.getDomain());
        }

        // Example: results for a.com and b.com where the store already has a.com give needUpdates
        // = [b.com] and one request.
        List<String> needUpdates = statusStore.getDomainsWithoutStatus(domains);

        if (needUpdates.isEmpty()) {
            return;
        }

        for (int i = 0; i < needUpdates.size(); i++) {
            // These requests are not kept, so a new search does not cancel them; each reply stores
            // its status and redraws the search rows.
            drarezoService.getStatus(needUpdates.get(i)).enqueue(new Callback<StatusResults>() {
                @Override
                public void onResponse(Call<StatusResults> call, Response<StatusResults> response) {
                    if (response.body() == null) {
                        return;
                    }
                    statusStore.addStatusData(response.body());
                    searchAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<StatusResults> call, Throwable t) { /* No op */ }
            });
        }

    }

    // List updating

    private void setSearch(String term) {
        // setText also fires the text watcher, which switches to the search adapter and schedules
        // another search 250 ms later; the direct call below starts one at once, and the delayed
        // one cancels it if it is still pending.
        queryBox.setText(term);
        // Puts the cursor at the end of the inserted term.
        queryBox.setSelection(term.length());
        resetFocus();

        search(term);
    }

    private void updateList(SearchResults results) {
        // Called from the Retrofit callback, which on Android runs on the main thread, so
        // runOnUiThread inside clearList runs at once and the clear happens before addAll.
        clearList();
        searchAdapter.addAll(results.getResults());
    }

    private void clearList() {
        // runOnUiThread is needed because search calls this from the timer thread when the box is
        // emptied.
        this.runOnUiThread(new Runnable() {
            public void run() {
                searchAdapter.clear();
                searchAdapter.notifyDataSetChanged();
            }
        });
    }

    private void addDomainToHistory(String domain) {
        // Null or empty domains are ignored.
        if(domain != null && !domain.isEmpty()) {
            historyDataSource.createDomainHistory(domain);

            // The adapter is rebuilt from the store rather than appended to, so it matches the
            // order and contents getAllHistory returns.
            domainHistoryAdapter.clear();
            domainHistoryAdapter.addAll(historyDataSource.getAllHistory());
            domainHistoryAdapter.notifyDataSetChanged();
        }
    }

    // Helpers

    private void resetFocus() {
        queryBox.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as onPause and the
        // scroll listener do.
        imm.showSoftInput(queryBox, InputMethodManager.SHOW_FORCED);
    }

    private void showClearConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.clear_search_history))
                .setMessage(getString(R.string.clear_search_confirm_text))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.clear_search_confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Clears the store and the in-memory list; refreshFooters then
                                // re-adds only the about footer, since the history is now empty.
                                historyDataSource.clearDomainHistory();
                                domainHistoryAdapter.clear();
                                domainHistoryAdapter.notifyDataSetChanged();
                                refreshFooters();
                            }
                        })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showClearDomainConfirmDialog(final DomainHistory domainHistory) {
        final String domain = domainHistory.getDomain();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The domain is formatted into the title string resource.
        builder.setTitle(String.format(getString(R.string.clear_domain_history), domain))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.remove),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                historyDataSource.removeDomain(domain);
                                // If this was the last entry, refreshFooters drops the
                                // clear-history row.
                                domainHistoryAdapter.remove(domainHistory);
                                domainHistoryAdapter.notifyDataSetChanged();
                                refreshFooters();
                            }
                        })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    // List interaction

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Handle footer row taps first
        if(v == clearSearchView) {
            showClearConfirmDialog();
            return;
        } else if(v == aboutDrarezoView) {
            startAboutActivity();
            return;
        }

        // With footers attached, ListView wraps the adapter, so it is unwrapped before being
        // compared with the two known adapters.
        ListAdapter adapter = mainListView.getAdapter();
        if(adapter instanceof WrapperListAdapter)
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();

        // Footer taps have returned already, so position indexes a data row of the unwrapped
        // adapter.
        if (adapter == domainHistoryAdapter) {
            DomainHistory domainHistory = (DomainHistory) adapter.getItem(position);
            // A history tap puts the domain back in the query box and searches it.
            setSearch(domainHistory.getDomain());
        } else if (adapter == searchAdapter) {
            DomainResult domainResult = (DomainResult) adapter.getItem(position);
            String domain = domainResult.getDomain();
            FlurryLogger.logSearchTap(domain);

            // The tapped result is saved to history before the details screen opens with it as the
            // "result" extra.
            addDomainToHistory(domain);
            startDomainActivity(domainResult);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {

        // Returning false leaves a long press on a footer unconsumed.
        if (v == clearSearchView || v == aboutDrarezoView) {
            return false;
        }

        ListAdapter adapter = mainListView.getAdapter();
        if(adapter instanceof WrapperListAdapter)
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();


        // Only history rows take a long press, offering to remove that one domain; result rows
        // return false.
        if (adapter == domainHistoryAdapter) {
            showClearDomainConfirmDialog((DomainHistory) adapter.getItem(position));
            return true;
        } else {
            return false;
        }
    }
}
