/*
 * Declares the typed view holder for the answer_call_activity layout. It holds six view
 * references, set once by the constructor, and a bindable AnswerCallViewModel slot whose setter a
 * concrete subclass supplies. Every static inflate and bind method ends in ViewDataBinding's
 * inflateInternal or bind with this layout id, so instances come from the data binding framework
 * rather than from direct construction. The forms without a component argument pass
 * DataBindingUtil's default component.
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

import cn.meltavik.netcall.ui.call.AnswerCallViewModel;

import xyz.talvenor.netcall.R;

public abstract class AnswerCallActivityBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView ivAnswer;

  @NonNull
  public final AppCompatImageView ivHangUp;

  @NonNull
  public final AppCompatImageView ivHead;

  @NonNull
  public final AppCompatTextView tvPhone;

  @NonNull
  public final AppCompatTextView tvTime;

  @Bindable
  protected AnswerCallViewModel mViewModel;

  /**
   * Callers pass views already located in the inflated layout. _localFieldCount goes straight to
   * ViewDataBinding as the number of observable fields the subclass tracks.
   */
  protected AnswerCallActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, AppCompatImageView ivAnswer, AppCompatImageView ivHangUp,
      AppCompatImageView ivHead, AppCompatTextView tvPhone, AppCompatTextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.ivAnswer = ivAnswer;
    this.ivHangUp = ivHangUp;
    this.ivHead = ivHead;
    this.tvPhone = tvPhone;
    this.tvTime = tvTime;
  }

  /**
   * AnswerCallActivityBindingImpl stores the model and schedules a rebind here. getViewModel
   * returns whatever was stored last, which may be null.
   */
  public abstract void setViewModel(@Nullable AnswerCallViewModel viewModel);

  @Nullable
  public AnswerCallViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static AnswerCallActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AnswerCallActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot works as in LayoutInflater.inflate: true adds the new tree to root, while false
    // uses root only for layout parameters.
    return ViewDataBinding.<AnswerCallActivityBinding>inflateInternal(inflater, R.layout.answer_call_activity, root, attachToRoot, component);
  }

  @NonNull
  public static AnswerCallActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AnswerCallActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated tree is returned detached and has no layout parameters
    // from a container.
    return ViewDataBinding.<AnswerCallActivityBinding>inflateInternal(inflater, R.layout.answer_call_activity, null, false, component);
  }

  public static AnswerCallActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AnswerCallActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the root of an answer_call_activity layout; the framework's result is cast to
    // this type.
    return (AnswerCallActivityBinding)bind(component, view, R.layout.answer_call_activity);
  }
}
