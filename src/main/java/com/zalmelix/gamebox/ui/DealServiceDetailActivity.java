/*
 * Shows one of four help sections chosen by an int extra. startSelf writes the page number into
 * the intent, and initView reads it back, sets the toolbar title and makes only the matching
 * section root visible. The left toolbar image closes the screen.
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

public class DealServiceDetailActivity extends BaseActivity implements View.OnClickListener {

	// SERVICE CONTENT
	public static final int PAGE_1 = 1;
	/**
	 * Callers pass these values to startSelf; they are matched in the switch in initView.
	 */
	public static final int PAGE_2 = 2;
	public static final int PAGE_3 = 3;
	public static final int PAGE_4 = 4;

	// EXTRA
	private static final String NAME_PAGE = "PAGE";

	private int page;

	private ImageView leftImage;
	private TextView textTitle;
	private LinearLayout llService1, llService2, llService3, llService4;

	/**
	 * The page is sent under NAME_PAGE, which is the key initView reads.
	 */
	public static void startSelf(Context context, int page) {

		Intent intent = new Intent(context, DealServiceDetailActivity.class);
		intent.putExtra(NAME_PAGE, page);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deal_service_detail);
		APPUtil.settoolbar(getWindow(), this);
		initView();
	}

	private void initView() {

		leftImage = findViewById(R.id.toolbar_image_left);
		leftImage.setOnClickListener(this);
		textTitle = findViewById(R.id.toolbar_title);

		llService1 = findViewById(R.id.service_1_root);
		llService2 = findViewById(R.id.service_2_root);
		llService3 = findViewById(R.id.service_3_root);
		llService4 = findViewById(R.id.service_4_root);

		// A missing extra falls back to PAGE_1, so the first section is shown by default.
		page = getIntent().getIntExtra(NAME_PAGE, PAGE_1);
		// A value outside 1 to 4 matches no case, which leaves the title and section visibility as
		// the layout defines them.
		switch (page) {

			case PAGE_1:

				textTitle.setText("返利帮助");
				llService1.setVisibility(View.VISIBLE);
				llService2.setVisibility(View.GONE);
				llService3.setVisibility(View.GONE);
				llService4.setVisibility(View.GONE);
				break;
			case PAGE_2:

				textTitle.setText("充值帮助");
				llService1.setVisibility(View.GONE);
				llService2.setVisibility(View.VISIBLE);
				llService3.setVisibility(View.GONE);
				llService4.setVisibility(View.GONE);
				break;
			case PAGE_3:

				textTitle.setText("账户安全");
				llService1.setVisibility(View.GONE);
				llService2.setVisibility(View.GONE);
				llService3.setVisibility(View.VISIBLE);
				llService4.setVisibility(View.GONE);
				break;
			case PAGE_4:

				textTitle.setText("其他帮助");
				llService1.setVisibility(View.GONE);
				llService2.setVisibility(View.GONE);
				llService3.setVisibility(View.GONE);
				llService4.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.toolbar_image_left) {

			finish();
		}
	}
}
