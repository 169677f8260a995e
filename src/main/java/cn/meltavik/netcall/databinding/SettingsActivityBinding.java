/*
 * Declares the binding for the settings layout, with its views as final fields and a bindable
 * SettingsViewModel; setViewModel is left to the concrete subclass. Every inflate and bind
 * overload ends in ViewDataBinding with R.layout.settings_activity. The two non-deprecated inflate
 * forms and the one-argument bind supply DataBindingUtil.getDefaultComponent() to the deprecated
 * forms.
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

import cn.meltavik.netcall.ui.settings.SettingsViewModel;

import com.github.zalrefen.RoundImageView;
import com.github.zalrefen.textview.RoundTextView;

import xyz.talvenor.netcall.R;

public abstract class SettingsActivityBinding extends ViewDataBinding {
  @NonNull
  public final RoundTextView btnLogout;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RoundImageView ivHead;

  @NonNull
  public final AppCompatImageView topView;

  @NonNull
  public final AppCompatTextView tvAgreement;

  @NonNull
  public final AppCompatTextView tvContact;

  @NonNull
  public final AppCompatTextView tvDeleteAccount;

  @NonNull
  public final AppCompatTextView tvPermissionMgr;

  @NonNull
  public final AppCompatTextView tvPolicy;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final View view1;

  /**
   * The shown subclass writes this field in setViewModel, and getViewModel returns it unchanged;
   * it is null until a model is set.
   */
  @Bindable
  protected SettingsViewModel mViewModel;

  /**
   * The subclass resolves each view from its mapped array and passes it here; _localFieldCount is
   * the number of LiveData slots that subclass observes.
   */
  protected SettingsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundTextView btnLogout, AppCompatImageView ivBack, RoundImageView ivHead,
      AppCompatImageView topView, AppCompatTextView tvAgreement, AppCompatTextView tvContact,
      AppCompatTextView tvDeleteAccount, AppCompatTextView tvPermissionMgr,
      AppCompatTextView tvPolicy, AppCompatTextView tvTitle, View view1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogout = btnLogout;
    this.ivBack = ivBack;
    this.ivHead = ivHead;
    this.topView = topView;
    this.tvAgreement = tvAgreement;
    this.tvContact = tvContact;
    this.tvDeleteAccount = tvDeleteAccount;
    this.tvPermissionMgr = tvPermissionMgr;
    this.tvPolicy = tvPolicy;
    this.tvTitle = tvTitle;
    this.view1 = view1;
  }

  public abstract void setViewModel(@Nullable SettingsViewModel viewModel);

  @Nullable
  public SettingsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Delegates to the four-argument form with the default component.
   */
  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the returned root view is unattached and has to be
    // added by the caller.
    return ViewDataBinding.<SettingsActivityBinding>inflateInternal(inflater, R.layout.settings_activity, null, false, component);
  }

  @NonNull
  @Deprecated
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SettingsActivityBinding>inflateInternal(inflater, R.layout.settings_activity, root, attachToRoot, component);
  }

  /**
   * Uses the default component; the cast relies on the library producing this class's subclass for
   * R.layout.settings_activity.
   */
  public static SettingsActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (SettingsActivityBinding)bind(component, view, R.layout.settings_activity);
  }
}
