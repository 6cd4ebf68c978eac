/*
 * Holds typed references to the three map views of the activity_test_route_polyline_map layout,
 * plus static factories that create or attach the binding. The inflate and bind forms without a
 * component supply DataBindingUtil.getDefaultComponent() and forward to the deprecated forms.
 * Those forms pass R.layout.activity_test_route_polyline_map to ViewDataBinding. The fields are
 * final and set only in the protected constructor, which ActivityTestRoutePolylineMapBindingImpl
 * calls with views it has already cast.
 */
package com.raltavan.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;
import com.raltavan.R;
import com.raltavan.views.GMapView;
import com.raltavan.views.map.RaltaVanMapView;

/**
 * Typed handle to the three map views in activity_test_route_polyline_map: Baidu, Google and
 * RaltaVan.
 */
public abstract class ActivityTestRoutePolylineMapBinding extends ViewDataBinding {
  @NonNull
  public final MapView baiDuMapView;

  @NonNull
  public final GMapView googleMapView;

  @NonNull
  public final RaltaVanMapView raltaVanMapView;

  /**
   * _localFieldCount is passed to ViewDataBinding unchanged. The implementation passes 0 since
   * nothing is observed.
   */
  protected ActivityTestRoutePolylineMapBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MapView baiDuMapView, GMapView googleMapView,
      RaltaVanMapView raltaVanMapView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baiDuMapView = baiDuMapView;
    this.googleMapView = googleMapView;
    this.raltaVanMapView = raltaVanMapView;
  }

  @NonNull
  public static ActivityTestRoutePolylineMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTestRoutePolylineMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go to inflateInternal as given, so with attachToRoot true the layout
    // is added to root.
    return ViewDataBinding.<ActivityTestRoutePolylineMapBinding>inflateInternal(inflater, R.layout.activity_test_route_polyline_map, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTestRoutePolylineMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTestRoutePolylineMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with no parent, so the caller must attach getRoot() itself.
    return ViewDataBinding.<ActivityTestRoutePolylineMapBinding>inflateInternal(inflater, R.layout.activity_test_route_polyline_map, null, false, component);
  }

  public static ActivityTestRoutePolylineMapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTestRoutePolylineMapBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that already shows this layout and casts the base ViewDataBinding result to
    // this type.
    return (ActivityTestRoutePolylineMapBinding)bind(component, view, R.layout.activity_test_route_polyline_map);
  }
}
