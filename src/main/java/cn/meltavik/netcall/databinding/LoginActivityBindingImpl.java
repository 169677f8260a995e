/*
 * Keeps the code login screen in step with its LoginViewModel through dirty flags: LiveData
 * observers and setViewModel set bits, requestRebind schedules executeBindings, and
 * executeBindings takes and clears the bits, re-reads only the affected LiveData, registers
 * observers on them and writes their text into the views. Edits flow back through the two inverse
 * listeners into the phone and code LiveData, and taps reach the view model through
 * _internalCallbackOnClick. Bit 0x10 stands for a full pass that also installs the text watchers
 * and click listeners.
 */
package cn.meltavik.netcall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.meltavik.netcall.callback.CallbackClickListener;
import cn.meltavik.netcall.ui.login.LoginViewModel;

import xyz.talvenor.netcall.R;

/**
 * Binds the code login screen: the phone and code fields both ways, the send-code text to
 * countdownText, and the send-code and login taps to the view model.
 */
public class LoginActivityBindingImpl extends LoginActivityBinding implements CallbackClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with ids but no bound expressions get fixed slots in the bindings array, logo 5
        // and label 6; slots 0 to 4 are the root and the bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.logo, 5);
        sViewsWithIds.put(R.id.label, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView sendCodeView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView loginView;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener sendCodeClickListener;
    @Nullable
    private final android.view.View.OnClickListener loginClickListener;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener phoneListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.phone.getValue()
            //         is viewModel.phone.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPhone);
            // Read on each edit, so text typed before a view model is set, or while getPhone
            // returns null, is not stored anywhere.
            LoginViewModel viewModel = mViewModel;
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhone = null;
            if (viewModel != null) {
                viewModelPhone = viewModel.getPhone();
                if (viewModelPhone != null) {
                    // Runs from the text watcher on the main thread, as setValue needs; the
                    // LiveData then notifies onFieldChange, and the rebind that follows leaves the
                    // field alone because setText skips text that has not changed.
                    viewModelPhone.setValue(callbackArg_0);
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener codeListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.code.getValue()
            //         is viewModel.code.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etCode);
            LoginViewModel viewModel = mViewModel;
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCode = null;
            if (viewModel != null) {
                viewModelCode = viewModel.getCode();
                if (viewModelCode != null) {
                    // Same round trip as phoneListener, for the code field and its LiveData.
                    viewModelCode.setValue(callbackArg_0);
                }
            }
        }
    };

    public LoginActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root, etPhone, etCode, the send-code and login views, logo and label.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LoginActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 local fields: viewModel.phone (0), viewModel.code (1) and viewModel.countdownText (2).
        super(bindingComponent, root, 3
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (com.github.zalrefen.RoundImageView) bindings[5]
            );
        this.etCode.setTag(null);
        this.etPhone.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sendCodeView = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.sendCodeView.setTag(null);
        this.loginView = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.loginView.setTag(null);
        setRootTag(root);
        // listeners
        sendCodeClickListener = new CallbackClickListener(this, 1);
        loginClickListener = new CallbackClickListener(this, 2);
        // Marks a full first pass, so the first executeBindings reads every LiveData and installs
        // the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x10 alone passes every mask in executeBindings, so the
                // other bits would add nothing.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit waits for executeBindings, including the all-bits start value.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the variable id this binding answers to, the same one setViewModel notifies; any
        // other id returns false and nothing is set.
        if (7 == variableId) {
            setViewModel((LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 re-reads all three LiveData and moves the observers to the new view model's
            // ones, but skips the listener setup that only 0x10 does.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field slots 0, 1 and 2 are the phone, code and countdownText LiveData registered
        // in executeBindings; each maps to its own dirty bit.
        switch (localFieldId) {
            case 0 :
                return onLiveDataChanged(fieldId, 0x1L);
            case 1 :
                return onLiveDataChanged(fieldId, 0x2L);
            case 2 :
                return onLiveDataChanged(fieldId, 0x4L);
        }
        return false;
    }
    private boolean onLiveDataChanged(int fieldId, long flag) {
        // A LiveData change arrives with fieldId 0; a true return makes the base class schedule a
        // rebind, while other ids mark nothing.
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
        // Taking and clearing the bits under the lock means a change that arrives during the pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so a setViewModel during the pass cannot mix two view models.
        LoginViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhone = null;
        java.lang.String viewModelPhoneValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCode = null;
        java.lang.String viewModelCodeValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCountdownText = null;
        java.lang.String viewModelCountdownTextValue = null;

        // 0x19 = phone (0x1) | viewModel (0x8) | all (0x10).
        if ((dirtyFlags & 0x19L) != 0) {
                // read viewModel.phone
                viewModelPhone = (viewModel != null) ? viewModel.getPhone() : null;
                // Points slot 0 at the current phone LiveData, dropping the observer on any
                // previous one; with no view model it passes null and the slot is left unobserved.
                updateLiveDataRegistration(0, viewModelPhone);
                if (viewModelPhone != null) {
                    viewModelPhoneValue = viewModelPhone.getValue();
                }
        }
        // 0x1a = code (0x2) | viewModel | all.
        if ((dirtyFlags & 0x1aL) != 0) {
                // read viewModel.code
                viewModelCode = (viewModel != null) ? viewModel.getCode() : null;
                updateLiveDataRegistration(1, viewModelCode);
                if (viewModelCode != null) {
                    viewModelCodeValue = viewModelCode.getValue();
                }
        }
        // 0x1c = countdownText (0x4) | viewModel | all.
        if ((dirtyFlags & 0x1cL) != 0) {
                // read viewModel.countdownText
                viewModelCountdownText = (viewModel != null) ? viewModel.getCountdownText() : null;
                updateLiveDataRegistration(2, viewModelCountdownText);
                if (viewModelCountdownText != null) {
                    viewModelCountdownTextValue = viewModelCountdownText.getValue();
                }
        }
        // Example: a new phone value sets only 0x1, which passes 0x19 but neither 0x1a nor 0x1c,
        // so only etPhone is rewritten.
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPhone, viewModelPhoneValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etCode, viewModelCodeValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // sendCodeView shows countdownText one way; no listener writes its text back.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sendCodeView, viewModelCountdownTextValue);
        }
        // The watchers and click listeners never change, so they are set only on a full pass, not
        // on each view model change.
        if ((dirtyFlags & 0x10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etCode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, codeListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPhone, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneListener);
            this.sendCodeView.setOnClickListener(sendCodeClickListener);
            this.loginView.setOnClickListener(loginClickListener);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        LoginViewModel viewModel = mViewModel;
        // A tap before setViewModel, or after it was set to null, is ignored.
        if (viewModel == null) {
            return;
        }
        switch(sourceId) {
            case 1: {
                // viewModel.sendCode()
                viewModel.sendCode();
                break;
            }
            case 2: {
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
        flag 1 (0x2L): viewModel.code
        flag 2 (0x4L): viewModel.countdownText
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
