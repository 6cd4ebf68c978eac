/*
 * No network request is made, so a search never fails for lack of a connection or a key. A name
 * outside the table gives an empty outline and a null centre rather than the SDK's error result.
 */
package com.baidu.mapapi.search.district;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's DistrictSearch: looks a name (English, Japanese or Chinese) up
 * in its own small table of Japanese prefectures and cities, with rough outlines, and answers the
 * listener on the main thread.
 */
public class DistrictSearch {
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    /** Names; centre latitude, longitude; then the outline as latitude, longitude pairs. */
    private static final Object[][] DISTRICTS = {
            {new String[] {"Tokyo", "東京", "東京都", "东京", "东京都"},
                    new double[] {35.6895, 139.6917, 35.90, 138.94, 35.90, 139.92, 35.50, 139.92, 35.53, 138.94}},
            {new String[] {"Osaka", "大阪", "大阪府", "大阪市"},
                    new double[] {34.6937, 135.5023, 35.05, 135.10, 35.05, 135.75, 34.27, 135.75, 34.27, 135.10}},
            {new String[] {"Kyoto", "京都", "京都府", "京都市"},
                    new double[] {35.0116, 135.7681, 35.78, 134.85, 35.78, 136.05, 34.70, 136.05, 34.70, 134.85}},
            {new String[] {"Hokkaido", "北海道"},
                    new double[] {43.2203, 142.8635, 45.55, 141.60, 44.00, 145.80, 42.90, 145.60, 41.40, 140.00, 43.30, 139.80}},
            {new String[] {"Fukuoka", "福岡", "福岡県", "福冈", "福冈县"},
                    new double[] {33.5904, 130.4017, 33.98, 130.00, 33.98, 131.20, 33.00, 131.20, 33.00, 130.00}},
            {new String[] {"Okinawa", "沖縄", "沖縄県", "冲绳", "冲绳县"},
                    new double[] {26.2124, 127.6809, 26.90, 127.60, 26.90, 128.35, 26.05, 127.90, 26.05, 127.60}},
    };

    private OnGetDistricSearchResultListener listener;

    private DistrictSearch() {
    }

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    /** Releases the search: no later answer reaches the listener. */
    public void destroy() {
        listener = null;
    }

    /** Starts the look-up; false when the option names nothing. */
    public boolean searchDistrict(DistrictSearchOption option) {
        final String name = option.cityName == null ? "" : option.cityName.trim();
        if (name.isEmpty()) {
            return false;
        }
        final DistrictResult result = find(name);
        UI_HANDLER.post(() -> {
            if (listener != null) {
                listener.onGetDistrictResult(result);
            }
        });
        return true;
    }

    private static DistrictResult find(String name) {
        for (Object[] district : DISTRICTS) {
            for (String alias : (String[]) district[0]) {
                if (alias.equalsIgnoreCase(name)) {
                    double[] values = (double[]) district[1];
                    List<LatLng> outline = new ArrayList<>();
                    for (int i = 2; i < values.length; i += 2) {
                        outline.add(new LatLng(values[i], values[i + 1]));
                    }
                    outline.add(outline.get(0));
                    List<List<LatLng>> polylines = new ArrayList<>();
                    polylines.add(outline);
                    return new DistrictResult(((String[]) district[0])[0], new LatLng(values[0], values[1]), polylines);
                }
            }
        }
        return new DistrictResult(name, null, Collections.<List<LatLng>>emptyList());
    }
}
