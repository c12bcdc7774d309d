/*
 * Fills task rows through BaseQuickAdapter with the title, the description, a "+score金币" reward
 * and a button whose label and colors follow the task's finished code. The button is registered
 * with addOnClickListener, so taps reach the library's child-click listener rather than a handler
 * set here.
 */
package com.zalmelix.gamebox.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.TaskResult;

import java.util.List;

public class TaskAdapter extends BaseQuickAdapter<TaskResult.CBean,BaseViewHolder> {


    public TaskAdapter(List<TaskResult.CBean > datas) {

        super(R.layout.item_task,datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskResult.CBean item) {

        String btnText="";
        // Back to the layout's white on blue, so a recycled row keeps no finished task's gray.
        helper.setTextColor(R.id.task_btn, Color.WHITE).getView(R.id.task_btn).setBackgroundColor(Color.parseColor("#2196F3"));
        // Codes: "-1" is in progress, "0" is claim reward and "1" is done; any other code leaves
        // the label empty, and a null code throws here.
        switch (item.getFinished()){

            case "-1" :
                btnText = "进行中";
                break;
            case "0" :
                btnText = "领取奖励";
                break;
            // This case turns the button gray; the others keep the style set above.
            case "1" :
                btnText = "已完成";
                helper.setTextColor(R.id.task_btn,mContext.getResources().getColor(R.color.common_gray_1))
                                                   .setBackgroundRes(R.id.task_btn,R.drawable.default_corner_line_all_gray);
                break;

        }

        helper.setText(R.id.task_name, item.getTitle())
              .setText(R.id.task_describe, item.getContent())
              .setText(R.id.task_reward,"+"+item.getScore()+"金币")
              .setText(R.id.task_btn,btnText)
              .addOnClickListener(R.id.task_btn);

        // Selected for every code except "1", e.g. "0" gives true and "1" gives false.
        helper.getView(R.id.task_btn).setSelected(!"1".equals(item.getFinished()));



    }
}
