/*
 * Wires the home page layout to its views and to the data variable. The constructor maps seven
 * slots, hands six views to the parent in the parent's argument order, and calls invalidateAll.
 * setData and setVariable both end in a rebind request, but executeBindings only takes and clears
 * the dirty bits, because no view reads the data.
 */
package com.zalmelix.gamebox.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.zalmelix.gamebox.BR;
import com.zalmelix.gamebox.R;

/**
 * Binding for fragment_game: holds the home data (variable data); the layout has no expressions,
 * so binding only caches the views.
 */
public class FragmentGameBindingImpl extends FragmentGameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Group one's image, text and list take slots 1 to 3 and group two's take 4 to 6; the root
        // keeps 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.change_image1, 1);
        sViewsWithIds.put(R.id.change_text1, 2);
        sViewsWithIds.put(R.id.type_game_list1, 3);
        sViewsWithIds.put(R.id.change_image2, 4);
        sViewsWithIds.put(R.id.change_text2, 5);
        sViewsWithIds.put(R.id.type_game_list2, 6);
    }
    @NonNull
    private final View mboundView0;

    public FragmentGameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentGameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: changeImage1 is slot 1,
        // changeImage2 slot 4, changeText1 slot 2, and so on. Swapping an index here hands the
        // wrong view to a field or fails the cast.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.support.v7.widget.RecyclerView) bindings[3]
            , (android.support.v7.widget.RecyclerView) bindings[6]
            );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns only the full-refresh bit 0x2, so any pending data bit 0x1 is replaced
                // rather than kept.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.data is accepted; any other id stores nothing and returns false.
        if (BR.data == variableId) {
            setData((com.zalmelix.gamebox.domain.MainDataResult) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.zalmelix.gamebox.domain.MainDataResult Data) {
        this.mData = Data;
        synchronized(this) {
            // ORs in the data bit so bits already pending from an earlier full refresh are kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
