/*
 * Lists past topics fetched once from the server and returns the one the user taps to the calling
 * activity. The list field is shared with TopicAdapter, so the response is appended to it and the
 * adapter is told to redraw. A tap reads the topic id from that same list, sets it as the result
 * and closes the screen.
 */
package com.zalmelix.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.TopicAdapter;
import com.zalmelix.gamebox.domain.PastTopicResult;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class PastTopicActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView navigationTitle;
    private RecyclerView rv_past_topic;
    /**
     * The same list instance the adapter displays. Rows are added here directly, not through
     * adapter methods, so each change needs notifyDataSetChanged.
     */
    private List<PastTopicResult.PostsBean> data = new ArrayList<>();
    private TopicAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_topic);
        // Sets the context field inherited from BaseActivity to this activity.
        this.context=this;
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> finish());
        navigationTitle = findViewById(R.id.navigation_title);
        navigationTitle.setText("往期话题");
        rv_past_topic = findViewById(R.id.rv_past_topic);
        rv_past_topic.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new TopicAdapter(R.layout.item_topic, data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_past_topic.setLayoutManager(linearLayoutManager);
        rv_past_topic.setAdapter(adapter);
        getData();
        // Reads the id from the shared list at the tapped position, so this relies on the list and
        // the adapter holding the same rows.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            intent.putExtra("topicId",data.get(position).getId());
            // The caller receives result code 777 with the tapped topic's id under the key
            // topicId.
            setResult(777,intent);
            finish();
        });
    }

    private void getData() {

        NetWork.getInstance().getPastTopic(new OkHttpClientManager.ResultCallback<PastTopicResult>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(PastTopicResult response) {

                // A null response or null posts leaves the list unchanged. Otherwise the posts are
                // appended after whatever is already shown.
                if (response != null && response.getPosts() != null) {
                    data.addAll(response.getPosts());
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }
}
