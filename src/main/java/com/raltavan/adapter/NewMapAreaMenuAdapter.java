package com.raltavan.adapter;

import android.content.Context;

import com.raltavan.api.model.BaseMapAreaTypeModel;
import com.raltavan.callback.OnMapMenuShowHideListener;

import java.util.List;

/**
 * One level of the three-level area menu (areas and their child areas).
 */
public class NewMapAreaMenuAdapter extends MenuAdapter<BaseMapAreaTypeModel> {

    public NewMapAreaMenuAdapter(Context context, List<BaseMapAreaTypeModel> data, OnMapMenuShowHideListener onMapMenuShowHideListener) {
        super(context, data, onMapMenuShowHideListener);
    }
}
