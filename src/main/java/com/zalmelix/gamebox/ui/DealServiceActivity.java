/*
 * Shows a menu of four help topics; tapping a topic opens DealServiceDetailActivity at the
 * matching page constant, and the back image closes this screen.
 */
package com.zalmelix.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.util.APPUtil;

public class DealServiceActivity extends BaseActivity implements View.OnClickListener {

	private ImageView leftImage;
	private TextView rightText;
	private LinearLayout llService1, llService2, llService3, llService4;

	/**
	 * Starts from any Context without requesting a result.
	 */
	public static void startSelf(Context context) {

		Intent intent = new Intent(context, DealServiceActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deal_service);
		APPUtil.settoolbar(getWindow(), this);
		initView();
	}

	/**
	 * Each topic root gets this activity as its click listener, so all routing happens in onClick
	 * by view id.
	 */
	private void initView() {

		leftImage = findViewById(R.id.image_finish);
		leftImage.setOnClickListener(this);
		rightText = findViewById(R.id.contact_text_right);
		rightText.setOnClickListener(this);

		llService1 = findViewById(R.id.service_1_root);
		llService2 = findViewById(R.id.service_2_root);
		llService3 = findViewById(R.id.service_3_root);
		llService4 = findViewById(R.id.service_4_root);

		llService1.setOnClickListener(this);
		llService2.setOnClickListener(this);
		llService3.setOnClickListener(this);
		llService4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Each service root id maps one-to-one to a page constant of DealServiceDetailActivity,
		// and that constant selects which section the detail screen shows.
		switch (v.getId()) {

			case R.id.image_finish:

				finish();
				break;
			case R.id.service_1_root:

				DealServiceDetailActivity.startSelf(this, DealServiceDetailActivity.PAGE_1);
				break;
			case R.id.service_2_root:

				DealServiceDetailActivity.startSelf(this, DealServiceDetailActivity.PAGE_2);
				break;
			case R.id.service_3_root:

				DealServiceDetailActivity.startSelf(this, DealServiceDetailActivity.PAGE_3);
				break;
			case R.id.service_4_root:

				DealServiceDetailActivity.startSelf(this, DealServiceDetailActivity.PAGE_4);
				break;
		}
	}
}
