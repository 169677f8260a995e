/*
 * Binds the reset-password layout to a ResetPasswordViewModel: three edit fields and one text view
 * show four MutableLiveData strings, and two views pass clicks to the model. Changes travel as
 * bits in mDirtyFlags. setViewModel and the onChange helpers set bits, and executeBindings takes
 * and clears them under the instance lock, rereads only the affected LiveData and updates only the
 * matching views. User edits flow the other way: codeWatcher, passwordWatcher and phoneWatcher
 * write the view text into the model's LiveData. invalidateAll in the constructor raises the
 * one-time bit 0x20, so the first pass registers every observer and installs the watchers and
 * click listeners.
 */
package cn.meltavik.netcall.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.meltavik.netcall.callback.CallbackClickListener;

import xyz.talvenor.netcall.R;

/**
 * Implements the click callback so the two CallbackClickListener instances built in the
 * constructor can report clicks to _internalCallbackOnClick.
 */
public class ResetPasswordActivityBindingImpl extends ResetPasswordActivityBinding implements CallbackClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry an id but no binding expression get the fixed slots 6 and 7 in the array
     * that mapBindings fills; slots 0 to 5 are the views the layout tags for binding.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.logo, 6);
        sViewsWithIds.put(R.id.label, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * mboundView4 shows countdownText and sends clicks to checkUserExists through mCallback1;
     * mboundView5 sends clicks to resetPassword through mCallback2.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView4;
    @NonNull
    private final com.github.zalrefen.textview.RoundTextView mboundView5;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ResetPasswordActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 8 entries, one for each slot 0 to 7; the private constructor casts each
        // entry to the view type the layout places there.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ResetPasswordActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observed fields, matching the LiveData slots 0 to 3 used by
        // updateLiveDataRegistration.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (com.github.zalrefen.RoundImageView) bindings[6]
            );
        // Clearing the tags removes the markers mapBindings used to find these views, so the tags
        // are free for other uses.
        this.etCode.setTag(null);
        this.etPassword.setTag(null);
        this.etPhone.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.github.zalrefen.textview.RoundTextView) bindings[5];
        this.mboundView5.setTag(null);
        // Tags the root with this binding so the binding can be looked up again from the view.
        setRootTag(root);
        // listeners
        mCallback2 = new CallbackClickListener(this, 2);
        // The numbers 1 and 2 match the cases in _internalCallbackOnClick: 1 calls checkUserExists
        // and 2 calls resetPassword.
        mCallback1 = new CallbackClickListener(this, 1);
        // Must run after the views and listeners are assigned, because the pass it schedules reads
        // all of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x20 alone is enough, because every branch mask in
                // executeBindings includes it, so a full pass follows.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from the moment any bit is set until executeBindings takes the flags and zeroes
            // them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the only variable id this binding accepts; any other id returns false and changes
        // nothing.
        if (7 == variableId) {
            setViewModel((cn.meltavik.netcall.ui.login.ResetPasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.meltavik.netcall.ui.login.ResetPasswordViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is in all four LiveData masks (0x31, 0x32, 0x34, 0x38), so the next pass
            // reads and reregisters all four fields of the new model, while the 0x20 block is
            // skipped.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is phone, 1 is countdownText, 2 is
        // password and 3 is code. Unknown slots return false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPhone((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelCountdownText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelCode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPhone(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPhone, int fieldId) {
        // fieldId 0 is a change of the LiveData value itself; any other id is ignored and returns
        // false. Returning true asks for a rebind that carries bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCountdownText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSendText, int fieldId) {
        // Bit 0x2 is reacted to only by the countdownText branch and mboundView4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPassword(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x4 makes the next pass read password and refresh etPassword only.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCode(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x8 makes the next pass read code and refresh etCode only.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing happen in one locked step, so a change that arrives during the
            // pass sets fresh bits and gets its own pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts as null, and each view update below is guarded by the same mask as
        // the branch that fills its value, so a view whose branch did not run is never touched.
        java.lang.String viewModelPhoneGetValue = null;
        java.lang.String viewModelCountdownTextGetValue = null;
        java.lang.String viewModelPasswordGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhone = null;
        cn.meltavik.netcall.ui.login.ResetPasswordViewModel viewModel = ResetPasswordActivityBindingImpl.this.viewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCountdownText = null;
        java.lang.String viewModelCodeGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCode = null;

        // 0x3f covers all six flags. Example: a phone edit leaves 0x1, so 0x1 & 0x31 is nonzero
        // and only the phone branch runs, while 0x1 masked with 0x32, 0x34 and 0x38 gives 0 each
        // time.
        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x31 combines phone changed (0x1), a new model (0x10) and the one-time flag (0x20).
            if ((dirtyFlags & 0x31L) != 0) {
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // read viewModel.phone
                    viewModelPhone = null;
                    // read viewModel
                    viewModelJavaLangObjectNull = (viewModel) != (null);

                    // With a null model the field stays null, and etPhone is later set to null
                    // text.
                    if (viewModelJavaLangObjectNull) {
                        viewModelPhone = viewModel.getPhone();
                    }


                    // Moves the slot 0 observer to the current LiveData; passing null removes the
                    // old observer, so a replaced model no longer drives this binding.
                    updateLiveDataRegistration(0, viewModelPhone);

                    // getValue may be null before the LiveData is first set, and that null is
                    // passed on to setText.
                    viewModelPhoneGetValue = viewModelPhone != null ? viewModelPhone.getValue() : null;
            }
            if ((dirtyFlags & 0x32L) != 0) {
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // read viewModel.getCountdownText()
                    viewModelCountdownText = null;
                    // read viewModel
                    viewModelJavaLangObjectNull = (viewModel) != (null);

                    if (viewModelJavaLangObjectNull) {
                        viewModelCountdownText = viewModel.getCountdownText();
                    }


                    // Slot 1 is the slot onFieldChange maps to countdownText and bit 0x2.
                    updateLiveDataRegistration(1, viewModelCountdownText);

                    viewModelCountdownTextGetValue = viewModelCountdownText != null ? viewModelCountdownText.getValue() : null;
            }
            if ((dirtyFlags & 0x34L) != 0) {
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // read viewModel.password
                    viewModelPassword = null;
                    // read viewModel
                    viewModelJavaLangObjectNull = (viewModel) != (null);

                    if (viewModelJavaLangObjectNull) {
                        viewModelPassword = viewModel.getPassword();
                    }


                    // Slot 2 maps to password and bit 0x4.
                    updateLiveDataRegistration(2, viewModelPassword);

                    viewModelPasswordGetValue = viewModelPassword != null ? viewModelPassword.getValue() : null;
            }
            if ((dirtyFlags & 0x38L) != 0) {
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // read viewModel.code
                    viewModelCode = null;
                    // read viewModel
                    viewModelJavaLangObjectNull = (viewModel) != (null);

                    if (viewModelJavaLangObjectNull) {
                        viewModelCode = viewModel.getCode();
                    }


                    // Slot 3 maps to code and bit 0x8.
                    updateLiveDataRegistration(3, viewModelCode);

                    viewModelCodeGetValue = viewModelCode != null ? viewModelCode.getValue() : null;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x38L) != 0) {

            // The adapter's setText leaves the view alone when the text is unchanged, so the value
            // codeWatcher just wrote does not reset etCode.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etCode, viewModelCodeGetValue);
        }
        // The watchers and click listeners read viewModel only when an event fires. They are
        // therefore installed once and need no reinstall when the model changes.
        if ((dirtyFlags & 0x20L) != 0) {

            // Only the after-text-changed hook gets a listener; the before and on-change hooks are
            // passed as null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etCode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, codeWatcher);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordWatcher);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPhone, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneWatcher);
            // mCallback1 and mCallback2 exist from the constructor, so setting them once here
            // serves every later model.
            this.mboundView4.setOnClickListener(mCallback1);
            this.mboundView5.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // 0x34 is set when password changed, when a new model arrives, or on the first pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPassword, viewModelPasswordGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPhone, viewModelPhoneGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // mboundView4 has no watcher, so countdownText flows only from the model to the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelCountdownTextGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        cn.meltavik.netcall.ui.login.ResetPasswordViewModel viewModel = ResetPasswordActivityBindingImpl.this.viewModel;



        // A sourceId other than 1 or 2 matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // A click that arrives while no model is set is dropped.
                if (viewModelJavaLangObjectNull) {

                    viewModel.checkUserExists();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.resetPassword();
                }
                break;
            }
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener codeWatcher = new androidx.databinding.InverseBindingListener() {
        // Copies the etCode text into viewModel.getCode(). If the model or its LiveData is null, the
        // edit is dropped and nothing is stored.
        @Override
        public void onChange() {
            // Inverse of viewModel.getCode()
            //         is viewModel.getCode().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etCode);
            // localize variables for thread safety
            // viewModel.code != null
            boolean viewModelCodeJavaLangObjectNull = false;
            // viewModel.getCode()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCode = null;
            // viewModel
            cn.meltavik.netcall.ui.login.ResetPasswordViewModel viewModel = ResetPasswordActivityBindingImpl.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelCode = viewModel.getCode();

                viewModelCodeJavaLangObjectNull = (viewModelCode) != (null);
                if (viewModelCodeJavaLangObjectNull) {




                    // LiveData.setValue must run on the main thread, where text watchers are
                    // called. The write triggers the slot 3 observer, which sets 0x8 and schedules
                    // a rebind that hands the same text back to etCode.
                    viewModelCode.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Installed on etPassword in the 0x20 block of executeBindings and kept for the life of the
     * binding.
     */
    private androidx.databinding.InverseBindingListener passwordWatcher = new androidx.databinding.InverseBindingListener() {
        // Copies the etPassword text into viewModel.getPassword(). A null model or LiveData drops the edit.
        @Override
        public void onChange() {
            // Inverse of viewModel.password
            //         is viewModel.password.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPassword);
            // localize variables for thread safety
            // viewModel.password != null
            boolean viewModelPasswordJavaLangObjectNull = false;
            // viewModel.password
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;
            // viewModel
            cn.meltavik.netcall.ui.login.ResetPasswordViewModel viewModel = ResetPasswordActivityBindingImpl.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelPassword = viewModel.getPassword();

                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {




                    // As in codeWatcher, the write sets bit 0x4 through slot 2 and leads to a
                    // rebind of etPassword with the same text.
                    viewModelPassword.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Installed on etPhone in the 0x20 block of executeBindings.
     */
    private androidx.databinding.InverseBindingListener phoneWatcher = new androidx.databinding.InverseBindingListener() {
        // Copies the etPhone text into viewModel.getPhone(). A null model or LiveData drops the edit.
        @Override
        public void onChange() {
            // Inverse of viewModel.phone
            //         is viewModel.phone.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPhone);
            // localize variables for thread safety
            // viewModel.phone != null
            boolean viewModelPhoneJavaLangObjectNull = false;
            // viewModel.phone
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhone = null;
            // viewModel
            cn.meltavik.netcall.ui.login.ResetPasswordViewModel viewModel = ResetPasswordActivityBindingImpl.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelPhone = viewModel.getPhone();

                viewModelPhoneJavaLangObjectNull = (viewModelPhone) != (null);
                if (viewModelPhoneJavaLangObjectNull) {




                    // The write sets bit 0x1 through slot 0, and the rebind that follows finds the
                    // text in etPhone unchanged.
                    viewModelPhone.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.phone
        flag 1 (0x2L): viewModel.getCountdownText()
        flag 2 (0x4L): viewModel.password
        flag 3 (0x8L): viewModel.code
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
