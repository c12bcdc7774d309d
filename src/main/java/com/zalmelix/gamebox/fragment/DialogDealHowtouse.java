/*
 * showDialog builds a fresh instance and shows it with the class name as its tag. onCreateView
 * inflates the layout, drops the title bar and makes the button dismiss the dialog. onStart then
 * sets the window width once the dialog is on screen.
 */
package com.zalmelix.gamebox.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zalmelix.gamebox.R;

/**
 * Full-width dialog explaining how to use an account bought in the trade centre.
 */
public class DialogDealHowtouse extends DialogFragment {

    /**
     * Each call makes a new instance, so two quick calls show two dialogs; the tag only names them
     * and does not stop a duplicate.
     */
    public static void showDialog(FragmentManager fragmentManager) {
        getInstance().show(fragmentManager, DialogDealHowtouse.class.getName());
    }

    public static DialogDealHowtouse getInstance() {
        return new DialogDealHowtouse();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_deal_howtouse, container, false);
        // requestWindowFeature only works before the dialog's content view is set, which
        // DialogFragment does after onCreateView returns, so it cannot move later.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.findViewById(R.id.verity_button).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onStart() {
        // super.onStart() shows the dialog, and its window layout is applied at that point;
        // setting the width before this call would be overwritten.
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Only the width changes; the height passed back is the window's current attribute value,
        // so it stays as it was.
        getDialog().getWindow().setLayout(metrics.widthPixels, getDialog().getWindow().getAttributes().height);
    }
}
