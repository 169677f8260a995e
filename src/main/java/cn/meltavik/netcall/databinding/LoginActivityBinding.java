/*
 * Declares the login screen binding: four public view fields (two edit texts, a label and a
 * RoundImageView), a LoginViewModel slot, and static helpers that inflate login_activity or bind a
 * view already inflated from it. Overloads without a component pass DataBindingUtil's default one
 * to the deprecated overloads. Those overloads call ViewDataBinding's inflateInternal or bind and
 * cast the result. A concrete subclass supplies setViewModel.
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

import cn.meltavik.netcall.ui.login.LoginViewModel;

import com.github.zalrefen.RoundImageView;

import xyz.talvenor.netcall.R;

public abstract class LoginActivityBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatEditText etCode;
    @NonNull
    public final AppCompatEditText etPhone;
    @NonNull
    public final AppCompatTextView label;
    @NonNull
    public final RoundImageView logo;
    /**
     * Written through the subclass's setViewModel; getViewModel returns null until that happens.
     */
    @Bindable
    protected LoginViewModel mViewModel;

    /**
     * The subclass passes in the views it found; each is stored once in a final field.
     * _localFieldCount tells the parent how many observable fields the subclass may register.
     */
    protected LoginActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatEditText etCode, AppCompatEditText etPhone, AppCompatTextView label,
        RoundImageView logo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etCode = etCode;
        this.etPhone = etPhone;
        this.label = label;
        this.logo = logo;
    }

    public abstract void setViewModel(@Nullable LoginViewModel viewModel);

    @Nullable
    public LoginViewModel getViewModel() {
        return mViewModel;
    }

    public static LoginActivityBinding bind(@NonNull View view) {
        // Binds a view already inflated from login_activity, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LoginActivityBinding bind(@NonNull View view,
        @Nullable Object bindingComponent) {
        // The layout id selects which binding the parent creates; the cast relies on that binding
        // being this type.
        return (LoginActivityBinding)bind(bindingComponent, view, R.layout.login_activity);
    }

    @NonNull
    public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // How the new view relates to root follows root and attachToRoot, as with LayoutInflater.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false returns the inflated view detached.
        return (LoginActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.login_activity, null, false, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Every inflate overload with a parent ends here; the cast assumes login_activity yields
        // this binding type.
        return (LoginActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.login_activity, root, attachToRoot, bindingComponent);
    }
}
