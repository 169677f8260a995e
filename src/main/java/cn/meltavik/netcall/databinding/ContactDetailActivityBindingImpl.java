/*
 * Keeps the detail screen's four text views in step with the view model's phone, contact name,
 * initial and area-operator LiveData. All writes go through one dirty-flag word. setViewModel,
 * invalidateAll and the LiveData callbacks in onFieldChange only set bits under the object's lock
 * and ask for a rebind. executeBindings later takes and clears the bits, reads only the LiveData
 * whose bits are set, re-registers observation for them and pushes their values into the views. A
 * null view model or null LiveData value writes null text instead of failing.
 */
package cn.meltavik.netcall.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import xyz.talvenor.netcall.R;

/**
 * Dirty bits: 0x1 phone, 0x2 contactName, 0x4 initial, 0x8 areaOperator, 0x10 view model, 0x20 full invalidate.
 * Each text uses its own bit plus 0x10 and 0x20. For example, phone uses 0x1 | 0x10 | 0x20 = 0x31.
 */
public class ContactDetailActivityBindingImpl extends ContactDetailActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have ids but no bound expression get indexes 5 to 7 here, and the constructor
     * reads those same indexes for backView, dialLayout and anonymousLayout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivBack, 5);
        sViewsWithIds.put(R.id.layoutDial, 6);
        sViewsWithIds.put(R.id.layoutAnonymous, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView4;

    public ContactDetailActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array, covering indexes 0 to 7 read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ContactDetailActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of LiveData slots, 0 to 3, used by onFieldChange and executeBindings.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (com.github.zalrefen.textview.RoundTextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Tags on the bound views are cleared once they are mapped, and setRootTag links the root
        // view back to this binding.
        this.mboundView0.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.nameText.setTag(null);
        this.phoneText.setTag(null);
        this.xingText.setTag(null);
        setRootTag(root);
        // Runs last so the first executeBindings sees the 0x20 bit and reads every value; it also
        // replaces the all-ones starting value of mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR, because 0x20 alone already passes every text's
                // mask, so older bits would add nothing.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one just set by a LiveData callback.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the only variable id this binding accepts; any other id leaves state untouched and
        // returns false so the caller can tell it was not handled.
        if (7 == variableId) {
            setViewModel((cn.meltavik.netcall.ui.contact.ContactDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.meltavik.netcall.ui.contact.ContactDetailViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x10 is in all four text masks, so a new view model, or null, makes every LiveData
            // be looked up again and re-registered.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 phone, 1 contactName, 2 initial, 3
        // areaOperator.
        switch (localFieldId) {
            case 0 :
                return onPhoneChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onContactNameChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onInitialChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onAreaOperatorChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onPhoneChanged(androidx.lifecycle.MutableLiveData<java.lang.String> Phone, int fieldId) {
        // Only fieldId 0, a change of the LiveData value itself, sets the phone bit; other ids
        // return false so no rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onContactNameChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ContactName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onInitialChanged(androidx.lifecycle.MutableLiveData<java.lang.String> Initial, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onAreaOperatorChanged(androidx.lifecycle.MutableLiveData<java.lang.String> AreaOperator, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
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
            // Taking and clearing the flags in one locked step means a change that arrives during
            // the rest of this method sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelAreaOperatorGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAreaOperator = null;
        java.lang.String viewModelContactNameGetValue = null;
        java.lang.String viewModelInitialGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelContactName = null;
        cn.meltavik.netcall.ui.contact.ContactDetailViewModel viewModel = this.viewModel;
        java.lang.String viewModelPhoneGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhone = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelInitial = null;

        // 0x3f is the union of all six bits, so with none set nothing is read and every value
        // below stays null.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Example: after onPhoneChanged only 0x1 is set, so this block with mask 0x31 runs,
            // while the name, initial and area-operator blocks (0x32, 0x34, 0x38) are skipped and
            // those views keep their text.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.Phone
                        viewModelPhone = viewModel.getPhone();
                    }
                    // Called even when the LiveData is null, so a slot that pointed at an earlier
                    // view model's LiveData is replaced and that LiveData no longer reaches
                    // onFieldChange.
                    updateLiveDataRegistration(0, viewModelPhone);


                    if (viewModelPhone != null) {
                        // read viewModel.Phone.getValue()
                        viewModelPhoneGetValue = viewModelPhone.getValue();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.contactName
                        viewModelContactName = viewModel.getContactName();
                    }
                    updateLiveDataRegistration(1, viewModelContactName);


                    if (viewModelContactName != null) {
                        // read viewModel.contactName.getValue()
                        viewModelContactNameGetValue = viewModelContactName.getValue();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.initial
                        viewModelInitial = viewModel.getInitial();
                    }
                    updateLiveDataRegistration(2, viewModelInitial);


                    if (viewModelInitial != null) {
                        // read viewModel.initial.getValue()
                        viewModelInitialGetValue = viewModelInitial.getValue();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.areaOperator
                        viewModelAreaOperator = viewModel.getAreaOperator();
                    }
                    updateLiveDataRegistration(3, viewModelAreaOperator);


                    if (viewModelAreaOperator != null) {
                        // read viewModel.areaOperator.getValue()
                        viewModelAreaOperatorGetValue = viewModelAreaOperator.getValue();
                    }
            }
        }
        // Each setText uses the same mask as the read for its value, so a view is written only
        // when its value was read in this pass.
        if ((dirtyFlags & 0x38L) != 0) {

            // mboundView4 has no public field. It shows the areaOperator value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelAreaOperatorGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, viewModelContactNameGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneText, viewModelPhoneGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.xingText, viewModelInitialGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.Phone
        flag 1 (0x2L): viewModel.contactName
        flag 2 (0x4L): viewModel.initial
        flag 3 (0x8L): viewModel.areaOperator
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
