/*
 * Binds the settings layout to a SettingsViewModel: two text views show the model's usernameLive
 * and emailLive, and clicks on tvAgreement and tvPolicy reach openAgreement and openPrivacyPolicy.
 * setViewModel and the onChange helpers set bits in mDirtyFlags. executeBindings takes and clears
 * them under the lock and refreshes only the views whose bits are set. Each click listener is a
 * small holder class, created once and pointed at the current model on each rebind, so a model
 * change reuses it. invalidateAll in the constructor raises bit 0x8, which every mask includes, so
 * the first pass binds everything.
 */
package cn.meltavik.netcall.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import xyz.talvenor.netcall.R;

public class SettingsActivityBindingImpl extends SettingsActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Nine views with ids but no binding expression take slots 5 to 13; slots 0 to 4 are the views
     * the layout tags for binding.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.topView, 5);
        sViewsWithIds.put(R.id.ivBack, 6);
        sViewsWithIds.put(R.id.tvTitle, 7);
        sViewsWithIds.put(R.id.ivHead, 8);
        sViewsWithIds.put(R.id.view1, 9);
        sViewsWithIds.put(R.id.tvContact, 10);
        sViewsWithIds.put(R.id.tvPermissionMgr, 11);
        sViewsWithIds.put(R.id.tvDeleteAccount, 12);
        sViewsWithIds.put(R.id.btnLogout, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;
    // variables
    private AgreementClickListener mViewModelOpenAgreementAndroidViewViewOnClickListener;
    /**
     * Both holders are kept between passes and created lazily in executeBindings; each keeps the
     * last model handed to its setValue.
     */
    private PolicyClickListener mViewModelOpenPrivacyPolicyAndroidViewViewOnClickListener;

    public SettingsActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 14 entries cover slots 0 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private SettingsActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed fields: slot 0 is emailLive and slot 1 is usernameLive.
        super(bindingComponent, root, 2
            , (com.github.zalrefen.textview.RoundTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (com.github.zalrefen.RoundImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.view.View) bindings[9]
            );
        // Clearing the binding tags frees them for other uses once mapBindings has found the
        // views.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.tvAgreement.setTag(null);
        this.tvPolicy.setTag(null);
        // Links the root view to this binding so the binding can be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone triggers a full pass because it appears in every mask (0xd, 0xc, 0xe).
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
        // Only id 7 is accepted; any other id returns false with no change.
        if (7 == variableId) {
            setViewModel((cn.meltavik.netcall.ui.settings.SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.meltavik.netcall.ui.settings.SettingsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 reruns all three branches: both LiveData are reregistered on the new model
            // and both click holders are pointed at it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A slot other than 0 or 1 returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEmailLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelUsernameLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEmailLive(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmail, int fieldId) {
        // fieldId 0 is a change of the LiveData value; bit 0x1 refreshes only mboundView2 on the
        // next pass.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUsernameLive(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUsername, int fieldId) {
        // Bit 0x2 refreshes only mboundView1 on the next pass.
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing happen in one locked step, so bits set during the pass cause
            // another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelEmailLiveGetValue = null;
        java.lang.String viewModelUsernameLiveGetValue = null;
        AgreementClickListener viewModelOpenAgreementAndroidViewViewOnClickListener = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmailLive = null;
        PolicyClickListener viewModelOpenPrivacyPolicyAndroidViewViewOnClickListener = null;
        cn.meltavik.netcall.ui.settings.SettingsViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUsernameLive = null;

        // Example: a username change leaves 0x2. Then 0x2 & 0xd and 0x2 & 0xc are both 0 while 0x2
        // & 0xe is not, so only usernameLive is read and only mboundView1 is set.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd combines emailLive changed (0x1), a new model (0x4) and the one-time flag (0x8).
            if ((dirtyFlags & 0xdL) != 0) {
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // read viewModel.emailLive
                    viewModelEmailLive = null;
                    // read viewModel
                    viewModelJavaLangObjectNull = (viewModel) != (null);

                    if (viewModelJavaLangObjectNull) {
                        viewModelEmailLive = viewModel.getEmailLive();
                    }


                    // Passing null for a null model drops the old observer from slot 0.
                    updateLiveDataRegistration(0, viewModelEmailLive);

                    viewModelEmailLiveGetValue = viewModelEmailLive != null ? viewModelEmailLive.getValue() : null;
            }
            // 0xc holds only the model and first-pass bits, because the listeners depend on the
            // model object and on no LiveData value.
            if ((dirtyFlags & 0xcL) != 0) {
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // read viewModel != null ? (viewModel::openAgreement) : (null)
                    viewModelOpenAgreementAndroidViewViewOnClickListener = null;
                    // read viewModel
                    viewModelJavaLangObjectNull = (viewModel) != (null);

                    if (viewModelJavaLangObjectNull) {
                        // Creates the holder on first use and reuses it afterwards; setValue
                        // stores the model and returns the holder, so this local is null only when
                        // the model is null.
                        viewModelOpenAgreementAndroidViewViewOnClickListener = (((mViewModelOpenAgreementAndroidViewViewOnClickListener == null) ? (mViewModelOpenAgreementAndroidViewViewOnClickListener = new AgreementClickListener()) : mViewModelOpenAgreementAndroidViewViewOnClickListener).setValue(viewModel));
                    }
                    // read viewModel != null ? (viewModel::openPrivacyPolicy) : (null)
                    viewModelOpenPrivacyPolicyAndroidViewViewOnClickListener = null;
                    // read viewModel
                    viewModelJavaLangObjectNull = (viewModel) != (null);

                    if (viewModelJavaLangObjectNull) {
                        // Same pattern for the privacy-policy holder.
                        viewModelOpenPrivacyPolicyAndroidViewViewOnClickListener = (((mViewModelOpenPrivacyPolicyAndroidViewViewOnClickListener == null) ? (mViewModelOpenPrivacyPolicyAndroidViewViewOnClickListener = new PolicyClickListener()) : mViewModelOpenPrivacyPolicyAndroidViewViewOnClickListener).setValue(viewModel));
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // read viewModel.usernameLive
                    viewModelUsernameLive = null;
                    // read viewModel
                    viewModelJavaLangObjectNull = (viewModel) != (null);

                    if (viewModelJavaLangObjectNull) {
                        viewModelUsernameLive = viewModel.getUsernameLive();
                    }


                    // Slot 1 holds the usernameLive observer, and a change there sets bit 0x2.
                    updateLiveDataRegistration(1, viewModelUsernameLive);

                    viewModelUsernameLiveGetValue = viewModelUsernameLive != null ? viewModelUsernameLive.getValue() : null;
            }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {

            // mboundView1 shows usernameLive and mboundView2 shows emailLive.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelUsernameLiveGetValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelEmailLiveGetValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // A null listener means that, with no model, a click on tvAgreement or tvPolicy runs
            // no handler.
            this.tvAgreement.setOnClickListener(viewModelOpenAgreementAndroidViewViewOnClickListener);
            this.tvPolicy.setOnClickListener(viewModelOpenPrivacyPolicyAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class AgreementClickListener implements android.view.View.OnClickListener{
        /**
         * The model that clicks are passed to, set by setValue during executeBindings.
         */
        private cn.meltavik.netcall.ui.settings.SettingsViewModel value;
        @Override
        public void onClick(android.view.View arg0) {
                // Passes the clicked view on to openAgreement.
                this.value.openAgreement(arg0); 
        }

        public AgreementClickListener setValue(cn.meltavik.netcall.ui.settings.SettingsViewModel value) {
            this.value = value;
            // Returning null for a null model lets executeBindings give setOnClickListener null
            // instead of a holder with no model.
            return value == null ? null : this;
        }
    }
    public static class PolicyClickListener implements android.view.View.OnClickListener{
        private cn.meltavik.netcall.ui.settings.SettingsViewModel value;
        @Override
        public void onClick(android.view.View arg0) {
                // Passes the clicked view on to openPrivacyPolicy.
                this.value.openPrivacyPolicy(arg0); 
        }

        public PolicyClickListener setValue(cn.meltavik.netcall.ui.settings.SettingsViewModel value) {
            this.value = value;
            // Follows the same null rule as AgreementClickListener.setValue.
            return value == null ? null : this;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.emailLive
        flag 1 (0x2L): viewModel.usernameLive
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
