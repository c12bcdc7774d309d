/*
 * Shows a full-width notice dialog with no title bar that back press and outside touches cannot
 * close. The dialog closes only when the confirm button is pressed while the checkbox is ticked.
 * The checkbox listener keeps mIsChecked in step with the box and recolours the button, and the
 * button's click handler reads that flag. showDialog builds a new instance and shows it with the
 * class name as its tag.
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

public class DialogDealBuyNotice extends DialogFragment {

    private CheckBox checkBox;
    /**
     * Mirrors the checkbox state. It starts false, so the button does nothing until the box is
     * ticked.
     */
    private boolean mIsChecked = false;
    private Button button;

    public static void showDialog(FragmentManager fragmentManager) {
        getInstance().show(fragmentManager, DialogDealBuyNotice.class.getName());
    }

    public static DialogDealBuyNotice getInstance() {
        return new DialogDealBuyNotice();
    }

    public static DialogDealBuyNotice getInstance(Bundle bundle) {
        return getInstance().setBundle(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_dealbuy_notice, container, false);
        // This runs before the view is returned because the dialog adds its content afterwards,
        // and a window feature must be requested before any content is added.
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
        // Stretches the window to the full screen width in pixels (1080 on a 1080-wide display)
        // and keeps the height the window attributes already hold.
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
     * Stores the bundle as the fragment arguments and returns this for chaining, so call it before
     * the dialog is shown.
     */
    public DialogDealBuyNotice setBundle(Bundle bundle) {
        setArguments(bundle);
        return this;
    }

}
