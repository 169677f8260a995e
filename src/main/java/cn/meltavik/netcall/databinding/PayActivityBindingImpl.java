/*
 * Connects the pay screen's goods list to its RecyclerView. setViewModel stores the view model and
 * marks it dirty, and a LiveData change marks the list dirty through onFieldChange.
 * executeBindings then runs after requestRebind: it takes and clears the dirty bits, re-reads
 * getGoodsList, re-registers the LiveData observer on local field 0 and passes the current list to
 * PayActivity.updateAdapter. mDirtyFlags is shared by setters, change callbacks and
 * executeBindings, and each of them changes it under synchronized(this).
 */
package cn.meltavik.netcall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.dormedor.pay.PayViewModel;

import xyz.talvenor.netcall.R;

/**
 * Binds the pay screen: each change of the view model's goods list is handed to
 * PayActivity.updateAdapter, which redraws the goods grid.
 */
public class PayActivityBindingImpl extends PayActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the array mapBindings fills. The root (slot 0) and the
        // RecyclerView (slot 1) are not listed here; they are located by their binding tags, which
        // is why those tags are cleared in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivTop, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.tvDescription, 4);
        sViewsWithIds.put(R.id.tvPay, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public PayActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, the RecyclerView and the four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * The indices cast here must match the slot numbers in sViewsWithIds, or the wrong view
     * reaches each base-class field.
     */
    private PayActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 local field: viewModel.goodsList.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // Clears the tag mapBindings used to find this view, so the view no longer carries that
        // marker.
        this.recyclerView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so that a later bind on the same root can find it.
        setRootTag(root);
        // Sets 0x4 and schedules the first executeBindings, so the list is pushed even if no view
        // model is ever set; updateAdapter then receives null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags; 0x4 alone already passes every mask test in
                // executeBindings.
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
        // 7 is the id of the viewModel variable, as setViewModel shows; any other id is reported
        // as not set by returning false.
        if (7 == variableId) {
            setViewModel((PayViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PayViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x2 marks the view model itself as changed.
            mDirtyFlags |= 0x2L;
        }
        // Property listeners hear about variable 7 before the rebind is scheduled.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the goodsList LiveData registered in executeBindings.
                return onViewModelGoodsListChanged((androidx.lifecycle.MutableLiveData<java.util.List<galbedex.lib.entity.Goods>>) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelGoodsListChanged(androidx.lifecycle.MutableLiveData<java.util.List<galbedex.lib.entity.Goods>> ViewModelGoodsList, int fieldId) {
        // LiveData changes arrive with fieldId 0; that sets 0x1, and returning true makes the base
        // class schedule a rebind. Other ids leave the flags untouched.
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
            // Copy and clear under the lock, so a change that arrives while the views are updated
            // sets fresh bits and starts another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.util.List<galbedex.lib.entity.Goods>> viewModelGoodsList = null;
        java.util.List<galbedex.lib.entity.Goods> viewModelGoodsListValue = null;
        PayViewModel viewModel = this.viewModel;

        // Any of the three flags re-reads the list; for example, a goodsList change sets 0x1, 0x1
        // & 0x7 = 1, so the list is fetched again.
        if ((dirtyFlags & 0x7L) != 0) {

                // read viewModel.goodsList
                viewModelGoodsList = (viewModel != null) ? viewModel.getGoodsList() : null;
                // Moves the slot-0 observer to the current LiveData, or drops it when there is
                // none, so the old list no longer triggers rebinds; LiveData is observed only once
                // a lifecycle owner has been set on the binding.
                updateLiveDataRegistration(0, viewModelGoodsList);
                if (viewModelGoodsList != null) {
                    // read viewModel.goodsList.getValue()
                    viewModelGoodsListValue = viewModelGoodsList.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs on every pass, with null when the view model or its LiveData is null or the
            // LiveData holds no value yet.
            cn.meltavik.netcall.ui.pay.PayActivity.updateAdapter(this.recyclerView, viewModelGoodsListValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.goodsList
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
