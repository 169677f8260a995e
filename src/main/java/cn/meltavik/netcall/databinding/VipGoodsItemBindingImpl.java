/*
 * Fills one goods card from a Goods object. Storing a goods, through setGoods or through
 * setVariable with id 2, ORs dirty bit 0x1 and requests a rebind; invalidateAll sets bit 0x2
 * instead. executeBindings later takes and clears the bits under the lock, and when either bit is
 * set it reads the goods once and applies all five view updates together. onFieldChange returns
 * false and no local fields are tracked, so edits made inside a goods that is already stored
 * appear only after another setGoods or invalidateAll.
 */
package cn.meltavik.netcall.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import galbedex.lib.entity.Goods;

import xyz.talvenor.netcall.R;

/**
 * Binds one goods card: its name, price and original price, and the checked or normal look the
 * goods' checked flag selects.
 */
public class VipGoodsItemBindingImpl extends VipGoodsItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id table, the bound views fill the slots by themselves: root in 0, name in 1,
        // price in 2 and original price in 3.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView nameView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView priceView;

    public VipGoodsItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 slots are root, name, price and original price, and the last one is handed to the
        // base class as tvOriginPrice.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private VipGoodsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.nameView.setTag(null);
        this.priceView = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.priceView.setTag(null);
        // tvOriginPrice was already assigned by the base constructor, so its tag is cleared here
        // instead of where it is assigned.
        this.tvOriginPrice.setTag(null);
        setRootTag(root);
        // Sets 0x2 so the first pass runs even if no goods is ever stored. With goods still null,
        // that pass shows the normal background, the unchecked color and null texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // 2 is the id this binding gives goods, the same id setGoods passes to
        // notifyPropertyChanged. Any other id leaves the goods alone and returns false.
        if (2 == variableId) {
            setGoods((Goods) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGoods(@Nullable Goods Goods) {
        // The field is written before the flag is set. A pass that snapshots the flags afterwards
        // therefore reads the new goods, and a pass that ran earlier is followed by another one.
        this.goods = Goods;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners for property 2 hear of the change before the rebind is scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags in one locked step means a setGoods during this pass
            // sets 0x1 again and gets its own pass.
            mDirtyFlags = 0;
        }
        Goods goods = this.goods;
        java.lang.String goodsName = null;
        java.lang.String goodsNowPrice = null;
        java.lang.String goodsOriginPrice = null;
        boolean goodsChecked = false;
        Drawable background = null;
        int nameColor = 0;

        // 0x3 covers both goods (0x1) and invalidateAll (0x2). For example, flags of 0x2 alone
        // still recompute every view value.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null goods leaves all three texts null and checked false, which selects the
                // normal background and goodsUncheckTextColor.
                if (goods != null) {
                    // read goods.name, goods.nowPrice, goods.originPrice, goods.checked
                    goodsName = goods.getName();
                    goodsNowPrice = goods.getNowPrice();
                    goodsOriginPrice = goods.getOriginPrice();
                    goodsChecked = goods.getChecked();
                }
                // A checked goods uses the checked background and white text, otherwise the
                // normal background and goodsUncheckTextColor.
                background = goodsChecked
                        ? AppCompatResources.getDrawable(this.rootLayout.getContext(), R.drawable.goods_item_checked)
                        : AppCompatResources.getDrawable(this.rootLayout.getContext(), R.drawable.goods_item_normal);
                nameColor = goodsChecked
                        ? ViewDataBinding.getColorFromResource(this.nameView, R.color.white)
                        : ViewDataBinding.getColorFromResource(this.nameView, R.color.goodsUncheckTextColor);
        }
        // This is the same test as above, so views are updated only with values computed in this
        // pass.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, background);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, goodsName);
            // The color is set directly on the view rather than through a binding adapter, using
            // the int resolved above.
            this.nameView.setTextColor(nameColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceView, goodsNowPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOriginPrice, goodsOriginPrice);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): goods
        flag 1 (0x2L): null
    flag mapping end*/
}
