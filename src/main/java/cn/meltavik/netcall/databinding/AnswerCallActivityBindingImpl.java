/*
 * Keeps the answer-call screen in step with its AnswerCallViewModel by setting dirty bits and
 * redrawing only the views those bits cover. A LiveData change reaches onFieldChange, which sets
 * one bit; setViewModel sets 0x40 and invalidateAll sets 0x80. executeBindings then takes and
 * clears the bits, re-reads the affected LiveData, re-registers observation and applies text,
 * icons and visibility. Mute and speaker clicks go through two CallbackClickListener instances to
 * _internalCallbackOnClick, which calls the current model. After construction, mDirtyFlags is read
 * and written only inside synchronized(this) blocks.
 */
package cn.meltavik.netcall.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.meltavik.netcall.callback.CallbackClickListener;
import cn.meltavik.netcall.ui.call.AnswerCallViewModel;

import xyz.talvenor.netcall.R;

/**
 * Binds six LiveData fields of AnswerCallViewModel to the answer-call views and sends mute and
 * speaker clicks back to the model. Dirty bits: 0x1 speakerOn, 0x2 durationText, 0x4
 * muted, 0x8 callerName, 0x10 tokenReady, 0x20 connected, 0x40 view model replaced, 0x80 full rebind.
 */
public class AnswerCallActivityBindingImpl extends AnswerCallActivityBinding implements CallbackClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only ivHead is found by its id, at slot 8 of the nine-slot bindings array; the other slots
     * are filled from view tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivHead, 8);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // mute toggle
    @NonNull
    private final AppCompatImageView mboundView1;
    // speakerphone toggle
    @NonNull
    private final AppCompatImageView mboundView2;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback2;
    /**
     * mCallback1 (source id 1) handles mute clicks and mCallback2 (source id 2) handles speaker
     * clicks; both are attached on a full rebind.
     */
    @Nullable
    private final View.OnClickListener mCallback1;

    public AnswerCallActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private AnswerCallActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the count of observed LiveData slots, numbered 0 to 5 in onFieldChange and
        // updateLiveDataRegistration. Slots 1 and 2 become tvPhone and tvTime, and slots 6 and 7
        // become mboundView1 (mute) and mboundView2 (speaker).
        super(bindingComponent, root, 6
            , (View) bindings[5]
            , (AppCompatImageView) bindings[4]
            , (AppCompatImageView) bindings[3]
            , (AppCompatImageView) bindings[8]
            , (AppCompatTextView) bindings[1]
            , (AppCompatTextView) bindings[2]
            );
        this.divider.setTag(null);
        this.ivAnswer.setTag(null);
        this.ivHangUp.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (AppCompatImageView) bindings[6];
        this.mboundView1.setTag(null);
        this.mboundView2 = (AppCompatImageView) bindings[7];
        this.mboundView2.setTag(null);
        this.tvPhone.setTag(null);
        this.tvTime.setTag(null);
        // Links the root view to this binding so DataBindingUtil.getBinding can find it from the
        // root.
        setRootTag(root);
        // listeners
        mCallback2 = new CallbackClickListener(this, 2);
        // Both listeners are created before invalidateAll, so the full rebind it schedules finds
        // them set.
        mCallback1 = new CallbackClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, and it replaces the all-ones starting value.
                // 0x80 alone makes every block in executeBindings run, because every mask includes
                // it.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings resets the flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only the viewModel id is accepted; any other id returns false and changes nothing.
        boolean variableSet = true;
        // variable id of viewModel
        if (7 == variableId) {
            setViewModel((AnswerCallViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable AnswerCallViewModel ViewModel) {
        // The model is stored before the bit is set, so the pass the bit triggers reads the new
        // model. Every block mask includes 0x40, so all six LiveData are fetched again and
        // re-registered. With a null model, both texts become null, the icons fall back to ic_mute
        // and ic_speaker, and the call controls go GONE.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration, and each case maps
        // one slot to one dirty bit. true means a rebind is needed; unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onViewModelSpeakerphoneOnChanged((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onViewModelDurationFormattedChanged((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onViewModelMuteChanged((MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onViewModelPhoneChanged((MutableLiveData<String>) object, fieldId);
            case 4 :
                return onViewModelTokenGotChanged((MutableLiveData<Boolean>) object, fieldId);
            case 5 :
                return onViewModelConnectedChanged((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelSpeakerphoneOnChanged(MutableLiveData<Boolean> ViewModelSpeakerphoneOn, int fieldId) {
        // Only fieldId 0 sets the bit; any other id returns false and leaves the flags unchanged.
        // The five handlers below follow the same pattern.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onViewModelDurationFormattedChanged(MutableLiveData<String> ViewModelDurationFormatted, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onViewModelMuteChanged(MutableLiveData<Boolean> ViewModelMute, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onViewModelPhoneChanged(MutableLiveData<String> ViewModelPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onViewModelTokenGotChanged(MutableLiveData<Boolean> ViewModelTokenGot, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onViewModelConnectedChanged(MutableLiveData<Boolean> ViewModelConnected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing happen in one locked step, so a change arriving while views are
        // updated sets a fresh bit for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<Boolean> viewModelSpeakerphoneOn = null;
        boolean viewModelSpeakerphoneOnGetValue = false;
        Drawable viewModelSpeakerphoneOnDrawable = null;
        LiveData<String> viewModelDurationFormatted = null;
        String viewModelDurationFormattedGetValue = null;
        LiveData<Boolean> viewModelMute = null;
        boolean viewModelMuteGetValue = false;
        Drawable viewModelMuteDrawable = null;
        LiveData<String> viewModelPhone = null;
        String viewModelPhoneGetValue = null;
        LiveData<Boolean> viewModelTokenGot = null;
        boolean viewModelTokenGotGetValue = false;
        int viewModelTokenGotVisibility = 0;
        LiveData<Boolean> viewModelConnected = null;
        boolean viewModelConnectedGetValue = false;
        int viewModelConnectedVisibility = 0;

        // The model is read once; a model swapped during this pass sets 0x40 again for the next
        // pass.
        AnswerCallViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xffL) != 0) {

            // 0xc1 is 0x80 | 0x40 | 0x1. Example: if only muted changed, dirtyFlags is 0x4. Then
            // 0x4 & 0xc1 is 0, so this block is skipped, while 0x4 & 0xc4 is 0x4, so the mute
            // block runs.
            if ((dirtyFlags & 0xc1L) != 0) {
                if (viewModel != null) {
                    // read viewModel.speakerOn
                    viewModelSpeakerphoneOn = viewModel.getSpeakerOn();
                }
                // Called even when the LiveData is null, so slot 0 follows the current model;
                // later changes come back through onFieldChange case 0.
                updateLiveDataRegistration(0, viewModelSpeakerphoneOn);

                // read viewModel.speakerOn.getValue()
                viewModelSpeakerphoneOnGetValue = ViewDataBinding.safeUnbox((viewModelSpeakerphoneOn != null) ? viewModelSpeakerphoneOn.getValue() : null);
                // safeUnbox turns a null value into false, so a missing model or an unset value
                // shows plain ic_speaker; true picks ic_speaker_checked.
                if(viewModelSpeakerphoneOnGetValue) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
                // read viewModel.speakerOn.getValue() ? @drawable/ic_speaker_checked : @drawable/ic_speaker
                viewModelSpeakerphoneOnDrawable = viewModelSpeakerphoneOnGetValue ? AppCompatResources.getDrawable(mboundView2.getContext(), R.drawable.ic_speaker_checked) : AppCompatResources.getDrawable(mboundView2.getContext(), R.drawable.ic_speaker);
            }

            if ((dirtyFlags & 0xc2L) != 0) {
                if (viewModel != null) {
                    // read viewModel.durationText
                    viewModelDurationFormatted = viewModel.getDurationText();
                }
                updateLiveDataRegistration(1, viewModelDurationFormatted);

                // read viewModel.durationText.getValue()
                viewModelDurationFormattedGetValue = (viewModelDurationFormatted != null) ? viewModelDurationFormatted.getValue() : null;
            }

            if ((dirtyFlags & 0xc4L) != 0) {
                if (viewModel != null) {
                    // read viewModel.muted
                    viewModelMute = viewModel.getMuted();
                }
                updateLiveDataRegistration(2, viewModelMute);

                // read viewModel.muted.getValue()
                viewModelMuteGetValue = ViewDataBinding.safeUnbox((viewModelMute != null) ? viewModelMute.getValue() : null);
                // As with the speaker, null or false gives ic_mute and true gives ic_mute_checked,
                // loaded with mboundView1's context.
                if(viewModelMuteGetValue) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
                // read viewModel.muted.getValue() ? @drawable/ic_mute_checked : @drawable/ic_mute
                viewModelMuteDrawable = viewModelMuteGetValue ? AppCompatResources.getDrawable(mboundView1.getContext(), R.drawable.ic_mute_checked) : AppCompatResources.getDrawable(mboundView1.getContext(), R.drawable.ic_mute);
            }

            if ((dirtyFlags & 0xc8L) != 0) {
                if (viewModel != null) {
                    // read viewModel.callerName
                    viewModelPhone = viewModel.getCallerName();
                }
                updateLiveDataRegistration(3, viewModelPhone);

                // read viewModel.callerName.getValue()
                viewModelPhoneGetValue = (viewModelPhone != null) ? viewModelPhone.getValue() : null;
            }

            if ((dirtyFlags & 0xd0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.tokenReady
                    viewModelTokenGot = viewModel.getTokenReady();
                }
                updateLiveDataRegistration(4, viewModelTokenGot);

                // read viewModel.tokenReady.getValue()
                viewModelTokenGotGetValue = ViewDataBinding.safeUnbox((viewModelTokenGot != null) ? viewModelTokenGot.getValue() : null);
                // tokenReady controls the answer and hang-up buttons: true gives VISIBLE, while
                // false or null gives GONE, which also removes them from layout.
                if(viewModelTokenGotGetValue) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
                // read viewModel.tokenReady.getValue() ? View.VISIBLE : View.GONE
                viewModelTokenGotVisibility = viewModelTokenGotGetValue ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0xe0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.connected
                    viewModelConnected = viewModel.getConnected();
                }
                updateLiveDataRegistration(5, viewModelConnected);

                // read viewModel.connected.getValue()
                viewModelConnectedGetValue = ViewDataBinding.safeUnbox((viewModelConnected != null) ? viewModelConnected.getValue() : null);
                // connected drives the divider and both toggles together, making them VISIBLE only
                // when the value is true.
                if(viewModelConnectedGetValue) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
                // read viewModel.connected.getValue() ? View.VISIBLE : View.GONE
                viewModelConnectedVisibility = viewModelConnectedGetValue ? View.VISIBLE : View.GONE;
            }
        }
        // Each apply step uses the same mask as its read step, so a view is only set from a value
        // computed in this pass.
        if ((dirtyFlags & 0xe0L) != 0) {
            this.divider.setVisibility(viewModelConnectedVisibility);
            this.mboundView1.setVisibility(viewModelConnectedVisibility);
            this.mboundView2.setVisibility(viewModelConnectedVisibility);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            this.ivAnswer.setVisibility(viewModelTokenGotVisibility);
            this.ivHangUp.setVisibility(viewModelTokenGotVisibility);
        }
        // Listeners do not depend on the model, so they are set only on a full rebind; each click
        // reads mViewModel when it happens.
        if ((dirtyFlags & 0x80L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView1, viewModelMuteDrawable);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView2, viewModelSpeakerphoneOnDrawable);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(this.tvPhone, viewModelPhoneGetValue);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewBindingAdapter.setText(this.tvTime, viewModelDurationFormattedGetValue);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // sourceId is the number given to each CallbackClickListener: 1 for the mute view, 2 for
        // the speaker view. A click while no model is set does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel
                AnswerCallViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.toggleMute();
                }
                break;
            }
            case 2: {
                // viewModel
                AnswerCallViewModel viewModel_1 = mViewModel;
                if (viewModel_1 != null) {
                    viewModel_1.toggleSpeaker();
                }
                break;
            }
        }
    }
    // dirty flag; all bits set until the first invalidateAll()
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
