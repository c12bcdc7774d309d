/*
 * Binds each gift card item into a list row that shows its name, excerpt, end time and remaining
 * count, and styles the action button by whether the item's status is "1". For an unclaimed row, a
 * tap checks the status and the login state. It then runs an AsyncTask that fetches a code off the
 * main thread through GetDataImpl.getCodeUrl, passing the item id, the logged-in user id and the
 * h5 flag. When the result's a equals 1, it shows the code in a dialog, marks the item claimed and
 * restyles the button in place. Otherwise it shows the server's message or a fallback in a toast.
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

public class DetailGiftAdapter extends BaseQuickAdapter<WelfareResult.CBean.CardBean, BaseViewHolder> {

    /**
     * Forwarded unchanged to every getCodeUrl request made from this adapter's rows.
     */
    private boolean ish5;

    public DetailGiftAdapter(int layoutResId, List<WelfareResult.CBean.CardBean> data, boolean ish5) {
        super(layoutResId, data);
        this.ish5 = ish5;
    }

    /**
     * Called for each visible row. Rows are recycled, so both branches set the tint, text, colour
     * and click listener, and nothing from the view's previous item is left behind.
     */
    @Override
    protected void convert(BaseViewHolder helper, final WelfareResult.CBean.CardBean item) {
        helper.setText(R.id.game_name, item.getName());
        helper.setText(R.id.gift_content, item.getExcerpt());
        helper.setText(R.id.gift_deadline, "有效期：" + item.getEnd_time());
        helper.setText(R.id.gift_num, "剩余：" + item.getRemain_num());
        // A null status fails the equals check and is treated as unclaimed.
        if ("1".equals(item.getStatus())) {
            helper.getView(R.id.kf_hint_btn).setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorBackground)));
            // The claimed button still gets a listener, and it does nothing. Setting it replaces
            // any claim listener left on the recycled view by its previous item.
            helper.setText(R.id.kf_hint_btn, "已领取").setTextColor(R.id.kf_hint_btn, mContext.getResources().getColor(R.color.colorgray)).getView(R.id.kf_hint_btn).setOnClickListener(view -> {

            });
        } else {
            helper.getView(R.id.kf_hint_btn).setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorPrimary)));
            helper.setText(R.id.kf_hint_btn, "领取").setTextColor(R.id.kf_hint_btn, mContext.getResources().getColor(R.color.colorWhite)).getView(R.id.kf_hint_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked again at tap time because a successful claim sets "1" on this same
                    // bean without rebinding, so a second tap on that row stops here.
                    if ("1".equals(item.getStatus())) {
                        Toast.makeText(MyApplication.getContext(), "您已领取该礼包", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Login state and the user id are read from the static MyApplication fields
                    // when the button is tapped, not when the row is bound.
                    if (MyApplication.isLogined) {
                        new AsyncTask<Void, Void, GiftCode>() {
                            @Override
                            protected GiftCode doInBackground(Void... voids) {
                                // Runs on a background thread. The id is turned into a string by
                                // concatenating it with an empty string.
                                return GetDataImpl.getInstance(mContext).getCodeUrl(item.getId() + "", MyApplication.id, ish5);
                            }

                            @Override
                            protected void onPostExecute(final GiftCode response) {
                                super.onPostExecute(response);
                                // A null response ends the handler without any message to the
                                // user.
                                if (response == null) {
                                    return;
                                }
                                // An a of 1 is the success case, and c carries the code shown in
                                // the dialog.
                                if (response.getA() == 1) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_gift_code, null);
                                    builder.setView(view);
                                    builder.setCancelable(true);
                                    TextView code = view.findViewById(R.id.dialog_code_code);
                                    code.setText(response.getC().getCode());
                                    AlertDialog customAlert = builder.create();
                                    // show() builds and displays a dialog of its own, and the
                                    // close button dismisses that returned instance.
                                    customAlert = builder.show();
                                    // Updating both the bean and the holder marks the row as
                                    // claimed at once without notifying the adapter. The bean
                                    // change keeps it claimed if the row is bound again later.
                                    item.setStatus("1");
                                    helper.setText(R.id.kf_hint_btn, "已领取").setTextColor(R.id.kf_hint_btn, mContext.getResources().getColor(R.color.colorgray));
                                    helper.getView(R.id.kf_hint_btn).setBackgroundTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorBackground)));

                                    final AlertDialog finalCustomAlert = customAlert;
                                    // The close button copies the code with Util.copyString before
                                    // dismissing, so closing the dialog this way also copies the
                                    // code.
                                    view.findViewById(R.id.dialog_gift_close).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Util.copyString(mContext, response.getC().getCode());
                                            finalCustomAlert.dismiss();
                                        }
                                    });
                                } else {
                                    String hint;
                                    // A null or empty b falls back to the generic failure text.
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
