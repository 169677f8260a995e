/*
 * Declares the register screen's binding: public references to its phone and password inputs,
 * label, logo and register button, plus the bindable RegisterViewModel. A concrete subclass
 * supplies setViewModel and the refresh logic. Callers get an instance either by inflating
 * R.layout.register_activity through the inflate overloads or by wrapping an already inflated view
 * with bind.
 */
package cn.meltavik.netcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.meltavik.netcall.ui.login.RegisterViewModel;

import com.github.zalrefen.RoundImageView;
import com.github.zalrefen.textview.RoundTextView;

import xyz.talvenor.netcall.R;

public abstract class RegisterActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText etPassword;

  @NonNull
  public final AppCompatEditText etPhone;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final RoundImageView logo;

  @NonNull
  public final RoundTextView tvRegister;

  @Bindable
  protected RegisterViewModel viewModel;

  /**
   * The local field count tells the base class how many observed data slots to allocate. The
   * subclass takes the view arguments from its mapped array.
   */
  protected RegisterActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText etPassword, AppCompatEditText etPhone, AppCompatTextView label,
      RoundImageView logo, RoundTextView tvRegister) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.label = label;
    this.logo = logo;
    this.tvRegister = tvRegister;
  }

  public abstract void setViewModel(@Nullable RegisterViewModel viewModel);

  /**
   * Returns null until setViewModel has been called.
   */
  @Nullable
  public RegisterViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static RegisterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component use the default component from DataBindingUtil; the deprecated
    // ones accept an explicit one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RegisterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RegisterActivityBinding>inflateInternal(inflater, R.layout.register_activity, root, attachToRoot, component);
  }

  @NonNull
  public static RegisterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RegisterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the inflated root unattached, so the caller
    // must add it to the screen itself.
    return ViewDataBinding.<RegisterActivityBinding>inflateInternal(inflater, R.layout.register_activity, null, false, component);
  }

  public static RegisterActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RegisterActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast fails if the binding found for this view is not a RegisterActivityBinding. Both
    // bind overloads end in this call.
    return (RegisterActivityBinding)bind(component, view, R.layout.register_activity);
  }
}
