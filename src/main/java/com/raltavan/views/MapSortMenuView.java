/*
 * Three ListViews, one per level, are each fed by a MenuAdapter; the level-2 and level-3 adapters
 * hide or show their list. Every item click goes to the shared onMapMenuItemClickListener, which
 * calls select to update selectedModels and the adapters. When the item is a leaf (isFoliage), the
 * listener builds the path of choices from level 1 down and publishes it. selectedModels is the
 * source of the current path, and customSelectedModels remembers marks made by
 * setSelectAllByShopType so clearCustomSelectedItems can undo them. setData must come before any
 * selection.
 */
package com.raltavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.adapter.MenuAdapter;
import com.raltavan.api.model.MapCategoriesModel;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.app.MapDataApplication;
import com.raltavan.callback.OnCustomValueSetListener;
import com.raltavan.callback.OnMapMenuItemClickListener;
import com.raltavan.callback.OnMapSortSelectListener;
import com.raltavan.callback.OnMenuGAListener;
import com.raltavan.utils.ShopType;

import java.util.ArrayList;
import java.util.List;

/**
 * Category menu of the map screens, up to three levels. Level-1 ids "-100" (all) and "-1000"
 * (reservation shops, shown only while enabled) are special; a child with id "0" stands for its
 * whole parent. Picking a leaf publishes the chosen ids to MapDataApplication and tells the listener.
 */
public class MapSortMenuView extends FrameLayout {

    private static final String RESERVATION_ID = "-1000";

    private ListView[] levelViews = new ListView[3];
    private MenuAdapter[] levelAdapters = new MenuAdapter[3];
    private List<MapCategoriesModel> data;
    /**
     * Index i holds the choice at level i + 1. Entries below the deepest choice are null.
     */
    private MenuItemModel[] selectedModels = new MenuItemModel[3];
    private List<MenuItemModel> customSelectedModels = new ArrayList<>();
    /**
     * While false, level 1 hides the reservation category; by default it is shown.
     */
    private boolean enableReservation = true;
    private OnMapSortSelectListener onMapSortSelectListener;
    private OnCustomValueSetListener onCustomValueSetListener;
    private OnMenuGAListener<Object> onMenuGAListener;

    /**
     * Shared by all three adapters; level counts from 1.
     */
    private OnMapMenuItemClickListener onMapMenuItemClickListener = (model, level) -> {
        select(model, level);
        if (level == 1 && onMapSortSelectListener != null) onMapSortSelectListener.onMainSortChanged(model);
        // A non-leaf pick only opens the next level; nothing is published until a leaf is reached.
        if (!model.isFoliage()) return;
        // Holds levels 1 to level, e.g. a leaf at level 3 gives [top, middle, leaf]. The casts
        // require every model to be a MapCategoriesModel.
        MapCategoriesModel[] path = new MapCategoriesModel[level];
        for (int i = 0; i < level; i++) path[i] = (MapCategoriesModel) selectedModels[i];
        MapDataApplication.setCATEGORIE_ID_ARRAY(path);
        // The level above the leaf, e.g. path[0] for a leaf at level 2; null for a leaf at level
        // 1.
        MapCategoriesModel parent = level > 1 ? path[level - 2] : null;
        boolean allMenuSelected = "0".equals(path[level - 1].getCategoryId());
        if (onMapSortSelectListener != null) onMapSortSelectListener.onSelected(path[level - 1], parent, allMenuSelected);
        if (onMenuGAListener != null) onMenuGAListener.onSelected(path);
    };

