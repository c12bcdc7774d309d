/*
 * A dialog for writing a comment on a game, with an optional one-to-five star rating. Tapping a
 * star sets select. On submit, the score is posted first and the comment text is sent only if the
 * score is accepted; with no star chosen, only the comment is sent. Both requests read gid and
 * ish5, which only seth5 sets, so seth5 must be called before the user submits.
 */
package com.zalmelix.gamebox.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.dialog.BaseDialog;
import com.zalmelix.gamebox.domain.ABCResult;
import com.zalmelix.gamebox.domain.WriteCommentResult;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class SendCommentActivity extends BaseDialog {

    private EditText edit;
    private TextView sumbit;
    private ImageView back;
    private Context context;
    private RecyclerView start_list;
    /**
     * One entry per star: "1" draws a filled star and "0" an empty one; ListAdapter renders
     * straight from these strings.
     */
    private List<String> datas = new ArrayList<>();
    /**
     * -1 means no star has been chosen. Otherwise it is the 0-based index of the tapped star, sent
     * as select + 1: tapping the third star gives 2, which is posted as "3".
     */
    private int select = -1;
    private ListAdapter listAdapter;
    private String gid;
    private boolean ish5;

    public SendCommentActivity(Context context) {
        super(context, R.style.dialogCoin);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_comment);
        edit = findViewById(R.id.edit);
        sumbit = findViewById(R.id.sumbit);
        sumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (select == -1) {
                    sendContent(edit.getText().toString());
                } else {
                    sendScore(edit.getText().toString());
                }
            }
        });
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        initstartList();
    }

    public void seth5(boolean ish5, String gid) {
        this.ish5 = ish5;
        this.gid = gid;
    }

    private void initstartList() {
        start_list = findViewById(R.id.start_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        start_list.setLayoutManager(linearLayoutManager);
        // Five entries give five stars, all empty at first.
        datas.add("0");
        datas.add("0");
        datas.add("0");
        datas.add("0");
        datas.add("0");
        listAdapter = new ListAdapter(datas);
        start_list.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Fills every star up to and including the tapped one, then redraws the whole
                // list. For example, tapping position 2 yields 1,1,1,0,0.
                select = position;
                for (int i = 0; i < datas.size(); i++) {
                    if (i <= select) {
                        datas.set(i, "1");
                    } else {
                        datas.set(i, "0");
                    }
                }
                listAdapter.notifyDataSetChanged();
            }
        });
    }

    private void sendScore(final String text) {
        // The empty-text check runs before the score is posted, so no score goes without its
        // comment.
        if ("".equals(text)) {
            Util.toast(context, "文章内容不能为空");
            return;
        }
        NetWork.getInstance().GameDetailisScore(ish5, gid, (select + 1) + "", new OkHttpClientManager.ResultCallback<ABCResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(ABCResult response) {
                // Only an accepted score leads to sending the comment. A rejected score shows the
                // server message and the comment is not sent.
                if (response.getA().equals("1")) {
                    Toast.makeText(context, response.getB(), Toast.LENGTH_SHORT).show();
                    sendContent(text);
                } else {
                    Toast.makeText(context, response.getB(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Sends the comment with the fixed third argument "0". A null result is ignored, and when A is
     * "1" the dialog is dismissed.
     */
    private void sendContent(String text) {
        new AsyncTask<Void, Void, WriteCommentResult>() {
            @Override
            protected WriteCommentResult doInBackground(Void... voids) {
                return GetDataImpl.getInstance(context).sendCommentUrl(ish5, gid, "0", text);
            }

            @Override
            protected void onPostExecute(WriteCommentResult result) {
                super.onPostExecute(result);
                if (result == null) {
                    return;
                }
                if (result.getA().equals("1")) {
                    Util.toast(context, result.getB());
                    dismiss();
                }
                Util.toast(context, result.getB());
            }
        }.execute();

    }

    class ListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ListAdapter(List<String> data) {
            super(R.layout.start_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Any value other than "1" draws the default, unfilled star.
            if (item.equals("1")) {
                helper.setImageResource(R.id.start_image, R.mipmap.game_rating_choose);
            } else {
                helper.setImageResource(R.id.start_image, R.mipmap.game_rating_default);
            }
        }
    }
}
