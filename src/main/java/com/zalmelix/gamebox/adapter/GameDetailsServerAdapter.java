/*
 * Shows the server-opening list of a game detail page: each row gets a start time, a server name,
 * and a button labelled with the record's servestop text. The button background follows that
 * label. Clicks, long clicks and button clicks go to an OnItemClickListener that the caller sets.
 * Handlers are attached in onBindViewHolder only when that listener is already set, so it has to
 * be set before rows are bound.
 */
package com.zalmelix.gamebox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.NewServerResult;

import java.util.List;

public class GameDetailsServerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setOnItemClickListener is called, and it is read only at bind time.
     */
    private OnItemClickListener onItemClickListener;
    private Context context;
    /**
     * The caller's list itself; getItemCount and every click read it by position.
     */
    List<NewServerResult> datas;

    public GameDetailsServerAdapter(Context context, List<NewServerResult> datas) {
        this.context = context;
        this.datas = datas;
    }

    // 点击回调，由调用者实现
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        /**
         * Also receives the record at the clicked position, read from datas at click time.
         */
        void onButtonItemClick(View view, int position, NewServerResult server);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gamedetail_server, parent, false);
        // 在显示之前设置一下布局大小
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder mHolder = (ItemViewHolder) holder;
            mHolder.tvTime.setText(datas.get(position).getStart_time());
            mHolder.tvServerName.setText(datas.get(position).getServername());
            mHolder.btn.setText(datas.get(position).getServestop());

            // A label of exactly 已开服 gets kf_iskf; any other label gets kf_unkf.
            if (mHolder.btn.getText().equals("已开服")) {
                mHolder.btn.setBackground(context.getResources().getDrawable(R.mipmap.kf_iskf));
            } else {
                mHolder.btn.setBackground(context.getResources().getDrawable(R.mipmap.kf_unkf));
            }

            if (onItemClickListener != null) {
                // 如果设置了回调，则设置点击事件
                mHolder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time with getLayoutPosition instead of
                        // using the bound position, so a row that has moved reports where it is
                        // now.
                        int position = holder.getLayoutPosition();
                        onItemClickListener.onButtonItemClick(holder.itemView, position, datas.get(position));
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getLayoutPosition();
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = holder.getLayoutPosition();
                        onItemClickListener.onItemLongClick(holder.itemView, position);
                        // Returning false leaves the long press unhandled, so the view can still
                        // run its click listener when the press ends.
                        return false;
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    // 普通布局
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvTime;
        TextView tvServerName;
        Button btn;

        /**
         * The three views are looked up once per holder, so each bind only sets text and
         * background.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.kf_date);
            tvServerName = itemView.findViewById(R.id.kf_name);
            btn = itemView.findViewById(R.id.kf_hint_btn);
        }
    }

}
