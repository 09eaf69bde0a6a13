/*
 * Holds the views of the activity_webview layout and keeps the included action_top binding in step
 * with it. The constructor maps the inflated tree into slots and attaches the include. It then
 * starts with every dirty bit set. Invalidating, pending checks and lifecycle owners are passed on
 * to the include, and executeBindings only rebinds the include. The mDirtyFlags field is shared
 * under the object's lock: bit 1 marks a change reported by the include, and bit 2 marks a full
 * invalidation.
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
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lanvaria.qzx272294.R;

/**
 * Binds activity_webview: a root LinearLayout, the included action_top layout, the page progress bar
 * and the WebView.
 */
public class ActivityWebviewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ProgressBar pbWebviewProgressBar;
    @Nullable
    public final ActionTopBinding rlWebviewTitleLayout;
    @NonNull
    public final WebView wvWebview;
    private long mDirtyFlags;

    static {
        // 4 slots: 0 is the root, 1 the action_top include, and 2 to 3 the id-mapped views.
        // The 4 must equal the count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Slot 0, the root, holds one include named action_top at slot 1, inflated from
        // R.layout.action_top.
        sIncludes.setIncludes(0, new String[]{"action_top"}, new int[]{1}, new int[]{R.layout.action_top});
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot the constructor reads it from.
        sViewsWithIds.put(R.id.pb_webview_progress_bar, 2);
        sViewsWithIds.put(R.id.wv_webview, 3);
    }

    public ActivityWebviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field, id 0: the included title binding.
        super(bindingComponent, root, 1);
        // All bits set, so the binding counts as pending even before invalidateAll runs.
        this.mDirtyFlags = -1;
        // Walks the tree under root and fills a 4-entry array, placing the include and each id in
        // the slot the static tables give.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // With the root's plain tag cleared, a second bind() on this root fails the tag check.
        this.mboundView0.setTag(null);
        this.pbWebviewProgressBar = (ProgressBar) bindings[2];
        this.rlWebviewTitleLayout = (ActionTopBinding) bindings[1];
        // Registers this binding as the include's container, so the include's rebind requests go
        // through this binding.
        setContainedBinding(this.rlWebviewTitleLayout);
        this.wvWebview = (WebView) bindings[3];
        // Stores this binding on the root view, so a later lookup of the root's binding finds it.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only bit 2, dropping any bit 1 already set, and then invalidates the include too. The
     * included binding must be non-null here, or this throws.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        this.rlWebviewTitleLayout.invalidateAll();
        requestRebind();
    }

    /**
     * True if this binding or the include still has work. The include is checked outside the lock.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.rlWebviewTitleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * The owner is also set on the include, so both bindings observe under the same lifecycle.
     */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.rlWebviewTitleLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local field 0 is the include. Any other id is not handled and returns false.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeRlWebviewTitleLayout((ActionTopBinding) object, fieldId);
    }

    /**
     * Only field id 0 of the include sets bit 1 and returns true. For example, fieldId 3 leaves
     * the flags as they are and returns false.
     */
    private boolean onChangeRlWebviewTitleLayout(ActionTopBinding ActionTopBinding, int fieldId) {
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
            long dirtyFlags = this.mDirtyFlags;
            // Cleared under the lock before the include is rebound, so later changes are kept.
            this.mDirtyFlags = 0;
        }
        // Runs the include's pending bindings now, as part of this pass.
        executeBindingsOn(this.rlWebviewTitleLayout);
    }

    @NonNull
    public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityWebviewBinding) DataBindingUtil.inflate(inflater, R.layout.activity_webview, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_webview, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityWebviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityWebviewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry exactly this tag. A view with a missing or different tag throws, and
        // the message shows that tag.
        if ("layout/activity_webview_0".equals(view.getTag())) {
            return new ActivityWebviewBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * The layout declares no variables. Every id is ignored and true is returned.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
