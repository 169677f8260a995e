/*
 * Binds one row of the contact_item layout, keeping typed handles to its divider, name, phone and
 * xingText views and offering static factories to inflate or bind that layout. Unlike the two
 * bindings above, it declares no view-model field or setter, so whoever holds it reaches the views
 * through the public fields.
 */
package cn.meltavik.netcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.zalrefen.textview.RoundTextView;

import xyz.talvenor.netcall.R;

public abstract class ContactItemBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView phoneText;

  @NonNull
  public final RoundTextView xingText;

  /**
   * _localFieldCount goes to the base class unchanged, and the view handles are stored once and
   * never reassigned.
   */
  protected ContactItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, AppCompatTextView tvName, AppCompatTextView tvPhone, RoundTextView tvXing) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.nameText = tvName;
    this.phoneText = tvPhone;
    this.xingText = tvXing;
  }

  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The trailing default component sends this call to the deprecated four-argument overload
    // below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, using a null root and attachToRoot false, so the row is not added
    // to any container here.
    return ViewDataBinding.<ContactItemBinding>inflateInternal(inflater, R.layout.contact_item, null, false, component);
  }

  /**
   * Use this for a row view inflated elsewhere; the library result is cast to ContactItemBinding.
   */
  public static ContactItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ContactItemBinding)bind(component, view, R.layout.contact_item);
  }

  @Deprecated
  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContactItemBinding>inflateInternal(inflater, R.layout.contact_item, root, attachToRoot, component);
  }
}
