/*
 * Gives typed access to one call-record row's divider and phone text, holds the three strings the
 * row displays, and builds instances from record_item. The time, state and phone fields are
 * protected and @Bindable. They are written through abstract setters that a subclass supplies and
 * returned as stored by the plain getters. Each inflate and bind overload ends in a
 * ViewDataBinding call for record_item, with DataBindingUtil's default component filled in where
 * none is given.
 */
package cn.meltavik.netcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import xyz.talvenor.netcall.R;

/**
 * Base binding for one call record row: the phone text and the divider, and the phone, state and
 * time strings the row shows.
 */
public abstract class RecordItemBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView phoneText;

  /**
   * All three strings start null, so each getter returns null until its setter has stored a value.
   */
  @Bindable
  protected String mTime;

  @Bindable
  protected String mState;

  @Bindable
  protected String mPhone;

  /**
   * The view passed as tvPhone is kept as phoneText.
   */
  protected RecordItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, AppCompatTextView tvPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.phoneText = tvPhone;
  }

  public abstract void setTime(@Nullable String time);

  @Nullable
  public String getTime() {
    return mTime;
  }

  public abstract void setState(@Nullable String state);

  @Nullable
  public String getState() {
    return mState;
  }

  public abstract void setPhone(@Nullable String phone);

  @Nullable
  public String getPhone() {
    return mPhone;
  }

  /**
   * For a row, pass its list parent with attachToRoot false: the parent then builds the row's
   * layout params without the row being added to it.
   */
  @NonNull
  public static RecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecordItemBinding>inflateInternal(inflater, R.layout.record_item, root, attachToRoot, component);
  }

  @NonNull
  public static RecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent here, so the row's root layout_ attributes are not applied.
    return ViewDataBinding.<RecordItemBinding>inflateInternal(inflater, R.layout.record_item, null, false, component);
  }

  /**
   * Wraps a row view already inflated from record_item instead of inflating a new one.
   */
  public static RecordItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecordItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to build, which is what makes this cast
    // hold.
    return (RecordItemBinding)bind(component, view, R.layout.record_item);
  }
}
