/*
 * Keeps the call screen in step with a CallViewModel. setViewModel or invalidateAll sets bits in
 * mDirtyFlags and requests a rebind. The five LiveData fields (speakerOn, timerText, muted,
 * phoneNumber, inCallState) are observed under local field ids 0 to 4, and each change reaches
 * onFieldChange, which sets one bit and asks for another rebind. executeBindings takes and clears
 * the bits under the lock, re-reads only the LiveData whose masks are hit, and then updates text,
 * icons and visibility. Clicks on ivMute and ivSpeaker come back through _internalCallbackOnClick,
 * which calls into whatever model is held at that moment.
 */
package cn.meltavik.netcall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.meltavik.netcall.callback.CallbackClickListener;

import xyz.talvenor.netcall.R;

/**
 * Binds a CallViewModel to the call screen. Bits in mDirtyFlags: 0x1 speakerOn, 0x2
 * timerText, 0x4 muted, 0x8 phoneNumber, 0x10 inCallState, 0x20 viewModel replaced, 0x40 full
 * rebind. Each view update in executeBindings runs only when its mask meets one of these bits.
 */
public class CallActivityBindingImpl extends CallActivityBinding implements CallbackClickListener.ClickCallback {

    /**
     * No layouts are included, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * ivHead and ivHangUp have ids but no bound expressions. This map puts them at slots 6 and 7
     * of the array mapBindings fills, and the constructor passes them to the superclass as
     * bindings[7] and bindings[6].
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivHead, 6);
        sViewsWithIds.put(R.id.ivHangUp, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout layoutCall;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView ivMute;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView ivSpeaker;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener callbackOnSpeaker;
    @Nullable
    private final android.view.View.OnClickListener callbackOnMute;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * 8 is the size of the bindings array. Slot 0 is layoutCall, slots 1 to 5 are tvPhone, tvTime,
     * divider, ivMute and ivSpeaker, and slots 6 and 7 come from sViewsWithIds.
     */
    public CallActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CallActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the count of local field ids, matching the LiveData registrations 0 to 4 made in
        // executeBindings.
        super(bindingComponent, root, 5
            , (android.view.View) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // The bound views get their tags cleared once they are held in fields, and setRootTag then
        // ties the root view to this binding.
        this.divider.setTag(null);
        this.layoutCall = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.layoutCall.setTag(null);
        this.ivMute = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
        this.ivMute.setTag(null);
        this.ivSpeaker = (androidx.appcompat.widget.AppCompatImageView) bindings[5];
        this.ivSpeaker.setTag(null);
        this.tvPhone.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        // listeners
        callbackOnSpeaker = new CallbackClickListener(this, 2);
        callbackOnMute = new CallbackClickListener(this, 1);
        // invalidateAll sets only 0x40, and every mask in executeBindings includes it, so the
        // first pass reads every LiveData and attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning rather than or-ing drops any pending narrower bits, which 0x40 already covers.
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one added by onFieldChange after the last pass, means
            // executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the variable id for viewModel, the same id setViewModel passes to
        // notifyPropertyChanged. Any other id leaves the binding unchanged and returns false. A
        // non-null value of another type fails the cast with ClassCastException.
        if (7 == variableId) {
            setViewModel((cn.meltavik.netcall.ui.call.CallViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.meltavik.netcall.ui.call.CallViewModel ViewModel) {
        this.mViewModel = ViewModel;
        // 0x20 is in every view mask except the listener one, so the next pass re-reads and
        // re-registers all five LiveData of the new model while keeping the listeners. A null
        // model leaves every LiveData local null: both icons fall back to their unchecked
        // drawables, both texts get null, and the three call controls become GONE.
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the id given to updateLiveDataRegistration: 0 speakerOn, 1
        // timerText, 2 muted, 3 phoneNumber, 4 inCallState. Returning true asks for a rebind.
        // Unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSpeakerphoneOn((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelDurationFormatted((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelMute((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelPhone((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelConnected((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the bit and returns true. Any other fieldId leaves the flags as they
     * were, and the four handlers below follow the same rule with their own bits.
     */
    private boolean onChangeViewModelSpeakerphoneOn(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSpeakerphoneOn, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDurationFormatted(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDurationFormatted, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMute(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelMute, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhone(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConnected(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelConnected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared in one locked step. A change that lands while this pass
        // runs therefore sets a fresh bit in mDirtyFlags and is handled by a later pass instead of
        // being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local keeps its default of null, false or 0 when its block is skipped. The view
        // update that would use it sits behind the same mask, so a default from a skipped block
        // never reaches a view.
        android.graphics.drawable.Drawable androidxAppcompatContentResCompatResourcesGetDrawableViewModelMuteGetValueIvMuteGetContextDrawableIcMuteCheckedDrawableIcMute = null;
        // mViewModel is read once, so every read in this pass comes from the same model even if
        // setViewModel runs meanwhile. That call sets 0x20, and a later pass picks up the new
        // model.
        cn.meltavik.netcall.ui.call.CallViewModel viewModel = mViewModel;
        java.lang.String viewModelPhoneGetValue = null;
        java.lang.Boolean viewModelConnectedGetValue = null;
        int viewModelConnectedGetValueViewVISIBLEViewGONE = 0;
        android.graphics.drawable.Drawable androidxAppcompatContentResCompatResourcesGetDrawableViewModelSpeakerphoneOnGetValueIvSpeakerGetContextDrawableIcSpeakerCheckedDrawableIcSpeaker = null;
        java.lang.String viewModelDurationFormattedGetValue = null;
        java.lang.Boolean viewModelMuteGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelConnected = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelPhone = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelMute = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelDurationFormatted = null;
        java.lang.Boolean viewModelSpeakerphoneOnGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelConnectedGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSpeakerphoneOn = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelSpeakerphoneOnGetValue = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelMuteGetValue = false;

        // 0x7f joins all seven bits, so with no bit set no LiveData is read and no view is
        // touched.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 means speakerOn, viewModel or full rebind. For example, a mute change
            // alone (0x4) skips this block and leaves the speaker icon as it was.
            if ((dirtyFlags & 0x61L) != 0) {
                    // read viewModel.speakerOn
                    viewModelSpeakerphoneOn = null;
                if (viewModel != null) {
                    // read viewModel.speakerOn
                    viewModelSpeakerphoneOn = viewModel.getSpeakerOn();
                }
                // The ids 0 to 4 used with updateLiveDataRegistration in this method must stay in
                // step with the cases of onFieldChange and with the 5 given to the superclass.
                // Passing null when there is no model replaces whatever was registered at that id.
                updateLiveDataRegistration(0, viewModelSpeakerphoneOn);


                    // read viewModel.speakerOn.getValue()
                    viewModelSpeakerphoneOnGetValue = null;
                // A LiveData with no value yet gives null, which safeUnbox turns into false, so
                // the plain ic_speaker drawable is chosen.
                if (viewModelSpeakerphoneOn != null) {
                    // read viewModel.speakerOn.getValue()
                    viewModelSpeakerphoneOnGetValue = viewModelSpeakerphoneOn.getValue();
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.speakerOn.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelSpeakerphoneOnGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSpeakerphoneOnGetValue);
                if((dirtyFlags & 0x61L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelSpeakerphoneOnGetValue) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.speakerOn.getValue()) ? @drawable/ic_speaker_checked : @drawable/ic_speaker
                    androidxAppcompatContentResCompatResourcesGetDrawableViewModelSpeakerphoneOnGetValueIvSpeakerGetContextDrawableIcSpeakerCheckedDrawableIcSpeaker = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.ivSpeaker.getContext(), androidxDatabindingViewDataBindingSafeUnboxViewModelSpeakerphoneOnGetValue ? R.drawable.ic_speaker_checked : R.drawable.ic_speaker);
            }

            // 0x70 means inCallState, viewModel or full rebind.
            if ((dirtyFlags & 0x70L) != 0) {

                    // read viewModel.inCallState
                    viewModelConnected = null;
                if (viewModel != null) {
                    // read viewModel.inCallState
                    viewModelConnected = viewModel.getInCallState();
                }
                updateLiveDataRegistration(4, viewModelConnected);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.inCallState.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelConnectedGetValue = false;
                // safeUnbox turns a null inCallState value into false. With no model or no value,
                // divider, ivMute and ivSpeaker become GONE and take no layout space.
                if (viewModelConnected != null) {
                    // read viewModel.inCallState.getValue()
                    viewModelConnectedGetValue = viewModelConnected.getValue();
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.inCallState.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelConnectedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelConnectedGetValue);
                if((dirtyFlags & 0x70L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelConnectedGetValue) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.inCallState.getValue()) ? View.VISIBLE : View.GONE
                    viewModelConnectedGetValueViewVISIBLEViewGONE = androidxDatabindingViewDataBindingSafeUnboxViewModelConnectedGetValue ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // 0x62 means timerText, viewModel or full rebind. With no model, a null string
            // reaches tvTime.
            if ((dirtyFlags & 0x62L) != 0) {

                    // read viewModel.timerText
                    viewModelDurationFormatted = null;
                if (viewModel != null) {
                    // read viewModel.timerText
                    viewModelDurationFormatted = viewModel.getTimerText();
                }
                updateLiveDataRegistration(1, viewModelDurationFormatted);


                    // read viewModel.timerText.getValue()
                    viewModelDurationFormattedGetValue = null;
                if (viewModelDurationFormatted != null) {
                    // read viewModel.timerText.getValue()
                    viewModelDurationFormattedGetValue = viewModelDurationFormatted.getValue();
                }
            }
            // 0x64 means muted, viewModel or full rebind. A true value picks ic_mute_checked,
            // while false, an unset value or no model picks ic_mute.
            if ((dirtyFlags & 0x64L) != 0) {

                    // read viewModel.muted
                    viewModelMute = null;
                if (viewModel != null) {
                    // read viewModel.muted
                    viewModelMute = viewModel.getMuted();
                }
                updateLiveDataRegistration(2, viewModelMute);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.muted.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelMuteGetValue = false;
                if (viewModelMute != null) {
                    // read viewModel.muted.getValue()
                    viewModelMuteGetValue = viewModelMute.getValue();
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.muted.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelMuteGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMuteGetValue);
                if((dirtyFlags & 0x64L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelMuteGetValue) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.muted.getValue()) ? @drawable/ic_mute_checked : @drawable/ic_mute
                    androidxAppcompatContentResCompatResourcesGetDrawableViewModelMuteGetValueIvMuteGetContextDrawableIcMuteCheckedDrawableIcMute = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.ivMute.getContext(), androidxDatabindingViewDataBindingSafeUnboxViewModelMuteGetValue ? R.drawable.ic_mute_checked : R.drawable.ic_mute);
            }
            // 0x68 means phoneNumber, viewModel or full rebind. With no model, a null string reaches
            // tvPhone.
            if ((dirtyFlags & 0x68L) != 0) {

                    // read viewModel.phoneNumber
                    viewModelPhone = null;
                if (viewModel != null) {
                    // read viewModel.phoneNumber
                    viewModelPhone = viewModel.getPhoneNumber();
                }
                updateLiveDataRegistration(3, viewModelPhone);


                    // read viewModel.phoneNumber.getValue()
                    viewModelPhoneGetValue = null;
                if (viewModelPhone != null) {
                    // read viewModel.phoneNumber.getValue()
                    viewModelPhoneGetValue = viewModelPhone.getValue();
                }
            }
        }
        // All three views share one visibility, taken from inCallState.
        if ((dirtyFlags & 0x70L) != 0) {

            // Example: inCallState turning true sets 0x10, the 0x70 block computes View.VISIBLE,
            // and all three views show. The icons are not refreshed, because 0x10 lies outside
            // 0x61 and 0x64.
            this.divider.setVisibility(viewModelConnectedGetValueViewVISIBLEViewGONE);
            this.ivMute.setVisibility(viewModelConnectedGetValueViewVISIBLEViewGONE);
            this.ivSpeaker.setVisibility(viewModelConnectedGetValueViewVISIBLEViewGONE);
        }
        // Listeners are set only on a full rebind. They read mViewModel at click time, so
        // replacing the model through setViewModel needs no new listeners.
        if ((dirtyFlags & 0x40L) != 0) {

            // ivMute gets source id 1, which calls toggleMute. ivSpeaker gets source id 2, which
            // calls toggleSpeaker.
            this.ivMute.setOnClickListener(callbackOnMute);
            this.ivSpeaker.setOnClickListener(callbackOnSpeaker);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // This runs under the same 0x64 mask as the block that resolved the drawable, so it
            // never receives the unassigned null default.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivMute, androidxAppcompatContentResCompatResourcesGetDrawableViewModelMuteGetValueIvMuteGetContextDrawableIcMuteCheckedDrawableIcMute);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivSpeaker, androidxAppcompatContentResCompatResourcesGetDrawableViewModelSpeakerphoneOnGetValueIvSpeakerGetContextDrawableIcSpeakerCheckedDrawableIcSpeaker);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // A phoneNumber LiveData that has no value yet also passes null as the text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPhone, viewModelPhoneGetValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, viewModelDurationFormattedGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        cn.meltavik.netcall.ui.call.CallViewModel viewModel = mViewModel;



        // mViewModel is read once at click time. With no model a click does nothing, and a
        // sourceId other than 1 or 2 matches no case.
        switch(sourceId) {
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // The icon changes only if speakerOn then changes, which makes onFieldChange
                    // set 0x1 and redraw ivSpeaker.
                    viewModel.toggleSpeaker();
                }
                break;
            }
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // The icon changes only if muted then changes, which makes onFieldChange set
                    // 0x4 and redraw ivMute.
                    viewModel.toggleMute();
                }
                break;
            }
        }
    }
}
