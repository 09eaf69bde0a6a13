/*
 * Wraps an inflated activity_setting view tree, exposing the settings rows, the cache size and
 * version texts and the change-user button as typed fields and nesting the action_top title
 * binding. The constructor casts the slots that mapBindings fills from the static tables, links
 * the include and marks a first pass as pending. Since nothing is bound from data, the flag
 * methods only record pending work and forward invalidation, pending checks, lifecycle owner and
 * execution to the title binding.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvaria.qzx272294.R;

/**
 * Binds activity_setting: a root LinearLayout, the included action_top layout, the clean-cache row
 * with its size, the about-us row, the check-version row with the version, and the change-user
 * button.
 */
public class ActivitySettingBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button bntChangeUser;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RelativeLayout rlSettingAboutUsLayout;
    @NonNull
    public final RelativeLayout rlSettingCheckVersionLayout;
    @NonNull
    public final RelativeLayout rlSettingCleanCacheLayout;
    @Nullable
    public final ActionTopBinding rlSettingTitleLayout;
    @NonNull
    public final TextView tvCacheSize;
    @NonNull
    public final TextView tvSettingVersionShow;
    /**
     * 2 comes from invalidateAll and bit 1 from a title-binding change; 0 means no pass is
     * pending.
     */
    private long mDirtyFlags;

    static {
        // 8 slots: 0 is the root, 1 the action_top include, and 2 to 7 the id-mapped views.
        // The 8 must equal the count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The include is a child of the root at index 0, takes slot 1 and is inflated from
        // action_top.
        sIncludes.setIncludes(0, new String[]{"action_top"}, new int[]{1}, new int[]{R.layout.action_top});
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot the constructor reads it from.
        sViewsWithIds.put(R.id.rl_setting_clean_cache_layout, 2);
        sViewsWithIds.put(R.id.tv_cache_size, 3);
        sViewsWithIds.put(R.id.rl_setting_about_us_layout, 4);
        sViewsWithIds.put(R.id.rl_setting_check_version_layout, 5);
        sViewsWithIds.put(R.id.tv_setting_version_show, 6);
        sViewsWithIds.put(R.id.bnt_change_user, 7);
    }

    public ActivitySettingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field, id 0: the included title binding.
        super(bindingComponent, root, 1);
        // Every bit set to begin with; invalidateAll at the end of the constructor overwrites it
        // with 2.
        this.mDirtyFlags = -1;
        // Slots follow the static tables, so each cast below needs the layout to put that view
        // type there, or it throws ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.bntChangeUser = (Button) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        // With the root's plain tag cleared, a second bind() on this root fails the tag check.
        this.mboundView0.setTag(null);
        this.rlSettingAboutUsLayout = (RelativeLayout) bindings[4];
        this.rlSettingCheckVersionLayout = (RelativeLayout) bindings[5];
        this.rlSettingCleanCacheLayout = (RelativeLayout) bindings[2];
        this.rlSettingTitleLayout = (ActionTopBinding) bindings[1];
        // Marks the include as contained, so its rebind requests are routed through this binding.
        setContainedBinding(this.rlSettingTitleLayout);
        this.tvCacheSize = (TextView) bindings[3];
        this.tvSettingVersionShow = (TextView) bindings[6];
        // Stores this binding on the root view so DataBindingUtil.getBinding can return it later.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        // Marking the include first means the single scheduled pass rebinds the title bar too.
        this.rlSettingTitleLayout.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Asked outside this lock; the title binding guards its flags with its own lock.
        if (this.rlSettingTitleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the title binding observes the same lifecycle owner.
        this.rlSettingTitleLayout.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        // For id 0 the object is the title binding registered in the constructor.
        return onChangeRlSettingTitleLayout((ActionTopBinding) object, fieldId);
    }

    private boolean onChangeRlSettingTitleLayout(ActionTopBinding ActionTopBinding, int fieldId) {
        // Only field id 0 dirties this binding; any other id returns false and changes nothing.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // OR keeps pending bits: 2 from invalidateAll becomes 3, and executeBindings clears
            // both together.
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Cleared under the lock before the include is rebound, so later changes are kept.
            this.mDirtyFlags = 0;
        }
        // Runs the title binding's pending bindings as part of this pass.
        executeBindingsOn(this.rlSettingTitleLayout);
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivitySettingBinding) DataBindingUtil.inflate(inflater, R.layout.activity_setting, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so the tree goes through bind and its tag check before a binding is
        // built.
        return bind(inflater.inflate(R.layout.activity_setting, null, false), bindingComponent);
    }

    @NonNull
    public static ActivitySettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root still tagged as this layout is accepted; a null or other tag, such as on a
        // root already bound, throws.
        if ("layout/activity_setting_0".equals(view.getTag())) {
            return new ActivitySettingBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared; the arguments are ignored and true is returned for every id.
        return true;
    }
}
