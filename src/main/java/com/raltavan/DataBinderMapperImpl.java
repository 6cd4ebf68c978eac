/*
 * Resolves data-binding classes for three layouts and turns BR property ids back into their names.
 * getDataBinder first maps a layout resource id to a small local code through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against an exact expected string
 * before building the binding. getLayoutId goes the other way, from tag to resource id. Layouts,
 * tags and ids not found here give null or 0.
 */
package com.raltavan;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.raltavan.databinding.ActivityFacilityBindingImpl;
import com.raltavan.databinding.ActivityTestPerpetualCalendarBindingImpl;
import com.raltavan.databinding.ActivityTestRoutePolylineMapBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * the layout is not handled here.
   */
  private static final int LAYOUT_ACTIVITYFACILITY = 1;

  private static final int LAYOUT_ACTIVITYTESTPERPETUALCALENDAR = 2;

  private static final int LAYOUT_ACTIVITYTESTROUTEPOLYLINEMAP = 3;

  /**
   * Resource id to local code; the switches in getDataBinder branch on these codes rather than on
   * resource ids.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavan.R.layout.activity_facility, LAYOUT_ACTIVITYFACILITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavan.R.layout.activity_test_perpetual_calendar, LAYOUT_ACTIVITYTESTPERPETUALCALENDAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.raltavan.R.layout.activity_test_route_polyline_map, LAYOUT_ACTIVITYTESTROUTEPOLYLINEMAP);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, a layout other than these three yields 0, skips the whole block and returns
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag throws here rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFACILITY: {
          // The tag must equal this exact string; any other tag throws instead of falling through
          // to the null return.
          if ("layout/activity_facility_0".equals(tag)) {
            return new ActivityFacilityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_facility is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTESTPERPETUALCALENDAR: {
          if ("layout/activity_test_perpetual_calendar_0".equals(tag)) {
            return new ActivityTestPerpetualCalendarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_test_perpetual_calendar is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTESTROUTEPOLYLINEMAP: {
          if ("layout/activity_test_route_polyline_map_0".equals(tag)) {
            return new ActivityTestRoutePolylineMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_test_route_polyline_map is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup; otherwise only views[0] supplies the
    // tag.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout here is listed for multiple roots, so the switch has no cases and a known,
      // tagged id still returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 means no layout, the same value returned for an unknown tag below.
    if (tag == null) {
      return 0;
    }
    // Auto-unboxes the stored Integer; a tag not in the map gives null and therefore 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Indexes match BR's constants, e.g. 11 gives "spotId"; an id outside 0 to 26 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The library adapters and the com.raltavan.common mapper serve the layouts and ids that this
    // one lacks.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.raltavan.common.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Must stay in step with BR: each id maps to the name of the BR field holding that id.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(28);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "gpsLongitude");
      sKeys.put(2, "spotImage");
      sKeys.put(3, "spotImageMin");
      sKeys.put(4, "mobilePay");
      sKeys.put(5, "holidays");
      sKeys.put(6, "tel");
      sKeys.put(7, "detailAppeal");
      sKeys.put(8, "freeTax");
      sKeys.put(9, "perfecture");
      sKeys.put(10, "gpsLatitude");
      sKeys.put(11, "spotId");
      sKeys.put(12, "appeal");
      sKeys.put(13, "chineseFlg");
      sKeys.put(14, "addressPart1");
      sKeys.put(15, "url");
      sKeys.put(16, "addressPart2");
      sKeys.put(17, "trafficInfo");
      sKeys.put(18, "categoryStep3Id");
      sKeys.put(19, "categoryStep1Id");
      sKeys.put(20, "categoryStep2Id");
      sKeys.put(21, "spotTime");
      sKeys.put(22, "cardPay");
      sKeys.put(23, "detailAppealJP");
      sKeys.put(24, "spotName");
      sKeys.put(25, "accessTime");
      sKeys.put(26, "facilityModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Inverse of the tag checks in getDataBinder: root tag string to layout resource id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_facility_0", com.raltavan.R.layout.activity_facility);
      sKeys.put("layout/activity_test_perpetual_calendar_0", com.raltavan.R.layout.activity_test_perpetual_calendar);
      sKeys.put("layout/activity_test_route_polyline_map_0", com.raltavan.R.layout.activity_test_route_polyline_map);
    }
  }
}
