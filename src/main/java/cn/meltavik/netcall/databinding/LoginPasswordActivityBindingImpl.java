/*
 * Keeps the password login screen in step with its LoginPasswordViewModel through the same
 * dirty-flag cycle as the code login binding, with four bits: phone 0x1, password 0x2, view model
 * 0x4 and a full pass 0x8. Observer callbacks and setViewModel set bits; executeBindings takes
 * them, re-reads and re-registers only the affected LiveData and writes their text, and a full
 * pass also installs the text watchers and the login click listener. Edits come back through two
 * inverse listeners and the login tap through _internalCallbackOnClick.
 */
package cn.meltavik.netcall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.meltavik.netcall.callback.CallbackClickListener;
import cn.meltavik.netcall.ui.login.LoginPasswordViewModel;

import xyz.talvenor.netcall.R;

/**
 * Binds the password login screen: the phone and password fields both ways and the login tap to
 * the view model.
 */
public class LoginPasswordActivityBindingImpl extends LoginPasswordActivityBinding implements CallbackClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // logo, label, tvForgetPassword and tvRegister have ids but nothing bound, so they get
        // slots 4 to 7; tvForgetPassword and tvRegister get no listener from this class.
        sViewsWithIds.put(R.id.logo, 4);
        sViewsWithIds.put(R.id.label, 5);
        sViewsWithIds.put(R.id.tvForgetPassword, 6);
        sViewsWithIds.put(R.id.tvRegister, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener loginClickListener;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener phoneListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.phone.getValue()
            //         is viewModel.phone.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPhone);
            // Read on each edit; with no view model, or a null getPhone, the typed text is not
            // stored anywhere.
            LoginPasswordViewModel viewModel = LoginPasswordActivityBindingImpl.this.viewModel;
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhone = null;
            if (viewModel != null) {
                viewModelPhone = viewModel.getPhone();
                if (viewModelPhone != null) {
                    // The LiveData notifies onFieldChange, and the rebind that follows finds the
                    // same text in the field, so setText does not touch it or its cursor.
                    viewModelPhone.setValue(callbackArg_0);
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener passwordListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password.getValue()
            //         is viewModel.password.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPassword);
            LoginPasswordViewModel viewModel = LoginPasswordActivityBindingImpl.this.viewModel;
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;
            if (viewModel != null) {
                viewModelPassword = viewModel.getPassword();
                if (viewModelPassword != null) {
                    // Same round trip as phoneListener, for the password field.
                    viewModelPassword.setValue(callbackArg_0);
                }
            }
        }
    };

    public LoginPasswordActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: root 0, etPhone 1, etPassword 2, tvLogin 3, then the four unbound views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LoginPasswordActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local fields: viewModel.phone (0) and viewModel.password (1).
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (com.github.zalrefen.RoundImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (com.github.zalrefen.textview.RoundTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        this.etPassword.setTag(null);
        this.etPhone.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvLogin.setTag(null);
        setRootTag(root);
        // listeners
        loginClickListener = new CallbackClickListener(this, 1);
        // Leaves only 0x8, which every mask in executeBindings includes, so the first pass binds
        // everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero from construction on until the first executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 7 returns false so the caller knows this binding has no such variable.
        if (7 == variableId) {
            setViewModel((LoginPasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LoginPasswordViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x4 makes the next pass look up both LiveData on the new view model and move the
            // observers, without reinstalling the listeners.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the phone LiveData and slot 1 the password LiveData, as registered in
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onLiveDataChanged(fieldId, 0x1L);
            case 1 :
                return onLiveDataChanged(fieldId, 0x2L);
        }
        return false;
    }
    private boolean onLiveDataChanged(int fieldId, long flag) {
        // LiveData changes come in with fieldId 0; only then is the bit set and true returned so a
        // rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= flag;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping the bits out under the lock keeps a change that arrives mid-pass for the
            // following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginPasswordViewModel viewModel = LoginPasswordActivityBindingImpl.this.viewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhone = null;
        java.lang.String viewModelPhoneValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;
        java.lang.String viewModelPasswordValue = null;

        // 0xd = phone (0x1) | viewModel (0x4) | all (0x8).
        if ((dirtyFlags & 0xdL) != 0) {
                // read viewModel.phone
                viewModelPhone = (viewModel != null) ? viewModel.getPhone() : null;
                // Re-registering on each pass that reads phone means a new view model's LiveData
                // replaces the old one in slot 0, and null clears it.
                updateLiveDataRegistration(0, viewModelPhone);
                if (viewModelPhone != null) {
                    viewModelPhoneValue = viewModelPhone.getValue();
                }
        }
        // 0xe = password (0x2) | viewModel | all.
        if ((dirtyFlags & 0xeL) != 0) {
                // read viewModel.password
                viewModelPassword = (viewModel != null) ? viewModel.getPassword() : null;
                updateLiveDataRegistration(1, viewModelPassword);
                if (viewModelPassword != null) {
                    viewModelPasswordValue = viewModelPassword.getValue();
                }
        }
        // Example: typing a password sets 0x2 only; 0x2 & 0xd is 0 and 0x2 & 0xe is 2, so only
        // etPassword is rebound.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPhone, viewModelPhoneValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPassword, viewModelPasswordValue);
        }
        // Only on a full pass: the watchers and the click listener are fixed objects, set once.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPhone, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneListener);
            this.tvLogin.setOnClickListener(loginClickListener);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        LoginPasswordViewModel viewModel = LoginPasswordActivityBindingImpl.this.viewModel;
        // Taps made while no view model is set do nothing.
        if (viewModel == null) {
            return;
        }
        switch(sourceId) {
            case 1: {
                // viewModel.submitLogin()
                viewModel.submitLogin();
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.phone
        flag 1 (0x2L): viewModel.password
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
