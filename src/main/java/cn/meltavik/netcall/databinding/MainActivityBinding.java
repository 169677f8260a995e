/*
 * Holds typed references to the main screen's five views and its view-model variable, and builds
 * instances from the main_activity layout. Each inflate and bind overload ends in a
 * ViewDataBinding call that inflates or maps main_activity and returns the concrete binding.
 * Overloads without a component argument pass DataBindingUtil's default component. The view fields
 * are final and set once in the constructor. mViewModel is written through the abstract
 * setViewModel that a subclass supplies, and getViewModel reads it back.
 */
package cn.meltavik.netcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.meltavik.netcall.ui.main.MainViewModel;

import xyz.talvenor.netcall.R;

/**
 * Base binding for main_activity: the fragment container, the bottom bar and its three tabs, and
 * the MainViewModel whose checked index picks the tab.
 */
public abstract class MainActivityBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout tabCompany;

  @NonNull
  public final LinearLayout tabMine;

  @NonNull
  public final LinearLayout tabPerson;

  @Bindable
  protected MainViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable sources the subclass tracks; the
   * views arrive already looked up, so no view search happens here.
   */
  protected MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, LinearLayout layoutBottom, LinearLayout tabCompany,
      LinearLayout tabMine, LinearLayout tabPerson) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.layoutBottom = layoutBottom;
    this.tabCompany = tabCompany;
    this.tabMine = tabMine;
    this.tabPerson = tabPerson;
  }

  public abstract void setViewModel(@Nullable MainViewModel viewModel);

  @Nullable
  public MainViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true the inflated tree is added to root; with false, root is still used to
   * build layout params for the new root view.
   */
  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // component is passed on to the bindings created for this layout; the non-deprecated overloads
    // fill it from DataBindingUtil.getDefaultComponent.
    return ViewDataBinding.<MainActivityBinding>inflateInternal(inflater, R.layout.main_activity, root, attachToRoot, component);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and no attach mean the layout's root layout_ attributes have no parent to
    // resolve against.
    return ViewDataBinding.<MainActivityBinding>inflateInternal(inflater, R.layout.main_activity, null, false, component);
  }

  /**
   * Maps a view tree already inflated from main_activity instead of inflating a new one.
   */
  public static MainActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (MainActivityBinding)bind(component, view, R.layout.main_activity);
  }
}
