/*
 * Wraps an inflated activity_modify_password view tree, exposing the three password fields, the
 * finish button and the root layout as typed fields and nesting the action_top title binding. The
 * constructor casts the slots that mapBindings fills from the static tables, registers the include
 * and marks a first pass as pending. With no bound variables, the flag methods just track pending
 * work and forward invalidation, pending checks, lifecycle owner and execution to the title
 * binding.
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
import com.telravan.xsb_children.customView.ClearPasswordEdittext;

/**
 * Binds activity_modify_password: a root LinearLayout, the included action_top layout, the old, new
 * and repeated new password fields and the finish button.
 */
public class ActivityModifyPasswordBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnModifyPwdFinishBtn;
    @NonNull
    public final ClearPasswordEdittext etModifyPwdNewPassword;
    @NonNull
    public final ClearPasswordEdittext etModifyPwdNewPasswordAgain;
    @NonNull
    public final ClearPasswordEdittext etModifyPwdOldPassword;
    @NonNull
    public final LinearLayout llModifyPwdAllLayout;
    @Nullable
    public final ActionTopBinding rlModifyPwdTitleLayout;
    /**
     * 2 is set by invalidateAll and bit 1 by a change in the title binding; 0 means no pass is
     * pending.
     */
    private long mDirtyFlags;

    static {
        // 6 slots: 0 is the root, 1 the action_top include, and 2 to 5 the id-mapped views.
        // The 6 must equal the count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The include is a child of the root at index 0, fills slot 1 and is inflated from
        // action_top.
        sIncludes.setIncludes(0, new String[]{"action_top"}, new int[]{1}, new int[]{R.layout.action_top});
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot the constructor reads it from.
        sViewsWithIds.put(R.id.et_modify_pwd_old_password, 2);
        sViewsWithIds.put(R.id.et_modify_pwd_new_password, 3);
        sViewsWithIds.put(R.id.et_modify_pwd_new_password_again, 4);
        sViewsWithIds.put(R.id.btn_modify_pwd_finish_btn, 5);
    }

    public ActivityModifyPasswordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field, id 0: the included title binding.
        super(bindingComponent, root, 1);
        // All bits set at first; the invalidateAll call closing the constructor overwrites it with
        // 2.
        this.mDirtyFlags = -1;
        // Slots follow the static tables, so each cast below must match the view type the layout
        // places there, or ClassCastException is thrown.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnModifyPwdFinishBtn = (Button) bindings[5];
        this.etModifyPwdNewPassword = (ClearPasswordEdittext) bindings[3];
        this.etModifyPwdNewPasswordAgain = (ClearPasswordEdittext) bindings[4];
        this.etModifyPwdOldPassword = (ClearPasswordEdittext) bindings[2];
        // Unlike other layouts here, the root is kept as a public field, so callers can reach the
        // whole page layout.
        this.llModifyPwdAllLayout = (LinearLayout) bindings[0];
        // With the root's plain tag cleared, a second bind() on this root fails the tag check.
        this.llModifyPwdAllLayout.setTag(null);
        this.rlModifyPwdTitleLayout = (ActionTopBinding) bindings[1];
        // Marks the include as contained, so its rebind requests go through this binding's own
        // rebind.
        setContainedBinding(this.rlModifyPwdTitleLayout);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        // Invalidating the include first lets the one scheduled pass cover the title bar as well.
        this.rlModifyPwdTitleLayout.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Asked after this lock is released; the title binding checks its flags under its own
        // lock.
        if (this.rlModifyPwdTitleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the title binding observes the same owner as this one.
        this.rlModifyPwdTitleLayout.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        // For id 0 the object is the title binding passed to setContainedBinding.
        return onChangeRlModifyPwdTitleLayout((ActionTopBinding) object, fieldId);
    }

    private boolean onChangeRlModifyPwdTitleLayout(ActionTopBinding ActionTopBinding, int fieldId) {
        // Only field id 0 dirties this binding; any other id returns false with the flags
        // untouched.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // OR keeps what is already pending: 2 from invalidateAll becomes 3, and the next pass
            // clears both.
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
        // Executes the title binding's pending bindings inside this pass.
        executeBindingsOn(this.rlModifyPwdTitleLayout);
    }

    @NonNull
    public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityModifyPasswordBinding) DataBindingUtil.inflate(inflater, R.layout.activity_modify_password, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent, the new tree must pass the tag check in bind before a binding is made.
        return bind(inflater.inflate(R.layout.activity_modify_password, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityModifyPasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityModifyPasswordBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root still tagged as this layout is accepted; a null or other tag, such as on a
        // root already bound, throws.
        if ("layout/activity_modify_password_0".equals(view.getTag())) {
            return new ActivityModifyPasswordBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared; the id and value are ignored and true is returned for every
        // id.
        return true;
    }
}
