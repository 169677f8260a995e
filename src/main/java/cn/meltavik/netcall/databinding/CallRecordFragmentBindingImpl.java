/*
 * Keeps the call record screen in step with a CallRecordViewModel. It observes loading,
 * shownRecords and tabIndex under local ids 0, 1 and 2, tracked by bits 0x1, 0x2 and 0x4 of
 * mDirtyFlags, with 0x8 marking a replaced model and 0x10 a full rebind. onFieldChange sets these
 * bits and asks for a rebind. executeBindings copies and clears them, re-reads what the masks
 * select, and updates the progress bar, the empty hint, the tab labels and indicators, and the
 * list through CallRecordFragment.updateAdapter. Clicks on layoutOut and layoutIn call selectTab
 * with 0 and 1.
 */
package cn.meltavik.netcall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.meltavik.netcall.callback.CallbackClickListener;

import xyz.talvenor.netcall.R;

public class CallRecordFragmentBindingImpl extends CallRecordFragmentBinding implements CallbackClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * topView, ivContact and tvTitle have ids but no bound expressions, and they land in slots 10,
     * 11 and 12 of the array mapBindings fills.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topView, 10);
        sViewsWithIds.put(R.id.ivContact, 11);
        sViewsWithIds.put(R.id.tvTitle, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout layoutRoot;
    @NonNull
    private final android.widget.ProgressBar progressLoading;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView tvTabAll;
    @NonNull
    private final android.view.View indicatorAll;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView tvTabMissed;
    @NonNull
    private final android.view.View indicatorMissed;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView tvEmpty;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener callbackOnTabOut;
    @Nullable
    private final android.view.View.OnClickListener callbackOnTabIn;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * The array has 13 slots. Slots 0 to 9 hold the root and the views that carry expressions or
     * listeners, and slots 10 to 12 come from sViewsWithIds.
     */
    public CallRecordFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private CallRecordFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 local field ids, one each for loading, shownRecords and tabIndex at ids 0, 1 and 2.
        super(bindingComponent, root, 3
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            );
        this.layoutIn.setTag(null);
        this.layoutOut.setTag(null);
        this.layoutRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.progressLoading = (android.widget.ProgressBar) bindings[1];
        this.progressLoading.setTag(null);
        this.tvTabAll = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.tvTabAll.setTag(null);
        this.indicatorAll = (android.view.View) bindings[4];
        this.indicatorAll.setTag(null);
        this.tvTabMissed = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.tvTabMissed.setTag(null);
        this.indicatorMissed = (android.view.View) bindings[7];
        this.indicatorMissed.setTag(null);
        this.tvEmpty = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
        this.tvEmpty.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // listeners
        callbackOnTabOut = new CallbackClickListener(this, 1);
        callbackOnTabIn = new CallbackClickListener(this, 2);
        // invalidateAll sets 0x10, which is in the masks 0x19, 0x1a, 0x1b and 0x1c and is the only
        // bit of the listener block, so the first pass reads all three LiveData and attaches both
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment drops narrower pending bits that 0x10 already covers.
                mDirtyFlags = 0x10L;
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
        // 7 is the viewModel variable id, the same one setViewModel passes to
        // notifyPropertyChanged. Other ids return false, and a value of another type fails the
        // cast.
        if (7 == variableId) {
            setViewModel((cn.meltavik.netcall.ui.record.CallRecordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.meltavik.netcall.ui.record.CallRecordViewModel ViewModel) {
        this.mViewModel = ViewModel;
        // 0x8 is in every state mask but not the listener bit 0x10, so the next pass re-reads the
        // new model's three LiveData and keeps the listeners. With a null model, the progress bar
        // and empty hint become GONE, tab 0 shows as checked, and updateAdapter gets a null list.
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration: 0 loading, 1 shownRecords, 2
        // tabIndex. Unknown ids return false and change no flags.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelRecords((androidx.lifecycle.MutableLiveData<java.util.ArrayList<galbedex.lib.entity.CallRecord>>) object, fieldId);
            case 2 :
                return onChangeViewModelCheckedIndex((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets bit 0x1 and asks for a rebind. The other two handlers follow the same
     * rule with 0x2 and 0x4.
     */
    private boolean onChangeViewModelLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRecords(androidx.lifecycle.MutableLiveData<java.util.ArrayList<galbedex.lib.entity.CallRecord>> ViewModelRecords, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCheckedIndex(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelCheckedIndex, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing in one locked step lets a change that lands during the pass set a
        // new bit for a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A skipped block leaves its locals at null, false or 0. The view updates use the same
        // masks, so a skipped block's defaults never reach a view.
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoading = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValueViewVISIBLEViewGONE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelCheckedIndexGetValueInt0 = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelCheckedIndexGetValueInt1 = false;
        java.lang.Integer viewModelCheckedIndexGetValue = null;
        // mViewModel is read once, so this pass works on one model even if setViewModel runs
        // meanwhile.
        cn.meltavik.netcall.ui.record.CallRecordViewModel viewModel = mViewModel;
        java.util.ArrayList<galbedex.lib.entity.CallRecord> viewModelRecordsGetValue = null;
        int viewModelCheckedIndexInt0ViewVISIBLEViewGONE = 0;
        java.lang.Boolean viewModelLoadingGetValue = null;
        androidx.lifecycle.LiveData<java.util.ArrayList<galbedex.lib.entity.CallRecord>> viewModelRecords = null;
        int viewModelCheckedIndexInt1ViewVISIBLEViewGONE = 0;
        int androidxDatabindingViewDataBindingGetColorFromResourceTvTabAllRColorRecordUncheckColorAndroidxDatabindingViewDataBindingGetColorFromResourceTvTabAllRColorRecordCheckedColor = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue1 = false;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelCheckedIndexGetValue = 0;
        int androidxDatabindingViewDataBindingGetColorFromResourceTvTabMissedRColorRecordCheckedColorAndroidxDatabindingViewDataBindingGetColorFromResourceTvTabMissedRColorRecordUncheckColor = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelCheckedIndex = null;
        boolean viewModelRecordsGetValueIsEmpty = false;
        boolean viewModelRecordsGetValueIsEmptyAndNotLoading = false;
        int viewModelRecordsGetValueIsEmptyAndNotLoadingViewVISIBLEViewGONE = 0;

        // 0x1f joins all five state bits, so with none set no LiveData is read here.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 means loading, viewModel or full rebind, and it drives progressLoading. A null
            // or unset loading value gives false and GONE.
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.getLoading();
                }
                // The ids 0, 1 and 2 used with updateLiveDataRegistration must match the cases of
                // onFieldChange and the 3 passed to the superclass.
                updateLiveDataRegistration(0, viewModelLoading);


                if (viewModelLoading != null) {
                    // read viewModel.loading.getValue()
                    viewModelLoadingGetValue = viewModelLoading.getValue();
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loading.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingGetValue);
                if((dirtyFlags & 0x19L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loading.getValue()) ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValueViewVISIBLEViewGONE = androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // 0x1b adds the loading bit to the records mask because the empty hint depends on
            // both. A null list leaves isEmpty false.
            if ((dirtyFlags & 0x1bL) != 0) {

                if (viewModel != null) {
                    // read viewModel.shownRecords
                    viewModelRecords = viewModel.getShownRecords();
                }
                updateLiveDataRegistration(1, viewModelRecords);


                if (viewModelRecords != null) {
                    // read viewModel.shownRecords.getValue()
                    viewModelRecordsGetValue = viewModelRecords.getValue();
                }


                if (viewModelRecordsGetValue != null) {
                    // read viewModel.shownRecords.getValue().isEmpty()
                    viewModelRecordsGetValueIsEmpty = viewModelRecordsGetValue.isEmpty();
                }
                if((dirtyFlags & 0x1bL) != 0) {
                    // An empty list sets local bit 0x100. That makes the block below read loading
                    // even when only records changed and the 0x19 block was skipped.
                    if(viewModelRecordsGetValueIsEmpty) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
            }
            // 0x1c means tabIndex, viewModel or full rebind. Example: a null or unset tabIndex
            // unboxes to 0, so tvTabAll takes recordCheckedColor with indicatorAll VISIBLE, while
            // tvTabMissed takes recordUncheckColor with indicatorMissed GONE. A value of 2 matches
            // neither test and leaves both labels unchecked and both indicators GONE.
            if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.tabIndex
                    viewModelCheckedIndex = viewModel.getTabIndex();
                }
                updateLiveDataRegistration(2, viewModelCheckedIndex);


                if (viewModelCheckedIndex != null) {
                    // read viewModel.tabIndex.getValue()
                    viewModelCheckedIndexGetValue = viewModelCheckedIndex.getValue();
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.tabIndex.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelCheckedIndexGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCheckedIndexGetValue);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.tabIndex.getValue()) == 0
                    androidxDatabindingViewDataBindingSafeUnboxViewModelCheckedIndexGetValueInt0 = (androidxDatabindingViewDataBindingSafeUnboxViewModelCheckedIndexGetValue) == (0);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.tabIndex.getValue()) == 1
                    androidxDatabindingViewDataBindingSafeUnboxViewModelCheckedIndexGetValueInt1 = (androidxDatabindingViewDataBindingSafeUnboxViewModelCheckedIndexGetValue) == (1);
                if((dirtyFlags & 0x1cL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelCheckedIndexGetValueInt0) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x20000L;
                    }
                }
                if((dirtyFlags & 0x1cL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelCheckedIndexGetValueInt1) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.tabIndex.getValue()) == 0 ? View.VISIBLE : View.GONE
                    viewModelCheckedIndexInt0ViewVISIBLEViewGONE = (androidxDatabindingViewDataBindingSafeUnboxViewModelCheckedIndexGetValueInt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.tabIndex.getValue()) == 0 ? androidx.databinding.ViewDataBinding.getColorFromResource(tvTabAll, R.color.recordCheckedColor) : androidx.databinding.ViewDataBinding.getColorFromResource(tvTabAll, R.color.recordUncheckColor)
                    androidxDatabindingViewDataBindingGetColorFromResourceTvTabAllRColorRecordUncheckColorAndroidxDatabindingViewDataBindingGetColorFromResourceTvTabAllRColorRecordCheckedColor = (androidxDatabindingViewDataBindingSafeUnboxViewModelCheckedIndexGetValueInt0) ? (androidx.databinding.ViewDataBinding.getColorFromResource(tvTabAll, R.color.recordCheckedColor)) : (androidx.databinding.ViewDataBinding.getColorFromResource(tvTabAll, R.color.recordUncheckColor));
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.tabIndex.getValue()) == 1 ? View.VISIBLE : View.GONE
                    viewModelCheckedIndexInt1ViewVISIBLEViewGONE = (androidxDatabindingViewDataBindingSafeUnboxViewModelCheckedIndexGetValueInt1) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.tabIndex.getValue()) == 1 ? androidx.databinding.ViewDataBinding.getColorFromResource(tvTabMissed, R.color.recordCheckedColor) : androidx.databinding.ViewDataBinding.getColorFromResource(tvTabMissed, R.color.recordUncheckColor)
                    androidxDatabindingViewDataBindingGetColorFromResourceTvTabMissedRColorRecordCheckedColorAndroidxDatabindingViewDataBindingGetColorFromResourceTvTabMissedRColorRecordUncheckColor = (androidxDatabindingViewDataBindingSafeUnboxViewModelCheckedIndexGetValueInt1) ? (androidx.databinding.ViewDataBinding.getColorFromResource(tvTabMissed, R.color.recordCheckedColor)) : (androidx.databinding.ViewDataBinding.getColorFromResource(tvTabMissed, R.color.recordUncheckColor));
            }
        }
        // the loading state is only needed for the empty hint when the list is empty
        if ((dirtyFlags & 0x100L) != 0) {

            // Example: with an empty list and loading true, the negation below is false and the
            // hint stays GONE. Once loading turns false, bit 0x1 meets 0x1b, the list is read
            // again, 0x100 is set, this block yields true, and tvEmpty becomes VISIBLE.
            if (viewModel != null) {
                // read viewModel.loading
                viewModelLoading = viewModel.getLoading();
            }
            updateLiveDataRegistration(0, viewModelLoading);


            if (viewModelLoading != null) {
                // read viewModel.loading.getValue()
                viewModelLoadingGetValue = viewModelLoading.getValue();
            }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loading.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingGetValue);
            if((dirtyFlags & 0x19L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }


                // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loading.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue1 = !androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue;
        }
        // With isEmpty false the result is false without looking at loading, so a non-empty or
        // null list hides tvEmpty.
        if ((dirtyFlags & 0x1bL) != 0) {

                // read viewModel.shownRecords.getValue().isEmpty() ? !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loading.getValue()) : false
                viewModelRecordsGetValueIsEmptyAndNotLoading = ((viewModelRecordsGetValueIsEmpty) ? (androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue1) : (false));
            if((dirtyFlags & 0x1bL) != 0) {
                if(viewModelRecordsGetValueIsEmptyAndNotLoading) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }


                // read viewModel.shownRecords.getValue().isEmpty() ? !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loading.getValue()) : false ? View.VISIBLE : View.GONE
                viewModelRecordsGetValueIsEmptyAndNotLoadingViewVISIBLEViewGONE = (viewModelRecordsGetValueIsEmptyAndNotLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }

        // All four tab views change together, taking their values from the two comparisons made in
        // the 0x1c block.
        if ((dirtyFlags & 0x1cL) != 0) {

            this.tvTabAll.setTextColor(androidxDatabindingViewDataBindingGetColorFromResourceTvTabAllRColorRecordUncheckColorAndroidxDatabindingViewDataBindingGetColorFromResourceTvTabAllRColorRecordCheckedColor);
            this.indicatorAll.setVisibility(viewModelCheckedIndexInt0ViewVISIBLEViewGONE);
            this.tvTabMissed.setTextColor(androidxDatabindingViewDataBindingGetColorFromResourceTvTabMissedRColorRecordCheckedColorAndroidxDatabindingViewDataBindingGetColorFromResourceTvTabMissedRColorRecordUncheckColor);
            this.indicatorMissed.setVisibility(viewModelCheckedIndexInt1ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1bL) != 0) {

            this.tvEmpty.setVisibility(viewModelRecordsGetValueIsEmptyAndNotLoadingViewVISIBLEViewGONE);
        }
        // Listeners are attached only on a full rebind. They read mViewModel at click time, so a
        // replaced model needs no new listeners.
        if ((dirtyFlags & 0x10L) != 0) {

            this.layoutIn.setOnClickListener(callbackOnTabIn);
            this.layoutOut.setOnClickListener(callbackOnTabOut);
        }
        // 0x1a means records, viewModel or full rebind. The list, possibly null, goes to
        // CallRecordFragment.updateAdapter. Changes to loading or to the tab alone do not call it.
        if ((dirtyFlags & 0x1aL) != 0) {

            cn.meltavik.netcall.ui.record.CallRecordFragment.updateAdapter(this.recyclerView, viewModelRecordsGetValue);
        }
        // Progress follows loading alone: a change to records only (0x2) misses 0x19 and leaves
        // the bar as it was.
        if ((dirtyFlags & 0x19L) != 0) {

            this.progressLoading.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValueViewVISIBLEViewGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        cn.meltavik.netcall.ui.record.CallRecordViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // With no model a click does nothing, and sourceId values other than 1 and 2 match no
        // case.
        switch(sourceId) {
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // Reached from layoutIn through source id 2. The tab views redraw only when
                    // tabIndex then changes and onFieldChange sets 0x4.
                    viewModel.selectTab(1);
                }
                break;
            }
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // Reached from layoutOut through source id 1.
                    viewModel.selectTab(0);
                }
                break;
            }
        }
    }
}
