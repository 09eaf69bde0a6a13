/*
 * Binds the about-us layout to a view tree: its root LinearLayout plus one included title layout
 * that has its own nested ActionTopBinding. The constructor maps the tree into a two-slot array,
 * registers the nested binding, tags the root and marks everything dirty, so the first rebind also
 * refreshes the title. Pending work is tracked in mDirtyFlags under this object's lock:
 * invalidateAll and change notifications set bits, and executeBindings clears them and then drives
 * the nested binding. The static inflate and bind methods are the entry points, and bind checks
 * the root's tag before constructing.
 */
package com.lanvaria.qzx272294.databinding;

import android.arch.lifecycle.LifecycleOwner;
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

public class ActivityAboutUsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout llAboutUsAllLayout;
    @Nullable
    public final ActionTopBinding rlAboutUsTitleLayout;
    /**
     * Bit value 2 marks a full invalidation and bit value 1 a change reported by the nested title
     * binding; zero means nothing is pending.
     */
    private long mDirtyFlags;

    static {
        // Two slots: slot 0 is the root, and slot 1 holds the included title layout, registered as
        // a child of slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[]{"action_top"}, new int[]{1}, new int[]{R.layout.action_top});
        sViewsWithIds = null;
    }

    public ActivityAboutUsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument is the number of observed local fields, here one: the title binding at
        // local id 0, which onFieldChange relies on.
        super(bindingComponent, root, 1);
        // Starts with every bit set so the binding counts as dirty until invalidateAll below
        // replaces the value.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.llAboutUsAllLayout = (LinearLayout) bindings[0];
        // Clears the plain layout marker tag on this view once mapping has read it.
        this.llAboutUsAllLayout.setTag(null);
        this.rlAboutUsTitleLayout = (ActionTopBinding) bindings[1];
        // Registers the title binding as a child so this binding can reach it when rebinding.
        setContainedBinding(this.rlAboutUsTitleLayout);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so the value is exactly 2 afterwards and any pending bit 1
            // is dropped; the nested binding is invalidated on the next line anyway.
            this.mDirtyFlags = 2;
        }
        this.rlAboutUsTitleLayout.invalidateAll();
        // Schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Bindings are also pending when only the nested title binding has work, even if this
        // object's flags are 0.
        if (this.rlAboutUsTitleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.rlAboutUsTitleLayout.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeRlAboutUsTitleLayout((ActionTopBinding) object, fieldId);
    }

    /**
     * Example: after invalidateAll the flags are 2, a nested change with fieldId 0 makes them 2 |
     * 1 = 3, and executeBindings later resets them to 0. Any other fieldId returns false and
     * leaves the flags unchanged.
     */
    private boolean onChangeRlAboutUsTitleLayout(ActionTopBinding ActionTopBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    protected void executeBindings() {
        synchronized (this) {
            // The snapshot and reset happen under the lock, so a change that arrives after this
            // point sets fresh bits for the next pass.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The only work is running the title binding's pending bindings; no other views are given
        // values here.
        executeBindingsOn(this.rlAboutUsTitleLayout);
    }

    @NonNull
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding from the layout id, which supports inflating into a
        // parent with or without attaching.
        return (ActivityAboutUsBinding) DataBindingUtil.inflate(inflater, R.layout.activity_about_us, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the tag check applies.
        return bind(inflater.inflate(R.layout.activity_about_us, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityAboutUsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAboutUsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged with exactly this string is accepted. A different or null tag makes
        // equals return false, and a RuntimeException carrying the tag is thrown.
        if ("layout/activity_about_us_0".equals(view.getTag())) {
            return new ActivityAboutUsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
