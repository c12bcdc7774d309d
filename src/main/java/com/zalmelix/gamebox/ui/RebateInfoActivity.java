/*
 * Form for applying for a rebate on one game charge. One of two startSelf overloads launches it,
 * carrying the charge's fields as intent extras. implement binds the views and fills the charge
 * details from those extras. A submit click checks that zone and role name are filled in, then
 * sends them with the charge fields and the "h5" extra to NetWork.submitRebateInfo. Any response
 * shows the server's message and closes the screen.
 */
package com.zalmelix.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.ABCResult;
import com.zalmelix.gamebox.domain.RebateBean;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.MyApplication;

import okhttp3.Request;

public class RebateInfoActivity extends WishesBaseActivity implements View.OnClickListener {

    private TextView tvGameName;
    private TextView tvChageMoney;
    private TextView tvAccount;
    private TextView tvChargeTime;
    private TextView tvExt;
    private EditText editNote;
    private EditText editRoleId;
    private EditText editRoleName;
    private EditText editZone;
    private ImageView toolbarImage;
    private Button applyRebate;
    private Button recharge;
    private TextView toolbarTitle;
    private String time;
    private String gid;
    private String userName;
    private RebateBean mBean;
    private ConstraintLayout searchLayout;
    private TextView toolbarMore;

    /**
     * Adds the "expt" extra, which prefills the note field. The seven-argument overload leaves it
     * out, so the note starts blank.
     */
    public static void startSelf(Context context, String userName, String time, String gid, String addition, String money, String gameName, String expt,String h5){
        Intent intent = new Intent(context,RebateInfoActivity.class);
        intent.putExtra("time",time);
        intent.putExtra("userName",userName);
        intent.putExtra("gid",gid);
        intent.putExtra("addition",addition);
        intent.putExtra("money",money);
        intent.putExtra("gameName",gameName);
        intent.putExtra("expt",expt);
        intent.putExtra("h5",h5);
        context.startActivity(intent);
    }
    public static void startSelf(Context context, String userName, String time, String gid, String addition, String money, String gameName,String h5){
        Intent intent = new Intent(context,RebateInfoActivity.class);
        intent.putExtra("time",time);
        intent.putExtra("userName",userName);
        intent.putExtra("gid",gid);
        intent.putExtra("addition",addition);
        intent.putExtra("money",money);
        intent.putExtra("gameName",gameName);
        intent.putExtra("h5",h5);
        context.startActivity(intent);
    }

    @Override
    protected void implement() {
        APPUtil.settoolbar(getWindow(), this);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.rebate_apply);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarImage = findViewByIdSelf(R.id.toolbar_image_left);
        toolbarImage.setImageResource(R.mipmap.back);
        toolbarImage.setOnClickListener(this);
        applyRebate = findViewById(R.id.submit_btn);
        applyRebate.setOnClickListener(this);
        editZone = findViewByIdSelf(R.id.rebate_info_zone);
        editRoleName = findViewById(R.id.rebate_info_role_name);
        editRoleId = findViewById(R.id.rebate_info_role_id);
        // Bound to the same view as tvExt below. The prefilled note, including any edits, is what
        // submitInfo sends as note.
        editNote = findViewById(R.id.game_note_edit);
        tvGameName = findViewById(R.id.game_name_edit);
        tvChageMoney = findViewById(R.id.charge_money_edit);
        tvAccount = findViewById(R.id.account_edit);
        tvChargeTime = findViewById(R.id.charge_time_text);
        tvExt = findViewById(R.id.game_note_edit);
        Intent intent = getIntent();
        time = intent.getStringExtra("time");
        // Sent with the submission. The account line shown below uses MyApplication.username
        // instead.
        userName = intent.getStringExtra("userName");
        gid = intent.getStringExtra("gid");
        tvChargeTime.setText(time);
        tvAccount.setText(MyApplication.username);
        tvChageMoney.setText(intent.getStringExtra("money"));
        tvGameName.setText(intent.getStringExtra("gameName"));
        try {
            // A missing "expt" extra gives null, which TextView shows as empty text. Any exception
            // here is ignored.
            tvExt.setText(intent.getStringExtra("expt"));
        }catch (Exception e){

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_image_left:
                finish();
                break;
            case R.id.submit_btn:
                submitInfo();
                break;
        }
    }

    private void submitInfo() {
        String zone = editZone.getText().toString();
        String name = editRoleName.getText().toString();
        // Role id is not checked and may be sent empty.
        String roleId = editRoleId.getText().toString();
        String note = tvExt.getText().toString();
        // Zone is checked before role name, so only the first missing field is reported.
        if (TextUtils.isEmpty(zone)){
            Toast.makeText(this,"区服信息为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(name)){
            Toast.makeText(this,"角色名为空",Toast.LENGTH_SHORT).show();
            return;
        }
        // "h5" is read from the launch intent at submit time and is null if the caller sent none.
        NetWork.getInstance().submitRebateInfo(getIntent().getStringExtra("h5"), userName, gid, time, zone, roleId, name, note, new OkHttpClientManager.ResultCallback<ABCResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // Shows the exception's message; the form stays open so the user can retry.
                Toast.makeText(RebateInfoActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ABCResult response) {
                // Closes on any response, whatever its content; getB supplies the toast text.
                Toast.makeText(RebateInfoActivity.this,response.getB(),Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_rebate_submit;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state held for this activity after the base teardown.
        ImmersionBar.with(this).destroy();
    }
}
