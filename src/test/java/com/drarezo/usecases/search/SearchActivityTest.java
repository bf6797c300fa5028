/*
 * Robolectric tests for the search screen: each test seeds the search history through
 * DomainHistoryData, opens SearchActivity with start(), then drives it through its ListView and
 * query box, checking rows, colours, dialogs and started activities. The helpers read the list
 * through its adapter, building each row with getView, so positions and texts include the footer
 * rows. start() must run before any other helper because it sets activity, list and box; calling
 * it again within a test keeps the saved history and replaces those fields with a new activity.
 * search() blocks through await until the result count and every result's status in StatusStore
 * are both in place.
 */
package com.drarezo.usecases.search;

import static com.drarezo.ApiStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarezo.ApiStandIn;
import com.drarezo.R;
import com.drarezo.adapters.SearchAdapter;
import com.drarezo.api.StatusStore;
import com.drarezo.db.DomainHistory;
import com.drarezo.db.DomainHistoryData;
import com.drarezo.model.DomainResult;
import com.drarezo.usecases.about.AboutActivity;
import com.drarezo.usecases.details.DomainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Footer row texts; the tests expect the clear footer only while history holds a domain, with
     * the about footer last.
     */
    private static final String CLEAR = "Clear search history";
    private static final String ABOUT = "About Drarezo";

    private final Context context = RuntimeEnvironment.getApplication();
    private SearchActivity activity;
    private ListView list;
    private EditText box;

    @Before
    public void startStandIn() throws Exception {
        ApiStandIn.ensureRunning();
    }

    /** Saves the domains, oldest first, then opens the search screen. */
    private void start(String... saved) throws InterruptedException {
        DomainHistoryData data = new DomainHistoryData(context);
        data.open();
        for (String domain : saved) {
            data.createDomainHistory(domain);
        }
        data.close();
        // The activity is built only after the saves above, so its list already shows them; the
        // fields from any earlier start() are replaced.
        activity = Robolectric.setupActivity(SearchActivity.class);
        list = activity.getListView();
        box = activity.findViewById(R.id.queryBox);
    }

    private View row(int position) {
        // Passing null as the recycled view asks the adapter for a new row view rather than the
        // one on screen; positions follow list.getAdapter(), footers included.
        return list.getAdapter().getView(position, null, list);
    }

    private TextView domainView(int position) {
        return row(position).findViewById(R.id.domain);
    }

    /** The text of each row, footers included. */
    private List<String> rows() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = row(i);
            TextView text = view.findViewById(R.id.domain);
            // Footer rows have no R.id.domain view, so their first child is read as the TextView,
            // and a footer whose first child is not one would throw here. With saved.com saved
            // this yields saved.com, CLEAR, ABOUT.
            if (text == null) {
                text = (TextView) ((ViewGroup) view).getChildAt(0);
            }
            texts.add(text.getText().toString());
        }
        return texts;
    }

    private void click(int position) {
        // Goes through performItemClick with the adapter's item id, so the activity's item click
        // listener runs as on a tap, though with a freshly built row view.
        list.performItemClick(row(position), position, list.getAdapter().getItemId(position));
    }

    private void longClick(int position) {
        // Calls the long-click listener directly with id 0, so the activity must have set one.
        list.getOnItemLongClickListener().onItemLongClick(list, row(position), position, 0);
    }

    /** Types the query and waits for its results and each result's status. */
    private void search(String query, int results) throws InterruptedException {
        box.setText(query);
        // Waiting on the count alone is not enough: results can arrive before their statuses, and
        // the row colours checked later depend on the status.
        await(() -> list.getAdapter().getCount() == results && rowsHaveStatus());
    }

    private boolean rowsHaveStatus() {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every item is cast to DomainResult, so this only holds while the list shows search
            // results; an empty list counts as ready.
            DomainResult result = (DomainResult) list.getAdapter().getItem(i);
            if (StatusStore.getInstance().getStatusForDomain(result.getDomain()) == null) {
                return false;
            }
        }
        return true;
    }

    private static List<String> history(Context context) {
        DomainHistoryData data = new DomainHistoryData(context);
        data.open();
        List<String> domains = new ArrayList<>();
        for (DomainHistory history : data.getAllHistory()) {
            domains.add(history.getDomain());
        }
        data.close();
        return domains;
    }

    private void clickDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        // Idling the main looper runs the work the click posted, such as a list refresh, before
        // the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean bold(TextView text) {
        // A null typeface counts as not bold, and the style must equal BOLD exactly, so
        // BOLD_ITALIC gives false.
        return text.getTypeface() != null && text.getTypeface().getStyle() == Typeface.BOLD;
    }

    private int color(int id) {
        return context.getResources().getColor(id);
    }

    @Test
    public void showsSavedDomainsNewestFirstWithTheirFooters() throws Exception {
        start();
        assertEquals(Arrays.asList(ABOUT), rows());

        start("older.com");
        // Just over a second passes between the two saves; the newest-first order asserted next
        // relies on newer.com being saved later.
        Thread.sleep(1100);
        start("newer.com");
        assertEquals(Arrays.asList("newer.com", "older.com", CLEAR, ABOUT), rows());
    }

    @Test
    public void liveSearchShowsResultsWithTheirStatusThenHistoryWhenEmptied() throws Exception {
        start("saved.com");
        search("shop", 7);
        assertEquals(Arrays.asList("shop.com", "shop.net", "shop.org", "shop.io", "shop.uk", "shop.co.uk", "shop.pages.io"), rows());

        // Row 0 is expected in blue on the plain background with a tinted arrow, row 4 in green on
        // the available background, and row 3's arrow untinted.
        TextView parked = domainView(0);
        assertEquals(color(R.color.drarezo_blue), parked.getCurrentTextColor());
        assertEquals(color(R.color.row_background), ((ColorDrawable) row(0).getBackground().getCurrent()).getColor());
        assertEquals(new PorterDuffColorFilter(color(R.color.drarezo_blue), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) row(0).findViewById(R.id.arrow)).getColorFilter());
        TextView available = domainView(4);
        assertEquals(color(R.color.drarezo_green), available.getCurrentTextColor());
        assertEquals(color(R.color.available_row_background), ((ColorDrawable) row(4).getBackground().getCurrent()).getColor());
        assertNull(((ImageView) row(3).findViewById(R.id.arrow)).getColorFilter());

        // Eight rows: the zone io itself, shown first as .io in bold, then io under each of the
        // seven zones seen for shop.
        search("io", 8);
        assertEquals(".io", domainView(0).getText().toString());
        assertTrue(bold(domainView(0)));
        assertFalse(bold(domainView(1)));

        box.setText("");
        // Emptying the box brings back the history: one saved domain plus two footers gives three
        // rows.
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("saved.com", CLEAR, ABOUT), rows());
    }

    @Test
    public void aRecycledRowKeepsNoStylingWhileItsDomainHasNoStatus() throws Exception {
        start();
        search("shop", 7);
        // A separate adapter is handed the styled available row as its recycled view; a result
        // with no status must come out with default colours and no arrow tint, so getView has to
        // reset styling rather than keep it.
        SearchAdapter adapter = new SearchAdapter(activity);
        adapter.add(new DomainResult("unchecked.example", null, null, null, null, null));
        View recycled = adapter.getView(0, row(4), list);
        TextView text = recycled.findViewById(R.id.domain);
        assertEquals("unchecked.example", text.getText().toString());
        assertEquals(color(R.color.drarezo_text), text.getCurrentTextColor());
        assertEquals(color(R.color.row_background), ((ColorDrawable) recycled.getBackground().getCurrent()).getColor());
        assertNull(((ImageView) recycled.findViewById(R.id.arrow)).getColorFilter());

        search("io", 8);
        // row(0) is now the bold zone row; reusing it for a result that is not a zone must drop
        // the bold.
        assertFalse(bold(adapter.getView(0, row(0), list).findViewById(R.id.domain)));
    }

    @Test
    public void aSearchThatTheApiRefusesLeavesTheScreenWorking() throws Exception {
        start();
        search("shop", 7);
        // The exclamation mark makes a query the API refuses; about a second of sleeping while
        // idling the main looper lets any response be handled, after which the shop results must
        // still be listed.
        box.setText("shop!");
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("shop.com", ((DomainResult) list.getAdapter().getItem(0)).getDomain());
        search("io", 8);
        // A later search still works; its first item's domain is the bare zone io.
        assertEquals("io", ((DomainResult) list.getAdapter().getItem(0)).getDomain());
    }

    @Test
    public void openingAResultSavesItOnceAndShowsItsDetails() throws Exception {
        start();
        search("shop", 7);
        // Position 1 is shop.net, and the intent carries the whole result as the parcelable extra
        // named result.
        click(1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DomainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("shop.net", ((DomainResult) opened.getParcelableExtra("result")).getDomain());
        // Opening the same result again must not add a second history entry.
        click(1);
        assertEquals(Arrays.asList("shop.net"), history(context));
    }

    @Test
    public void tappingASavedDomainSearchesIt() throws Exception {
        start("shop.org");
        // The tap puts the saved domain in the box, and its search gives seven results with
        // shop.com first.
        click(0);
        assertEquals("shop.org", box.getText().toString());
        await(() -> list.getAdapter().getCount() == 7);
        assertEquals("shop.com", ((DomainResult) list.getAdapter().getItem(0)).getDomain());
    }

    @Test
    public void longPressRemovesASavedDomainOnlyWhenConfirmed() throws Exception {
        start("keep.com", "gone.com");
        // gone.com was saved last, so it sorts first; its index is looked up rather than assumed.
        int gone = rows().indexOf("gone.com");
        longClick(gone);
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        // Cancelling keeps both domains and both footers, so the same index still points at
        // gone.com below.
        assertEquals(4, rows().size());

        longClick(gone);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("keep.com", CLEAR, ABOUT), rows());
        assertEquals(Arrays.asList("keep.com"), history(context));
    }

    @Test
    public void clearFooterEmptiesTheHistoryAndGoes() throws Exception {
        start("one.com", "two.com");
        // Rows are two.com, one.com, then the clear footer at position 2 and the about footer.
        click(2);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(ABOUT), rows());
        assertTrue(history(context).isEmpty());
    }

    @Test
    public void searchBoxShowsItsClearIconWhileFocusedWithTextAndTouchingItEmptiesIt() throws Exception {
        start();
        box.requestFocus();
        // Index 2 is the right-hand compound drawable, where the clear icon goes; it must show
        // only with both focus and text.
        assertNull(box.getCompoundDrawables()[2]);
        box.setText("shop");
        assertNotNull(box.getCompoundDrawables()[2]);
        box.getOnFocusChangeListener().onFocusChange(box, false);
        assertNull(box.getCompoundDrawables()[2]);
        box.getOnFocusChangeListener().onFocusChange(box, true);
        assertNotNull(box.getCompoundDrawables()[2]);

        long now = SystemClock.uptimeMillis();
        // An up touch at the last pixel column near the top lands on the icon, which must empty
        // the box and hide the icon.
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, box.getWidth() - 1, 1, 0));
        assertEquals("", box.getText().toString());
        assertNull(box.getCompoundDrawables()[2]);
    }

    @Test
    public void aboutFooterOpensAbout() throws Exception {
        start();
        // With no history the about footer is the only row, at position 0.
        click(0);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
