/*
 * Declares the typed view handles and the view-model slot for the contact_detail_activity layout,
 * along with the static entry points that create a binding for it or attach one to it. Every
 * inflate and bind overload ends in the library's inflateInternal or bind with
 * R.layout.contact_detail_activity, and the default binding component is filled in when the caller
 * gives none. The concrete subclass supplies setViewModel and the rebinding logic. The public view
 * fields are set once in the constructor and never reassigned.
 */
package cn.meltavik.netcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.meltavik.netcall.ui.contact.ContactDetailViewModel;

import com.github.zalrefen.textview.RoundTextView;

import xyz.talvenor.netcall.R;

public abstract class ContactDetailActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backView;

  @NonNull
  public final FrameLayout anonymousLayout;

  @NonNull
  public final FrameLayout dialLayout;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView phoneText;

  @NonNull
  public final RoundTextView xingText;

  /**
   * Set by setViewModel and read by the subclass each time it rebinds; it stays null until a view
   * model is given.
   */
  @Bindable
  protected ContactDetailViewModel viewModel;

  /**
   * _localFieldCount goes to the base class unchanged; ContactDetailActivityBindingImpl passes 4,
   * one slot for each LiveData it observes.
   */
  protected ContactDetailActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivBack, FrameLayout layoutAnonymous, FrameLayout layoutDial,
      AppCompatTextView tvName, AppCompatTextView tvPhone, RoundTextView tvXing) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backView = ivBack;
    this.anonymousLayout = layoutAnonymous;
    this.dialLayout = layoutDial;
    this.nameText = tvName;
    this.phoneText = tvPhone;
    this.xingText = tvXing;
  }

  public abstract void setViewModel(@Nullable ContactDetailViewModel viewModel);

  @Nullable
  public ContactDetailViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ContactDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ContactDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the layout is inflated detached, because the overload below passes a null
    // root and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContactDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ContactDetailActivityBinding>inflateInternal(inflater, R.layout.contact_detail_activity, null, false, component);
  }

  /**
   * Attaches to a view already inflated from contact_detail_activity instead of inflating a new
   * one; the library result is cast to this type.
   */
  public static ContactDetailActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactDetailActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (ContactDetailActivityBinding)bind(component, view, R.layout.contact_detail_activity);
  }

  @Deprecated
  @NonNull
  public static ContactDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContactDetailActivityBinding>inflateInternal(inflater, R.layout.contact_detail_activity, root, attachToRoot, component);
  }
}
