/*
 * Binds the forgot-password layout: a root LinearLayout, an included title bar with its own nested
 * ActionTopBinding, phone-number and code fields of type ClearEdittext, a password field of type
 * ClearPasswordEdittext, and buttons to get a code and to finish. The constructor takes each view
 * from a seven-slot array filled by mapBindings and exposes them as public final fields for the
 * screen's code to read and wire up. Only the title binding is observed. A change it reports sets
 * bit 1 in mDirtyFlags, invalidateAll sets the value to 2, and executeBindings clears the flags
 * and runs the child's bindings. The static inflate and bind methods create instances and check
 * the root tag.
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

public class ActivityForgetPwdBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnForgetPwdFinishBtn;
    @NonNull
    public final Button btnForgetPwdGetCode;
    @NonNull
    public final ClearEdittext etForgetPwdCode;
    @NonNull
    public final ClearPasswordEdittext etForgetPwdPassword;
    @NonNull
    public final ClearEdittext etForgetPwdPhonenum;
    @NonNull
    public final LinearLayout llForgetPwdAllLayout;
    @Nullable
    public final ActionTopBinding rlForgetPwdTitleLayout;
    /**
     * Holds 0 when idle, 2 after a full invalidation, and has bit 1 ORed in on a title change; it
     * is only accessed under synchronized(this).
     */
    private long mDirtyFlags;

    static {
        // Seven slots: 0 is the root, 1 is the action_top include placed under slot 0, and 2 to 6
        // are the id-mapped input views and buttons.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"action_top"}, new int[]{1}, new int[]{R.layout.action_top});
        // Gives each id-mapped view its slot: phone number at 2, code at 3, get-code button at 4,
        // password at 5, finish button at 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_forget_pwd_phonenum, 2);
        sViewsWithIds.put(R.id.et_forget_pwd_code, 3);
        sViewsWithIds.put(R.id.btn_forget_pwd_get_code, 4);
        sViewsWithIds.put(R.id.et_forget_pwd_password, 5);
        sViewsWithIds.put(R.id.btn_forget_pwd_finish_btn, 6);
    }

    public ActivityForgetPwdBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed local fields; the included title binding uses id 0.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        // Array positions line up with the slots in the static tables, and the casts below depend
        // on that order.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnForgetPwdFinishBtn = (Button) bindings[6];
        this.btnForgetPwdGetCode = (Button) bindings[4];
        this.etForgetPwdCode = (ClearEdittext) bindings[3];
        this.etForgetPwdPassword = (ClearPasswordEdittext) bindings[5];
        this.etForgetPwdPhonenum = (ClearEdittext) bindings[2];
        this.llForgetPwdAllLayout = (LinearLayout) bindings[0];
        // Drops the root view's plain marker tag after mapping.
        this.llForgetPwdAllLayout.setTag(null);
        this.rlForgetPwdTitleLayout = (ActionTopBinding) bindings[1];
        // Records the title binding as a contained child of this binding.
        setContainedBinding(this.rlForgetPwdTitleLayout);
        setRootTag(root);
        // Triggers the first rebind, which also reaches the title binding.
        invalidateAll();
    }

    public void invalidateAll() {
        // Resets the flags to exactly 2, then invalidates the child and schedules a rebind.
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        this.rlForgetPwdTitleLayout.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true if either this binding's flags are non-zero or the title binding still has
     * pending work.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.rlForgetPwdTitleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwards the owner to the child so both bindings use the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.rlForgetPwdTitleLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local ids other than 0 are not observed and return false without touching the flags.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeRlForgetPwdTitleLayout((ActionTopBinding) object, fieldId);
    }

    /**
     * Example: starting from 0, a title change with fieldId 0 sets the flags to 1 and returns
     * true; fieldId 1 would return false and leave them at 0.
     */
    private boolean onChangeRlForgetPwdTitleLayout(ActionTopBinding ActionTopBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    protected void executeBindings() {
        // Reads and zeroes the flags atomically with respect to other writers holding the same
        // lock.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Runs the title binding's pending bindings; this binding sets no other view values.
        executeBindingsOn(this.rlForgetPwdTitleLayout);
    }

    @NonNull
    public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityForgetPwdBinding) DataBindingUtil.inflate(inflater, R.layout.activity_forget_pwd, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated without a parent, and bind then verifies its tag before
        // constructing.
        return bind(inflater.inflate(R.layout.activity_forget_pwd, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityForgetPwdBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityForgetPwdBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this exact string; anything else, including a null tag,
        // throws a RuntimeException.
        if ("layout/activity_forget_pwd_0".equals(view.getTag())) {
            return new ActivityForgetPwdBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
