/*
 * A three-level cascading menu: three ListViews, each with a MenuAdapter whose clicks all go to
 * one shared listener with their level, 1 to 3. That listener records the chosen path in
 * levelSelectedIds (tempIds) and selectedModels. Clicking an item that has children fills the next
 * list with them. Clicking a leaf publishes the ids to MapDataApplication and notifies the select
 * and GA listeners. setData loads new top-level data and, if a path is cached from an earlier
 * selection, matches it by tempId to restore the selected items in each list.
 */
package com.raltavan.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.adapter.MenuAdapter;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.app.MapDataApplication;
import com.raltavan.callback.OnMapMenuItemClickListener;
import com.raltavan.callback.OnMapMenuShowHideListener;
import com.raltavan.callback.OnMenuGAListener;
import com.raltavan.callback.OnMenuItemSelectListener;

import java.util.List;

/**
 * <p>
 * Description: Menu option bar component
 */
public class MenuView extends FrameLayout
{
    private Context             context;
    private View                rootView;
    private MenuAdapter         level1Adapter;
    private MenuAdapter         level2Adapter;
    private MenuAdapter         level3Adapter;
    private ListView            sortLeve1View;
    private ListView            sortLeve2View;
    private ListView            sortLeve3View;
    private OnMenuItemSelectListener                onMenuItemSelectListener;
    /**
     * Slot 0..2 holds the tempId chosen at level 1..3, and null means nothing is chosen there.
     * setData never clears it, so the path outlives a data reload and drives the restore.
     */
    private String[]            levelSelectedIds       = new String[3];
    // cache selected MenuItemModel;
    private MenuItemModel       []selectedModels       = new MenuItemModel[3];
    private OnMenuGAListener<Object> onMenuGAListener;
    
    private OnMapMenuItemClickListener onMapMenuItemClickListener = new OnMapMenuItemClickListener()
    {
        @Override
        public void onItemClicked(MenuItemModel model, int level)
        {
            // refresh cache ids
            levelSelectedIds[level - 1] = model.getTempId();
            if(level < 3)
            {
                // Clearing deeper slots: a click at level 1 clears slots 1 and 2, a click at level
                // 2 clears slot 2, and a click at level 3 clears nothing.
                for(int i = level; i < 3; i++)
                {
                    levelSelectedIds[i] = null;
                }
            }
            //Cache MenuItemModel
            selectedModels[level - 1] = model;
            if(level < 3)
            {
                for(int i = level; i < 3; i++)
                {
                    // Dropped deeper models are also unmarked, so they are not highlighted if
                    // their list is shown again.
                    if(selectedModels[i] != null)
                    {
                        selectedModels[i].setSelected(false);
                    }
                    selectedModels[i] = null;
                }
            }
            
            if(model != null)
            {
                // isFoliage() false means the item has children to show in the next list.
                if(!model.isFoliage())
                {
                    // noLeaf node, need to refresh the next level adapter data, may be refresh one or
                    // more level
                    switchLevelData(model, level);
                }
                else
                {
                    // Ids are only published when a leaf ends the path.
                    MapDataApplication.setCATEGORIE_ID_ARRAY(levelSelectedIds);
                    if(onMenuItemSelectListener != null)
                    {
                        // level tells the listener how many slots of the array are filled; for
                        // example, a leaf at level 2 leaves slot 2 null.
                        onMenuItemSelectListener.onSelected(selectedModels, level);
                    }
                    if(onMenuGAListener != null)
                    {
                        onMenuGAListener.onSelected(selectedModels);
                    }
                    // A leaf empties the lists below it: both lower lists at level 1, only level 3
                    // at level 2, and none at level 3.
                    if(level == 1)
                    {
                        level2Adapter.refreshAdapter(null);
                        level3Adapter.refreshAdapter(null);
                    }
                    else if(level == 2)
                    {
                        level3Adapter.refreshAdapter(null);
                    }
                }
            }
            
        }
    };
    
