/*
 * Runs QuickSearchActivity under Robolectric with no StubServerRule in place, waits for the first
 * toast, then checks that its text is the AE0005 string and that neither keyword flow layout
 * received a child.
 */
package com.raltavan.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.raltavan.R;
import com.raltavan.activity.QuickSearchActivity;
import com.raltavan.test.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Quick search with no backend to answer: no hot keywords, and the network toast shows.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickSearchOfflineTest {

    @Test
    public void withoutAnAnswerNoHotKeywordsShowAndTheNetworkToastDoes() {
        // The intent names the activity explicitly, and setup() drives create, start and resume,
        // so the screen has sent its requests before the assertions run.
        QuickSearchActivity quick = Robolectric.buildActivity(QuickSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuickSearchActivity.class)).setup().get();
        // The toast arrives asynchronously, so this waits for one to exist; a timeout fails here
        // rather than as a null text on the next line.
        assertTrue(Ui.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals(quick.getString(R.string.AE0005), ShadowToast.getTextOfLatestToast());
        // Zero children in both layouts means no keyword tags were added from any answer.
        assertEquals(0, ((ViewGroup) quick.findViewById(R.id.shopflowlayout)).getChildCount());
        assertEquals(0, ((ViewGroup) quick.findViewById(R.id.productflowlayout)).getChildCount());
    }
}
