/*
 * Drives the contact list screen from the view model's loading flag and contact-list LiveData,
 * updating a ProgressBar, an empty-state LinearLayout and the RecyclerView. As in the detail
 * binding, setViewModel, invalidateAll and the LiveData callbacks only OR bits into mDirtyFlags
 * under the lock and request a rebind. executeBindings then swaps the flags out, reads the
 * LiveData that the set bits call for and updates the views. The stored bits are 0x1 loading, 0x2
 * contacts, 0x4 view model and 0x8 full invalidate. Higher bits are set only on the local copy
 * during one pass, to record which branch a value took.
 */
package cn.meltavik.netcall.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import xyz.talvenor.netcall.R;

public class ContactFragmentBindingImpl extends ContactFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views that have ids but no bound expression get indexes 4 to 9; indexes 0 to 3 are the
        // root, ProgressBar, RecyclerView and LinearLayout read in the constructor.
        sViewsWithIds.put(R.id.topView, 4);
        sViewsWithIds.put(R.id.ivContact, 5);
        sViewsWithIds.put(R.id.tvTitle, 6);
        sViewsWithIds.put(R.id.inputBg, 7);
        sViewsWithIds.put(R.id.customBannerContainer, 8);
        sViewsWithIds.put(R.id.tvAdd, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView3;

    public ContactFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the bindings array, covering indexes 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ContactFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of LiveData slots: 0 for loading and 1 for contacts.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[8]
            , (com.github.zalrefen.textview.RoundTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.contactList.setTag(null);
        setRootTag(root);
        // Sets 0x8, which is part of every mask in executeBindings (0xd, 0xf and 0xe), so the
        // first pass reads both LiveData and sets all three views.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // As in the detail binding, only variable id 7 is accepted, and any other id returns
        // false.
        if (7 == variableId) {
            setViewModel((cn.meltavik.netcall.ui.contact.ContactViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.meltavik.netcall.ui.contact.ContactViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x4 is part of the 0xd, 0xf and 0xe masks, so a new or null view model refreshes the
            // progress bar, the empty view and the list.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLoadingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onContactsChanged((androidx.lifecycle.MutableLiveData<java.util.List<galbedex.lib.entity.Contact>>) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only to fieldId 0, a change of the LiveData value; returning true asks the base class
     * to rebind.
     */
    private boolean onContactsChanged(androidx.lifecycle.MutableLiveData<java.util.List<galbedex.lib.entity.Contact>> Contacts, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onLoadingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Loading, int fieldId) {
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
            // Taken and cleared in one locked step, so changes that arrive during this pass are
            // kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.meltavik.netcall.ui.contact.ContactViewModel viewModel = this.viewModel;
        boolean viewModelContactsValueIsEmpty = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelLoading = null;
        int boxLoadingViewVISIBLEViewGONE = 0;
        java.lang.Boolean viewModelLoadingValue = null;
        androidx.lifecycle.MutableLiveData<java.util.List<galbedex.lib.entity.Contact>> viewModelContacts = null;
        java.util.List<galbedex.lib.entity.Contact> viewModelContactsValue = null;
        boolean viewModelContactsValueNull = false;
        boolean csupersNetcallUiContactContactFragmentContactsEmpty = false;
        boolean notLoading = false;
        boolean contactsEmptyAndNotLoading = false;
        int boxLoadingViewGONEViewVISIBLE = 0;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd means loading, view model or full invalidate; a contacts-only change (0x2) skips
            // this block, so the ProgressBar keeps the visibility it had.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.Loading
                        viewModelLoading = viewModel.getLoading();
                    }
                    updateLiveDataRegistration(0, viewModelLoading);


                    // safeUnbox below turns a null LiveData or a null value into false, so the
                    // ProgressBar is GONE when the loading state is unknown.
                    if (viewModelLoading != null) {
                        // read viewModel.Loading.getValue()
                        viewModelLoadingValue = viewModelLoading.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.Loading.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingValue);
                if((dirtyFlags & 0xdL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingValue) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.Loading.getValue()) ? View.VISIBLE : View.GONE
                    boxLoadingViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

                    // The contacts read has no mask of its own and runs for any bit in 0xf, even a
                    // loading-only change, because the empty view depends on the list in either
                    // case.
                    if (viewModel != null) {
                        // read viewModel.Contacts
                        viewModelContacts = viewModel.getContacts();
                    }
                    // Re-registering with null when there is no view model drops observation of
                    // the previous contacts LiveData.
                    updateLiveDataRegistration(1, viewModelContacts);


                    if (viewModelContacts != null) {
                        // read viewModel.Contacts.getValue()
                        viewModelContactsValue = viewModelContacts.getValue();
                    }


                    // read viewModel.Contacts.getValue() == null
                    viewModelContactsValueNull = (viewModelContactsValue) == (null);
                // 0x100 marks a non-null list, so isEmpty is called only on a real list; a null
                // list counts as empty without that call.
                if((dirtyFlags & 0xfL) != 0) {
                    if(viewModelContactsValueNull) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
        }

        if ((dirtyFlags & 0x100L) != 0) {

                if (viewModelContactsValue != null) {
                    // read viewModel.Contacts.getValue().isEmpty()
                    viewModelContactsValueIsEmpty = viewModelContactsValue.isEmpty();
                }
        }

        // Example: an empty list gives null false and isEmpty true, so contacts-empty is true and
        // 0x20 is set; a list of two contacts gives false and sets 0x10.
        if ((dirtyFlags & 0xfL) != 0) {

                // read viewModel.Contacts.getValue() == null || viewModel.Contacts.getValue().isEmpty()
                csupersNetcallUiContactContactFragmentContactsEmpty = ((viewModelContactsValueNull) || (viewModelContactsValueIsEmpty));
            if((dirtyFlags & 0xfL) != 0) {
                if(csupersNetcallUiContactContactFragmentContactsEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }

        // Loading matters to the empty view only when there are no contacts; when the list has
        // items, notLoading stays false and is not used.
        if ((dirtyFlags & 0x20L) != 0) {

                if (viewModel != null) {
                    // read viewModel.Loading
                    viewModelLoading = viewModel.getLoading();
                }
                updateLiveDataRegistration(0, viewModelLoading);


                if (viewModelLoading != null) {
                    // read viewModel.Loading.getValue()
                    viewModelLoadingValue = viewModelLoading.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.Loading.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingValue);
            if((dirtyFlags & 0xdL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingValue) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.Loading.getValue())
                notLoading = !androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingValue;
        }
        // Example: an empty list with loading null unboxes to false, so notLoading is true and
        // mboundView3 becomes VISIBLE; with loading true it is GONE while the ProgressBar is
        // VISIBLE.
        if ((dirtyFlags & 0xfL) != 0) {

                // the empty view shows only when there are no contacts and nothing is loading
                contactsEmptyAndNotLoading = ((csupersNetcallUiContactContactFragmentContactsEmpty) ? (notLoading) : (false));
            if((dirtyFlags & 0xfL) != 0) {
                if(contactsEmptyAndNotLoading) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // GONE, not INVISIBLE, so the hidden view takes no layout space.
                boxLoadingViewGONEViewVISIBLE = ((contactsEmptyAndNotLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Uses the same 0xd mask as the loading read, so the visibility written here was computed
        // in this pass.
        if ((dirtyFlags & 0xdL) != 0) {

            this.mboundView1.setVisibility(boxLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            this.mboundView3.setVisibility(boxLoadingViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Gated by 0xe, so a loading-only change never rebinds the list. updateAdapter receives
            // null when there is no view model or no value.
            cn.meltavik.netcall.ui.contact.ContactFragment.updateAdapter(this.contactList, viewModelContactsValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.Loading
        flag 1 (0x2L): viewModel.Contacts
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
