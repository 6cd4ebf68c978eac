/*
 * Exercises the Info tab's notices, FAQ and chat history by walking through real screens: infoRow
 * launches MainActivity, opens the Info tab and taps a menu row, and follow builds whichever
 * activity that tap started from its intent. shows and chatTexts read the rendered text of a
 * window or of a nested list. Preference flags are seeded with SharedPreferencesUtil before a
 * screen opens and read back afterwards to check what the screen changed.
 */
package com.raltavan.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.activity.AnnouncementActivity;
import com.raltavan.activity.AnnouncementDetailActivity;
import com.raltavan.activity.ChatActivity;
import com.raltavan.activity.ChatHistoryListActivity;
import com.raltavan.activity.CommonWebViewActivity;
import com.raltavan.activity.FAQActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.api.model.User;
import com.raltavan.test.StubServerRule;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.test.Ui;
import com.raltavan.utils.SharedPreferencesUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.kymjs.aframe.ui.widget.KJListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Info: notices (list, detail, link, delete), the FAQ and the chat history, from the Info tab.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    /**
     * Unwraps the adapter as in TabsTest, so positions count data rows, not header views.
     */
    static ListAdapter adapter(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static Activity follow(Activity from) throws Exception {
        // Waits for an intent, takes it off the queue, loads its target class by name and builds
        // that activity through setup with that same intent, so the new screen gets its extras.
        Ui.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Polls, drawing frames, until the screen shows the text. */
    static boolean shows(Activity a, String text) {
        return Ui.waitFor(() -> {
            // Each check first advances the main looper's clock by 20 ms, so posted and delayed UI
            // work runs between polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return Ui.texts(a.getWindow().getDecorView()).contains(text);
        });
    }

    /** The texts of the messages in the chat log's group at position. */
    static List<String> chatTexts(ListView list, int position) {
        // Each group row holds its own ListView of messages; every message row is built from that
        // inner adapter, and its texts are appended in message order.
        ListView messages = adapter(list).getView(position, null, list).findViewById(R.id.lv_station);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < messages.getAdapter().getCount(); i++) {
            texts.addAll(Ui.texts(messages.getAdapter().getView(i, null, messages)));
        }
        return texts;
    }

    /** The Info tab's row at position, tapped. */
    static Activity infoRow(int position) throws Exception {
        // A fresh MainActivity is built on each call, so reopening a screen starts from stored
        // data and not from an earlier instance.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_info).performClick();
        assertTrue(Ui.waitFor(() -> main.findViewById(R.id.lv_info_menu) != null));
        ListView menu = main.findViewById(R.id.lv_info_menu);
        // Positions follow the Info menu: 1 is the FAQ and 4 is the notices.
        adapter(menu).getView(position, null, menu).performClick();
        return follow(main);
    }

    @Test
    public void noticesOpenNewestFirstClearTheMarkerAndOpenTheirLink() throws Exception {
        // The new-notice marker is set to "yes" beforehand, and opening the notices must turn it
        // to "no".
        SharedPreferencesUtil.saveToFile(RuntimeEnvironment.getApplication(), "has_new_notice", "yes");
        Activity notices = infoRow(4);
        assertTrue(notices instanceof AnnouncementActivity);
        assertEquals("no", SharedPreferencesUtil.getFromFile(notices, "has_new_notice"));
        ListView list = notices.findViewById(R.id.lv_announcement_menu);
        // Three notices, the newest first with its list date; row 2, the oldest, shows its date in
        // another format on the detail screen.
        assertTrue(Ui.waitFor(() -> adapter(list).getCount() == 3));
        assertTrue(shows(notices, "Maintenance on June 3"));
        assertTrue(shows(notices, "2024/05/31"));

        adapter(list).getView(2, null, list).performClick();
        Activity detail = follow(notices);
        assertTrue(detail instanceof AnnouncementDetailActivity);
        assertTrue(shows(detail, "Find the best hanami spots near you."));
        assertTrue(shows(detail, "2024年04月01日"));
        // The link row opens the web view with the link's address and with its label as the page
        // name.
        detail.findViewById(R.id.tv_announcement_detail_url).performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/web/sakura", web.getStringExtra("WebURL"));
        assertEquals("Read the guide", web.getStringExtra("WebURLName"));
    }

    @Test
    public void aNoticeDeletedLeavesTheListAndStaysOutWhenReopened() throws Exception {
        Activity notices = infoRow(4);
        ListView list = notices.findViewById(R.id.lv_announcement_menu);
        assertTrue(shows(notices, "Maintenance on June 3"));
        // Laid-out children include header views, so the first notice's view sits at index
        // getHeaderViewsCount; a long press on it asks for confirmation.
        list.getChildAt(list.getHeaderViewsCount()).performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Ui.waitFor(() -> adapter(list).getCount() == 2));
        assertFalse(Ui.texts(adapter(list).getView(0, null, list)).contains("Maintenance on June 3"));
        // Reopening through a new MainActivity still gives two rows, so the deletion was stored.
        ListView again = infoRow(4).findViewById(R.id.lv_announcement_menu);
        assertTrue(Ui.waitFor(() -> adapter(again).getCount() == 2));
        assertFalse(Ui.texts(adapter(again).getView(0, null, again)).contains("Maintenance on June 3"));
    }

    @Test
    public void theFaqListsQuestionsAndAnswers() throws Exception {
        Activity faq = infoRow(1);
        assertTrue(faq instanceof FAQActivity);
        ListView list = faq.findViewById(R.id.lv_faq_menu);
        String[] questions = faq.getResources().getStringArray(R.array.faq_questions);
        // One row per question in the resource array.
        assertTrue(Ui.waitFor(() -> adapter(list).getCount() == questions.length));
        assertTrue(Ui.texts(adapter(list).getView(0, null, list)).contains(questions[0]));
    }

    @Test
    public void chatHistoryShowsTodaysLogPullLoadsThePreviousDayAndOpensLiveChat() throws Exception {
        User user = new User();
        user.setUserID("1001");
        // With user 1001 saved, the chat shortcut opens the chat history rather than login.
        PropertyUtils.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Ui.waitFor(() -> main.findViewById(R.id.message_layout) != null));
        main.findViewById(R.id.message_layout).performClick();
        Activity history = follow(main);
        assertTrue(history instanceof ChatHistoryListActivity);
        KJListView list = history.findViewById(R.id.lv_chat_list);
        // At first the list holds one group, today's log.
        assertTrue(Ui.waitFor(() -> adapter(list).getCount() == 1));
        assertTrue(chatTexts(list, 0).contains("ginza_floor_guide.pdf"));
        assertTrue(Ui.rowsShown(list));
        // the one-time tip was shown, and is not shown again
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals("false", SharedPreferencesUtil.getFromFile(history, "is_show_chat_popupwindows"));

        // onRefresh acts as a pull; the previous day's log is added at position 0, above today's.
        list.onRefresh();
        assertTrue(Ui.waitFor(() -> adapter(list).getCount() == 2));
        assertTrue(chatTexts(list, 0).contains("Where can I leave my suitcase in Asakusa?"));
        list.onRefresh();
        // The condition never holds, so this waits out Ui.waitFor's whole bound and gives a second
        // load time to land; the count must still be 2.
        Ui.waitFor(() -> false);
        assertEquals(2, adapter(list).getCount());

        // The connect button opens the live chat screen.
        history.findViewById(R.id.connect_server_btn).performClick();
        Activity chat = follow(history);
        assertTrue(chat instanceof ChatActivity);
    }
}
