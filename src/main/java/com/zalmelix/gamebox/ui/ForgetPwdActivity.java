/*
 * Resets a forgotten password in two steps: request an SMS verification code for a phone number,
 * then submit the phone, the code and the new password twice. Form fields live in a DataBean
 * attached to the data binding in initView, and both click handlers read them through
 * mBinding.getData(). The verify button calls getCode, which restores the button's state whenever
 * the code request fails. The submit button runs a chain of local checks; only when all of them
 * pass does it start the Reset background task, which closes the screen on success.
 */
package com.zalmelix.gamebox.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.databinding.ActivityForgetPwdBinding;
import com.zalmelix.gamebox.domain.YzmResult;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.util.APPUtil;
import com.zalmelix.gamebox.util.Util;

import java.util.regex.Pattern;

import okhttp3.Request;

public class ForgetPwdActivity extends BaseDataBindingActivity<ActivityForgetPwdBinding> implements View.OnClickListener{
    /**
     * Matches a single CJK ideograph in the basic Unicode block; find() on it rejects any password
     * that contains one.
     */
    private Pattern pat=Pattern.compile("[\\u4e00-\\u9fa5]");

    @Override
    protected void initView() {
        mBinding.setData(new DataBean());
    }
    private void getCode() {
        // "5" is passed as the code type together with the bound phone number.
        NetWork.getInstance().requestYzmUrl(mBinding.getData().getPhone(), "5", new OkHttpClientManager.ResultCallback<YzmResult>() {
            @Override
            public void onError(Request request, Exception e) {
                Util.toast(mContext, "获取验证码失败，请稍后再试");
                mBinding.btnVerify.resetState();
            }

            @Override
            public void onResponse(YzmResult response) {
                if(response!=null){
                    Util.toast(mContext,response.getB());
                    // Any status other than "1" re-enables the button so the user can ask again;
                    // the server message is shown either way.
                    if(!"1".equals(response.getA())){
                        mBinding.btnVerify.resetState();
                    }
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_verify:
                // Only the length is checked, and it must be exactly 11 characters; anything else
                // resets the button and skips the request.
                if(mBinding.getData().getPhone().length()!=11){
                    mBinding.btnVerify.resetState();
                    toast("请输入11位手机号码");
                }else{
                    getCode();
                }
                break;
            case R.id.btn_register:
                // The checks stop at the first failure, so only one message appears per tap, and
                // their order decides which message that is.
                if(mBinding.getData().phone.length()!=11){
                    toast("请输入11位手机号码");
                }else if(TextUtils.isEmpty(mBinding.getData().getPassword())){
                    toast("请输入新密码");
                }else if(TextUtils.isEmpty(mBinding.getData().getPassword2())){
                    toast("请再次输入密码");
                }else if(TextUtils.isEmpty(mBinding.getData().getCode())){
                    toast("请输入验证码");
                }else if(mBinding.getData().getPassword().length()<6||mBinding.getData().getPassword().length()>12||pat.matcher(mBinding.getData().getPassword()).find()){
                    toast("密码只能由6到12位英文或数字组成");
                }else if(mBinding.getData().getPassword2().length()<6||mBinding.getData().getPassword2().length()>12||pat.matcher(mBinding.getData().getPassword()).find()){
                    toast("密码只能由6到12位英文或数字组成");
                }else if(!mBinding.getData().getPassword().equals(mBinding.getData().getPassword2())){
                    toast("两次输入的密码不一致");
                }else if(mBinding.getData().getCode().length()!=6){
                    toast("验证码格式错误");
                }else{
                    new Reset().execute();
                }
                break;
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }
    public static class DataBean {
        /**
         * Fields start as empty strings so the length and isEmpty checks have a value before the
         * user types anything.
         */
        private String phone = "",code="",password="",password2="";

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPassword2() {
            return password2;
        }

        public void setPassword2(String password2) {
            this.password2 = password2;
        }
    }

    class Reset extends AsyncTask<Void, Void, YzmResult> {

        @Override
        protected YzmResult doInBackground(Void... voids) {
            // Reads the bound form fields on the background thread and sends them along with the
            // agent id from APPUtil.
            return GetDataImpl.getInstance(mContext).requestForgetPwdUrl(mBinding.getData().getPhone(),
                    mBinding.getData().getCode(), mBinding.getData().getPassword(), mBinding.getData().getPassword2(),
                    APPUtil.getAgentId(mContext));
        }

        @Override
        protected void onPostExecute(YzmResult result) {
            super.onPostExecute(result);
            // A null result is dropped without any message.
            if (result == null) {
                return;
            }
            Toast.makeText(mContext, result.getB(), Toast.LENGTH_SHORT).show();
            if ("1".equals(result.getA())) {
                finish();
            }
        }
    }
}
