/*
 * Supplies single-line styled text views, one per SpannableString in the list, to a flipper-style
 * widget. getCount and getItem read the current list directly. setData replaces that list without
 * notifying observers.
 */
package com.zalmelix.gamebox.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class FlipperAdapter extends BaseAdapter {

    private List<SpannableString> data;
    private Context mContext;

    public FlipperAdapter(List<SpannableString> data, Context context){
        this.data = data;
        this.mContext = context;
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Builds a fresh TextView on every call without reusing the passed view. The text is
        // left-aligned, vertically centred and cut with an ellipsis at the end.
        TextView textView = new TextView(mContext);
        textView.setText(data.get(position));
        textView.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    public List<SpannableString> getData() {
        return data;
    }

    /**
     * Swaps the list only, and the widget keeps its old views until it asks for views again.
     */
    public void setData(List<SpannableString> data) {
        this.data = data;
    }



}
