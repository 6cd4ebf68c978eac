/*
 * Keeps the map screen's working state in static fields that the home page and map read and write:
 * chosen area, category ids, filters, keyword, sort order, location, shop type and navigation
 * flags. The fields outlive activities but not the process, and none of them are synchronized.
 * setAREA_RECORD_MODEL also clears the moved-screen rectangle, while resetRecords and resetFilters
 * put the selection fields back to their defaults. onCreate opens a database before any subclass
 * initialization runs.
 */
package com.raltavan.app;

import android.graphics.RectF;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.raltavan.api.model.BaseMapAreaTypeModel;
import com.raltavan.api.model.MapCategoriesModel;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.api.model.RangeRectF;
import com.raltavan.utils.MapRecordModel;
import com.raltavan.utils.ShopType;

import db.util.DatabaseUtil;

import java.util.List;

/**
 * Abstract, and App extends it.
 */
public abstract class MapDataApplication extends MultiDexApplication {

    public static String MAIN_AREA_ID;

    private static boolean isInitMapArea = true;

    public static boolean NEED_GET_ADVERTISEMENT = false;
    //广告里出现需要移除的图标，需调用接口清除标记
    public static boolean CLEAR_ADVERTISEMENT = false;

    public static String CATEGORY_FLAG;//从首页跳转地图时，此标记变量设置首页选中的那个类型
    public static String AREA_FLAG;//首页中所有的input统一跳转到地图时，此标记变量设置首页是选中的那个类型
    public static boolean AREA_NEARBY; //首页点击了附近按钮，此变量值为true，根据坐标经纬度获取所在区域ID

    /**
     * Stays 0 until some caller records a change time.
     */
    public static long SHOP_DATA_CHANGED_TIME = 0;

    private static boolean isShowProduct;

    private static MapRecordModel mapRecordModel;
    //地图区域记录
    private static BaseMapAreaTypeModel AREA_RECORD_MODEL;
    //筛选项记录
    private static List<MenuItemModel> FILTER_RECORD_MODELS;
    //关键词
    private static String key;
    private static RangeRectF POPULAR_AREA_FOR_ALL;//精选目的地（首页跳转到地图 选择区域搜索）
    /**
     * "2" is the default sort, and resetRecords restores it.
     */
    private static String sortFlag = "2";
    /**
     * Both coordinates stay -1.0 until a location is written.
     */
    public static double MY_LOCATION_LAT = -1.0,
            MY_LOCATION_LNG = -1.0;//我的位置
    //筛选项记录
    private static String[] CATEGORIE_ID_ARRAY = new String[3];

    /**
     * Defaults to CUSTOM, and resetRecords does not restore it.
     */
    private static ShopType SELECT_TYPE = ShopType.CUSTOM;
    private static boolean isFromFeature2Map = false;//初始值取false


    public static boolean isFromFeature2Map() {
        return isFromFeature2Map;
    }

    public static void setIsFromFeature2Map(boolean isFromFeature2Map) {
        Log.d("isFromFeature2Map", "[setIsFromFeature2Map]--> " + isFromFeature2Map);
        MapDataApplication.isFromFeature2Map = isFromFeature2Map;
    }

    public static ShopType getSELECT_TYPE() {
        return SELECT_TYPE;
    }

    public static void setSELECT_TYPE(ShopType SELECT_TYPE) {
        MapDataApplication.SELECT_TYPE = SELECT_TYPE;
    }

    public static BaseMapAreaTypeModel getAREA_RECORD_MODEL() {
        return AREA_RECORD_MODEL;
    }

    public static void setAREA_RECORD_MODEL(BaseMapAreaTypeModel AREA_RECORD_MODEL) {
        MapDataApplication.AREA_RECORD_MODEL = AREA_RECORD_MODEL;
        // A new area drops the previous moved-screen rectangle so it does not outlive the area
        // change.
        SCREEN_MOVE_RECTF = null;
    }

    public static void setAreaRectF(RangeRectF rectF) {
        // A null rectangle is ignored. Otherwise the four corners are written as strings into the
        // existing record, or into a new one, and its other fields are kept. Unlike the setter,
        // SCREEN_MOVE_RECTF is not cleared here.
        if (rectF != null) {
            if (null == AREA_RECORD_MODEL){
                AREA_RECORD_MODEL = new BaseMapAreaTypeModel();
            }
            AREA_RECORD_MODEL.setSouthwestLng(String.valueOf(rectF.getSouthwestLongitude()));
            AREA_RECORD_MODEL.setSouthwestLat(String.valueOf(rectF.getSouthwestLatitude()));
            AREA_RECORD_MODEL.setNortheastLng(String.valueOf(rectF.getNortheastLongitude()));
            AREA_RECORD_MODEL.setNortheastLat(String.valueOf(rectF.getNortheastLatitude()));
        }
    }

