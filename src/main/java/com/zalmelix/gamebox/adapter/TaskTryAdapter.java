/*
 * Shows trial tasks on the item_task_try layout with the same six-code button labels as the task
 * record list. Each row also gets a game icon loaded by Glide, the title, the time text and a
 * "+score金币" reward. Nothing here registers clicks.
 */
package com.zalmelix.gamebox.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.TaskTryResult;

import java.util.List;

public class TaskTryAdapter extends BaseQuickAdapter<TaskTryResult.CBean.AaBean,BaseViewHolder> {



    public TaskTryAdapter(List<TaskTryResult.CBean.AaBean> data) {
        super(R.layout.item_task_try,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskTryResult.CBean.AaBean item) {

        String btnText = "";
        // A null code throws; a code outside the six listed leaves the button label empty, e.g.
        // "3" gives "".
        switch (item.getFinished()) {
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

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.no_png)
                .error(R.mipmap.no_png);

        // The default picture shows while the icon loads and replaces it on failure, so a reused
        // row does not keep another task's icon.
        Glide.with(mContext)
                .load(item.getPic())
                .apply(options)
                .into((ImageView) helper.getView(R.id.game_icon));

        helper.setText(R.id.task_name,item.getTitle())
              .setText(R.id.task_describe,item.getTimeString())
              .setText(R.id.task_reward,"+"+item.getScore()+"金币")
              .setText(R.id.task_btn,btnText);


    }


}
