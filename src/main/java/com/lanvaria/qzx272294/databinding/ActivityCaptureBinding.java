/*
 * Binds the capture screen layout: a root LinearLayout, an included title bar with its own nested
 * ActionTopBinding, a SurfaceView preview, a ViewfinderView overlay, and a button row with album
 * and light-switch images plus a hint text. The constructor looks up all eight views by slot from
 * mapBindings and stores them in public final fields, so callers reach views directly instead of
 * through findViewById. Only the nested title binding is observed. Its changes set a bit in
 * mDirtyFlags, and executeBindings clears the flags and forwards the rebind to it. Callers obtain
 * an instance through the static inflate or bind methods.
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
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvaria.qzx272294.R;

import zxing.view.ViewfinderView;

public class ActivityCaptureBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView ivCaptureAlbum;
    @NonNull
    public final ImageView ivCaptureSwitchLight;
    @NonNull
    public final LinearLayout llCaptureAllLayout;
    @Nullable
    public final ActionTopBinding rlCaptureTopAllLayout;
    @NonNull
    public final RelativeLayout rlCuptureBtnLayout;
    @NonNull
    public final SurfaceView svCapturePreviewView;
    @NonNull
    public final TextView tvCaptureSwitchLightHint;
    @NonNull
    public final ViewfinderView viewfinderView;
    /**
     * Holds value 2 for a full invalidation and bit value 1 for a change from the title binding,
     * read and written only under this object's lock.
     */
    private long mDirtyFlags;

    static {
        // Eight slots: 0 is the root, 1 is the included action_top layout attached under slot 0,
        // and 2 to 7 come from the id table below.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"action_top"}, new int[]{1}, new int[]{R.layout.action_top});
        // Maps each view id to the slot where mapBindings stores that view. The constructor casts
        // each slot to the matching widget type, so a slot number changed here must also change
        // there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sv_capture_preview_view, 2);
        sViewsWithIds.put(R.id.viewfinder_view, 3);
        sViewsWithIds.put(R.id.rl_cupture_btn_layout, 4);
        sViewsWithIds.put(R.id.iv_capture_album, 5);
        sViewsWithIds.put(R.id.iv_capture_switch_light, 6);
        sViewsWithIds.put(R.id.tv_capture_switch_light_hint, 7);
    }

    public ActivityCaptureBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 1 reserves local field id 0 for the nested title binding that onFieldChange
        // handles.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        // Returns one entry per slot, filled by tag for the root and include, and by id for the
        // views in sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ivCaptureAlbum = (ImageView) bindings[5];
        this.ivCaptureSwitchLight = (ImageView) bindings[6];
        this.llCaptureAllLayout = (LinearLayout) bindings[0];
        // Removes the plain marker tag from the root view after mapping has used it.
        this.llCaptureAllLayout.setTag(null);
        this.rlCaptureTopAllLayout = (ActionTopBinding) bindings[1];
        // Ties the title binding to this one as a contained child.
        setContainedBinding(this.rlCaptureTopAllLayout);
        this.rlCuptureBtnLayout = (RelativeLayout) bindings[4];
        this.svCapturePreviewView = (SurfaceView) bindings[2];
        this.tvCaptureSwitchLightHint = (TextView) bindings[7];
        this.viewfinderView = (ViewfinderView) bindings[3];
        // Stores this binding on the root view through the library's tag mechanism so it can be
        // looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any earlier bits with 2, then invalidates the child as well so both
            // rebind together.
            this.mDirtyFlags = 2;
        }
        this.rlCaptureTopAllLayout.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        // Checks its own flags first under the lock, then asks the child outside the lock.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.rlCaptureTopAllLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.rlCaptureTopAllLayout.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0, the title binding, is observed; any other id reports no change.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeRlCaptureTopAllLayout((ActionTopBinding) object, fieldId);
    }

    /**
     * A fieldId of 0 from the title binding ORs in bit 1, for example turning 2 into 3; other
     * field ids are ignored and return false.
     */
    private boolean onChangeRlCaptureTopAllLayout(ActionTopBinding ActionTopBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    protected void executeBindings() {
        // The flags are zeroed before the child runs, so changes that arrive during the child's
        // pass are kept for the next rebind.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.rlCaptureTopAllLayout);
    }

    @NonNull
    public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil resolve the binding from the layout id, respecting the given parent
        // and attach flag.
        return (ActivityCaptureBinding) DataBindingUtil.inflate(inflater, R.layout.activity_capture, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with a null parent and then routes through bind for the tag check.
        return bind(inflater.inflate(R.layout.activity_capture, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityCaptureBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCaptureBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view without this exact tag, including one with a null tag, causes a RuntimeException
        // that quotes the tag.
        if ("layout/activity_capture_0".equals(view.getTag())) {
            return new ActivityCaptureBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
