/*
 * Connects the dial screen's views to a DialViewModel through a set of dirty bits kept in
 * mDirtyFlags. setViewModel sets bit 0x4, changes in the model's two LiveData fields (the
 * anonymity flag and the phone number) set 0x1 and 0x2, and invalidateAll sets 0x8.
 * executeBindings takes and clears the bits under the lock, then re-reads and re-registers only
 * the LiveData that the bits call for. It then shows or hides the anonymous dial button, writes
 * the phone text, and, on a full invalidate, attaches eleven click listeners. Each listener
 * carries an id that _internalCallbackOnClick turns into deleteDigit or appendDigit on the current
 * model.
 */
package cn.meltavik.netcall.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import cn.meltavik.netcall.callback.CallbackClickListener;
import cn.meltavik.netcall.ui.dial.DialViewModel;

import com.github.zalrefen.textview.RoundTextView;

import xyz.talvenor.netcall.R;

public class DialFragmentBindingImpl extends DialFragmentBinding implements CallbackClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 14 to 20 hold the views that have ids. Slots 0 to 13 hold the root and the other
        // bound views cast in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 14);
        sViewsWithIds.put(R.id.topView, 15);
        sViewsWithIds.put(R.id.ivSettings, 16);
        sViewsWithIds.put(R.id.tvTitle, 17);
        sViewsWithIds.put(R.id.ivPhoneNumBg, 18);
        sViewsWithIds.put(R.id.ivNumBg, 19);
        sViewsWithIds.put(R.id.btnDial, 20);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final FrameLayout mboundView10;
    @NonNull
    private final FrameLayout mboundView11;
    @NonNull
    private final FrameLayout mboundView12;
    @NonNull
    private final RoundTextView mboundView2;
    @NonNull
    private final FrameLayout mboundView7;
    @NonNull
    private final FrameLayout mboundView8;
    @Nullable
    private final View.OnClickListener mCallback6;
    @Nullable
    private final View.OnClickListener mCallback10;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback9;
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback8;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback7;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback11;

    public DialFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 21 is the slot count, covering indices 0 to 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private DialFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2: slot 0 is the LiveData from getCanAnonymity and slot 1 is the phone
        // number LiveData, as used by onFieldChange.
        super(bindingComponent, root, 2
            , (ConstraintLayout) bindings[20]
            , (ConstraintLayout) bindings[13]
            , (Guideline) bindings[14]
            , (AppCompatImageView) bindings[19]
            , (AppCompatImageView) bindings[18]
            , (AppCompatImageView) bindings[16]
            , (FrameLayout) bindings[3]
            , (FrameLayout) bindings[4]
            , (FrameLayout) bindings[5]
            , (FrameLayout) bindings[6]
            , (FrameLayout) bindings[9]
            , (AppCompatImageView) bindings[15]
            , (AppCompatTextView) bindings[1]
            , (AppCompatTextView) bindings[17]
            );
        this.btnDialAnonymous.setTag(null);
        this.key1.setTag(null);
        this.key2.setTag(null);
        this.key3.setTag(null);
        this.key4.setTag(null);
        this.key7.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (FrameLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (FrameLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (FrameLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView2 = (RoundTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView7 = (FrameLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (FrameLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.tvPhone.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new CallbackClickListener(this, 6);
        mCallback10 = new CallbackClickListener(this, 10);
        mCallback2 = new CallbackClickListener(this, 2);
        mCallback9 = new CallbackClickListener(this, 9);
        mCallback5 = new CallbackClickListener(this, 5);
        mCallback1 = new CallbackClickListener(this, 1);
        mCallback8 = new CallbackClickListener(this, 8);
        mCallback4 = new CallbackClickListener(this, 4);
        mCallback7 = new CallbackClickListener(this, 7);
        mCallback3 = new CallbackClickListener(this, 3);
        mCallback11 = new CallbackClickListener(this, 11);
        // Sets only bit 0x8. That bit lies in both masks 0xd and 0xe, so the first pass reads both
        // LiveData values, sets visibility and text, and attaches the listeners.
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
        // 7 is the binding id of the viewModel variable
        if (7 == variableId) {
            setViewModel((DialViewModel) variable);
        }
        else {
            // Any other id returns false, telling the caller that this binding has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable DialViewModel ViewModel) {
        // Only the dirty bit below is guarded by the lock; the field assignment itself is not.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 lies in both 0xd and 0xe, so a new model makes executeBindings fetch both
            // LiveData fields from it again.
            mDirtyFlags |= 0x4L;
        }
        // Reports the change under id 7, the same id setVariable accepts for the view model.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot given to updateLiveDataRegistration: 0 for getCanAnonymity
        // and 1 for getPhoneNumber. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCanAnonymity((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelPhoneNum((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCanAnonymity(MutableLiveData<Boolean> ViewModelCanAnonymity, int fieldId) {
        // Only fieldId 0 marks the anonymity bit and returns true, which tells the parent the
        // binding is dirty. Other ids return false and leave the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhoneNum(MutableLiveData<String> ViewModelPhoneNum, int fieldId) {
        // Same rule as above, but a change here sets bit 0x2 so that only the phone text path
        // reruns.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared in one locked step. A change that arrives while the
        // rest of this method runs sets fresh bits and is handled by a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when a branch is skipped or no model is set. For example,
        // visibility stays 0 only if the 0xd block does not run, and then it is never applied.
        int viewModelCanAnonymityViewVISIBLEViewGONE = 0;
        MutableLiveData<Boolean> viewModelCanAnonymity = null;
        Boolean viewModelCanAnonymityGetValue = null;
        boolean safeUnboxViewModelCanAnonymityGetValue = false;
        String viewModelPhoneNumGetValue = null;
        MutableLiveData<String> viewModelPhoneNum = null;
        DialViewModel viewModel = mViewModel;

        // 0xf covers bits 0 to 3, the only bits that the setters, the LiveData handlers and
        // invalidateAll set.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is 0x1 | 0x4 | 0x8: the anonymity flag changed, the model changed, or everything
            // was invalidated. A pass with only 0x2 set skips this block and leaves the button's
            // visibility as it was.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        viewModelCanAnonymity = viewModel.getCanAnonymity();
                    }
                    // Runs even when the LiveData is null, so slot 0 follows the current model.
                    // With no model, any earlier observation in that slot is dropped.
                    updateLiveDataRegistration(0, viewModelCanAnonymity);

                    if (viewModelCanAnonymity != null) {
                        viewModelCanAnonymityGetValue = viewModelCanAnonymity.getValue();
                    }

                    // safeUnbox turns a null Boolean into false, so with no model or no value yet
                    // the button ends up GONE.
                    safeUnboxViewModelCanAnonymityGetValue = ViewDataBinding.safeUnbox(viewModelCanAnonymityGetValue);
                if((dirtyFlags & 0xdL) != 0) {
                    if(safeUnboxViewModelCanAnonymityGetValue) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // Example: a value of true gives VISIBLE; false or null gives GONE, which also
                // frees the button's layout space.
                viewModelCanAnonymityViewVISIBLEViewGONE = ((safeUnboxViewModelCanAnonymityGetValue) ? (View.VISIBLE) : (View.GONE));
            }
            // 0xe is 0x2 | 0x4 | 0x8: the phone number changed, the model changed, or everything
            // was invalidated.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        viewModelPhoneNum = viewModel.getPhoneNumber();
                    }
                    // Slot 1 is the id that onFieldChange maps to the phone number handler.
                    updateLiveDataRegistration(1, viewModelPhoneNum);

                    if (viewModelPhoneNum != null) {
                        viewModelPhoneNumGetValue = viewModelPhoneNum.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.btnDialAnonymous.setVisibility(viewModelCanAnonymityViewVISIBLEViewGONE);
        }
        // Listeners are attached only on a full invalidate, never when the model or LiveData
        // changes. They need no rebinding because each click reads mViewModel at that moment.
        if ((dirtyFlags & 0x8L) != 0) {
            this.key1.setOnClickListener(mCallback2);
            this.key2.setOnClickListener(mCallback3);
            this.key3.setOnClickListener(mCallback4);
            this.key4.setOnClickListener(mCallback5);
            this.key7.setOnClickListener(mCallback8);
            this.mboundView10.setOnClickListener(mCallback9);
            this.mboundView11.setOnClickListener(mCallback10);
            this.mboundView12.setOnClickListener(mCallback11);
            this.mboundView2.setOnClickListener(mCallback1);
            this.mboundView7.setOnClickListener(mCallback6);
            this.mboundView8.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Writes the value read above, which is null when there is no model or the LiveData
            // holds no value.
            TextViewBindingAdapter.setText(this.tvPhone, viewModelPhoneNumGetValue);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Id 1 deletes a digit; ids 2 to 10 append "1" to "9"; id 11 appends "0". For example,
        // key4 gets mCallback5 with id 5, so a click there appends "4". Each case reads mViewModel
        // once into a local and does nothing if it is null.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                DialViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.deleteDigit();
                }
                break;
            }
            case 2: {
                DialViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.appendDigit("1");
                }
                break;
            }
            case 3: {
                DialViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.appendDigit("2");
                }
                break;
            }
            case 4: {
                DialViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.appendDigit("3");
                }
                break;
            }
            case 5: {
                DialViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.appendDigit("4");
                }
                break;
            }
            case 6: {
                DialViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.appendDigit("5");
                }
                break;
            }
            case 7: {
                DialViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.appendDigit("6");
                }
                break;
            }
            case 8: {
                DialViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.appendDigit("7");
                }
                break;
            }
            case 9: {
                DialViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.appendDigit("8");
                }
                break;
            }
            case 10: {
                DialViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.appendDigit("9");
                }
                break;
            }
            case 11: {
                DialViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.appendDigit("0");
                }
                break;
            }
            default:
                // Ids outside 1 to 11 are ignored.
                break;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.canAnonymity
        flag 1 (0x2L): viewModel.phoneNum
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.canAnonymity.getValue() ? View.VISIBLE : View.GONE (false branch)
        flag 5 (0x20L): viewModel.canAnonymity.getValue() ? View.VISIBLE : View.GONE (true branch)
    flag mapping end*/
}
