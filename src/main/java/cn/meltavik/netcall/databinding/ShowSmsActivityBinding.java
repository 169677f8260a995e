/*
 * Builds a binding for show_sms_activity that holds no view references and no variables. The
 * constructor only forwards the component, root and observed-field count to ViewDataBinding. Each
 * inflate or bind overload ends in a ViewDataBinding call for that layout, with DataBindingUtil's
 * default component filled in where none is passed.
 */
package cn.meltavik.netcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import xyz.talvenor.netcall.R;

/**
 * Base binding for show_sms_activity, a layout with no views to hold and no variable.
 */
public abstract class ShowSmsActivityBinding extends ViewDataBinding {
  /**
   * _localFieldCount comes from the subclass; nothing declared in this class is observed.
   */
  protected ShowSmsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ShowSmsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root builds the new view's layout params even when attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShowSmsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShowSmsActivityBinding>inflateInternal(inflater, R.layout.show_sms_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ShowSmsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShowSmsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the layout's root layout_ attributes are not applied.
    return ViewDataBinding.<ShowSmsActivityBinding>inflateInternal(inflater, R.layout.show_sms_activity, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from show_sms_activity instead of inflating a new one.
   */
  public static ShowSmsActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShowSmsActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (ShowSmsActivityBinding)bind(component, view, R.layout.show_sms_activity);
  }
}
