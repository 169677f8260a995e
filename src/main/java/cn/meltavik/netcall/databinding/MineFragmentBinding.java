/*
 * Holds typed references to the views of the mine_fragment layout and to the MineViewModel bound
 * to them, for a subclass that does the actual binding. Inflating or binding goes through the
 * static helpers, which pass the layout id to ViewDataBinding's internal inflate or bind, using
 * the default component unless one is supplied. The subclass constructor passes each view to this
 * constructor, which stores it in a public final field, and implements setViewModel to store
 * mViewModel and bind it.
 */
package cn.meltavik.netcall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.meltavik.netcall.ui.mine.MineViewModel;

import com.github.zalrefen.textview.RoundTextView;

import xyz.talvenor.netcall.R;

public abstract class MineFragmentBinding extends ViewDataBinding {

	    @NonNull
      public final AppCompatImageView  goodsImage0;
    @NonNull
      public final AppCompatImageView  goodsImage1;
    @NonNull
      public final AppCompatImageView avatar;
    @NonNull
      public final ConstraintLayout payLayout;
    @NonNull
      public final AppCompatImageView  payBackground;
    @NonNull
      public final AppCompatImageView  topBackground;
    @NonNull
      public final AppCompatTextView titleText;
    @NonNull
      public final AppCompatTextView agreementText;
    @NonNull
      public final AppCompatTextView contactText;
    @NonNull
      public final AppCompatTextView deleteAccountText;
    @NonNull
      public final AppCompatTextView emailText;
    @NonNull
      public final AppCompatTextView goodsName0;
    @NonNull
      public final AppCompatTextView goodsName1;
    @NonNull
      public final AppCompatTextView goodsPrice0;
    @NonNull
      public final AppCompatTextView goodsPrice1;
    @NonNull
      public final AppCompatTextView logoutText;
    @NonNull
      public final RoundTextView payButton;
    @NonNull
      public final AppCompatTextView permissionMgrText;
    @NonNull
      public final AppCompatTextView phoneNumAttrText;
    @NonNull
      public final AppCompatTextView policyText;
    @NonNull
      public final AppCompatTextView usernameText;

            /**
             * Null until the subclass's setViewModel stores a view model; getViewModel returns it
             * as it is.
             */
            @Bindable
        protected MineViewModel mViewModel;
    
  /**
   * Views are matched by argument position, not by name, and several parameter names differ from
   * their fields (tv1 becomes titleText), so the caller's argument order must follow this list
   * exactly; _localFieldCount sizes the base class's table of observed fields.
   */
  protected MineFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView  goodsItem0, AppCompatImageView  goodsItem1, AppCompatImageView ivHead, ConstraintLayout layoutPay, AppCompatImageView  payBg, AppCompatImageView  topBg, AppCompatTextView tv1, AppCompatTextView tvAgreement, AppCompatTextView tvContact, AppCompatTextView tvDeleteAccount, AppCompatTextView tvEmail, AppCompatTextView tvGoodsName0, AppCompatTextView tvGoodsName1, AppCompatTextView tvGoodsPrice0, AppCompatTextView tvGoodsPrice1, AppCompatTextView tvLogout, RoundTextView tvPay, AppCompatTextView tvPermissionMgr, AppCompatTextView tvPhoneNumAttr, AppCompatTextView tvPolicy, AppCompatTextView tvUsername) {
    super((Object)_bindingComponent, _root, _localFieldCount);
        this.goodsImage0 = goodsItem0;
        this.goodsImage1 = goodsItem1;
        this.avatar = ivHead;
        this.payLayout = layoutPay;
        this.payBackground = payBg;
        this.topBackground = topBg;
        this.titleText = tv1;
        this.agreementText = tvAgreement;
        this.contactText = tvContact;
        this.deleteAccountText = tvDeleteAccount;
        this.emailText = tvEmail;
        this.goodsName0 = tvGoodsName0;
        this.goodsName1 = tvGoodsName1;
        this.goodsPrice0 = tvGoodsPrice0;
        this.goodsPrice1 = tvGoodsPrice1;
        this.logoutText = tvLogout;
        this.payButton = tvPay;
        this.permissionMgrText = tvPermissionMgr;
        this.phoneNumAttrText = tvPhoneNumAttr;
        this.policyText = tvPolicy;
        this.usernameText = tvUsername;
  }

    /**
     * The subclass stores the model in mViewModel and schedules the views to be bound from it.
     */
    public abstract void setViewModel(@Nullable MineViewModel viewModel);
    @Nullable
    public MineViewModel getViewModel() {
        return mViewModel;
    }

  @NonNull
  public static MineFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      // Same as the four-argument overload, using DataBindingUtil's default component.
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MineFragmentBinding inflate(@NonNull LayoutInflater inflater) {
      // Uses a null parent and attachToRoot false, so the returned root is not attached and the
      // caller adds it.
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  public static MineFragmentBinding bind(@NonNull View view) {
      // Wraps a view that is already inflated; the view must come from the mine_fragment layout
      // for the cast in the two-argument overload to hold.
      return bind(view, DataBindingUtil.getDefaultComponent());
  }

    @Deprecated
    @NonNull
  public static MineFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.mine_fragment and returns the binding created for it,
    // attached to root only when attachToRoot is true.
    return ViewDataBinding.<MineFragmentBinding>inflateInternal(inflater, R.layout.mine_fragment, root, attachToRoot, component);
  }
    @Deprecated
    @NonNull
  public static MineFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<MineFragmentBinding>inflateInternal(inflater, R.layout.mine_fragment, null, false, component);
  }
    @Deprecated
    public static MineFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for the mine_fragment layout on this existing view and casts it to this
    // type.
    return (MineFragmentBinding)bind(component, view, R.layout.mine_fragment);
  }
}
