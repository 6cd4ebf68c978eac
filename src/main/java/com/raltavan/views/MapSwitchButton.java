package com.raltavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.raltavan.R;

/**
 * Map/list toggle of the map screen. It names the view a tap switches to: "List" while the map
 * shows, "Map" while the list shows, and a dimmed "List" when only the map is available.
 */
public class MapSwitchButton extends TextView {

    public MapSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        switch2Map();
    }

    public void switch2Map() {
        setText(R.string.map_switch_to_list);
        setAlpha(1f);
    }

    public void switch2List() {
        setText(R.string.map_switch_to_map);
        setAlpha(1f);
    }

    public void switch2MapWithListNone() {
        setText(R.string.map_switch_to_list);
        setAlpha(0.4f);
    }
}
