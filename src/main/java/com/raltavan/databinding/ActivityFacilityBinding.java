/*
 * Abstract binding for the activity_facility layout. It holds a final reference to each view of
 * that layout plus the bindable FacilityModel the layout displays. A subclass passes the views
 * through the protected constructor and implements setFacilityModel, while getFacilityModel reads
 * back the stored field. The inflate overloads create the layout and the bind overloads wrap an
 * existing view. Every route ends in a ViewDataBinding helper called with
 * R.layout.activity_facility, whose result is cast to this type.
 */
package com.raltavan.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.raltavan.R;
import com.raltavan.api.model.FacilityModel;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.GMapView;

public abstract class ActivityFacilityBinding extends ViewDataBinding {
  /**
   * Each view field is final and set once in the constructor, so callers reach the layout's views
   * directly instead of searching for them by id.
   */
  @NonNull
  public final ImageButton accessURLButton;

  @NonNull
  public final Button addFacilityButton;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final TextView appeal;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final MapView baiDuMapView;

  @NonNull
  public final ImageView callPhoneView;

  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final View cardLine;

  @NonNull
  public final TableRow cardTableRow;

  @NonNull
  public final TextView chineseTextView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView detailAppeal;

  @NonNull
  public final EmptyMessageView emptyMessageView;

  @NonNull
  public final TextView facilityType;

  @NonNull
  public final View facilityTypeLine;

  @NonNull
  public final TableRow facilityTypeTableRow;

  @NonNull
  public final TextView freeTaxTextView;

  @NonNull
  public final GMapView googleMapView;

  @NonNull
  public final LinearLayout interfaceLayout;

  @NonNull
  public final LinearLayout llytShopDetailShop;

  @NonNull
  public final LinearLayout mapTitleLayout;

  @NonNull
  public final View mapTitleTopView;

  @NonNull
  public final RelativeLayout mapViewLayout;

  @NonNull
  public final LinearLayout mobilePayLayout;

  @NonNull
  public final View mobilePayLine;

  @NonNull
  public final TableRow mobilePayTableRow;

  @NonNull
  public final TextView navigationTextView;

  @NonNull
  public final TextView spotName;

  @NonNull
  public final TextView textView;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TableLayout tlytShopDetail;

  @NonNull
  public final ImageView topFacilityImageView;

  @NonNull
  public final Button trafficButton;

  @NonNull
  public final TextView tvShopInfoShopNamePR;

  @Bindable
  protected FacilityModel mFacilityModel;

  protected ActivityFacilityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton accessURLButton, Button addFacilityButton, TextView addressTextView,
      TextView appeal, ImageView backImageView, MapView baiDuMapView, ImageView callPhoneView,
      LinearLayout cardLayout, View cardLine, TableRow cardTableRow, TextView chineseTextView,
      RelativeLayout contentLayout, TextView detailAppeal, EmptyMessageView emptyMessageView,
      TextView facilityType, View facilityTypeLine, TableRow facilityTypeTableRow,
      TextView freeTaxTextView, GMapView googleMapView, LinearLayout interfaceLayout,
      LinearLayout llytShopDetailShop, LinearLayout mapTitleLayout, View mapTitleTopView,
      RelativeLayout mapViewLayout, LinearLayout mobilePayLayout, View mobilePayLine,
      TableRow mobilePayTableRow, TextView navigationTextView, TextView spotName, TextView textView,
      RelativeLayout titleLayout, TableLayout tlytShopDetail, ImageView topFacilityImageView,
      Button trafficButton, TextView tvShopInfoShopNamePR) {
    // The base class first records the binding component, the root view and the count of observed
    // local fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.accessURLButton = accessURLButton;
    this.addFacilityButton = addFacilityButton;
    this.addressTextView = addressTextView;
    this.appeal = appeal;
    this.backImageView = backImageView;
    this.baiDuMapView = baiDuMapView;
    this.callPhoneView = callPhoneView;
    this.cardLayout = cardLayout;
    this.cardLine = cardLine;
    this.cardTableRow = cardTableRow;
    this.chineseTextView = chineseTextView;
    this.contentLayout = contentLayout;
    this.detailAppeal = detailAppeal;
    this.emptyMessageView = emptyMessageView;
    this.facilityType = facilityType;
    this.facilityTypeLine = facilityTypeLine;
    this.facilityTypeTableRow = facilityTypeTableRow;
    this.freeTaxTextView = freeTaxTextView;
    this.googleMapView = googleMapView;
    this.interfaceLayout = interfaceLayout;
    this.llytShopDetailShop = llytShopDetailShop;
    this.mapTitleLayout = mapTitleLayout;
    this.mapTitleTopView = mapTitleTopView;
    this.mapViewLayout = mapViewLayout;
    this.mobilePayLayout = mobilePayLayout;
    this.mobilePayLine = mobilePayLine;
    this.mobilePayTableRow = mobilePayTableRow;
    this.navigationTextView = navigationTextView;
    this.spotName = spotName;
    this.textView = textView;
    this.titleLayout = titleLayout;
    this.tlytShopDetail = tlytShopDetail;
    this.topFacilityImageView = topFacilityImageView;
    this.trafficButton = trafficButton;
    this.tvShopInfoShopNamePR = tvShopInfoShopNamePR;
  }

  public abstract void setFacilityModel(@Nullable FacilityModel facilityModel);

  @Nullable
  public FacilityModel getFacilityModel() {
    // Returns the last model stored in the field, or null if none was set.
    return mFacilityModel;
  }

  @NonNull
  public static ActivityFacilityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes the process-wide default component from DataBindingUtil and delegates to the overload
    // that accepts it explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFacilityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates the layout into root, attaching it only when attachToRoot is true.
    // The cast then passes null through and throws ClassCastException for any other binding type.
    return (ActivityFacilityBinding)inflateInternal(inflater, R.layout.activity_facility, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityFacilityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, this path ends in inflateInternal with a null root and attachToRoot
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFacilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null root with attach false returns the inflated view unattached, for the caller to add
    // itself.
    return (ActivityFacilityBinding)inflateInternal(inflater, R.layout.activity_facility, null, false, bindingComponent);
  }

  public static ActivityFacilityBinding bind(@NonNull View view) {
    // Wraps an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFacilityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // ViewDataBinding.bind looks up a binding for this view and layout id. The cast returns null
    // unchanged and throws ClassCastException if a binding of another type comes back.
    return (ActivityFacilityBinding)bind(bindingComponent, view, R.layout.activity_facility);
  }
}
