/*
 * Holds the views of dialog_upload_pictures: the root and the two rows, one for taking a photo and
 * one for choosing from the album. There are no variables and no includes, so binding here is only
 * bookkeeping. The constructor maps the tree, then invalidateAll sets the single dirty flag and
 * asks for a rebind. executeBindings later clears that flag under the object's lock. The static
 * inflate and bind methods all end in the constructor. The direct bind path first checks that the
 * root's tag names this layout.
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
import android.widget.RelativeLayout;

import com.lanvaria.qzx272294.R;

/**
 * Binds dialog_upload_pictures: a root LinearLayout with the take-a-photo and choose-from-album rows.
 */
public class DialogUploadPicturesBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RelativeLayout rlUploadPicturesDialogAlbumLayout;
    @NonNull
    public final RelativeLayout rlUploadPicturesDialogPhotographLayout;
    private long mDirtyFlags;

    static {
        // 3 slots: 0 is the root and 1 to 2 the id-mapped views. No includes.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot the constructor reads it from.
        sViewsWithIds.put(R.id.rl_upload_pictures_dialog_photograph_layout, 1);
        sViewsWithIds.put(R.id.rl_upload_pictures_dialog_album_layout, 2);
    }

    public DialogUploadPicturesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No local fields are observed, so onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // All bits set, so hasPendingBindings is true until the first executeBindings.
        this.mDirtyFlags = -1;
        // Fills a 3-entry array from the tree, putting each mapped id in its slot and the root at
        // 0.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // With the root's plain tag cleared, a second bind() on this root fails the tag check.
        this.mboundView0.setTag(null);
        // The album row is in slot 2 and the photograph row in slot 1, which matches the puts in
        // the static block rather than the field order.
        this.rlUploadPicturesDialogAlbumLayout = (RelativeLayout) bindings[2];
        this.rlUploadPicturesDialogPhotographLayout = (RelativeLayout) bindings[1];
        // Attaches this binding to the root view, so the root's binding can be looked up later.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only flag. With nothing to bind, it just marks a rebind as pending.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Only this binding's own flag counts, because there is no include to ask.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Reads and zeroes the flag under the lock. No view is updated.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static DialogUploadPicturesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogUploadPicturesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (DialogUploadPicturesBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_upload_pictures, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogUploadPicturesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogUploadPicturesBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, so the root keeps its layout tag for the check in
        // bind.
        return bind(inflater.inflate(R.layout.dialog_upload_pictures, null, false), bindingComponent);
    }

    @NonNull
    public static DialogUploadPicturesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogUploadPicturesBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted. Otherwise the call throws, and the
        // message includes the actual tag, which may be null.
        if ("layout/dialog_upload_pictures_0".equals(view.getTag())) {
            return new DialogUploadPicturesBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * No variables exist. Any id returns true and nothing is stored.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
