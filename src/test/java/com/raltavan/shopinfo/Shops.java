package com.raltavan.shopinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.api.model.User;
import com.raltavan.app.App;
import com.raltavan.test.Ui;
import com.raltavan.utils.PropertyUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the shop screens: the home tab, a shop opened from it, screens started from a screen.
 */
final class Shops {
    private Shops() {
    }

    /** The launcher as a phone starts it, once its home tab shows the stand-in's shops. */
    static MainActivity home() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(Ui.waitFor(() -> find(main.getWindow().getDecorView(), "Menya Kaze Ramen") != null));
        return main;
    }

    /** Taps the shop named on the home tab and opens the detail screen it starts. */
    static ShopInfoActivity openFromHome(MainActivity main, String name) {
        View view = find(main.getWindow().getDecorView(), name);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        return shop(started(main, ShopInfoActivity.class));
    }

    /** Builds the detail screen from the intent a caller made and waits for the shop and its reviews. */
    static ShopInfoActivity shop(Intent intent) {
        ShopInfoActivity shop = start(ShopInfoActivity.class, intent);
        TextView name = shop.findViewById(R.id.tv_shop_info_shopName);
        assertTrue(Ui.waitFor(() -> name.getText().length() > 0));
        return shop;
    }

    static ShopInfoActivity shop(String shopId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class);
        intent.putExtra("shopId", shopId);
        return shop(intent);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the screen started (waiting for worker threads), checked to be of the given type. */
    static Intent started(Activity from, Class<?> type) {
        Intent[] next = new Intent[1];
        Ui.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next[0]);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The first visible view showing exactly this text. */
    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean shows(Activity activity, String text) {
        return Ui.texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** The texts of all rows the list's adapter holds, laid out or not. */
    static List<String> rows(AbsListView list) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts.addAll(Ui.texts(adapter.getView(i, null, list)));
        }
        return texts;
    }

    static void logIn(String userId) {
        User user = new User();
        user.setUserID(userId);
        user.setMail(userId + "@example.com");
        PropertyUtils.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        App.getInstance().setUserToken("login-" + userId);
    }
}
