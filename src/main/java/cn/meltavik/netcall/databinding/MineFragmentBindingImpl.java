/*
 * Keeps a screen's views in step with a MineViewModel by observing five LiveData values from it:
 * remaining minutes, a charged flag, secondary goods, username and primary goods. A LiveData
 * change or a new view model ORs a bit into mDirtyFlags and requests a rebind. executeBindings
 * then takes and clears those bits and refreshes only the views whose masks match. During that
 * pass it records which branch each condition took in extra high bits, so getters such as
 * getName() run only on goods that exist. Taps on the two goods images come back through
 * _internalCallbackOnClick, which calls selectGoods on the current view model.
 */
package cn.meltavik.netcall.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import cn.meltavik.netcall.callback.CallbackClickListener;

import galbedex.lib.entity.Goods;

import xyz.talvenor.netcall.R;

/**
 * Input bits of mDirtyFlags are 0x1 remaining minutes, 0x2 charged, 0x4 secondary goods, 0x8
 * username, 0x10 primary goods, 0x20 a new view model and 0x40 a full invalidation; every LiveData
 * mask tested in executeBindings contains both 0x20 and 0x40, while the click listeners are
 * attached under 0x40 alone.
 */
public class MineFragmentBindingImpl extends MineFragmentBinding implements CallbackClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that carry no binding expression to their slots 13 to 24 in the bindings
     * array, so mapBindings can store them; slots 0 to 12 hold the root and the views that have
     * bindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topBg, 13);
        sViewsWithIds.put(R.id.ivHead, 14);
        sViewsWithIds.put(R.id.payBg, 15);
        sViewsWithIds.put(R.id.tvPay, 16);
        sViewsWithIds.put(R.id.tvPhoneNumAttr, 17);
        sViewsWithIds.put(R.id.tvContact, 18);
        sViewsWithIds.put(R.id.tvEmail, 19);
        sViewsWithIds.put(R.id.tvPolicy, 20);
        sViewsWithIds.put(R.id.tvAgreement, 21);
        sViewsWithIds.put(R.id.tvPermissionMgr, 22);
        sViewsWithIds.put(R.id.tvDeleteAccount, 23);
        sViewsWithIds.put(R.id.tvLogout, 24);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final AppCompatTextView tvSpecialPrice;
    @NonNull
    private final AppCompatTextView tvExpireTime;
    @NonNull
    private final AppCompatTextView tvGoodsTitle;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener onClickPrimary;
    @Nullable
    private final android.view.View.OnClickListener onClickSecondary;

    public MineFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is the size of the bindings array, one slot for each view at indices 0 to 24, which
        // covers the highest slot, 24, given to tvLogout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private MineFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of local observable fields, matching registrations 0 to 4 used by
        // updateLiveDataRegistration and onFieldChange; the casts pick views by slot, in the
        // parameter order the base constructor expects.
        super(bindingComponent, root, 5
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (com.github.zalrefen.textview.RoundTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        // mapBindings has already located these views, so their binding markers are cleared from
        // the view tags.
        this.goodsImage0.setTag(null);
        this.goodsImage1.setTag(null);
        this.payLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvSpecialPrice = (androidx.appcompat.widget.AppCompatTextView) bindings[11];
        this.tvSpecialPrice.setTag(null);
        this.tvExpireTime = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.tvExpireTime.setTag(null);
        this.tvGoodsTitle = (androidx.appcompat.widget.AppCompatTextView) bindings[8];
        this.tvGoodsTitle.setTag(null);
        this.titleText.setTag(null);
        this.goodsName0.setTag(null);
        this.goodsName1.setTag(null);
        this.goodsPrice0.setTag(null);
        this.goodsPrice1.setTag(null);
        this.usernameText.setTag(null);
        // Associates the root view with this binding instance so later lookups on the root find
        // it.
        setRootTag(root);
        // listeners
        onClickPrimary = new cn.meltavik.netcall.callback.CallbackClickListener(this, 1);
        onClickSecondary = new cn.meltavik.netcall.callback.CallbackClickListener(this, 2);
        // Schedules the first full bind and replaces the all-ones starting value of mDirtyFlags
        // with 0x40.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, dropping pending bits; nothing is lost because every
                // mask executeBindings tests includes 0x40.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any change until executeBindings has taken and cleared the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the variable id for the view model, the same id passed to notifyPropertyChanged in
        // setViewModel; any other id returns false to tell the caller the variable is not handled
        // here.
        if (7 == variableId) {
            setViewModel((cn.meltavik.netcall.ui.mine.MineViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.meltavik.netcall.ui.mine.MineViewModel ViewModel) {
        // A null model is allowed: every LiveData then reads as null, so the views get their
        // fallbacks of "0" prices, empty names, hidden pay layout, expire time and title.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 forces every LiveData to be read again and re-registered from the new model on
            // the next pass.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateLiveDataRegistration in executeBindings; each
        // helper ORs that field's bit, and a true result makes the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onRemainingMinutesChanged((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChargeChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onSelectedGoodsChanged((androidx.lifecycle.MutableLiveData<galbedex.lib.entity.Goods>) object, fieldId);
            case 3 :
                return onUsernameChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onPayGoodsChanged((androidx.lifecycle.MutableLiveData<galbedex.lib.entity.Goods>) object, fieldId);
        }
        return false;
    }
    private boolean onRemainingMinutesChanged(androidx.lifecycle.MutableLiveData<java.lang.Integer> remainingMinutes, int fieldId) {
        // fieldId 0 is the change a LiveData registration reports for a new value; any other id
        // returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChargeChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> charged, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onSelectedGoodsChanged(androidx.lifecycle.MutableLiveData<galbedex.lib.entity.Goods> secondaryGoods, int fieldId) {
        // Registration 2 is the LiveData from getSecondaryGoods(), so this marks 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onUsernameChanged(androidx.lifecycle.MutableLiveData<java.lang.String> username, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onPayGoodsChanged(androidx.lifecycle.MutableLiveData<galbedex.lib.entity.Goods> primaryGoods, int fieldId) {
        // Registration 4 is the LiveData from getPrimaryGoods(), so this marks 0x10.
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
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so a change arriving while views are updated
        // sets fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so a concurrent setViewModel cannot swap the model partway through the pass.
        cn.meltavik.netcall.ui.mine.MineViewModel viewModel = mViewModel;
        boolean viewModelChargeGetValueBoolean = false;
        int viewModelChargeBooleanFalseViewVISIBLEViewGONE = 0;
        LiveData<Integer> viewModelRemainingMinutes = null;
        LiveData<Boolean> viewModelCharged = null;
        LiveData<Goods> viewModelSecondaryGoods = null;
        LiveData<String> viewModelUsername = null;
        LiveData<Goods> viewModelPrimaryGoods = null;
        java.lang.String stringValueOfViewModelRemainingMinutesGetValue = null;
        java.lang.Integer viewModelRemainingMinutesGetValue = null;
        Drawable goodsImagePrimaryChecktrueViewContextGetDrawableRDrawableGoodsItemCheckedViewContextGetDrawableRDrawableGoodsItemNormal = null;
        Drawable goodsImageSecondaryChecktrueViewContextGetDrawableRDrawableGoodsItemCheckedViewContextGetDrawableRDrawableGoodsItemNormal = null;
        int viewModelChargeBooleanFalsePayLayoutVISIBLEPayLayoutGONE = 0;
        boolean viewModelChargeAnyGoodsAvailable = false;
        Goods viewModelPrimaryGoodsGetValue = null;
        boolean viewModelPrimaryGoodsGetValueJavaLangObjectNull = false;
        java.lang.String viewModelPrimaryGoodsGetNowPrice = null;
        java.lang.String viewModelPrimaryGoodsGetName = null;
        boolean viewModelPrimaryGoodsGetValueGetChecked = false;
        int goodsChecktrueGoodsNameColorColorWhiteGoodsNameColorColorGoodsUncheckTextColor = 0;
        int goodsImagePrimaryChecktrueGoodsTitleColorColorWhiteGoodsTitleColorColorGoodsUncheckTextColor = 0;
        Goods viewModelSecondaryGoodsGetValue = null;
        boolean viewModelSecondaryGoodsGetValueJavaLangObjectNull = false;
        java.lang.String viewModelSecondaryGoodsGetNowPrice = null;
        java.lang.String viewModelSecondaryGoodsGetName = null;
        boolean viewModelSecondaryGoodsGetValueGetChecked = false;
        int goodsSecondaryChecktrueGoodsNameColorColorWhiteGoodsNameColorColorGoodsUncheckTextColor = 0;
        int goodsSecondaryChecktrueSpecialPriceColorColorWhiteSpecialPriceColorColorGoodsUncheckTextColor = 0;
        java.lang.String usernameGetValue = null;

        // 0x7f covers all seven input bits; branch bits found below are ORed only into the local
        // copy and steer the later blocks of this pass.
        if ((dirtyFlags & 0x7fL) != 0) {



                // Mask 0x61 is remaining minutes plus model and full invalidation.
                if ((dirtyFlags & 0x61L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.remainingMinutes
                            viewModelRemainingMinutes = viewModel.getRemainingMinutes();
                        }
                    // Called even with null, which drops the observer on a previous LiveData.
                    updateLiveDataRegistration(0, viewModelRemainingMinutes);


                        // A value of 30 becomes "30" followed by the fixed suffix; a null value
                        // gives "null" before the suffix, since String.valueOf(Object) prints
                        // null.
                        if (viewModelRemainingMinutes != null) {
                            // read viewModel.remainingMinutes.getValue()
                            viewModelRemainingMinutesGetValue = viewModelRemainingMinutes.getValue();
                        }


                        // read (viewModel.remainingMinutes.getValue()) + ("分钟")
                        stringValueOfViewModelRemainingMinutesGetValue = java.lang.String.valueOf(viewModelRemainingMinutesGetValue) + ("分钟");
                }
                // Charged feeds two outputs: mask 0x62 for expire time and title visibility, and
                // 0x76 for the pay layout, which also depends on both goods bits 0x4 and 0x10.
                if ((dirtyFlags & 0x76L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.charged
                            viewModelCharged = viewModel.getCharged();
                        }
                    updateLiveDataRegistration(1, viewModelCharged);


                        // safeUnbox turns a null Boolean into false, so an unset charged value
                        // hides the views it controls.
                        if (viewModelCharged != null) {
                            // read viewModel.charged.getValue()
                            viewModelChargeGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCharged.getValue());
                        }
                        // When this block runs only because a goods bit is dirty, the visibility
                        // value below stays VISIBLE, but it is applied only under 0x62.
                        if((dirtyFlags & 0x62L) != 0) {
                            if(viewModelChargeGetValueBoolean) {
                                    dirtyFlags |= 0x100L;
                            }
                            else {
                                    dirtyFlags |= 0x80L;
                            }
                        }
                        // True sets 0x40000000, which asks for the any-goods test later; false
                        // sets 0x20000000 and the test is skipped because the pay layout will be
                        // hidden anyway.
                        if((dirtyFlags & 0x76L) != 0) {
                            if(viewModelChargeGetValueBoolean) {
                                    dirtyFlags |= 0x40000000L;
                            }
                            else {
                                    dirtyFlags |= 0x20000000L;
                            }
                        }


                        // read viewModel.charged.getValue() ? View.VISIBLE : View.GONE
                        viewModelChargeBooleanFalseViewVISIBLEViewGONE = (((dirtyFlags & 0x62L) != 0 && !viewModelChargeGetValueBoolean) ? (View.GONE) : (View.VISIBLE));
                }
                // Mask 0x64 is secondary goods plus model and full invalidation.
                if ((dirtyFlags & 0x64L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.secondaryGoods
                            viewModelSecondaryGoods = viewModel.getSecondaryGoods();
                        }
                    updateLiveDataRegistration(2, viewModelSecondaryGoods);


                        if (viewModelSecondaryGoods != null) {
                            // read viewModel.secondaryGoods.getValue()
                            viewModelSecondaryGoodsGetValue = viewModelSecondaryGoods.getValue();
                        }


                        // read viewModel.secondaryGoods.getValue() != null
                        viewModelSecondaryGoodsGetValueJavaLangObjectNull = (viewModelSecondaryGoodsGetValue) != (null);
                    // Non-null sets 0x4000000 for the price, 0x10000000 for the name and
                    // 0x400000000 for the checked state, so those getters run later; null sets
                    // sibling bits and the defaults are used.
                    if((dirtyFlags & 0x64L) != 0) {
                        if(viewModelSecondaryGoodsGetValueJavaLangObjectNull) {
                                dirtyFlags |= 0x4000000L;
                                dirtyFlags |= 0x10000000L;
                                dirtyFlags |= 0x400000000L;
                        }
                        else {
                                dirtyFlags |= 0x2000000L;
                                dirtyFlags |= 0x8000000L;
                                dirtyFlags |= 0x200000000L;
                        }
                    }
                }
                // Mask 0x68 is username plus model and full invalidation.
                if ((dirtyFlags & 0x68L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.username
                            viewModelUsername = viewModel.getUsername();
                        }
                    updateLiveDataRegistration(3, viewModelUsername);


                        if (viewModelUsername != null) {
                            // read viewModel.username.getValue()
                            usernameGetValue = viewModelUsername.getValue();
                        }
                }
                // Mask 0x70 is primary goods plus model and full invalidation.
                if ((dirtyFlags & 0x70L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.primaryGoods
                            viewModelPrimaryGoods = viewModel.getPrimaryGoods();
                        }
                    updateLiveDataRegistration(4, viewModelPrimaryGoods);


                        if (viewModelPrimaryGoods != null) {
                            // read viewModel.primaryGoods.getValue()
                            viewModelPrimaryGoodsGetValue = viewModelPrimaryGoods.getValue();
                        }


                        // read viewModel.primaryGoods.getValue() != null
                        viewModelPrimaryGoodsGetValueJavaLangObjectNull = (viewModelPrimaryGoodsGetValue) != (null);
                    // Non-null sets 0x40000 for the price, 0x100000 for the checked state and
                    // 0x100000000 for the name.
                    if((dirtyFlags & 0x70L) != 0) {
                        if(viewModelPrimaryGoodsGetValueJavaLangObjectNull) {
                                dirtyFlags |= 0x40000L;
                                dirtyFlags |= 0x100000L;
                                dirtyFlags |= 0x100000000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                                dirtyFlags |= 0x80000L;
                                dirtyFlags |= 0x80000000L;
                        }
                    }
                    // With charged true, a missing primary goods sets 0x800000 so secondary goods
                    // are read below for the any-goods test; a present primary goods answers that
                    // test alone.
                    if((dirtyFlags & 0x40000000L) != 0) {
                        if(viewModelPrimaryGoodsGetValueJavaLangObjectNull) {
                                dirtyFlags |= 0x1000000L;
                        }
                        else {
                                dirtyFlags |= 0x800000L;
                        }
                    }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x40000000L) != 0) {
                // Charged is true here, so primary goods are read and registered again even when
                // 0x70 is clean, because the pay layout test needs their current value; detail
                // bits are set only if 0x70 is dirty, since the primary views are refreshed only
                // then.
                if (viewModel != null) {
                    // read viewModel.primaryGoods
                    viewModelPrimaryGoods = viewModel.getPrimaryGoods();
                }
            updateLiveDataRegistration(4, viewModelPrimaryGoods);


                if (viewModelPrimaryGoods != null) {
                    // read viewModel.primaryGoods.getValue()
                    viewModelPrimaryGoodsGetValue = viewModelPrimaryGoods.getValue();
                }


                // read viewModel.primaryGoods.getValue() != null
                viewModelPrimaryGoodsGetValueJavaLangObjectNull = (viewModelPrimaryGoodsGetValue) != (null);
            if((dirtyFlags & 0x70L) != 0) {
                if(viewModelPrimaryGoodsGetValueJavaLangObjectNull) {
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x100000000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x80000000L;
                }
            }
            if((dirtyFlags & 0x40000000L) != 0) {
                if(viewModelPrimaryGoodsGetValueJavaLangObjectNull) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x40000L) != 0) {



                // The non-null flag guards the getter, so a missing goods never reaches
                // getNowPrice.
                if (viewModelPrimaryGoodsGetValueJavaLangObjectNull) {
                    // read viewModel.primaryGoods.getValue().getNowPrice()
                    viewModelPrimaryGoodsGetNowPrice = viewModelPrimaryGoodsGetValue.getNowPrice();
                }
        }
        if ((dirtyFlags & 0x100000000L) != 0) {



                if (viewModelPrimaryGoodsGetValueJavaLangObjectNull) {
                    // read viewModel.primaryGoods.getValue().getName()
                    viewModelPrimaryGoodsGetName = viewModelPrimaryGoodsGetValue.getName();
                }
        }
        if ((dirtyFlags & 0x800000L) != 0) {
                // Reached only when charged is true and primary goods is null, to learn whether
                // secondary goods exist.
                if (viewModel != null) {
                    // read viewModel.secondaryGoods
                    viewModelSecondaryGoods = viewModel.getSecondaryGoods();
                }
            updateLiveDataRegistration(2, viewModelSecondaryGoods);


                if (viewModelSecondaryGoods != null) {
                    // read viewModel.secondaryGoods.getValue()
                    viewModelSecondaryGoodsGetValue = viewModelSecondaryGoods.getValue();
                }


                // read viewModel.secondaryGoods.getValue() != null
                viewModelSecondaryGoodsGetValueJavaLangObjectNull = (viewModelSecondaryGoodsGetValue) != (null);
            // Detail bits for the secondary views are set only when 0x64 is dirty, since those
            // views are refreshed only then.
            if((dirtyFlags & 0x64L) != 0) {
                if(viewModelSecondaryGoodsGetValueJavaLangObjectNull) {
                        dirtyFlags |= 0x4000000L;
                        dirtyFlags |= 0x10000000L;
                        dirtyFlags |= 0x400000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                        dirtyFlags |= 0x8000000L;
                        dirtyFlags |= 0x200000000L;
                }
            }
        }
        if ((dirtyFlags & 0x100000L) != 0) {



                if (viewModelPrimaryGoodsGetValueJavaLangObjectNull) {
                    // read viewModel.primaryGoods.getValue().getChecked()
                    viewModelPrimaryGoodsGetValueGetChecked = viewModelPrimaryGoodsGetValue.getChecked();
                }
        }
        // Primary display values are computed only when 0x70 is dirty, because only then are they
        // applied.
        if ((dirtyFlags & 0x70L) != 0) {
                // fall back to "0", unchecked and empty name while there is no primary goods
                if (!viewModelPrimaryGoodsGetValueJavaLangObjectNull) {
                    viewModelPrimaryGoodsGetNowPrice = "0";
                }
                if (!viewModelPrimaryGoodsGetValueJavaLangObjectNull) {
                    viewModelPrimaryGoodsGetValueGetChecked = false;
                }
                if (!viewModelPrimaryGoodsGetValueJavaLangObjectNull) {
                    viewModelPrimaryGoodsGetName = "";
                }
            // These bits record the checked branch for the primary colors and background chosen
            // next.
            if((dirtyFlags & 0x70L) != 0) {
                if(viewModelPrimaryGoodsGetValueGetChecked) {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x1000000000L;
                        dirtyFlags |= 0x4000000000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x800000000L;
                        dirtyFlags |= 0x2000000000L;
                }
            }
            // Checked primary goods get white text on tvGoodsTitle and goodsName0 and the
            // goods_item_checked background; otherwise goodsUncheckTextColor and
            // goods_item_normal, which is also the case with no goods.
            goodsImagePrimaryChecktrueGoodsTitleColorColorWhiteGoodsTitleColorColorGoodsUncheckTextColor = viewModelPrimaryGoodsGetValueGetChecked
                    ? ViewDataBinding.getColorFromResource(this.tvGoodsTitle, R.color.white)
                    : ViewDataBinding.getColorFromResource(this.tvGoodsTitle, R.color.goodsUncheckTextColor);
            goodsImagePrimaryChecktrueViewContextGetDrawableRDrawableGoodsItemCheckedViewContextGetDrawableRDrawableGoodsItemNormal = viewModelPrimaryGoodsGetValueGetChecked
                    ? AppCompatResources.getDrawable(this.goodsImage0.getContext(), R.drawable.goods_item_checked)
                    : AppCompatResources.getDrawable(this.goodsImage0.getContext(), R.drawable.goods_item_normal);
            goodsChecktrueGoodsNameColorColorWhiteGoodsNameColorColorGoodsUncheckTextColor = viewModelPrimaryGoodsGetValueGetChecked
                    ? ViewDataBinding.getColorFromResource(this.goodsName0, R.color.white)
                    : ViewDataBinding.getColorFromResource(this.goodsName0, R.color.goodsUncheckTextColor);
        }
        // the pay layout is shown only when charged and any goods is present
        if ((dirtyFlags & 0x40000000L) != 0) {
                // Short-circuit OR: a present primary goods gives true without looking at
                // secondary goods, which may not have been read in this pass.
                viewModelChargeAnyGoodsAvailable = viewModelPrimaryGoodsGetValueJavaLangObjectNull ? true : viewModelSecondaryGoodsGetValueJavaLangObjectNull;
        }
        if ((dirtyFlags & 0x76L) != 0) {
                // Not charged forces false. Example: charged true, primary null, secondary present
                // gives VISIBLE; charged false gives GONE whatever the goods.
                if (!viewModelChargeGetValueBoolean) {
                    viewModelChargeAnyGoodsAvailable = false;
                }
            if((dirtyFlags & 0x76L) != 0) {
                if(viewModelChargeAnyGoodsAvailable) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
                viewModelChargeBooleanFalsePayLayoutVISIBLEPayLayoutGONE = ((viewModelChargeAnyGoodsAvailable) ? (View.VISIBLE) : (View.GONE));
        }
        // Each of these reads is entered only when its branch bit was set for a non-null secondary
        // goods, and checks for null again before calling the getter.
        if ((dirtyFlags & 0x10000000L) != 0) {



                if (viewModelSecondaryGoodsGetValue != null) {
                    // read viewModel.secondaryGoods.getValue().getName()
                    viewModelSecondaryGoodsGetName = viewModelSecondaryGoodsGetValue.getName();
                }
        }
        if ((dirtyFlags & 0x4000000L) != 0) {



                if (viewModelSecondaryGoodsGetValue != null) {
                    // read viewModel.secondaryGoods.getValue().getNowPrice()
                    viewModelSecondaryGoodsGetNowPrice = viewModelSecondaryGoodsGetValue.getNowPrice();
                }
        }
        if ((dirtyFlags & 0x400000000L) != 0) {



                if (viewModelSecondaryGoodsGetValue != null) {
                    // read viewModel.secondaryGoods.getValue().getChecked()
                    viewModelSecondaryGoodsGetValueGetChecked = viewModelSecondaryGoodsGetValue.getChecked();
                }
        }
        // Defaults with no secondary goods: price "0", empty name and unchecked.
        if ((dirtyFlags & 0x64L) != 0) {
                // fall back to "0", empty name and unchecked while there is no secondary goods
                if (!viewModelSecondaryGoodsGetValueJavaLangObjectNull) {
                    viewModelSecondaryGoodsGetNowPrice = "0";
                }
                if (!viewModelSecondaryGoodsGetValueJavaLangObjectNull) {
                    viewModelSecondaryGoodsGetName = "";
                }
                if (!viewModelSecondaryGoodsGetValueJavaLangObjectNull) {
                    viewModelSecondaryGoodsGetValueGetChecked = false;
                }
            if((dirtyFlags & 0x64L) != 0) {
                if(viewModelSecondaryGoodsGetValueGetChecked) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x200000L;
                }
            }
            // tvSpecialPrice follows the secondary checked state, white when checked and
            // goodsUncheckTextColor otherwise, like goodsName1 below.
            goodsSecondaryChecktrueSpecialPriceColorColorWhiteSpecialPriceColorColorGoodsUncheckTextColor = ViewDataBinding.getColorFromResource(this.tvSpecialPrice,
                    !viewModelSecondaryGoodsGetValueGetChecked ? R.color.goodsUncheckTextColor : R.color.white);
            if (viewModelSecondaryGoodsGetValueGetChecked) {
                goodsImageSecondaryChecktrueViewContextGetDrawableRDrawableGoodsItemCheckedViewContextGetDrawableRDrawableGoodsItemNormal = AppCompatResources.getDrawable(this.goodsImage1.getContext(), R.drawable.goods_item_checked);
            } else {
                goodsImageSecondaryChecktrueViewContextGetDrawableRDrawableGoodsItemCheckedViewContextGetDrawableRDrawableGoodsItemNormal = AppCompatResources.getDrawable(this.goodsImage1.getContext(), R.drawable.goods_item_normal);
            }
            goodsSecondaryChecktrueGoodsNameColorColorWhiteGoodsNameColorColorGoodsUncheckTextColor = ViewDataBinding.getColorFromResource(this.goodsName1,
                    viewModelSecondaryGoodsGetValueGetChecked ? R.color.white : R.color.goodsUncheckTextColor);
        }
        // batch finished

        if ((dirtyFlags & 0x40L) != 0) {

            // Attached only on a full invalidation; a new view model needs no new listener because
            // the callback reads mViewModel at click time.
            this.goodsImage0.setOnClickListener(onClickPrimary);
            this.goodsImage1.setOnClickListener(onClickSecondary);
        }
        if ((dirtyFlags & 0x76L) != 0) {

            // Uses the charged-and-any-goods result, refreshed when charged or either goods
            // changes.
            this.payLayout.setVisibility(viewModelChargeBooleanFalsePayLayoutVISIBLEPayLayoutGONE);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // Both views share one value, shown unless charged is false.
            this.tvExpireTime.setVisibility(viewModelChargeBooleanFalseViewVISIBLEViewGONE);
            this.titleText.setVisibility(viewModelChargeBooleanFalseViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // Applies the primary values from above; with no primary goods this shows "0", an
            // empty name and the unchecked look.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.goodsImage0, goodsImagePrimaryChecktrueViewContextGetDrawableRDrawableGoodsItemCheckedViewContextGetDrawableRDrawableGoodsItemNormal);
            this.goodsName0.setTextColor(goodsChecktrueGoodsNameColorColorWhiteGoodsNameColorColorGoodsUncheckTextColor);
            this.tvGoodsTitle.setTextColor(goodsImagePrimaryChecktrueGoodsTitleColorColorWhiteGoodsTitleColorColorGoodsUncheckTextColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.goodsName0, viewModelPrimaryGoodsGetName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.goodsPrice0, viewModelPrimaryGoodsGetNowPrice);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // Applies the secondary values, falling back the same way when there are no secondary
            // goods.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.goodsImage1, goodsImageSecondaryChecktrueViewContextGetDrawableRDrawableGoodsItemCheckedViewContextGetDrawableRDrawableGoodsItemNormal);
            this.goodsName1.setTextColor(goodsSecondaryChecktrueGoodsNameColorColorWhiteGoodsNameColorColorGoodsUncheckTextColor);
            this.tvSpecialPrice.setTextColor(goodsSecondaryChecktrueSpecialPriceColorColorWhiteSpecialPriceColorColorGoodsUncheckTextColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.goodsName1, viewModelSecondaryGoodsGetName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.goodsPrice1, viewModelSecondaryGoodsGetNowPrice);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // Shows the minutes text built from remaining minutes.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvExpireTime, stringValueOfViewModelRemainingMinutesGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // A null username is passed on as is to setText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.usernameText, usernameGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        cn.meltavik.netcall.ui.mine.MineViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // sourceId is the id given to each listener in the constructor: 1 selects index 0 and 2
        // selects index 1; a null model or any other id does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.selectGoods(0);
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.selectGoods(1);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
