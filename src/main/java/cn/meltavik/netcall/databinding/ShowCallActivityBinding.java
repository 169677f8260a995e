/*
 * Declares the binding for the show_call_activity layout: five views as final fields, no bindable
 * variable, and inflate and bind factories that all resolve to R.layout.show_call_activity. The
 * non-deprecated overloads supply DataBindingUtil.getDefaultComponent() to the deprecated ones,
 * which call ViewDataBinding directly.
 */
package cn.meltavik.netcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import xyz.talvenor.netcall.R;

public abstract class ShowCallActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivAnswer;

  @NonNull
  public final AppCompatImageView ivHangUp;

  @NonNull
  public final AppCompatImageView ivHead;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvPhone;

  /**
   * Stores the views passed in by a concrete subclass; this class declares no variables or
   * observers of its own.
   */
  protected ShowCallActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivAnswer, AppCompatImageView ivHangUp, AppCompatImageView ivHead,
      AppCompatTextView tvName, AppCompatTextView tvPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAnswer = ivAnswer;
    this.ivHangUp = ivHangUp;
    this.ivHead = ivHead;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
  }

  @NonNull
  public static ShowCallActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ShowCallActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShowCallActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the returned root view is unattached.
    return ViewDataBinding.<ShowCallActivityBinding>inflateInternal(inflater, R.layout.show_call_activity, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ShowCallActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShowCallActivityBinding>inflateInternal(inflater, R.layout.show_call_activity, root, attachToRoot, component);
  }

  /**
   * Uses the default component; the result is cast to this class for R.layout.show_call_activity.
   */
  public static ShowCallActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShowCallActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (ShowCallActivityBinding)bind(component, view, R.layout.show_call_activity);
  }
}
