/*
 * Declares the dial screen binding: public view fields, a DialViewModel slot, and static helpers
 * that inflate the dial_fragment layout or bind a view that was already inflated from it. Each
 * shorter overload fills in DataBindingUtil's default component and forwards to the deprecated
 * overload that takes the component explicitly. That overload calls ViewDataBinding's
 * inflateInternal or bind with R.layout.dial_fragment and casts the result to this type. A
 * concrete subclass supplies setViewModel and picks the views out of its mapped array before
 * passing them to the constructor.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.meltavik.netcall.ui.dial.DialViewModel;

import xyz.talvenor.netcall.R;

public abstract class DialFragmentBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout btnDial;
    @NonNull
    public final ConstraintLayout btnDialAnonymous;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final AppCompatImageView ivNumBg;
    @NonNull
    public final AppCompatImageView ivPhoneNumBg;
    @NonNull
    public final AppCompatImageView ivSettings;
    @NonNull
    public final FrameLayout key1;
    @NonNull
    public final FrameLayout key2;
    @NonNull
    public final FrameLayout key3;
    @NonNull
    public final FrameLayout key4;
    @NonNull
    public final FrameLayout key7;
    @NonNull
    public final AppCompatImageView topView;
    @NonNull
    public final AppCompatTextView tvPhone;
    @NonNull
    public final AppCompatTextView tvTitle;
    /**
     * Written by the subclass's setViewModel and returned by getViewModel; it stays null until a
     * model is set.
     */
    @Bindable
    protected DialViewModel mViewModel;

    /**
     * Each view field is final and assigned once here. _localFieldCount tells the parent how many
     * observable fields the subclass may register.
     */
    protected DialFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout btnDial, ConstraintLayout btnDialAnonymous, Guideline guideline,
        AppCompatImageView ivNumBg, AppCompatImageView ivPhoneNumBg, AppCompatImageView ivSettings,
        FrameLayout key1, FrameLayout key2, FrameLayout key3, FrameLayout key4, FrameLayout key7,
        AppCompatImageView topView, AppCompatTextView tvPhone, AppCompatTextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnDial = btnDial;
        this.btnDialAnonymous = btnDialAnonymous;
        this.guideline = guideline;
        this.ivNumBg = ivNumBg;
        this.ivPhoneNumBg = ivPhoneNumBg;
        this.ivSettings = ivSettings;
        this.key1 = key1;
        this.key2 = key2;
        this.key3 = key3;
        this.key4 = key4;
        this.key7 = key7;
        this.topView = topView;
        this.tvPhone = tvPhone;
        this.tvTitle = tvTitle;
    }

    public abstract void setViewModel(@Nullable DialViewModel viewModel);

    @Nullable
    public DialViewModel getViewModel() {
        return mViewModel;
    }

    public static DialFragmentBinding bind(@NonNull View view) {
        // Attaches a binding to a view that was already inflated from dial_fragment, using the
        // default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialFragmentBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // The layout id tells the parent which binding to create for the view; the cast relies on
        // that binding being this type.
        return (DialFragmentBinding)bind(bindingComponent, view, R.layout.dial_fragment);
    }

    @NonNull
    public static DialFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // How the new view relates to root follows root and attachToRoot, as with LayoutInflater.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, through the two-argument deprecated overload below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Passes a null parent and attachToRoot false, so the inflated view comes back detached.
        return (DialFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dial_fragment, null, false, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static DialFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Every inflate overload ends here or in the detached form above; the cast assumes the
        // layout yields this binding type.
        return (DialFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dial_fragment, root, attachToRoot, bindingComponent);
    }
}
