/*
 * Feeds mall goods into an AdapterView such as a grid through the plain BaseAdapter contract.
 * Every getView call inflates a fresh item view and fills in the image, name, price in coins and
 * stock count of the item at that position. A tap on the whole item goes to the listener set
 * through setOnItemClickListener.
 */
package com.zalmelix.gamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.MallResult;

import java.util.List;

public class MallAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    /**
     * Set by setOnItemClickListener. The click handler calls it without a null check, so it must
     * be set before a user can tap an item.
     */
    private OnItemClickListener mOnItemClickListener;
    private List<MallResult.CBean> datas;

    public MallAdapter(Context context, List<MallResult.CBean> cBeanList) {
        //根据context上下文加载布局
        mInflater = LayoutInflater.from(context);
        this.datas = cBeanList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        //要展示的集合总数
        return datas.size();
    }

    /**
     * getItem always returns null and getItemId always returns 0, so callers take their data from
     * their own list using the click position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so each call builds a new view and a new click listener.
        // Because the view is inflated with a null parent, the layout_ attributes on the item's
        // root are not applied.
        View itemView = mInflater.inflate(R.layout.activity_mall_gv_item, null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(itemView, position);
            }
        });
        ImageView mall_item_sdv = itemView.findViewById(R.id.mall_item_sdv);
        Glide.with(mall_item_sdv).load(datas.get(position).getImage()).into(mall_item_sdv);
        ((TextView) itemView.findViewById(R.id.mall_item_tv_name)).setText(datas.get(position).getName());
        ((TextView) itemView.findViewById(R.id.mall_item_tv_score)).setText(datas.get(position).getPrice()+"金币");
        ((TextView) itemView.findViewById(R.id.mall_item_tv_surplus)).setText(datas.get(position).getQuantity()+"件");


        return itemView;
    }

    /**
     * Callback for a tap on a whole item, given the tapped view and its position in the list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
