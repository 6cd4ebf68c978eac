/*
 * Exercises the search screens end to end under Robolectric, against one StubServerRule shared by
 * every test in the class. Each test starts an activity, acts on its views, then uses follow to
 * build whichever activity was started next, so control passes from the home tab or the advanced
 * search fragment through QuickSearchActivity or SearchByKeywordActivity into
 * SearchResultActivity. The history field seeds saved keywords and checks which ones a search
 * recorded. Small helpers type a keyword and press search, pick a type from the popup, and read
 * names out of the result and record lists, waiting wherever answers arrive asynchronously.
 */
package com.raltavan.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.QuickSearchActivity;
import com.raltavan.activity.SearchByKeywordActivity;
import com.raltavan.activity.SearchResultActivity;
import com.raltavan.activity.SelectCategoryActivity;
import com.raltavan.fragment.AdvancedSearchFragment;
import com.raltavan.fragment.BDMapCouponsFragment;
import com.raltavan.logic.HistoryLogic;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;
import com.raltavan.utils.Constants;
import com.raltavan.views.HotKeywordFlowLayout;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Search: quick search from the home tab, hot keywords, recent searches, paged results and the
 * keyword / category search entry, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * A class rule, so a single server instance answers every test in the class instead of one per
     * test.
     */
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    /**
     * Built per test instance on the Robolectric application; several tests assert it is empty, or
     * holds only their own saves, so each test expects no keywords left by an earlier one.
     */
    private final HistoryLogic history = new HistoryLogic(RuntimeEnvironment.getApplication());

    @Test
    public void quickSearchFromTheHomeTabShowsTheShopsAndRecordsTheKeyword() {
        // setup() runs create, start and resume, so the search button is laid out and clickable.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_func_search).performClick();
        QuickSearchActivity quick = follow(main, QuickSearchActivity.class);

        // The spaces are typed as they stand; the history assertion below expects plain "ramen",
        // so the recorded keyword is trimmed.
        search(quick, " ramen ");
        SearchResultActivity result = follow(quick, SearchResultActivity.class);

        assertEquals(Collections.singletonList("Menya Kaze Ramen"), rows(result));
        // No type was chosen, so the keyword is recorded under SEARCH_TYPE_SHOP, the type the
        // screen starts with.
        assertEquals(Collections.singletonList("ramen"), history.findAllForListViewByType(Constants.SEARCH_TYPE_SHOP));
    }

    @Test
    public void hotKeywordsShowTwelveATypeAndATapSearchesItWithoutRecordingIt() {
        QuickSearchActivity quick = quickSearch().get();
        HotKeywordFlowLayout shopTags = quick.findViewById(R.id.shopflowlayout);
        HotKeywordFlowLayout productTags = quick.findViewById(R.id.productflowlayout);
        // Tags arrive asynchronously; counting before the shop layout has any children would read
        // zero.
        assertTrue(Ui.waitFor(() -> shopTags.getChildCount() > 0));
        // Both layouts are filled, 12 shop tags and 6 product tags, but only the layout of the
        // current type, shop at start, is visible.
        assertEquals(12, shopTags.getChildCount());
        assertEquals(6, productTags.getChildCount());
        assertEquals(View.VISIBLE, shopTags.getVisibility());
        assertEquals(View.GONE, productTags.getVisibility());
        assertEquals("Ramen", tag(shopTags, 0));

        // Index 1 is the second tag; the later check that "Matcha" now leads shows that this is
        // the keyword searched.
        shopTags.getChildAt(1).performClick();
        SearchResultActivity result = follow(quick, SearchResultActivity.class);
        // Shops named for it or selling it, best rated first.
        assertEquals(Arrays.asList("Gion Matcha Salon", "Menya Kaze Ramen", "Kaminarimon Senbei", "Shibuya Drug Mart"), rows(result));
        // Tapping a hot keyword, unlike typing one, leaves the shop history empty.
        assertTrue(history.findAllForListViewByType(Constants.SEARCH_TYPE_SHOP).isEmpty());

        // The searched keyword now leads the hot keywords.
        HotKeywordFlowLayout again = quickSearch().get().findViewById(R.id.shopflowlayout);
        // A fresh activity fetches the tags again, and the tapped keyword now comes first instead
        // of "Ramen".
        assertTrue(Ui.waitFor(() -> again.getChildCount() > 0));
        assertEquals("Matcha", tag(again, 0));
    }

    @Test
    public void recentSearchesAreListedByTypeSearchedAgainAndCleared() {
        // Saved oldest first: the list is expected newest first, so "kyoto" comes before "ramen",
        // and "pearl" is kept apart under the product type.
        history.saveByType("ramen", Constants.SEARCH_TYPE_SHOP);
        history.saveByType("kyoto", Constants.SEARCH_TYPE_SHOP);
        history.saveByType("pearl", Constants.SEARCH_TYPE_PRODUCT);
        QuickSearchActivity quick = quickSearch().get();
        ListView records = quick.findViewById(R.id.search_records_lv);
        // records() reads the adapter without its footers; waiting for the exact list covers the
        // asynchronous load.
        assertTrue(Ui.waitFor(() -> records(records).equals(Arrays.asList("kyoto", "ramen"))));
        assertEquals(View.VISIBLE, quick.findViewById(R.id.search_record).getVisibility());

        // Choice 1 of the type popup is product, so the same ListView is reloaded with the product
        // history only.
        chooseType(quick, R.id.btn_search_type_keyword, 1);
        assertTrue(Ui.waitFor(() -> records(records).equals(Collections.singletonList("pearl"))));

        // Position 0 is "pearl"; searching it again from the history opens product results.
        shadowOf(records).performItemClick(0);
        SearchResultActivity result = follow(quick, SearchResultActivity.class);
        assertEquals(Arrays.asList("Pearl earrings", "Pearl necklace"), rows(result));

        // Clearing hides the record section and empties only the current product type; the shop
        // keywords are asserted to survive.
        quick.findViewById(R.id.tv_clear).performClick();
        assertEquals(View.GONE, quick.findViewById(R.id.search_record).getVisibility());
        assertTrue(history.findAllForListViewByType(Constants.SEARCH_TYPE_PRODUCT).isEmpty());
        assertEquals(Arrays.asList("kyoto", "ramen"), history.findAllForListViewByType(Constants.SEARCH_TYPE_SHOP));
    }

    @Test
    public void historyKeepsTheTenNewestOfATypeOnceEach() {
        // Eleven shop saves, k1 to k11, which is one more than the ten that are kept.
        for (int i = 1; i <= 11; i++) {
            history.saveByType("k" + i, Constants.SEARCH_TYPE_SHOP);
        }
        // Updating an existing keyword moves k5 to the front without a second copy, so the ten
        // kept are k5, k11, k10, k9, k8, k7, k6, k4, k3, k2, and k1, the oldest, drops out.
        history.upDateByType("k5", Constants.SEARCH_TYPE_SHOP);
        // Saving k5 under product leaves the shop list unchanged; each type has its own list.
        history.saveByType("k5", Constants.SEARCH_TYPE_PRODUCT);
        List<String> shopKeywords = history.findAllForListViewByType(Constants.SEARCH_TYPE_SHOP);
        assertEquals(10, shopKeywords.size());
        assertEquals(Arrays.asList("k5", "k11", "k10", "k9"), shopKeywords.subList(0, 4));
        assertFalse(shopKeywords.contains("k1"));
        // k5 now exists under product, but k11 only under shop, so the lookup matches keyword and
        // type together.
        assertTrue(history.isExistByType("k5", Constants.SEARCH_TYPE_PRODUCT));
        assertFalse(history.isExistByType("k11", Constants.SEARCH_TYPE_PRODUCT));
    }

    @Test
    public void productResultsComeTenAPageAndRefreshStartsAgain() throws InterruptedException {
        // Choice 1 switches to product; waiting for the product tags to become visible means the
        // switch has taken effect before searching.
        QuickSearchActivity quick = quickSearch().get();
        chooseType(quick, R.id.btn_search_type_keyword, 1);
        Ui.waitFor(() -> quick.findViewById(R.id.productflowlayout).getVisibility() == View.VISIBLE);
        search(quick, "Matcha");
        SearchResultActivity result = follow(quick, SearchResultActivity.class);
        ListView list = result.findViewById(R.id.lv_search_result);
        // A first page of ten rows with the load-more footer visible shows that more results
        // remain.
        assertEquals(10, rows(result).size());
        assertEquals(View.VISIBLE, loadMore(list).getVisibility());

        // The click starts the next page's fetch on a worker thread whose class name ends in
        // "$SearchProducts".
        loadMore(list).performClick();
        // Once the page's worker ends, its message waits on the main looper; until it is handled the list and its
        // adapter agree.
        for (Thread worker : Thread.getAllStackTraces().keySet()) {
            // Only those page workers are joined; every other thread is left running.
            if (worker.getClass().getName().endsWith("$SearchProducts")) {
                worker.join();
            }
        }
        // Compared after the worker ends but before the main looper handles its message, so a
        // mismatch here would show the adapter's data changing ahead of that message.
        assertEquals(list.getAdapter().getCount(), list.getCount());
        // 12 in all: ten from page one and two from page two; with fewer than a page left, the
        // footer is expected to hide.
        assertTrue(Ui.waitFor(() -> rows(result).size() == 12));
        // Index 8 lies within the first ten rows, so it is the first page's content, still in
        // place after page two is appended.
        assertEquals("Hojicha latte", rows(result).get(8));
        assertEquals(View.GONE, loadMore(list).getVisibility());

        ((org.kymjs.aframe.ui.widget.KJListView) list).onRefresh();
        // Refresh reloads from page one, so the list drops back to ten rows.
        assertTrue(Ui.waitFor(() -> rows(result).size() == 10));
        // The keyword is recorded once under product, although it was fetched for two pages and a
        // refresh.
        assertEquals(Collections.singletonList("Matcha"), history.findAllForListViewByType(Constants.SEARCH_TYPE_PRODUCT));
    }

    @Test
    public void aSearchWithoutHitsShowsTheEmptyViewQuietlyAndKeepsNoHistory() {
        QuickSearchActivity quick = quickSearch().get();
        // "zzz" matches nothing in the server's data, so the empty view replaces the list.
        search(quick, "zzz");
        SearchResultActivity result = follow(quick, SearchResultActivity.class);
        assertTrue(Ui.waitFor(() -> result.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, result.findViewById(R.id.lv_search_result).getVisibility());
        // No toast: an answer without hits is not reported as an error.
        assertNull(ShadowToast.getLatestToast());
        // A search without hits is not recorded.
        assertTrue(history.findAllForListViewByType(Constants.SEARCH_TYPE_SHOP).isEmpty());
    }

    @Test
    public void enterSearchesOnceUntilTheScreenResumesAndIgnoresABlankKeyword() {
        ActivityController<QuickSearchActivity> controller = quickSearch();
        QuickSearchActivity quick = controller.get();
        // A keyword of spaces only starts no activity.
        search(quick, "   ");
        assertNull(shadowOf(quick).getNextStartedActivity());

        // The first real search starts the result screen with the keyword in FreeSearchKey.
        search(quick, "kyoto");
        assertEquals("kyoto", shadowOf(quick).getNextStartedActivity().getStringExtra("FreeSearchKey"));
        // A second search on the same screen starts nothing, because searching stays blocked until
        // the screen resumes.
        search(quick, "osaka");
        assertNull(shadowOf(quick).getNextStartedActivity());

        // Pausing and resuming clears the keyword field and lets a search go through again.
        controller.pause().resume();
        assertEquals("", ((EditText) quick.findViewById(R.id.editext_search_keyword)).getText().toString());
        search(quick, "osaka");
        Intent next = shadowOf(quick).getNextStartedActivity();
        assertEquals("osaka", next.getStringExtra("FreeSearchKey"));
        // No other type was chosen, so the type extra carries the shop type.
        assertEquals(Constants.SEARCH_TYPE_SHOP, next.getIntExtra("SearchTypeKey", 0));
    }

    @Test
    public void keywordSearchEntrySearchesTheChosenType() {
        // Advanced search is hosted in a plain FragmentActivity; its keyword entry starts
        // SearchByKeywordActivity.
        FragmentActivity host = hostAdvancedSearch();
        host.findViewById(R.id.search_by_keyword).performClick();
        SearchByKeywordActivity byKeyword = follow(host, SearchByKeywordActivity.class);

        chooseType(byKeyword, R.id.btn_search_type_keyword, 1);
        search(byKeyword, "senbei");
        SearchResultActivity result = follow(byKeyword, SearchResultActivity.class);
        // Product rows come back, so the type chosen on the keyword screen reached the result
        // screen.
        assertEquals(Arrays.asList("Matcha senbei", "Soy sauce senbei", "Sesame senbei"), rows(result));
    }

    @Test
    public void categoryEntryReturnsTheCategoryWithTwoForNearbyAndThreeForArea() {
        FragmentActivity host = hostAdvancedSearch();
        // The same flow runs for both buttons; only the result code and isNear differ.
        for (int button : new int[]{R.id.search_by_near, R.id.search_by_area}) {
            host.findViewById(button).performClick();
            Intent next = shadowOf(host).getNextStartedActivity();
            // Built from the intent the fragment started, so the category screen sees the extras
            // the fragment sent.
            SelectCategoryActivity select = Robolectric.buildActivity(SelectCategoryActivity.class, next).setup().get();
            shadowOf((ListView) select.findViewById(R.id.lv_select_category)).performItemClick(0);
            boolean near = button == R.id.search_by_near;
            assertTrue(select.isFinishing());
            assertEquals(near ? 2 : 3, shadowOf(select).getResultCode());
            Intent data = shadowOf(select).getResultIntent();
            // The default passed is the opposite of the value expected, so a missing extra fails
            // the check.
            assertEquals(near, data.getBooleanExtra("isNear", !near));
            // The id is the first entry of shop_category_ids, matching the item tapped at position
            // 0.
            assertEquals(select.getResources().getStringArray(R.array.shop_category_ids)[0], data.getStringExtra("categoryId"));

            // Robolectric does not return results on its own, so the result is handed back to the
            // host by hand.
            shadowOf(host).receiveResult(next, shadowOf(select).getResultCode(), data);
            // Idling the main looper lets any pending fragment transaction run before the lookup.
            shadowOf(Looper.getMainLooper()).idle();
            // The map fragment is looked up in id_content, not in android.R.id.content, where
            // AdvancedSearchFragment was added.
            Fragment map = host.getSupportFragmentManager().findFragmentById(R.id.id_content);
            assertTrue(map instanceof BDMapCouponsFragment);
            // The map fragment's arguments carry the same isNear as the result it was built from.
            assertEquals(near, map.getArguments().getBoolean("isNear"));
        }
    }

    /**
     * Returns the controller instead of the activity, so a test can later drive pause and resume.
     */
    private static ActivityController<QuickSearchActivity> quickSearch() {
        return Robolectric.buildActivity(QuickSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuickSearchActivity.class)).setup();
    }

    /**
     * commitNow adds the fragment at once, so its views exist when this returns.
     */
    private static FragmentActivity hostAdvancedSearch() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AdvancedSearchFragment()).commitNow();
        return host;
    }

    /**
     * Takes the next intent the screen started, asserts it targets the given class, then builds
     * and sets up that activity from it; if nothing was started, getComponent throws a
     * NullPointerException.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Calls the field's editor action as if the keyboard's search key were pressed; no key event
     * is sent.
     */
    private static void search(Activity screen, String keyword) {
        EditText field = screen.findViewById(R.id.editext_search_keyword);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Opens the type pulldown and taps its index-th choice. */
    private static void chooseType(Activity screen, int buttonId, int index) {
        // Reads the latest popup window, which the click has just shown; the children of its
        // content view are the choices in order.
        screen.findViewById(buttonId).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).getChildAt(index).performClick();
    }

    /**
     * Expects every tag child to be a TextView.
     */
    private static String tag(ViewGroup tags, int index) {
        return ((TextView) tags.getChildAt(index)).getText().toString();
    }

    /** The shop or product names the result list holds once its first answer is in. */
    private static List<String> rows(SearchResultActivity result) {
        // Waits until either the list or the empty view is visible, then reads only the wrapped
        // adapter, so header and footer views are skipped.
        ListView list = result.findViewById(R.id.lv_search_result);
        assertTrue(Ui.waitFor(() -> list.getVisibility() == View.VISIBLE || result.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE));
        List<String> names = new ArrayList<>();
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
            // Each row is inflated with a null convertView, so names come from the adapter's data
            // and not from laid-out children.
            View row = adapter.getWrappedAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.tv_product_name);
            // Product rows have tv_product_name; otherwise the row is a shop row and tv_shop_name
            // is read.
            names.add(((TextView) (name != null ? name : row.findViewById(R.id.tv_shop_name))).getText().toString());
        }
        return names;
    }

    /**
     * With no adapter set yet this returns an empty list, so a waitFor condition fails and is
     * tried again instead of throwing.
     */
    private static List<String> records(ListView records) {
        List<String> texts = new ArrayList<>();
        if (records.getAdapter() == null) {
            return texts;
        }
        // Footers are subtracted so that only keywords are read; positions are counted from zero,
        // which leaves no room for header views.
        for (int i = 0; i < records.getAdapter().getCount() - records.getFooterViewsCount(); i++) {
            texts.add((String) records.getAdapter().getItem(i));
        }
        return texts;
    }

    /**
     * The footer sits at the adapter's last position; if it were a bare TextView it would not be
     * the load-more footer, which is a group whose first child is the clickable control.
     */
    private static View loadMore(ListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        View footer = adapter.getView(adapter.getCount() - 1, null, list);
        assertFalse(footer instanceof TextView);
        return ((ViewGroup) footer).getChildAt(0);
    }
}
