/*
 * Binds one task entry to its row. setData stores the entry, sets dirty bit 0x1 and requests a
 * rebind; executeBindings later reads title, content, score and finished and writes them into the
 * name, description, reward and button texts. invalidateAll sets bit 0x2 instead, and either bit
 * makes the pass rewrite all four texts. The constructor maps five slots and invalidates once, so
 * the first pass writes null texts if no entry was set yet.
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
 * Binding for item_task: variable data (TaskResult.CBean) sets title, content, score and
 * finished into the four texts.
 */
public class ItemTaskBindingImpl extends ItemTaskBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.task_name, 1);
        sViewsWithIds.put(R.id.task_describe, 2);
        sViewsWithIds.put(R.id.task_reward, 3);
        sViewsWithIds.put(R.id.task_btn, 4);
    }
    @NonNull
    private final View mboundView0;

    public ItemTaskBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemTaskBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's order is button, description, name, reward, which maps to slots 4, 2, 1 and
        // 3 as assigned in sViewsWithIds.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.data == variableId) {
            setData((com.zalmelix.gamebox.domain.TaskResult.CBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.zalmelix.gamebox.domain.TaskResult.CBean Data) {
        this.mData = Data;
        synchronized(this) {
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
            // Bits are copied and cleared under the lock, so a setData arriving during this pass
            // sets them again and leaves them pending for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String dataTitle = null;
        java.lang.String dataContent = null;
        java.lang.String dataScore = null;
        java.lang.String dataFinished = null;
        com.zalmelix.gamebox.domain.TaskResult.CBean data = mData;

        // Mask 0x3 covers both the data bit and the full-refresh bit. Example: after setData alone
        // the flags are 0x1, 0x1 & 0x3 = 1, so the getters run; with flags 0 nothing is read or
        // written.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null entry skips the getters, so all four strings stay null.
                if (data != null) {
                    // read data.title
                    dataTitle = data.getTitle();
                    // read data.content
                    dataContent = data.getContent();
                    // read data.score
                    dataScore = data.getScore();
                    // read data.finished
                    dataFinished = data.getFinished();
                }
        }
        // Same mask as the read step, so texts are written exactly when values were read; with a
        // null entry each text is set to null.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taskName, dataTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taskDescribe, dataContent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taskReward, dataScore);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taskBtn, dataFinished);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
