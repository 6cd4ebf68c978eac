package com.raltavan.callback;

import com.raltavan.api.model.FeatureAreaModel;

/**
 * Hears the choice of an area in the special-edition menu.
 */
public interface OnSpecialEditionAreaSelectListener {
    void onSelected(FeatureAreaModel model);
}
