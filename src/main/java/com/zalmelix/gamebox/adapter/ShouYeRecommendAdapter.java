/*
 * Binds a list of recommended games to a RecyclerView, one row per entry: the game name, a cover
 * picture loaded by Glide with a default picture for loading and failure, and the first welfare
 * label when the entry has one. The list is handed in at construction, and setData only swaps the
 * reference without notifying, so the caller has to trigger a redraw. A listener set before
 * binding gets taps and long taps with the row's current layout position.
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
import com.zalmelix.gamebox.domain.RecommendResult;

import java.util.List;

public class ShouYeRecommendAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder> {

    List<String> apkNames = null;
    private Context context;
    private List<RecommendResult> mInterfaceGameData;
    /**
     * Read when a row is bound, so rows bound before setOnItemClickListener get no click handlers
     * until they are bound again.
     */
    private OnItemClickListener onItemClickListener = null;

    public ShouYeRecommendAdapter(List<RecommendResult> interfaceInfo, Context context) {
        this.context = context;
        this.mInterfaceGameData = interfaceInfo;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<RecommendResult> interfaceInfo){
        this.mInterfaceGameData = interfaceInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.shoye_recomand_game_item,parent,false);
        return new ShouYeRecommendAdapter.ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // With recycling turned off, a holder's views are not reused for another position, so a
        // label shown for one game is not carried to another row.
        holder.setIsRecyclable(false);
        if(holder instanceof ItemViewHolder){
            final List<RecommendResult> infoList = mInterfaceGameData;
            ItemViewHolder realHolder = (ItemViewHolder)holder;
            realHolder.tv.setText(infoList.get(position).getGamename());
            ImageView imageView = realHolder.game_item_sdv;
            String imagePath = mInterfaceGameData.get(position).getPic1();

            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.no_png)
                    .error(R.mipmap.no_png);
            Glide.with(context)
                    .load(imagePath)
                    .apply(options)
                    .into(imageView);

            //在此处处理福利标签
            if(infoList.get(position).getFuli() != null && infoList.get(position).getFuli().size() > 0){
                // Only the first welfare entry is shown, e.g. ["hot", "new"] shows "hot"; a null
                // or empty list leaves the label as the layout set it.
                String label = infoList.get(position).getFuli().get(0);
                if(label != null){
                    realHolder.rtv_label1.setText(label);
                    realHolder.rtv_label1.setVisibility(View.VISIBLE);
                }else{
                    realHolder.rtv_label1.setVisibility(View.GONE);
                }
            }

            if(onItemClickListener != null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured at bind time, so
                        // it follows later inserts and removals.
                        int position = holder.getLayoutPosition();
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = holder.getLayoutPosition();
                        onItemClickListener.onItemLongClick(holder.itemView, position);
                        // Returning false leaves the long press unconsumed, so the platform also
                        // runs the click listener when the finger lifts.
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since the count is read straight from it.
        return mInterfaceGameData.size();
    }


    static class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView tv;
        private TextView rtv_label1;
        ImageView game_item_sdv;

        public ItemViewHolder(View itemView) {
            super(itemView);

            tv = itemView.findViewById(R.id.tv_game_name);
            game_item_sdv = itemView.findViewById(R.id.game_item_sdv);
            rtv_label1 = itemView.findViewById(R.id.game_item_label1);
        }
    }

    //define interface
    public interface OnItemClickListener {
        void onItemClick(View view , int postion);
        void onItemLongClick(View view , int postion);
    }
}
