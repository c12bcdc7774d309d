/*
 * Binds each CardpayBean gift into a row with its name, excerpt, end time and remaining count, and
 * styles the button by whether the status is "1". Tapping an unclaimed row runs the claim flow:
 * status check, login check, then an AsyncTask that calls GetDataImpl.getCodeUrl with the item id,
 * the user id and the h5 flag. A result whose a equals 1 opens a dialog with the code and flips
 * the bean and the button to claimed. Any other result shows b, or a fallback text, in a toast.
 */
package com.zalmelix.gamebox.adapter;

import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.GiftCode;
import com.zalmelix.gamebox.domain.WelfareResult;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.util.MyApplication;
import com.zalmelix.gamebox.util.Util;

import java.util.List;

public class DetailsGiftPayAdapter extends BaseQuickAdapter<WelfareResult.CBean.CardpayBean,BaseViewHolder> {

    /**
     * Set by the constructor and passed as is to getCodeUrl on each claim.
     */
    private boolean ish5 = false;

    public DetailsGiftPayAdapter(int resId, List<WelfareResult.CBean.CardpayBean> data, boolean ish5) {
        super(resId, data);
        this.ish5 = ish5;
    }

    /**
     * Each branch sets the tint, text, colour and listener, so a recycled row never keeps its
     * previous item's button state.
     */
    @Override
    protected void convert(BaseViewHolder helper, final WelfareResult.CBean.CardpayBean item) {
        helper.setText(R.id.game_name, item.getName());
        helper.setText(R.id.gift_content, item.getExcerpt());
        helper.setText(R.id.gift_deadline, "有效期：" + item.getEnd_time());
        helper.setText(R.id.gift_num, "剩余：" + item.getRemain_num());
        if ("1".equals(item.getStatus())) {
            helper.getView(R.id.kf_hint_btn).setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorBackground)));
            // The no-op listener overwrites any claim listener left from a previously bound
            // unclaimed item.
            helper.setText(R.id.kf_hint_btn, "已领取").setTextColor(R.id.kf_hint_btn, mContext.getResources().getColor(R.color.colorgray)).getView(R.id.kf_hint_btn).setOnClickListener(view -> {

            });
        } else {
            // Unclaimed styling uses the primary tint and white text. A successful claim later
            // switches this to the background tint and gray text without rebinding.
            helper.getView(R.id.kf_hint_btn).setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorPrimary)));
            helper.setText(R.id.kf_hint_btn, "领取").setTextColor(R.id.kf_hint_btn, mContext.getResources().getColor(R.color.colorWhite)).getView(R.id.kf_hint_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Constant first, as in convert, so a gift with no status can be claimed.
                    if ("1".equals(item.getStatus())) {
                        Toast.makeText(MyApplication.getContext(), "您已领取该礼包", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // MyApplication.isLogined and MyApplication.id are static state read at tap
                    // time. If the user is not logged in, only a toast is shown.
                    if (MyApplication.isLogined) {

                        new AsyncTask<Void, Void, GiftCode>() {
                            @Override
                            protected GiftCode doInBackground(Void... voids) {
                                // Runs on the background thread. The id is converted to a string
                                // by concatenation before the call.
                                return GetDataImpl.getInstance(mContext).getCodeUrl(item.getId() + "", MyApplication.id, ish5);
                            }

                            @Override
                            protected void onPostExecute(final GiftCode response) {
                                super.onPostExecute(response);


                                // With no response there is no dialog and no toast, and the button
                                // stays claimable.
                                if (response == null) {
                                    return;
                                }
                                // Only an a of 1 is treated as success; c then holds the code.
                                if (response.getA() == 1) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_gift_code, null);
                                    builder.setView(view);
                                    builder.setCancelable(true);
                                    TextView code = view.findViewById(R.id.dialog_code_code);
                                    code.setText(response.getC().getCode());
                                    AlertDialog customAlert = builder.create();
                                    // The dialog returned by show() is the one stored in
                                    // finalCustomAlert and dismissed by the close button.
                                    customAlert = builder.show();
                                    // Setting "1" on the bean makes the next tap hit the early
                                    // return above, and a later rebind takes the claimed branch.
                                    item.setStatus("1");
                                    helper.getView(R.id.kf_hint_btn).setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorBackground)));
                                    helper.setText(R.id.kf_hint_btn, "已领取").setTextColor(R.id.kf_hint_btn, mContext.getResources().getColor(R.color.colorgray));

                                    final AlertDialog finalCustomAlert = customAlert;
                                    // Closing through this button copies the code to the clipboard
                                    // with Util.copyString and then dismisses the dialog.
                                    view.findViewById(R.id.dialog_gift_close).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Util.copyString(mContext, response.getC().getCode());
                                            finalCustomAlert.dismiss();
                                        }
                                    });
                                } else {
                                    String hint;
                                    // A null or empty message b is replaced by the generic failure
                                    // text.
                                    if (response.getB() == null || response.getB().equals("")) {
                                        hint = "领取失败";
                                    } else {
                                        hint = response.getB();
                                    }
                                    Toast.makeText(mContext, hint, Toast.LENGTH_SHORT).show();
                                }
                            }

                        }.execute();

                    } else {
                        Toast.makeText(mContext, "需要登陆后才能领取礼包哦", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

}
