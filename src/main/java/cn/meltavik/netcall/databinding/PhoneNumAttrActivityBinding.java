/*
 * Gives typed access to the number-attribution screen's query button, back icon and area text, and
 * holds its PhoneNumAttrViewModel variable. Instances are built from phone_num_attr_activity.
 * Every inflate and bind overload ends in one ViewDataBinding call for that layout, with the
 * default component filled in where none is passed. The view references are final and set in the
 * constructor. The view model is a protected @Bindable field, written through the abstract
 * setViewModel and read through getViewModel.
 */
package cn.meltavik.netcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.meltavik.netcall.ui.phonenumattr.PhoneNumAttrViewModel;

import xyz.talvenor.netcall.R;

/**
 * Base binding for phone_num_attr_activity: back, query button and area text, and the
 * PhoneNumAttrViewModel whose phoneNumber the number field edits.
 */
public abstract class PhoneNumAttrActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView btnQuery;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView tvArea;

  /**
   * Starts null. PhoneNumAttrActivityBindingImpl's inverse listener reads this field on each text
   * change and drops the text while it is null.
   */
  @Bindable
  protected PhoneNumAttrViewModel viewModel;

  /**
   * The three views arrive already cast; the editable number field is not among them and stays
   * private to the subclass.
   */
  protected PhoneNumAttrActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView btnQuery, AppCompatImageView ivBack, AppCompatTextView tvArea) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnQuery = btnQuery;
    this.ivBack = ivBack;
    this.tvArea = tvArea;
  }

  public abstract void setViewModel(@Nullable PhoneNumAttrViewModel viewModel);

  /**
   * Returns whatever was last stored, or null.
   */
  @Nullable
  public PhoneNumAttrViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static PhoneNumAttrActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PhoneNumAttrActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, root still builds the new root's layout params.
    return ViewDataBinding.<PhoneNumAttrActivityBinding>inflateInternal(inflater, R.layout.phone_num_attr_activity, root, attachToRoot, component);
  }

  @NonNull
  public static PhoneNumAttrActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PhoneNumAttrActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and no attach, the inflated root's layout_ attributes have no parent to
    // resolve against.
    return ViewDataBinding.<PhoneNumAttrActivityBinding>inflateInternal(inflater, R.layout.phone_num_attr_activity, null, false, component);
  }

  /**
   * Binds views already inflated from phone_num_attr_activity rather than creating new ones.
   */
  public static PhoneNumAttrActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PhoneNumAttrActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (PhoneNumAttrActivityBinding)bind(component, view, R.layout.phone_num_attr_activity);
  }
}
