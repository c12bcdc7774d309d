/*
 * Shows a list of news items, each with a rounded picture, a title and a publish date. Taps on the
 * picture are reported through OnItemClickListener with the item's open URL and id. The context is
 * taken from the first parent seen in onCreateViewHolder and reused for inflation and Glide loads.
 * setData only swaps the list reference, so the caller must trigger a refresh for the new list to
 * show.
 */
package com.zalmelix.gamebox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.MessageNewsResult;

import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventHolder> {

    private Context mContext;
    private List<MessageNewsResult.ListsBean> mBeans;
    private OnItemClickListener mListener;

    /**
     * Receives the tapped item's openurl and id, in that order.
     */
    public interface OnItemClickListener{
        void onClick(String url, String id);
    }

    public EventAdapter(List<MessageNewsResult.ListsBean> detailBeans, OnItemClickListener listener){
        mBeans = detailBeans;
        mListener = listener;
    }

    /**
     * Replaces the reference only; no notify call is made here.
     */
    public void setData(List<MessageNewsResult.ListsBean> beans){
        mBeans = beans;
    }

    @Override
    public EventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cached once and reused, and the Glide call in onBindViewHolder relies on it being set
        // here first.
        if (mContext==null)
            mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_event,parent,false);
        return new EventHolder(view);
    }

    @Override
    public void onBindViewHolder(EventHolder holder, int position) {
        // A null or empty list leaves the holder as inflated.
        if (mBeans==null || mBeans.isEmpty()){
            return;
        }
        final MessageNewsResult.ListsBean listsBean = mBeans.get(position);
        if (listsBean==null)return;

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.wancms_deal_default)
                .error(R.mipmap.wancms_deal_default)
                .centerCrop();
        // The corners are rounded with a radius of 10 pixels.
        requestOptions = requestOptions.transform(new RoundedCorners(10));

        // Only items with a non-null open URL get a picture load and a tap handler. For other
        // items the image view is left untouched.
        if (listsBean.getOpenurl()!=null){
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(mContext)
                    .load(listsBean.getPic1())
                    .apply(requestOptions)
                    .into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the image is clickable, not the whole row.
                    mListener.onClick(listsBean.getOpenurl(), listsBean.getId());
                }
            });
        }

        // The date is written only when the title is present, and it is prefixed with a fixed
        // label.
        if (listsBean.getPost_title()!=null){
            holder.time.setText("发布时间："+listsBean.getPost_date());
            holder.title.setText(listsBean.getPost_title());
        }

    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    class EventHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView time;
        public EventHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.event_image);
            title = itemView.findViewById(R.id.event_title);
            time = itemView.findViewById(R.id.event_time);
        }
    }
}
