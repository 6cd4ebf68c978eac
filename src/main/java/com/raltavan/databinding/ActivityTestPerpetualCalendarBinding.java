/*
 * Gives typed, final references to the six views with ids in the activity_test_perpetual_calendar
 * layout, plus static ways to get them. The inflate and bind overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads. Those overloads hand
 * R.layout.activity_test_perpetual_calendar to ViewDataBinding.
 * ActivityTestPerpetualCalendarBindingImpl fills the fields through the protected constructor, so
 * each view reference is fixed once the binding exists.
 */
package com.raltavan.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.views.perpetualcalendarview.PerpetualCalendarView;

public abstract class ActivityTestPerpetualCalendarBinding extends ViewDataBinding {
  @NonNull
  public final Button dateNext;

  @NonNull
  public final ImageView ivBackBt;

  @NonNull
  public final LinearLayout llTitleBar;

  @NonNull
  public final PerpetualCalendarView perpetualCalendarView;

  @NonNull
  public final RelativeLayout rlTitleBar;

  @NonNull
  public final TextView tvTitleMiddle;

  /**
   * Only subclasses call this. _localFieldCount goes to ViewDataBinding unchanged, and the
   * implementation passes 0 because it observes no fields.
   */
  protected ActivityTestPerpetualCalendarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button dateNext, ImageView ivBackBt, LinearLayout llTitleBar,
      PerpetualCalendarView perpetualCalendarView, RelativeLayout rlTitleBar,
      TextView tvTitleMiddle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateNext = dateNext;
    this.ivBackBt = ivBackBt;
    this.llTitleBar = llTitleBar;
    this.perpetualCalendarView = perpetualCalendarView;
    this.rlTitleBar = rlTitleBar;
    this.tvTitleMiddle = tvTitleMiddle;
  }

  @NonNull
  public static ActivityTestPerpetualCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTestPerpetualCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot reach inflateInternal as given, so with attachToRoot true the inflated
    // layout is added to root.
    return ViewDataBinding.<ActivityTestPerpetualCalendarBinding>inflateInternal(inflater, R.layout.activity_test_perpetual_calendar, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTestPerpetualCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTestPerpetualCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a view
    // hierarchy itself.
    return ViewDataBinding.<ActivityTestPerpetualCalendarBinding>inflateInternal(inflater, R.layout.activity_test_perpetual_calendar, null, false, component);
  }

  public static ActivityTestPerpetualCalendarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTestPerpetualCalendarBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind works on a view that is already inflated, and its ViewDataBinding result is
    // cast to this type.
    return (ActivityTestPerpetualCalendarBinding)bind(component, view, R.layout.activity_test_perpetual_calendar);
  }
}
