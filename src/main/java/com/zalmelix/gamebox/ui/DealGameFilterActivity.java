/*
 * Lets the user pick a game to filter trades by. The list is refilled from the server on every
 * edit of the search box. A tapped row is returned to the caller with result code 2 and the game
 * name under DealFragment.GAME_NAME, and then the screen closes.
 */
package com.zalmelix.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.adapter.FilterAdapter;
import com.zalmelix.gamebox.domain.FilterGameBean;
import com.zalmelix.gamebox.fragment.DealFragment;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;

import okhttp3.Request;

/**
 * 游戏筛选 for the trade list: a tapped game goes back as resultCode 2 with DealFragment.GAME_NAME.
 */
public class DealGameFilterActivity extends BaseActivity {

    private FilterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_game_filter);
        initTitle("游戏筛选");
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty. Rows come only from search responses.
        adapter = new FilterAdapter(R.layout.item_filter_game, null);
        rv.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_empty);
        adapter.setOnItemClickListener((a, view, position) -> {
            // The caller must check for result code 2, not RESULT_OK, to read the name.
            setResult(2, new Intent().putExtra(DealFragment.GAME_NAME, adapter.getItem(position).getGamename()));
            finish();
        });
        EditText etSearch = findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit sends a new request with the trimmed text, so typing "ab" sends one
                // request for "a" and one for "ab".
                search(s.toString().trim());
            }
        });
        // An empty query fills the list before the user types anything.
        search("");
    }

    private void search(String name) {
        NetWork.getInstance().requestDealFilterGame(name, new OkHttpClientManager.ResultCallback<FilterGameBean>() {
            // Errors are ignored, and the list keeps its last rows.
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(FilterGameBean response) {
                // Each response replaces the whole list.
                if (response != null) {
                    adapter.setNewData(response.getC());
                }
            }
        });
    }
}
