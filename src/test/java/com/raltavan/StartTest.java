/*
 * Robolectric test of a cold start. It checks that the application object is App and resolves the
 * package's launch intent to MainActivity. It then builds that activity through its lifecycle and
 * waits until the home feed title is among the window's texts. Finally it prints those texts and
 * renders the decor view to a PNG file.
 */
package com.raltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.raltavan.activity.MainActivity;
import com.raltavan.app.App;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The start: Android creates App and launches the manifest's launcher activity as a phone would;
 * the home tab shows what it loaded from the backend stand-in. Prints the screen's texts and saves
 * target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    /**
     * A class rule is set up once before the class's tests run and torn down after them.
     */
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    @Test
    public void appStartsOnTheHomeTabWithTheStandInsData() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so the window is attached and
        // laid out before its views are read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View decor = activity.getWindow().getDecorView();
        Ui.waitFor(() -> Ui.texts(decor).contains(HOME_FEED_TEXT));
        List<String> texts = Ui.texts(decor);
        System.out.println("Screen texts: " + texts);
        assertTrue("the home tab shows the stand-in's feed: " + texts, texts.contains(HOME_FEED_TEXT));

        // The bitmap takes the decor view's laid-out size; the NATIVE graphics mode on the class
        // is what makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/start.png");
        // mkdirs creates target/screenshots when it is missing and does nothing when it exists.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** A feature title in stubs/server/data, shown by the home tab once the feed has loaded. */
    private static final String HOME_FEED_TEXT = "Late-night ramen in Shinjuku";
}
