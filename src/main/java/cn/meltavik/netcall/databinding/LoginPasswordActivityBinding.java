/*
 * Creates and types bindings for the login_password_activity layout: each inflate and bind variant
 * resolves a component, the default one unless given, and hands the layout id to ViewDataBinding,
 * while the constructor just stores the views the subclass has already located. The view model
 * lives here as a @Bindable field, but only the subclass sets it.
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

import cn.meltavik.netcall.ui.login.LoginPasswordViewModel;

import com.github.zalrefen.RoundImageView;
import com.github.zalrefen.textview.RoundTextView;

import xyz.talvenor.netcall.R;

/**
 * Base binding for the password login layout: phone and password fields, the links to password
 * reset and register, and the LoginPasswordViewModel.
 */
public abstract class LoginPasswordActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText etPassword;

  @NonNull
  public final AppCompatEditText etPhone;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final RoundImageView logo;

  @NonNull
  public final AppCompatTextView tvForgetPassword;

  @NonNull
  public final RoundTextView tvLogin;

  @NonNull
  public final AppCompatTextView tvRegister;

  /**
   * Written only by the subclass's setViewModel, which also marks it dirty and notifies property
   * listeners; getViewModel just reads it.
   */
  @Bindable
  protected LoginPasswordViewModel viewModel;

  /**
   * _localFieldCount is how many observable slots the subclass watches (2 in
   * LoginPasswordActivityBindingImpl); the view arguments come from its bindings array in the
   * order listed here.
   */
  protected LoginPasswordActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText etPassword, AppCompatEditText etPhone, AppCompatTextView label,
      RoundImageView logo, AppCompatTextView tvForgetPassword, RoundTextView tvLogin,
      AppCompatTextView tvRegister) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.label = label;
    this.logo = logo;
    this.tvForgetPassword = tvForgetPassword;
    this.tvLogin = tvLogin;
    this.tvRegister = tvRegister;
  }

  public abstract void setViewModel(@Nullable LoginPasswordViewModel viewModel);

  @Nullable
  public LoginPasswordViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static LoginPasswordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoginPasswordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LoginPasswordActivityBinding>inflateInternal(inflater, R.layout.login_password_activity, root, attachToRoot, component);
  }

  @NonNull
  public static LoginPasswordActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoginPasswordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's layout attributes are not turned into layout parameters, as with
    // LayoutInflater.inflate(id, null).
    return ViewDataBinding.<LoginPasswordActivityBinding>inflateInternal(inflater, R.layout.login_password_activity, null, false, component);
  }

  public static LoginPasswordActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoginPasswordActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a login_password_activity layout.
    return (LoginPasswordActivityBinding)bind(component, view, R.layout.login_password_activity);
  }
}
