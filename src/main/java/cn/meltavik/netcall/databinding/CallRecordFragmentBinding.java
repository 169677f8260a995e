/*
 * Declares the typed handle for the call record layout. The superclass constructor receives the
 * view fields and the local field count, mViewModel holds the bound CallRecordViewModel, and the
 * static inflate and bind methods produce instances for R.layout.call_record_fragment. The shorter
 * overloads pass DataBindingUtil's default component to the component-taking ones, which hand the
 * layout id to ViewDataBinding.
 */
package cn.meltavik.netcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.meltavik.netcall.ui.record.CallRecordViewModel;

import xyz.talvenor.netcall.R;

public abstract class CallRecordFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivContact;

  @NonNull
  public final ConstraintLayout layoutIn;

  @NonNull
  public final ConstraintLayout layoutOut;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatImageView topView;

  @NonNull
  public final AppCompatTextView tvTitle;

  @Bindable
  protected CallRecordViewModel mViewModel;

  /**
   * _localFieldCount goes straight to ViewDataBinding. The implementation passes 3, one per
   * observed LiveData.
   */
  protected CallRecordFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivContact, ConstraintLayout layoutIn, ConstraintLayout layoutOut,
      RecyclerView recyclerView, AppCompatImageView topView, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivContact = ivContact;
    this.layoutIn = layoutIn;
    this.layoutOut = layoutOut;
    this.recyclerView = recyclerView;
    this.topView = topView;
    this.tvTitle = tvTitle;
  }

  /**
   * The implementation stores the model, marks it dirty and requests a rebind, so views update on
   * the next pass rather than at once.
   */
  public abstract void setViewModel(@Nullable CallRecordViewModel viewModel);

  /**
   * Returns whatever the last setViewModel stored, or null before any call.
   */
  @Nullable
  public CallRecordViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CallRecordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CallRecordFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view of this layout that is already inflated instead of inflating a new one.
   */
  public static CallRecordFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CallRecordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CallRecordFragmentBinding>inflateInternal(inflater, R.layout.call_record_fragment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static CallRecordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CallRecordFragmentBinding>inflateInternal(inflater, R.layout.call_record_fragment, null, false, component);
  }

  @Deprecated
  public static CallRecordFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (CallRecordFragmentBinding)bind(component, view, R.layout.call_record_fragment);
  }
}
