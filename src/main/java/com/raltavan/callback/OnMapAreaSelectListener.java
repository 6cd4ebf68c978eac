package com.raltavan.callback;

import com.raltavan.api.model.BaseMapAreaTypeModel;

/**
 * Hears the choice of a main area and the switch to an area in the area menu.
 */
public interface OnMapAreaSelectListener {
    void onMainAreaChanged(BaseMapAreaTypeModel model);

    void onSwitchArea(BaseMapAreaTypeModel switchToModel, BaseMapAreaTypeModel parentModel, boolean isAll);
}
