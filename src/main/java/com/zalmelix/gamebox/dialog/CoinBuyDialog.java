/*
 * Lets the user choose how many treasure codes to buy with gold for the item given by id, showing
 * the price and the total cost. onCreate binds the views and asks NetWork for the item data. Its
 * callback fills the price, limit and remaining labels and keeps the result, which the text
 * watcher uses to turn the entered count into a gold total. The buy button sends the count through
 * GetDataImpl on a background task. On success it dismisses the dialog, tells the BuyCallback and
 * opens CoinBuyAnswerActivity with the raw response.
 */
package com.zalmelix.gamebox.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.CoinBuyDialogResult;
import com.zalmelix.gamebox.network.GetDataImpl;
import com.zalmelix.gamebox.network.NetWork;
import com.zalmelix.gamebox.network.OkHttpClientManager;
import com.zalmelix.gamebox.ui.CoinBuyAnswerActivity;
import com.zalmelix.gamebox.ui.CoinTreasureDetailActivity;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;

public class CoinBuyDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    private String id;
    private EditText editText;
    private Button button;
    private ImageView image;
    private TextView one_need_gold;
    private TextView max_buy;
    private TextView surplus_number;
    private TextView surplus_gold;
    private TextView need_gold;
    private TextView text_5;
    private TextView text_10;
    private TextView text_50;
    private TextView text_100;
    private RelativeLayout re_addition;
    private RelativeLayout re_subtraction;
    private CoinBuyDialogResult coinBuyDialogResult;
    private CoinTreasureDetailActivity.BuyCallback buyCallback;

    /**
     * Only stores the arguments; views are looked up later in onCreate, once the content view is
     * set.
     */
    public CoinBuyDialog(Context context, String id, CoinTreasureDetailActivity.BuyCallback callback) {
        super(context);
        this.context = context;
        this.id = id;
        this.buyCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coin_buy_dialog);
        this.editText = this.findViewById(R.id.edit);
        this.button = this.findViewById(R.id.button);
        // The count is sent exactly as typed, even if the dialog data has not loaded yet.
        this.button.setOnClickListener(view -> {
            getdata();
        });
        this.image = this.findViewById(R.id.image);
        this.one_need_gold = this.findViewById(R.id.one_need_gold);
        this.max_buy = this.findViewById(R.id.max_buy);
        this.surplus_number = this.findViewById(R.id.surplus_number);
        this.surplus_gold = this.findViewById(R.id.surplus_gold);
        this.need_gold = this.findViewById(R.id.need_gold);
        this.re_addition = this.findViewById(R.id.re_addition);
        this.re_addition.setOnClickListener(this);
        this.re_subtraction = this.findViewById(R.id.re_subtraction);
        this.re_subtraction.setOnClickListener(this);
        this.text_5 = this.findViewById(R.id.text_5);
        this.text_10 = this.findViewById(R.id.text_10);
        this.text_50 = this.findViewById(R.id.text_50);
        this.text_100 = this.findViewById(R.id.text_100);
        this.text_5.setOnClickListener(this);
        this.text_10.setOnClickListener(this);
        this.text_50.setOnClickListener(this);
        this.text_100.setOnClickListener(this);
        // Every setText in this class passes through this watcher, whether from a preset, the plus
        // or minus button or the empty-box reset, and that keeps the total in step.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (editText.getText().toString().equals("")) {
                    // Clearing the box puts "0" back, which fires the watcher again with "0" and
                    // shows a zero total once the data is loaded. It also keeps the BigInteger
                    // parses in onClick from seeing an empty string.
                    editText.setText("0");
                } else if (coinBuyDialogResult != null) {
                    // Example: 3 codes at 10 gold each shows "所需:30". Before the dialog data
                    // arrives no total is shown. The box takes digits only, and any count of them
                    // fits a BigInteger.
                    need_gold.setText("所需:" + new BigInteger(editText.getText().toString()).multiply(BigInteger.valueOf(coinBuyDialogResult.getC().getGold())));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        this.getDialogdata();
    }

    @SuppressLint("StaticFieldLeak")
    private void getdata() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                // The id and the current count text form the request; the response string is
                // passed unchanged to onPostExecute.
                return GetDataImpl.getInstance(context).getCoinAddPrize(id, editText.getText().toString());
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    // An empty response is shown as a network error. Otherwise the JSON field "a"
                    // decides: "1" means success, and any other value shows the server message
                    // from "b".
                    if (s.length() > 0) {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getString("a").equals("1")) {
                            CoinBuyDialog.this.dismiss();
                            buyCallback.succeed();
                            // NEW_TASK is set because the stored context need not be an Activity,
                            // and starting an activity from a non-Activity context needs that
                            // flag. The answer screen gets the full JSON in "data" and issend set
                            // to true.
                            Intent intent = new Intent(context, CoinBuyAnswerActivity.class);
                            intent.putExtra("issend", true);
                            intent.putExtra("data", s);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, jsonObject.getString("b"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed response only prints the stack trace; the dialog stays open and
                    // no message is shown.
                    e.printStackTrace();
                }
            }
        }.execute();

    }

    private void getDialogdata() {
        NetWork.getInstance().getCoinBuyData(id, new OkHttpClientManager.ResultCallback<CoinBuyDialogResult>() {
            @Override
            public void onResponse(CoinBuyDialogResult msg) {
                // The result is kept only when "a" is "1" and the payload c exists; otherwise an
                // error toast is shown and the dialog closes.
                if (msg != null && msg.getA().equals("1") && msg.getC() != null) {
                    coinBuyDialogResult = msg;
                    Glide.with(context)
                            .load(msg.getC().getDetail_pic())
                            .error(R.mipmap.no_png)
                            .into(image);
                    SpannableStringBuilder builder = new SpannableStringBuilder(msg.getC().getGold() + "金币/夺宝码");
                    ForegroundColorSpan red = new ForegroundColorSpan(Color.RED);
                    // Only the price digits are red: with gold 10 the text is "10金币/夺宝码", and the
                    // span covers indices 0 to 2, the length of "10".
                    builder.setSpan(red, 0, (msg.getC().getGold() + "").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    one_need_gold.setText(builder);
                    max_buy.setText("每人每期限购" + msg.getC().getMax() + "个");
                    // Remaining codes are total minus num; for total 100 and num 37 the label
                    // reads "剩余: 63".
                    surplus_number.setText("剩余: " + (msg.getC().getTotal() - msg.getC().getNum()));
                    surplus_gold.setText("剩余: " + msg.getC().getUsergold() + "个金币");
                } else {
                    Toast.makeText(context, "数据请求时发生错误", Toast.LENGTH_SHORT).show();
                    CoinBuyDialog.this.dismiss();
                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_5:
                editText.setText("5");
                break;
            case R.id.text_10:
                editText.setText("10");
                break;
            case R.id.text_50:
                editText.setText("50");
                break;
            case R.id.text_100:
                editText.setText("100");
                break;
            case R.id.re_addition:
                // The count is a BigInteger, so a long digit string does not overflow; "9" becomes
                // "10".
                BigInteger b = new BigInteger(editText.getText().toString());
                editText.setText(b.add(BigInteger.ONE) + "");
                break;
            case R.id.re_subtraction:
                // At exactly "0" the minus button does nothing; "3" becomes "2".
                if (editText.getText().toString().equals("0")) {
                    return;
                }
                BigInteger a = new BigInteger(editText.getText().toString());
                editText.setText(a.subtract(BigInteger.ONE) + "");
                break;
        }
    }
}
