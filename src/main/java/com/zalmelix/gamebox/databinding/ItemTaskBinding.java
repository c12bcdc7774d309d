/*
 * Exposes the name, description, reward and button texts of one task row, and declares setData for
 * the task entry, kept in mData, that the subclass writes into those texts.
 */
package com.zalmelix.gamebox.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.zalmelix.gamebox.domain.TaskResult;

/**
 * Typed handle to a task row (item_task); the four texts are bound from the task.
 */
public abstract class ItemTaskBinding extends ViewDataBinding {
    @NonNull
    public final TextView taskBtn;
    @NonNull
    public final TextView taskDescribe;
    @NonNull
    public final TextView taskName;
    @NonNull
    public final TextView taskReward;
    /**
     * Null until setData is called; a null entry makes the next binding pass set all four texts to
     * null.
     */
    @Bindable
    protected TaskResult.CBean mData;

    protected ItemTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              TextView taskBtn, TextView taskDescribe, TextView taskName, TextView taskReward) {
        super(_bindingComponent, _root, _localFieldCount);
        this.taskBtn = taskBtn;
        this.taskDescribe = taskDescribe;
        this.taskName = taskName;
        this.taskReward = taskReward;
    }

    public abstract void setData(@Nullable TaskResult.CBean data);
}
