/*
 * Lists news items as game cards with a picture, a title and a date, and reports taps through
 * OnItemClickListener with the item's open URL and id. The context comes from the first parent in
 * onCreateViewHolder and is reused for inflation and Glide. The title and the date are each set
 * only when non-null. setData swaps the list without notifying.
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
import com.bumptech.glide.request.RequestOptions;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.MessageNewsResult;

import java.util.List;

public class EventGameAdapter extends RecyclerView.Adapter<EventGameAdapter.EventHolder> {


    private List<MessageNewsResult.ListsBean> mBeans;
    private Context mContext;
    private OnItemClickListener mListener;
    public interface OnItemClickListener{
        void onClick(String url, String id);
    }

    public EventGameAdapter(List<MessageNewsResult.ListsBean> detailBeans, OnItemClickListener listener){
        mBeans = detailBeans;
        mListener = listener;
    }

    /**
     * Only the reference changes; the caller has to refresh the RecyclerView itself.
     */
    public void setData(List<MessageNewsResult.ListsBean> beans){
        mBeans = beans;
    }

    @Override
    public EventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured on first view creation and later used by Glide in onBindViewHolder.
        if (mContext==null)
            mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_eventgame,parent,false);
        return new EventHolder(view);

    }

    @Override
    public void onBindViewHolder(EventHolder holder, int position) {
        // A null or empty list leaves the row unbound.
        if (mBeans==null || mBeans.isEmpty())return;
        final MessageNewsResult.ListsBean listsBean = mBeans.get(position);

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.no_png)
                .error(R.mipmap.no_png);

        // A null entry skips binding entirely, after the options above have already been built.
        if (listsBean==null)return;
        // The picture and the click handler are applied only when openurl is non-null.
        if (listsBean.getOpenurl()!=null){
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(mContext)
                    .load(listsBean.getPic1())
                    .centerCrop()
                    .apply(options)
                    .into(holder.image);

            // The whole row is the tap target, not just the image.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onClick(listsBean.getOpenurl(),listsBean.getId());
                }
            });
        }
        if (listsBean.getPost_title()!=null){
            holder.title.setText(listsBean.getPost_title());
        }
        // The date has its own null check, so a row can show a title without a date or a date
        // without a title.
        if (listsBean.getPost_date()!=null){
            holder.time.setText(listsBean.getPost_date());
        }
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    class EventHolder extends RecyclerView.ViewHolder{
        ImageView image;
        TextView title;
        TextView time;

        public EventHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.game_item_sdv);
            title = itemView.findViewById(R.id.event_game_title);
            time = itemView.findViewById(R.id.event_times);
        }
    }
}
