/*
 * Wraps an inflated activity_regist view tree, exposing the phone, code and password fields and
 * the two buttons as typed fields and nesting the action_top title binding. mapBindings fills
 * slots from the static tables, the constructor casts them into fields, registers the include and
 * marks a first pass as pending. No data is bound, so the flag methods only record pending work
 * and pass invalidation, pending checks, lifecycle owner and execution on to the title binding.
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

import com.lanvaria.qzx272294.R;
import com.telravan.xsb_children.customView.ClearEdittext;
import com.telravan.xsb_children.customView.ClearPasswordEdittext;

/**
 * Binds activity_regist: a root LinearLayout, the included action_top layout, and the phone, code and
 * password fields with the get-code and finish buttons.
 */
public class ActivityRegistBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnRegistFinishBtn;
    @NonNull
    public final Button btnRegistGetCode;
    @NonNull
    public final ClearEdittext etRegistCode;
    @NonNull
    public final ClearPasswordEdittext etRegistPassword;
    @NonNull
    public final ClearEdittext etRegistPhonenum;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    public final ActionTopBinding rlRegistTitleLayout;
    /**
     * invalidateAll sets 2 and a title-binding change ORs in 1; 0 means nothing is pending.
     */
    private long mDirtyFlags;

    static {
        // 7 slots: 0 is the root, 1 the action_top include, and 2 to 6 the id-mapped views.
        // The 7 must equal the count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The include lies under the root at index 0, fills slot 1 and is inflated from
        // action_top.
        sIncludes.setIncludes(0, new String[]{"action_top"}, new int[]{1}, new int[]{R.layout.action_top});
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot the constructor reads it from.
        sViewsWithIds.put(R.id.et_regist_phonenum, 2);
        sViewsWithIds.put(R.id.et_regist_code, 3);
        sViewsWithIds.put(R.id.btn_regist_get_code, 4);
        sViewsWithIds.put(R.id.et_regist_password, 5);
        sViewsWithIds.put(R.id.btn_regist_finish_btn, 6);
    }

    public ActivityRegistBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field, id 0: the included title binding.
        super(bindingComponent, root, 1);
        // All bits set at first; invalidateAll at the end of the constructor replaces this with 2.
        this.mDirtyFlags = -1;
        // Each cast below depends on the layout placing the matching view type in that slot; a
        // mismatch throws ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnRegistFinishBtn = (Button) bindings[6];
        this.btnRegistGetCode = (Button) bindings[4];
        this.etRegistCode = (ClearEdittext) bindings[3];
        this.etRegistPassword = (ClearPasswordEdittext) bindings[5];
        this.etRegistPhonenum = (ClearEdittext) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // With the root's plain tag cleared, a second bind() on this root fails the tag check.
        this.mboundView0.setTag(null);
        this.rlRegistTitleLayout = (ActionTopBinding) bindings[1];
        // Registers the include as contained, so its rebind requests are handed up to this
        // binding.
        setContainedBinding(this.rlRegistTitleLayout);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        // The include is invalidated before the rebind request, so one pass refreshes both.
        this.rlRegistTitleLayout.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked after leaving the lock; the title binding uses its own lock for its flags.
        if (this.rlRegistTitleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the title binding shares this binding's lifecycle owner.
        this.rlRegistTitleLayout.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        // For id 0 the object is the title binding registered in the constructor.
        return onChangeRlRegistTitleLayout((ActionTopBinding) object, fieldId);
    }

    private boolean onChangeRlRegistTitleLayout(ActionTopBinding ActionTopBinding, int fieldId) {
        // Only field id 0 dirties this binding; other ids return false and leave the flags alone.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // OR keeps any bit already set: with 2 pending this gives 3, which the next pass
            // clears at once.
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
        // Runs the title binding's pending bindings within this pass.
        executeBindingsOn(this.rlRegistTitleLayout);
    }

    @NonNull
    public static ActivityRegistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRegistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityRegistBinding) DataBindingUtil.inflate(inflater, R.layout.activity_regist, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityRegistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRegistBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, so the view must pass the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_regist, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityRegistBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRegistBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root still carrying this layout's tag is accepted; a null or other tag, including
        // a root already bound, throws.
        if ("layout/activity_regist_0".equals(view.getTag())) {
            return new ActivityRegistBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist here; the id and value are ignored and the result is true for every
        // id.
        return true;
    }
}
