/*
 * Declares the abstract binding base for the pay_activity layout: final public fields keep five
 * views supplied by a subclass constructor, and a bindable viewModel field is set through the
 * abstract setViewModel. The static bind and inflate overloads end in ViewDataBinding.bind or
 * inflateInternal with R.layout.pay_activity, using the default DataBindingComponent when none is
 * given.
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
import androidx.recyclerview.widget.RecyclerView;

import com.github.dormedor.pay.PayViewModel;

import xyz.talvenor.netcall.R;

public abstract class PayActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivTop;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvPay;

  @NonNull
  public final AppCompatTextView tvTitle;

  @Bindable
  protected PayViewModel viewModel;

  protected PayActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivTop, RecyclerView recyclerView, AppCompatTextView tvDescription,
      AppCompatTextView tvPay, AppCompatTextView tvTitle) {
    // _localFieldCount is passed through to ViewDataBinding, which sizes its observer
    // registrations from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTop = ivTop;
    this.recyclerView = recyclerView;
    this.tvDescription = tvDescription;
    this.tvPay = tvPay;
    this.tvTitle = tvTitle;
  }

  public abstract void setViewModel(@Nullable PayViewModel viewModel);

  @Nullable
  public PayViewModel getViewModel() {
    return viewModel;
  }

  public static PayActivityBinding bind(@NonNull View view) {
    // Binds an already inflated view, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static PayActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets data binding pick the binding class for this view before the cast.
    return (PayActivityBinding)bind(component, view, R.layout.pay_activity);
  }

  @NonNull
  public static PayActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, the inflated view is not added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PayActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static PayActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (PayActivityBinding)inflateInternal(inflater, R.layout.pay_activity, root, attachToRoot, component);
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static PayActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach, so the new root view comes back detached.
    return (PayActivityBinding)inflateInternal(inflater, R.layout.pay_activity, null, false, component);
  }
}
