/*
 * Binds the main screen's three bottom tabs to a MainViewModel's tab-index LiveData and sends tab
 * clicks back to it. The constructor takes views from the inflated root, creates three click
 * listeners with source ids 1 to 3, and calls invalidateAll so the first pass binds everything.
 * Each executeBindings pass snapshots mDirtyFlags, observes viewModel.getTabLiveData(), turns its
 * value into one checked tab, and gives each tab a selected or normal icon and label colour.
 * Clicks reach _internalCallbackOnClick, which calls setTabIndex, and the LiveData change comes
 * back through onFieldChange. mDirtyFlags is shared between threads and is only read or written
 * inside synchronized(this).
 */
package cn.meltavik.netcall.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.lifecycle.LiveData;

import cn.meltavik.netcall.callback.CallbackClickListener;
import cn.meltavik.netcall.ui.main.MainViewModel;

import xyz.talvenor.netcall.R;

public class MainActivityBindingImpl extends MainActivityBinding implements CallbackClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These two views are found by their ids rather than by binding tags, and land in slots 10
        // and 11 of the bindings array.
        sViewsWithIds.put(R.id.layoutBottom, 10);
        sViewsWithIds.put(R.id.container, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView homeIcon;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView homeLabel;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView contactIcon;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView contactLabel;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView historyIcon;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView historyLabel;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener historyClickListener;
    @Nullable
    private final android.view.View.OnClickListener homeClickListener;
    @Nullable
    private final android.view.View.OnClickListener contactClickListener;

    public MainActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the bindings array, slots 0 to 11, which holds the root and every view
        // this class reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private MainActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed local fields: the tab LiveData, registered as field 0 in
        // executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view so it does not stay on the view.
        this.constraintRoot.setTag(null);
        this.homeIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.homeIcon.setTag(null);
        this.homeLabel = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.homeLabel.setTag(null);
        this.contactIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[5];
        this.contactIcon.setTag(null);
        this.contactLabel = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.contactLabel.setTag(null);
        this.historyIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[8];
        this.historyIcon.setTag(null);
        this.historyLabel = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
        this.historyLabel.setTag(null);
        this.tabCompany.setTag(null);
        this.tabMine.setTag(null);
        this.tabPerson.setTag(null);
        setRootTag(root);
        // listeners
        historyClickListener = new CallbackClickListener(this, 3);
        homeClickListener = new CallbackClickListener(this, 1);
        contactClickListener = new CallbackClickListener(this, 2);
        // Sets bit 0x4 so the first executeBindings also attaches the click listeners, which
        // happens only on that bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the pending bits; this loses nothing, since 0x4 falls
                // inside the 0x7 mask that rebinds all tab state.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit (0x1 LiveData changed, 0x2 view model replaced, 0x4 full invalidate)
            // means a bind is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the variable id of viewModel; any other id returns false and leaves the binding
        // unchanged, and a non-MainViewModel value fails the cast.
        if (7 == variableId) {
            setViewModel((cn.meltavik.netcall.ui.main.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.meltavik.netcall.ui.main.MainViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass read the new view model's LiveData and move the
            // observation to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the tab LiveData registered in executeBindings; returning true lets the
        // base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onCheckedIndexChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onCheckedIndexChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> CheckedIndex, int fieldId) {
        switch (fieldId) {
            // Field id 0 stands for a change of the whole value, which is how a LiveData update is
            // reported.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives during this pass sets
        // fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MainViewModel viewModel = mViewModel;
        LiveData<java.lang.Integer> viewModelCheckedIndex = null;
        int checkedIndex = 0;
        boolean historyChecked = false;
        boolean homeChecked = false;
        boolean contactChecked = false;
        Drawable homeIconDrawable = null;
        Drawable contactIconDrawable = null;
        Drawable historyIconDrawable = null;
        int homeLabelColor = 0;
        int contactLabelColor = 0;
        int historyLabelColor = 0;

        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.tabLiveData
                    viewModelCheckedIndex = viewModel.getTabLiveData();
                }
                // Runs even when viewModel is null, so an earlier LiveData observation is dropped
                // rather than kept on a stale view model.
                updateLiveDataRegistration(0, viewModelCheckedIndex);


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.tabLiveData.getValue())
                checkedIndex = ViewDataBinding.safeUnbox(viewModelCheckedIndex != null ? viewModelCheckedIndex.getValue() : null);
                // index 0 is the home tab, 1 the contact tab, 2 the history tab
                historyChecked = checkedIndex == 2;
                homeChecked = checkedIndex == 0;
                contactChecked = checkedIndex == 1;
            if((dirtyFlags & 0x7L) != 0) {
                if(historyChecked) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(homeChecked) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(contactChecked) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                }
            }
                // Colours are resolved through each label's own view, and drawables through each
                // icon's context, so theme-dependent resources follow that view.
                if (historyChecked) {
                        historyLabelColor = getColorFromResource(historyLabel, R.color.tabCheckedColor);
                }
                else {
                        historyLabelColor = getColorFromResource(historyLabel, R.color.tabUncheckColor);
                }
                if (historyChecked) {
                        historyIconDrawable = AppCompatResources.getDrawable(historyIcon.getContext(), R.drawable.tabbar_history_selected);
                }
                else {
                        historyIconDrawable = AppCompatResources.getDrawable(historyIcon.getContext(), R.drawable.tabbar_history_normal);
                }
                if (homeChecked) {
                        homeIconDrawable = AppCompatResources.getDrawable(homeIcon.getContext(), R.drawable.tabbar_home_selected);
                }
                else {
                        homeIconDrawable = AppCompatResources.getDrawable(homeIcon.getContext(), R.drawable.tabbar_home_normal);
                }
                if (homeChecked) {
                        homeLabelColor = getColorFromResource(homeLabel, R.color.tabCheckedColor);
                }
                else {
                        homeLabelColor = getColorFromResource(homeLabel, R.color.tabUncheckColor);
                }
                if (contactChecked) {
                        contactIconDrawable = AppCompatResources.getDrawable(contactIcon.getContext(), R.drawable.tabbar_contact_selected);
                }
                else {
                        contactIconDrawable = AppCompatResources.getDrawable(contactIcon.getContext(), R.drawable.tabbar_contact_normal);
                }
                if (contactChecked) {
                        contactLabelColor = getColorFromResource(contactLabel, R.color.tabCheckedColor);
                }
                else {
                        contactLabelColor = getColorFromResource(contactLabel, R.color.tabUncheckColor);
                }
        }
        // All three tabs are written together on any of bits 0x1, 0x2 or 0x4, so the unchecked
        // tabs are also reset when the selection moves.
        if ((dirtyFlags & 0x7L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.homeIcon, homeIconDrawable);
            this.homeLabel.setTextColor(homeLabelColor);
            ImageViewBindingAdapter.setImageDrawable(this.contactIcon, contactIconDrawable);
            this.contactLabel.setTextColor(contactLabelColor);
            ImageViewBindingAdapter.setImageDrawable(this.historyIcon, historyIconDrawable);
            this.historyLabel.setTextColor(historyLabelColor);
        }
        // The listeners are final and never change, so they are attached only on a full
        // invalidate; tabCompany gets id 2, tabMine id 3 and tabPerson id 1.
        if ((dirtyFlags & 0x4L) != 0) {

            this.tabCompany.setOnClickListener(contactClickListener);
            this.tabMine.setOnClickListener(historyClickListener);
            this.tabPerson.setOnClickListener(homeClickListener);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        cn.meltavik.netcall.ui.main.MainViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        switch(sourceId) {
            case 3: {

                // mViewModel is read once into a local before the check, so a concurrent
                // setViewModel(null) cannot cause a null call here; with no view model the click
                // does nothing.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // viewModel.setTabIndex(2)
                    viewModel.setTabIndex(2);
                }
                break;
            }
            case 1: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // viewModel.setTabIndex(0)
                    viewModel.setTabIndex(0);
                }
                break;
            }
            case 2: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // viewModel.setTabIndex(1)
                    viewModel.setTabIndex(1);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags;
}
