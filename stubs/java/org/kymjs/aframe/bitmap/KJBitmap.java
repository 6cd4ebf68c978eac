package org.kymjs.aframe.bitmap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the modified KJFrame's KJBitmap: shows a placeholder, downloads the URL's image on a
 * background thread (scaled down to the view's size unless asked for full size), caches it in
 * memory and shows it in the view, as image or, for other views, as background.
 */
public class KJBitmap {

    /** Told on the main thread of the loaded bitmap, or of null when loading failed. */
    public interface BitmapCallback {
        void onLoad(Bitmap bitmap);
    }

    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    private static final Map<View, String> PENDING = new WeakHashMap<>();

    public static KJBitmap create() {
        return new KJBitmap();
    }

    public void display(View view, String url, Bitmap loadingBitmap) {
        load(view, url, loadingBitmap, false, null);
    }

    public void display(View view, String url, Bitmap loadingBitmap, boolean fullSize) {
        load(view, url, loadingBitmap, fullSize, null);
    }

    public void display(Activity activity, ImageView imageView, String url, int loadingResId, BitmapCallback callback) {
        load(imageView, url, BitmapFactory.decodeResource(activity.getResources(), loadingResId), false, callback);
    }

    private void load(View view, String url, Bitmap loadingBitmap, boolean fullSize, BitmapCallback callback) {
        Bitmap cached = url == null ? null : CACHE.get(url);
        synchronized (PENDING) {
            PENDING.put(view, url);
        }
        if (cached != null) {
            show(view, cached);
            if (callback != null) {
                callback.onLoad(cached);
            }
            return;
        }
        if (loadingBitmap != null) {
            show(view, loadingBitmap);
        }
        int width = fullSize ? 0 : view.getWidth();
        int height = fullSize ? 0 : view.getHeight();
        POOL.execute(() -> {
            Bitmap bitmap = download(url, width, height);
            if (bitmap != null) {
                CACHE.put(url, bitmap);
            }
            UI_HANDLER.post(() -> {
                boolean current;
                synchronized (PENDING) {
                    current = url != null && url.equals(PENDING.get(view));
                }
                if (bitmap != null && current) {
                    show(view, bitmap);
                }
                if (callback != null) {
                    callback.onLoad(bitmap);
                }
            });
        });
    }

    private static Bitmap download(String url, int width, int height) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            byte[] data = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (width > 0 && height > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                int sample = 1;
                while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            return null;
        }
    }

    private static void show(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