    public static void setAreaRectF(RectF rectF) {
        if (rectF == null) return;
        // Edges are passed in left, top, right, bottom order.
        setAreaRectF(new RangeRectF(rectF.left,
                rectF.top,
                rectF.right,
                rectF.bottom));
    }


    private static RangeRectF SCREEN_MOVE_RECTF;

    public static RangeRectF getSCREEN_MOVE_RECTF() {
        return SCREEN_MOVE_RECTF;
    }

    public static void setSCREEN_MOVE_RECTF(RangeRectF SCREEN_MOVE_RECTF) {
        MapDataApplication.SCREEN_MOVE_RECTF = SCREEN_MOVE_RECTF;
    }

    public static String[] getCATEGORIE_ID_ARRAY() {
        return CATEGORIE_ID_ARRAY;
    }

    public static void setCATEGORIE_ID_ARRAY(String[] CATEGORIE_ID_ARRAY) {
        // The caller's array is stored itself, so edits through either reference affect both.
        // resetRecords later writes indices 0 to 2, so it needs a length of at least 3.
        MapDataApplication.CATEGORIE_ID_ARRAY = CATEGORIE_ID_ARRAY;
    }

    public static void setCATEGORIE_ID_ARRAY(MapCategoriesModel[] data) {
        // A fresh length-3 array is filled by position, so data may hold at most three items. A
        // null model or id "0" becomes null: ids {"5", "0", null model} give {"5", null, null}.
        MapDataApplication.CATEGORIE_ID_ARRAY = new String[3];
        if (data != null) {
            int i = 0;
            for (MapCategoriesModel temp : data) {
                MapDataApplication.CATEGORIE_ID_ARRAY[i] = temp != null && !"0".equals(temp.getCategoryId()) ? temp.getCategoryId() : null;
                i++;
            }
        }
    }

    public static List<MenuItemModel> getFILTER_RECORD_MODELS() {
        return FILTER_RECORD_MODELS;
    }

    public static void setFILTER_RECORD_MODELS(List<MenuItemModel> FILTER_RECORD_MODELS) {
        MapDataApplication.FILTER_RECORD_MODELS = FILTER_RECORD_MODELS;
    }

    public static String getKey() {
        return key;
    }

    public static void setKey(String key) {
        MapDataApplication.key = key;
    }

    public static RangeRectF getPOPULAR_AREA_FOR_ALL() {
        return POPULAR_AREA_FOR_ALL;
    }

    public static void setPOPULAR_AREA_FOR_ALL(RangeRectF POPULAR_AREA_FOR_ALL) {
        MapDataApplication.POPULAR_AREA_FOR_ALL = POPULAR_AREA_FOR_ALL;
    }

    public static boolean isInitMapArea() {
        return isInitMapArea;
    }

    public static void setInitMapArea(boolean initMapArea) {
        isInitMapArea = initMapArea;
    }

    public static String getSortFlag() {
        return sortFlag;
    }

    public static void setSortFlag(String sortFlag) {
        MapDataApplication.sortFlag = sortFlag;
    }

    public static MapRecordModel getMapRecordModel() {
        return mapRecordModel;
    }

    public static void setMapRecordModel(MapRecordModel mapRecordModel) {
        MapDataApplication.mapRecordModel = mapRecordModel;
    }

    public static boolean isShowProduct() {
        return isShowProduct;
    }

    public static void setShowProduct(boolean showProduct) {
        isShowProduct = showProduct;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs inside App's super.onCreate, before App stores its instance or reads its app id.
        DatabaseUtil.init(this, "cyrb", 1, null);
    }

    /**
     * 重置所有筛选项
     */
    public static void resetRecords() {
        // Area, categories, sort and filters return to defaults. The keyword, shop type, popular
        // area, location and flags are kept, and SCREEN_MOVE_RECTF is untouched because the field
        // is nulled directly instead of through its setter.
        MAIN_AREA_ID = null;
        AREA_RECORD_MODEL = null;
        CATEGORIE_ID_ARRAY[0] = null;
        CATEGORIE_ID_ARRAY[1] = null;
        CATEGORIE_ID_ARRAY[2] = null;
        sortFlag = "2";
        MapDataApplication.resetFilters();
    }

    public static void resetFilters() {
        FILTER_RECORD_MODELS = null;
    }
}
