/*
 * Answers the data binding framework's lookups: it maps layout ids or tags to binding objects, and
 * numeric property ids back to their BR names. Both layout tables are empty, so both getDataBinder
 * overloads return null and getLayoutId returns 0 for every input. convertBrIdToString answers
 * from the 27-entry name table, and collectDependencies returns one extra mapper.
 */
package com.raltavan.common;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get yields 0 for a missing key, so with no entries every layoutId maps to 0 and
   * the tag checks below are skipped.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  /**
   * Nested holder classes build their tables only when their sKeys is first touched, following
   * Java class initialization.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }

  private static class InnerBrLookup {
    /**
     * Capacity 27; the entries below cover ids 0 through 26.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(27);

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

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only a positive mapped id reaches the tag check, and a null tag then throws instead of
    // returning.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This guard must come before views[0], which would throw on an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag gives null from HashMap.get, which is mapped to 0 just like a null tag;
    // unboxing happens only on the non-null branch.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for an absent id.
    String tmpVal = InnerBrLookup.sKeys.get(id);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The only dependency is the base adapters mapper from the data binding library.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
