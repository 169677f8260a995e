/*
 * Keeps the attribution screen's number field and the view model's phoneNumber LiveData in step in
 * both directions. executeBindings runs after requestRebind: it takes the dirty bits, re-reads
 * phoneNumber, re-registers its observer on local field 0 and writes the value into the field. On
 * a full invalidation it also attaches a text watcher. When the user types, the watcher calls
 * phoneNumberListener, which copies the text into the LiveData; that change reaches onFieldChange
 * and schedules another pass. mDirtyFlags is shared by setters, change callbacks and
 * executeBindings, and each of them changes it under synchronized(this).
 */
package cn.meltavik.netcall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.meltavik.netcall.ui.phonenumattr.PhoneNumAttrViewModel;

import xyz.talvenor.netcall.R;

/**
 * Binds the number field of the attribution screen both ways to the view model's phoneNumber.
 */
public class PhoneNumAttrActivityBindingImpl extends PhoneNumAttrActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // ivBack, btnQuery and tvArea are found by id into slots 2 to 4; the root (slot 0) and the
        // number field (slot 1) are found by their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivBack, 2);
        sViewsWithIds.put(R.id.btnQuery, 3);
        sViewsWithIds.put(R.id.tvArea, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatEditText phoneView;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener phoneNumberListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.phoneNumber.getValue()
            //         is viewModel.phoneNumber.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(phoneView);
            // Reads the outer field at call time, so text goes to the view model set most
            // recently.
            PhoneNumAttrViewModel viewModel = PhoneNumAttrActivityBindingImpl.this.viewModel;
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhoneNumber = null;
            if (viewModel != null) {
                viewModelPhoneNumber = viewModel.getPhoneNumber();
                if (viewModelPhoneNumber != null) {
                    // setValue must run on the main thread. It notifies observers, which brings a
                    // rebind that writes the same text back; TextViewBindingAdapter.setText skips
                    // the write when the text is unchanged, so typing does not loop.
                    viewModelPhoneNumber.setValue(callbackArg_0);
                }
            }
        }
    };

    public PhoneNumAttrActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root, the number field and the three id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * Slots 3, 2 and 4 feed the base class's btnQuery, ivBack and tvArea, matching the ids in
     * sViewsWithIds; the one local field is phoneNumber.
     */
    private PhoneNumAttrActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 local field: viewModel.phoneNumber.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.phoneView = (androidx.appcompat.widget.AppCompatEditText) bindings[1];
        // Clearing the tags removes the markers mapBindings used to find these two views.
        this.phoneView.setTag(null);
        setRootTag(root);
        // Sets 0x4 and schedules the first pass, which both writes the current number and attaches
        // the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only a full invalidation sets 0x4, the one flag that re-attaches the watcher.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // 7 is the id of the viewModel variable; other ids return false.
        if (7 == variableId) {
            setViewModel((PhoneNumAttrViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PhoneNumAttrViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x2 leads to a re-read of phoneNumber and a rewrite of the text. Without 0x4, the
            // watcher is left as it is.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the phoneNumber LiveData registered in executeBindings.
                return onViewModelPhoneNumberChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelPhoneNumberChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPhoneNumber, int fieldId) {
        // LiveData changes arrive as fieldId 0; that sets 0x1, and returning true makes the base
        // class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so bits set during the view update start another
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhoneNumber = null;
        java.lang.String viewModelPhoneNumberValue = null;
        PhoneNumAttrViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x7L) != 0) {

                // read viewModel.phoneNumber
                viewModelPhoneNumber = (viewModel != null) ? viewModel.getPhoneNumber() : null;
                // Moves the observer to the current LiveData, or drops it when there is none;
                // observation needs a lifecycle owner on the binding.
                updateLiveDataRegistration(0, viewModelPhoneNumber);
                if (viewModelPhoneNumber != null) {
                    // read viewModel.phoneNumber.getValue()
                    viewModelPhoneNumberValue = viewModelPhoneNumber.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // For example, a new phoneNumber value sets 0x1, and 0x1 & 0x7 = 1, so the field is
            // rewritten. With no view model, the text is set to null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneView, viewModelPhoneNumberValue);
        }
        // Runs only on a full invalidation. After setViewModel alone (0x2), 0x2 & 0x4 = 0, and the
        // watcher attached on the first pass stays in place.
        if ((dirtyFlags & 0x4L) != 0) {

            // Null for the three plain callbacks leaves only the inverse listener, which the
            // adapter calls when the text changes.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneNumberListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.phoneNumber
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
