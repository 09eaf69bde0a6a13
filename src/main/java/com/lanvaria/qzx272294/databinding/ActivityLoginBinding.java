/*
 * Wraps an inflated activity_login view tree in a binding object that exposes its views as typed
 * fields and nests the action_top title binding. The static tables tell mapBindings which slot
 * each view lands in, and the constructor casts those slots into the fields, links the include and
 * schedules a first pass. No variables or expressions are bound here, so the flag methods only
 * track whether a pass is pending and hand each call on to the title binding.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvaria.qzx272294.R;
import com.telravan.xsb_children.customView.ClearEdittext;
import com.telravan.xsb_children.customView.ClearPasswordEdittext;

/**
 * Binds activity_login: a root LinearLayout, the included action_top layout, the phone and password
 * fields, the login button, the forget-password and register links and the WeChat login image.
 */
public class ActivityLoginBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnLoginBtn;
    @NonNull
    public final ClearPasswordEdittext etLoginPassword;
    @NonNull
    public final ClearEdittext etLoginPhonenum;
    @NonNull
    public final ImageView ivLoginByWechatBtn;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    public final ActionTopBinding rlLoginTitleLayout;
    @NonNull
    public final TextView tvLoginForgetPwdBtn;
    @NonNull
    public final TextView tvLoginRegistBtn;
    /**
     * Value 2 marks a full invalidation and bit 1 a change reported by the title binding; 0 means
     * nothing is pending.
     */
    private long mDirtyFlags;

    static {
        // 8 slots: 0 is the root, 1 the action_top include, and 2 to 7 the id-mapped views.
        // The 8 must equal the count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The include sits under the root, at index 0, lands in slot 1 and is inflated from
        // action_top.
        sIncludes.setIncludes(0, new String[]{"action_top"}, new int[]{1}, new int[]{R.layout.action_top});
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot the constructor reads it from.
        sViewsWithIds.put(R.id.et_login_phonenum, 2);
        sViewsWithIds.put(R.id.et_login_password, 3);
        sViewsWithIds.put(R.id.btn_login_btn, 4);
        sViewsWithIds.put(R.id.tv_login_forget_pwd_btn, 5);
        sViewsWithIds.put(R.id.tv_login_regist_btn, 6);
        sViewsWithIds.put(R.id.iv_login_by_wechat_btn, 7);
    }

    public ActivityLoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field, id 0: the included title binding.
        super(bindingComponent, root, 1);
        // Every bit set to start with; invalidateAll at the end of the constructor overwrites it
        // with 2.
        this.mDirtyFlags = -1;
        // The array is indexed by the slot numbers from the static tables, so each cast below must
        // match the view type the layout puts in that slot or it throws ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnLoginBtn = (Button) bindings[4];
        this.etLoginPassword = (ClearPasswordEdittext) bindings[3];
        this.etLoginPhonenum = (ClearEdittext) bindings[2];
        this.ivLoginByWechatBtn = (ImageView) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        // With the root's plain tag cleared, a second bind() on this root fails the tag check.
        this.mboundView0.setTag(null);
        this.rlLoginTitleLayout = (ActionTopBinding) bindings[1];
        // Registers the include as contained, so its own rebind requests are routed through this
        // binding.
        setContainedBinding(this.rlLoginTitleLayout);
        this.tvLoginForgetPwdBtn = (TextView) bindings[5];
        this.tvLoginRegistBtn = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        // The include is marked too, so the single pass that requestRebind schedules also rebinds
        // the title bar.
        this.rlLoginTitleLayout.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside this lock; the title binding guards its flags with its own lock.
        if (this.rlLoginTitleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.rlLoginTitleLayout.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        // For id 0 the object is the title binding registered in the constructor.
        return onChangeRlLoginTitleLayout((ActionTopBinding) object, fieldId);
    }

    private boolean onChangeRlLoginTitleLayout(ActionTopBinding ActionTopBinding, int fieldId) {
        // Only field id 0 marks this binding dirty; any other id returns false and leaves the
        // flags as they are.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // OR keeps any pending bit: after invalidateAll set 2, this makes 3, and
            // executeBindings clears both at once.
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
        // Runs the title binding's pending bindings as part of this same pass.
        executeBindingsOn(this.rlLoginTitleLayout);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityLoginBinding) DataBindingUtil.inflate(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so the tree goes through bind and its tag check before a binding is
        // built.
        return bind(inflater.inflate(R.layout.activity_login, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root still carrying this layout's tag is accepted; a null or other tag, including
        // a root already bound, ends in the exception.
        if ("layout/activity_login_0".equals(view.getTag())) {
            return new ActivityLoginBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * No variables are declared; the id and value are ignored and true comes back for every id.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
