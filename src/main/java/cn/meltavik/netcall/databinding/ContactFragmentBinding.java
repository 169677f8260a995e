/*
 * Holds the view handles and the view-model slot for the contact_fragment layout, plus static
 * factories that inflate that layout or attach to a copy already inflated. The convenience
 * overloads supply the default binding component and pass on to the deprecated forms, which call
 * the library with R.layout.contact_fragment. setViewModel and all rebinding live in the concrete
 * subclass.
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
import androidx.recyclerview.widget.RecyclerView;

import cn.meltavik.netcall.ui.contact.ContactViewModel;

import com.github.zalrefen.textview.RoundTextView;

import xyz.talvenor.netcall.R;

public abstract class ContactFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout customBannerContainer;

  @NonNull
  public final RoundTextView inputBackground;

  @NonNull
  public final AppCompatImageView contactIcon;

  @NonNull
  public final RecyclerView contactList;

  @NonNull
  public final AppCompatImageView topImage;

  @NonNull
  public final AppCompatTextView addText;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Set by setViewModel and read by the subclass when it rebinds; it is null until a view model is
   * given.
   */
  @Bindable
  protected ContactViewModel viewModel;

  /**
   * ContactFragmentBindingImpl passes 2 as _localFieldCount, one slot for the loading flag and one
   * for the contact list; the view handles are stored once and never reassigned.
   */
  protected ContactFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout customBannerContainer, RoundTextView inputBg, AppCompatImageView ivContact,
      RecyclerView recyclerView, AppCompatImageView topView, AppCompatTextView tvAdd,
      AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customBannerContainer = customBannerContainer;
    this.inputBackground = inputBg;
    this.contactIcon = ivContact;
    this.contactList = recyclerView;
    this.topImage = topView;
    this.addText = tvAdd;
    this.titleText = tvTitle;
  }

  public abstract void setViewModel(@Nullable ContactViewModel viewModel);

  @Nullable
  public ContactViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ContactFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent and attachToRoot true the inflated view is added to that parent; with false
    // the parent only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ContactFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, because the overload below uses a null root and attachToRoot
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContactFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ContactFragmentBinding>inflateInternal(inflater, R.layout.contact_fragment, null, false, component);
  }

  /**
   * Use this when the view was inflated elsewhere from contact_fragment; the library result is
   * cast to this type.
   */
  public static ContactFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ContactFragmentBinding)bind(component, view, R.layout.contact_fragment);
  }

  @Deprecated
  @NonNull
  public static ContactFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContactFragmentBinding>inflateInternal(inflater, R.layout.contact_fragment, root, attachToRoot, component);
  }
}
