/*
 * Shows a full-width notice dialog with no title bar that cannot be cancelled by back press or
 * outside touch. It closes only through the confirm button once the checkbox is ticked. The
 * checkbox listener records the state in mIsChecked and recolours the button, and the click
 * handler dismisses only when that flag is true. showDialog creates a new instance and shows it
 * tagged with the class name.
 */
package com.zalmelix.gamebox.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zalmelix.gamebox.R;

public class DialogDealSellNotice extends DialogFragment {

    private CheckBox checkBox;
    /**
     * Tracks the checkbox state. While it is false, which is the initial value, button clicks are
     * ignored.
     */
    private boolean mIsChecked = false;
    private Button button;

    public static void showDialog(FragmentManager fragmentManager) {
        getInstance().show(fragmentManager, DialogDealSellNotice.class.getName());
    }

    public static DialogDealSellNotice getInstance() {
        return new DialogDealSellNotice();
    }

    public static DialogDealSellNotice getInstance(Bundle bundle) {
        return getInstance().setBundle(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_dealsell_notice, container, false);
        // Must come before the dialog receives its content, which happens after onCreateView
        // returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews(view);
        setCancelable(false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Sets the width to the display width in pixels and reuses the height already in the
        // window attributes.
        getDialog().getWindow().setLayout(metrics.widthPixels, getDialog().getWindow().getAttributes().height);
    }

    private void initViews(View view) {
        checkBox = view.findViewById(R.id.rb_select);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsChecked = isChecked;
                if (isChecked) {
                    button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                } else {
                    button.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.common_line_gray_1)));
                }
            }
        });
        button = view.findViewById(R.id.verity_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mIsChecked){
                    dismiss();
                }
            }
        });
    }

    /**
     * Sets the fragment arguments and returns this, so it can be chained onto getInstance before
     * showing.
     */
    public DialogDealSellNotice setBundle(Bundle bundle) {
        setArguments(bundle);
        return this;
    }

}
