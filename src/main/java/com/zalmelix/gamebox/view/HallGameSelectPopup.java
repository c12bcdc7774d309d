/*
 * A three-choice popup built on BasePopupWindow.Builder. When type equals POPUP_SORT, the
 * constructor labels the three text views with fixed sort names; otherwise it uses the edition
 * string resources. It then marks the entry at index curr as selected. Tapping an entry dismisses
 * the popup and reports that entry's index and displayed label to the listener given through
 * setListener.
 */
package com.zalmelix.gamebox.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalmelix.gamebox.R;

public class HallGameSelectPopup extends BasePopupWindow.Builder<HallGameSelectPopup> implements View.OnClickListener {
    /**
     * Public static and not final; the constructor compares its type argument against it to choose
     * the sort labels.
     */
    public static int POPUP_SORT = 8896;

    private TextView tv[];
    private String sort[] = new String[]{"热门排序", "最新上架", "评分最高"};
    private int types[] = new int[]{R.string.edition_0, R.string.edition_1, R.string.edition_2};

    private OnListener mListener;
    private int type = 0;

    public HallGameSelectPopup(Context context, int type, int curr) {
        super(context);

        this.type = type;
        setContentView(R.layout.layout_hall_game_select);
        tv = new TextView[3];
        tv[0] = findViewById(R.id.tv1);
        tv[1] = findViewById(R.id.tv2);
        tv[2] = findViewById(R.id.tv3);

        for (int i = 0; i < tv.length; i++) {
            if (type == POPUP_SORT) {
                tv[i].setText(sort[i]);
            } else {
                tv[i].setText(types[i]);
            }
            tv[i].setOnClickListener(this);
        }
        // curr must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException while the
        // popup is still being built.
        tv[curr].setSelected(true);
    }

    public HallGameSelectPopup setListener(OnListener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The popup closes before the listener runs, and with no listener set a tap only dismisses
        // it.
        dismiss();

        switch (v.getId()) {
            case R.id.tv1:
                if (mListener != null) {
                    // The label is read back from the view, so it is the sort name or the resolved
                    // edition string, matching what the user saw.
                    mListener.onSelected(0, tv[0].getText().toString());
                }
                break;
            case R.id.tv2:
                if (mListener != null) {
                    mListener.onSelected(1, tv[1].getText().toString());
                }
                break;
            case R.id.tv3:
                if (mListener != null) {
                    mListener.onSelected(2, tv[2].getText().toString());
                }
                break;
        }
    }

    public interface OnListener {
        void onSelected(int number, String des);
    }
}