    public MapSortMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_map_sort_menu, this, true);
        levelViews[0] = (ListView) rootView.findViewById(R.id.SortLeve1View);
        levelViews[1] = (ListView) rootView.findViewById(R.id.SortLeve2View);
        levelViews[2] = (ListView) rootView.findViewById(R.id.SortLeve3View);
        for (int i = 0; i < 3; i++) {
            final ListView levelView = levelViews[i];
            // Level 1 gets no visibility callback, so it always stays shown.
            levelAdapters[i] = new MenuAdapter(context, null, i == 0 ? null : isShow -> levelView.setVisibility(isShow ? VISIBLE : GONE));
            levelAdapters[i].setLevel(i + 1);
            levelAdapters[i].setOnMapMenuItemClickListener(onMapMenuItemClickListener);
            levelView.setAdapter(levelAdapters[i]);
        }
        levelAdapters[0].setLevel1ItemResourceId();
        levelAdapters[1].setLevel2ItemResourceId();
        levelAdapters[2].setLevel3ItemResourceId();
    }

    /**
     * Marks the model as the choice of its level, drops deeper choices and shows its children.
     */
    private void select(MenuItemModel model, int level) {
        // Level 1 uses the filtered top list; deeper levels read the children of the choice one
        // level up, so select(model, 2) needs a level-1 choice first.
        List<MenuItemModel> siblings = level == 1 ? getLevel1Data() : selectedModels[level - 2].getChildData();
        // Compared by identity, so only the model itself stays marked among its siblings.
        for (MenuItemModel sibling : siblings) sibling.setSelected(sibling == model);
        selectedModels[level - 1] = model;
        // Every level below is cleared, and only the next one down gets children, and only for a
        // non-leaf. E.g. a level-1 pick fills level 2 and empties level 3.
        for (int i = level; i < 3; i++) {
            if (selectedModels[i] != null) selectedModels[i].setSelected(false);
            selectedModels[i] = null;
            levelAdapters[i].refreshAdapter(i == level && !model.isFoliage() ? model.getChildData() : null);
        }
        // The clicked level is refreshed so its marks redraw.
        levelAdapters[level - 1].refreshAdapter(siblings);
    }

    private List<MenuItemModel> getLevel1Data() {
        List<MenuItemModel> list = new ArrayList<>();
        if (data != null) {
            for (MapCategoriesModel model : data) {
                // Reservation is skipped only while disabled. Each call builds a fresh list.
                if (enableReservation || !RESERVATION_ID.equals(model.getCategoryId())) list.add(model);
            }
        }
        return list;
    }

    public void setData(List<MapCategoriesModel> data) {
        this.data = data;
        resetSelect();
    }

    public void resetSelect() {
        // Clears marks through the whole tree, including the reservation entry, not just the
        // current path.
        if (data != null) clearSelected(new ArrayList<MenuItemModel>(data));
        selectedModels = new MenuItemModel[3];
        customSelectedModels.clear();
        levelAdapters[0].refreshAdapter(getLevel1Data());
        levelAdapters[1].refreshAdapter(null);
        levelAdapters[2].refreshAdapter(null);
    }

    private void clearSelected(List<MenuItemModel> models) {
        if (models == null) return;
        for (MenuItemModel model : models) {
            model.setSelected(false);
            clearSelected(model.getChildData());
        }
    }

    /**
     * Preselects the top category of a shop type (eat "1", buy "2", play "3", reservation
     * "-1000") with its "0" child, and reports its name as the menu label.
     */
    public void setSelectAllByShopType(ShopType shopType) {
        // Any other shop type, or missing data, leaves the menu unchanged.
        String id = shopType == ShopType.EAT ? "1" : shopType == ShopType.BUY ? "2"
                : shopType == ShopType.PLAY ? "3" : shopType == ShopType.RESERVATION ? RESERVATION_ID : null;
        if (id == null || data == null) return;
        // Searches the filtered list, so reservation is not found while disabled.
        for (MenuItemModel model : getLevel1Data()) {
            if (!id.equals(((MapCategoriesModel) model).getCategoryId())) continue;
            select(model, 1);
            // Remembered so that clearCustomSelectedItems can undo these marks.
            customSelectedModels.add(model);
            if (!model.isFoliage()) {
                for (MenuItemModel child : model.getChildData()) {
                    if ("0".equals(((MapCategoriesModel) child).getCategoryId())) {
                        // Works because select(model, 1) has just set the level-1 choice this
                        // level needs.
                        select(child, 2);
                        customSelectedModels.add(child);
                    }
                }
            }
            // Only the label listener is told. onSelected and the published ids are untouched,
            // since this does not pass through the click listener.
            if (onCustomValueSetListener != null) onCustomValueSetListener.onSet(model.getName());
            // Stops at the first matching category.
            return;
        }
    }

    /**
     * Drops the marks set by setSelectAllByShopType that the user has not chosen since.
     */
    public void clearCustomSelectedItems() {
        for (MenuItemModel model : customSelectedModels) {
            boolean chosen = false;
            // A model that is still the current choice at any level keeps its mark; others lose
            // it.
            for (MenuItemModel selected : selectedModels) chosen |= selected == model;
            if (!chosen) model.setSelected(false);
        }
        customSelectedModels.clear();
        // Redraws without swapping lists, so the flags changed above show.
        for (MenuAdapter adapter : levelAdapters) adapter.notifyDataSetChanged();
    }

    public void setEnableReservation(boolean enableReservation) {
        // Only level 1 is refreshed, and a reservation choice already in selectedModels stays.
        this.enableReservation = enableReservation;
        levelAdapters[0].refreshAdapter(getLevel1Data());
    }

    public void setOnMapSortSelectListener(OnMapSortSelectListener onMapSortSelectListener) {
        this.onMapSortSelectListener = onMapSortSelectListener;
    }

    public void setOnCustomValueSetListener(OnCustomValueSetListener onCustomValueSetListener) {
        this.onCustomValueSetListener = onCustomValueSetListener;
    }

    public void setOnMenuGAListener(OnMenuGAListener<Object> onMenuGAListener) {
        this.onMenuGAListener = onMenuGAListener;
    }
}
