package com.raltavan.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.raltavan.R;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.fragment.MapFragment;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;
import com.raltavan.ui.PopupWindowShop;
import com.raltavan.views.GMapView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The map child the program picks here (the Google page, as the stand-in answers the map service check): the
 * JavaScript it sends to map.html, and the page's calls back through the "raltavan" bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    /** Runs the main looper task by task, keeping each "javascript:" call the map view loads, until one matches. */
    static String awaitScript(android.app.Activity activity, List<String> sent, Predicate<String> wanted) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            if (looper.isIdle()) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                continue;
            }
            looper.runOneTask();
            View map = activity.findViewById(R.id.webContent);
            String url = map == null ? null : shadowOf((GMapView) map).getLastLoadedUrl();
            if (url != null && (sent.isEmpty() || !url.equals(sent.get(sent.size() - 1)))) {
                sent.add(url);
                if (wanted.test(url)) return url;
            }
        }
        return null;
    }

    /** Calls the bridge as map.html does: raltavan.NAME(args). */
    static void page(GMapView map, String name, String... args) throws Exception {
        Object bridge = shadowOf(map).getJavascriptInterface("raltavan");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method method = bridge.getClass().getMethod(name, types);
        method.setAccessible(true);
        method.invoke(bridge, (Object[]) args);
    }

    static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void aMarkerTapShowsTheShopCardWhichOpensTheShop() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        activity.findViewById(R.id.tab_map).performClick();
        List<String> sent = new ArrayList<>();
        String markers = awaitScript(activity, sent, s -> s.startsWith("javascript:setShopsMarkers("));
        assertTrue(sent.toString(), markers != null && markers.contains("\"shopId\":\"5101\"") && markers.contains("\"categoryStep1\":\"1\""));

        page((GMapView) activity.findViewById(R.id.webContent), "showPop", "5101");
        PopupWindowShop card = (PopupWindowShop) field(mapChild(activity), MapFragment.class, "shopPopupWindow");
        assertTrue(Ui.waitFor(card::isShowing));
        View detail = (View) field(card, PopupWindowShop.class, "shopDetailLayout");
        assertTrue(Ui.texts(detail).toString(), Ui.texts(detail).contains("Omoide Yokocho Yakitori"));
        detail.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5101", next.getStringExtra("shopId"));
    }

    static MapFragment mapChild(FragmentActivity activity) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (android.support.v4.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof com.raltavan.fragment.GoogleCouponsFragment || c instanceof com.raltavan.fragment.BDMapCouponsFragment) {
                    return (MapFragment) c;
                }
            }
        }
        return null;
    }
}
