/*
 * Shows the codes a user holds for one round, parsed from the JSON in the data extra. With issend
 * true it titles the screen as a success and shows the tips line.
 */
package com.zalmelix.gamebox.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalmelix.gamebox.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 夺宝码: the codes of one round, after a purchase ("issend" true) or from the round page.
 * "data" is JSON {c:{title,qihao,countcodelists,codelists:[...]}}.
 */
public class CoinBuyAnswerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_buy_answer);
        boolean isSend = getIntent().getBooleanExtra("issend", false);
        initTitle(isSend ? "夺宝成功" : "我的夺宝码");
        findViewById(R.id.tv_tips).setVisibility(isSend ? View.VISIBLE : View.GONE);
        try {
            // A parse failure or a missing "c" object throws JSONException, which is caught below,
            // and any field not yet filled stays unset.
            JSONObject c = new JSONObject(getIntent().getStringExtra("data")).getJSONObject("c");
            ((TextView) findViewById(R.id.tv_title)).setText(c.optString("title"));
            ((TextView) findViewById(R.id.tv_qihao)).setText("参与期号：" + c.optString("qihao"));
            ((TextView) findViewById(R.id.tv_count)).setText("夺宝码数量：" + c.optString("countcodelists"));
            JSONArray codes = c.optJSONArray("codelists");
            StringBuilder text = new StringBuilder();
            // A missing codelists array prints no codes.
            for (int i = 0; codes != null && i < codes.length(); i++) {
                // Even indexes are followed by spaces and odd ones by a newline, giving two codes
                // per line; e.g. A, B and C put A and B on one line and C on the next.
                text.append(codes.optString(i)).append(i % 2 == 0 ? "        " : "\n");
            }
            ((TextView) findViewById(R.id.tv_codes)).setText(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
