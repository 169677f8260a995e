/*
 * Connects show_call_activity's views to the binding; nothing in it is bound to data. The
 * constructor maps six views, passes the five id-mapped ones to the base class, clears the root's
 * tag and schedules one pass. executeBindings then only resets mDirtyFlags, and hasPendingBindings
 * stays true until that pass has run.
 */
package cn.meltavik.netcall.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import xyz.talvenor.netcall.R;

/**
 * Binding for show_call_activity; it has no variables, so it only looks up its views once.
 */
public class ShowCallActivityBindingImpl extends ShowCallActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The ids give slots 1 to 5; the root LinearLayout in slot 0 is found by its binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivHead, 1);
        sViewsWithIds.put(R.id.tvName, 2);
        sViewsWithIds.put(R.id.tvPhone, 3);
        sViewsWithIds.put(R.id.ivAnswer, 4);
        sViewsWithIds.put(R.id.ivHangUp, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ShowCallActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root and the five id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ShowCallActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, as nothing is observed. Slots 4, 5, 1, 2 and 3 (ivAnswer, ivHangUp,
        // ivHead, tvName, tvPhone) are passed in that order.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[4]
            , (AppCompatImageView) bindings[5]
            , (AppCompatImageView) bindings[1]
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the marker tag mapBindings used to find the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets 0x1 and schedules a pass that only clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // True from construction until the first executeBindings has run.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change can mark anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // this layout has no bound expressions; only the dirty flags are cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
