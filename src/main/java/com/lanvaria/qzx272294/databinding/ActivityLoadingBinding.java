/*
 * Binds the loading layout, which has only a root LinearLayout, no includes and no id-mapped
 * views. The binding observes nothing, so onFieldChange always reports no change. mDirtyFlags only
 * moves between 1 after invalidateAll and 0 after executeBindings, which sets no view values.
 * Instances come from the static inflate and bind methods, which check the root tag first.
 */
package com.lanvaria.qzx272294.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvaria.qzx272294.R;

public class ActivityLoadingBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The root view from slot 0. It is kept private because no other code here needs it.
     */
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags;

    static {
        // Both tables are null because the layout has no include and no view that is mapped by id.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ActivityLoadingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Observes zero local fields, which is why onFieldChange below never has a field to
        // handle.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // One slot, holding only the root view.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the plain marker tag from the root view after mapping.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The single bit 1 is the only dirty state this binding uses.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        // There is no child binding, so pending work depends on this binding's own flags alone.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    protected void executeBindings() {
        // Clears the flags under the lock; there is nothing else to apply.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityLoadingBinding) DataBindingUtil.inflate(inflater, R.layout.activity_loading, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and relies on bind for the tag check.
        return bind(inflater.inflate(R.layout.activity_loading, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityLoadingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoadingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A missing or different tag, including null, fails this check and throws a
        // RuntimeException.
        if ("layout/activity_loading_0".equals(view.getTag())) {
            return new ActivityLoadingBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Always returns false because no fields are observed.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
