package com.baidu.mapapi.search.district;

/**
 * Stand-in for the Baidu map SDK's district search listener.
 */
public interface OnGetDistricSearchResultListener {
    void onGetDistrictResult(DistrictResult result);
}
