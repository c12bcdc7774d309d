/*
 * Shows task records: the game icon through Glide with a default picture, the title, the reward,
 * the finish time with "完成" appended, and a button label picked from the finished code. The caller
 * chooses the row layout by resource id, and that layout must contain every view id used here. No
 * click handling is set up.
 */
package com.zalmelix.gamebox.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.TaskRecordResult;

import java.util.List;

public class TaskRecordAdapter extends BaseQuickAdapter<TaskRecordResult.CBean.LogInfoBean,BaseViewHolder> {



    public TaskRecordAdapter(int layoutResId, List<TaskRecordResult.CBean.LogInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskRecordResult.CBean.LogInfoBean item) {

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.no_png)
                .error(R.mipmap.no_png);

        Glide.with(mContext)
                .load(item.getPic())
                .apply(options)
                .into((ImageView) helper.getView(R.id.game_icon));


        String btnText="";
        // Six codes map to labels, e.g. "-9" gives 人数已满; an unknown code gives an empty label, and
        // a null code throws.
        switch (item.getFinished()){
            case "-2":

                btnText = "已结束";

                break;
            case "-1":

                btnText = "领取任务";

                break;
            case "0":
                btnText = "进行中";
                break;

            case "1":
                btnText = "领取奖励";
                break;
            case "2":
                btnText = "已完成";
                break;

            case "-9":
                btnText = "人数已满";

                break;

        }

        // A null finish time shows as "null完成", since string concatenation writes null as text.
        helper.setText(R.id.task_name,item.getTitle())
               .setText(R.id.task_reward,"+"+item.getScore()+"金币")
                .setText(R.id.task_describe,item.getFinish_time()+"完成")
               .setText(R.id.task_btn,btnText);



    }
}
