package com.raltavan.map;

import android.support.v4.app.FragmentActivity;
import com.raltavan.R;
import com.raltavan.activity.MainActivity;
import com.raltavan.app.MapDataApplication;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class I5bScratchTest {
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    //@Test
    public void loadMore() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.raltavan.activity.NewOpenShopListActivity.class);
        intent.putExtra("FEATUREID", "19");
        android.app.Activity activity = Robolectric.buildActivity(com.raltavan.activity.NewOpenShopListActivity.class, intent).setup().get();
        android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.kjListView);
        Ui.waitFor(() -> MapTabTest.names(list).size() == 20);
        System.out.println("I5B first " + MapTabTest.names(list).size() + " count=" + list.getAdapter().getCount());
        android.view.View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        System.out.println("I5B footer " + footer + " " + Ui.texts(footer));
        android.view.View tv = ((android.view.ViewGroup) footer).getChildAt(0);
        tv.performClick();
        System.out.println("I5B clicked " + Ui.texts(footer));
        Ui.waitFor(() -> MapTabTest.names(list).size() > 20);
        try { java.lang.reflect.Field f = com.raltavan.activity.LocationShopDataActivity.class.getDeclaredField("pageNo"); f.setAccessible(true); System.out.println("I5B pageNo " + f.get(activity)); } catch (Exception e) { throw new RuntimeException(e); }
        System.out.println("I5B after " + MapTabTest.names(list).size() + " count=" + list.getAdapter().getCount());
    }

    @Test
    public void timing() {
        long t0 = System.currentTimeMillis();
        Thread main = Thread.currentThread();
        Thread sampler = new Thread(() -> {
            while (true) {
                try { Thread.sleep(1000); } catch (InterruptedException e) { return; }
                StringBuilder b = new StringBuilder("I5B SAMPLE " + (System.currentTimeMillis() - t0));
                int n = 0;
                for (StackTraceElement e : main.getStackTrace()) {
                    String c = e.getClassName();
                    if (n < 6 && (c.startsWith("com.raltavan") || c.startsWith("org.kymjs") || c.startsWith("com.zenvora") || n < 2)) { b.append(" < ").append(c).append('.').append(e.getMethodName()).append(':').append(e.getLineNumber()); n++; }
                }
                System.out.println(b);
            }
        });
        sampler.setDaemon(true);
        sampler.start();
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("I5B setup " + (System.currentTimeMillis() - t0));
        activity.findViewById(R.id.tab_map).performClick();
        System.out.println("I5B click " + (System.currentTimeMillis() - t0) + " lat=" + MapDataApplication.MY_LOCATION_LAT);
        Ui.waitFor(() -> MapDataApplication.MY_LOCATION_LAT != -1);
        System.out.println("I5B located " + (System.currentTimeMillis() - t0) + " lat=" + MapDataApplication.MY_LOCATION_LAT);
        activity.findViewById(R.id.mapSwitchButton).performClick();
        Ui.waitFor(() -> MapTabTest.listShows(activity, "Menya Kaze Ramen"));
        long t1 = System.currentTimeMillis();
        FragmentActivity a2 = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("I5B setup2 " + (System.currentTimeMillis() - t1));
        System.out.println("I5B listed " + (System.currentTimeMillis() - t0) + MapTabTest.names(MapTabTest.shopList(activity)));
    }
}