    public MenuView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initView();
    }
    
    @SuppressLint("InflateParams")
    private void initView()
    {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_map_sort_menu, null);
        addView(rootView);
        
        // get views
        sortLeve1View = (ListView) rootView.findViewById(R.id.SortLeve1View);
        sortLeve2View = (ListView) rootView.findViewById(R.id.SortLeve2View);
        sortLeve3View = (ListView) rootView.findViewById(R.id.SortLeve3View);
        
        // init adapter
        level1Adapter = new MenuAdapter(context, null, null);
        // Lists 2 and 3 are shown or hidden (GONE) whenever their adapter reports a change. Level
        // 1 has no such callback, so its visibility is never changed here.
        level2Adapter = new MenuAdapter(context, null, new OnMapMenuShowHideListener()
        {
            @Override
            public void onChanged(boolean isShow)
            {
                sortLeve2View.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });

        level3Adapter = new MenuAdapter(context, null, new OnMapMenuShowHideListener()
        {
            @Override
            public void onChanged(boolean isShow)
            {
                sortLeve3View.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
        
        sortLeve1View.setAdapter(level1Adapter);
        sortLeve2View.setAdapter(level2Adapter);
        sortLeve3View.setAdapter(level3Adapter);
        
        // Each adapter is told its level so its clicks reach the shared listener with the right
        // 1-based level.
        level1Adapter.setLevel(1);
        level1Adapter.setLevel1ItemResourceId();
        level1Adapter.setOnMapMenuItemClickListener(onMapMenuItemClickListener);
        level2Adapter.setLevel(2);
        level2Adapter.setLevel2ItemResourceId();
        level2Adapter.setOnMapMenuItemClickListener(onMapMenuItemClickListener);
        level3Adapter.setLevel(3);
        level3Adapter.setLevel3ItemResourceId();
        level3Adapter.setOnMapMenuItemClickListener(onMapMenuItemClickListener);
        
    }
    
    /**
     * Method: Set the menu menu data Only model data needs to be set, all choices of
     * front and rear ids must be set through the model data Method name: setData
     *
     * @param <T>
     * @param dataList
     */
    @SuppressWarnings("unchecked")
    public <T extends MenuItemModel> void setData(List<T> dataList)
    {
        // levelSelectedIds is created with the field, so this branch depends only on whether a
        // level-1 id is cached.
        if(levelSelectedIds != null && levelSelectedIds[0] != null)
        {
            // has selected category from last time page stop
            if(dataList != null)
            {
                boolean isSet1 = false;
                boolean isSet2 = false;
                for(int i = 0, length = dataList.size(); i < length; i++)
                {
                    MenuItemModel model = dataList.get(i);
                    // Every top-level model needs a non-null tempId here.
                    if(model.getTempId().equals(levelSelectedIds[0]))
                    {
                        // set first level
                        model.setSelected(true);
                        isSet1 = true;
                        // The whole list is shown, with the matched item now marked selected.
                        level1Adapter.refreshAdapter((List<MenuItemModel>) (List) dataList);
                        // Goes down only when the item has children and a level-2 id is cached.
                        // Otherwise lists 2 and 3 are emptied.
                        if(!model.isFoliage() && levelSelectedIds[1] != null)
                        {
                            // getChildData() must not be null for a non-leaf item here.
                            List<MenuItemModel> level2Datas = model.getChildData();
                            for(int j = 0, length2 = level2Datas.size(); j < length2; j++)
                            {
                                MenuItemModel level2Model = level2Datas.get(j);
                                if(levelSelectedIds[1].equals(level2Model.getTempId()))
                                {
                                    level2Model.setSelected(true);
                                    isSet2 = true;
                                    level2Adapter.refreshAdapter(level2Datas);
                                    if(!level2Model.isFoliage() && levelSelectedIds[2] != null)
                                    {
                                        List<MenuItemModel> level3Datas = level2Model.getChildData();
                                        for(int k = 0, length3 = level3Datas.size(); k < length3; k++)
                                            {
                                                MenuItemModel level3Model = level3Datas.get(k);
                                            if(levelSelectedIds[2].equals(level3Model.getTempId()))
                                            {
                                                level3Model.setSelected(true);
                                                level3Adapter.refreshAdapter(level3Datas);
                                            }
                                        }
                                        // The level-3 children are shown whether or not any of
                                        // them matched the cached id.
                                        level3Adapter.refreshAdapter(level3Datas);
                                    }
                                    else
                                    {
                                        level3Adapter.refreshAdapter(null);
                                    }
                                }
                            }
                            // No level-2 item matched, so list 2 shows the children with none
                            // selected.
                            if(!isSet2)
                            {
                                level2Adapter.refreshAdapter(level2Datas);
                            }
                        }
                        else
                        {
                            level2Adapter.refreshAdapter(null);
                            level3Adapter.refreshAdapter(null);
                        }
                    }
                }
                // No level-1 id matched, so level 1 shows the new data and the lower lists are emptied.
                if(!isSet1)
                {
                    level1Adapter.refreshAdapter((List<MenuItemModel>) (List) dataList);
                    level2Adapter.refreshAdapter(null);
                    level3Adapter.refreshAdapter(null);
                }
                // Whenever no level-2 match was found, including a level-1 leaf match or no match
                // at all, list 3 ends up empty.
                if(!isSet2)
                {
                    level3Adapter.refreshAdapter(null);
                }
            }
            else
            {
                // Null data empties all three lists, but the cached path stays for the next call.
                level1Adapter.refreshAdapter(null);
                level2Adapter.refreshAdapter(null);
                level3Adapter.refreshAdapter(null);
            }
        }
        else
        {
            // No cached path. These steps run after setLevel1Data, so the level-2 list that it
            // filled from the first item is emptied again and only level 1 shows data.
            setLevel1Data(dataList);// first level
            level2Adapter.refreshAdapter(null);
            level3Adapter.refreshAdapter(null);
        }
    }
    
    /**
     * The top level 1 data to rebuild bottom level
     *
     * @param <T>
     * @param data
     */
    @SuppressWarnings("unchecked")
    private <T extends MenuItemModel> void setLevel1Data(List<T> data)
    {
        // Null or empty data leaves all three adapters unchanged.
        if(data != null && data.size() > 0)
        {
            if(level1Adapter != null)
            {
                level1Adapter.refreshAdapter((List<MenuItemModel>) (List) data);
            }
            try
            {
                // Shows the first item's children in level 2. If getChildData() throws, level 2 is
                // emptied instead.
                setLevel2Data(data.get(0).getChildData());
            }
            catch(Exception e)
            {
                setLevel2Data(null);
            }
        }
    }
    
    /**
     * The top level 2 data to rebuild bottom level
     *
     * @param data
     * @param <T>
     */
    private <T extends MenuItemModel> void setLevel2Data(List<MenuItemModel> data)
    {
        if(level2Adapter != null)
        {
            level2Adapter.refreshAdapter(data);
        }
    }
    
    /**
     * The top level 3 data to rebuild bottom level
     *
     * @param data
     */
    private void setLevel3Data(List<MenuItemModel> data)
    {
        if(level3Adapter != null)
        {
            level3Adapter.refreshAdapter(data);
        }
    }
    
    /**
     * The level 1 or 2 data to rebuild the levels below it
     *
     * @param model
     */
    private void switchLevelData(MenuItemModel model, int level)
    {
        // Level 1 refills list 2 and empties list 3, level 2 refills list 3, and any other level
        // changes nothing.
        switch(level)
        {
            case 1:
                setLevel2Data(model.getChildData());
                setLevel3Data(null);
                break;
            case 2:
                setLevel3Data(model.getChildData());
                break;
            default:
                break;
        }
    }
    
    public void setOnMenuItemSelectListener(OnMenuItemSelectListener onMenuItemSelectListener)
    {
        this.onMenuItemSelectListener = onMenuItemSelectListener;
    }
    
    public void setOnMenuGAListener(OnMenuGAListener<Object> onMenuGAListener)
    {
        this.onMenuGAListener = onMenuGAListener;
    }
    
}
