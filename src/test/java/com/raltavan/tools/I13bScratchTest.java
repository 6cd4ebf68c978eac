package com.raltavan.tools;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;
import com.raltavan.utils.NetworkUtils;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class I13bScratchTest {
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    @Test
    public void scratch() throws Exception {
        System.out.println("NET " + NetworkUtils.isNetworkAvailable(RuntimeEnvironment.getApplication()));
        com.zenvora.android.framework.convenient.database.util.DatabaseUtil.saveOrUpdate(new com.google.gson.Gson().fromJson("{\"token\":\"t-pos\"}", com.raltavan.data.SettingsEntity.class));
        com.raltavan.app.App.permissionInstructionsAgree = true;
        com.raltavan.activity.MainActivity m = Robolectric.buildActivity(com.raltavan.activity.MainActivity.class).setup().get();
        java.lang.reflect.Field f0 = com.raltavan.apithread.SendMyPositionAsyncTask.class.getDeclaredField("taskQueueList");
        f0.setAccessible(true);
        System.out.println("AGREE " + com.raltavan.app.App.permissionInstructionsAgree + " Q0 " + f0.get(null));
        for (int i = 0; i < 40; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); System.out.print(" q" + f0.get(null)); }
        System.out.println("LOG0 " + com.raltavan.server.PushApi.LOG);
        com.raltavan.apithread.SendMyPositionAsyncTask t = new com.raltavan.apithread.SendMyPositionAsyncTask(m);
        t.execute("0");
        for (int i = 0; i < 40; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        System.out.println("STATUS " + t.getStatus());
        System.out.println("TOKEN " + com.raltavan.app.App.getInstance().getToken());
        System.out.println("LOG " + com.raltavan.server.PushApi.LOG);
        java.lang.reflect.Field f = com.raltavan.apithread.SendMyPositionAsyncTask.class.getDeclaredField("taskQueueList");
        f.setAccessible(true);
        System.out.println("QUEUE " + f.get(null));
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey().getName().contains("AsyncTask") || e.getKey().getName().contains("pool")) {
                System.out.println("THREAD " + e.getKey().getName() + " " + java.util.Arrays.toString(java.util.Arrays.copyOf(e.getValue(), Math.min(12, e.getValue().length))));
            }
        }
        com.raltavan.app.App.permissionInstructionsAgree = false;
    }
}
