/*
 * Base activity that inflates setLayout's layout and keeps its root, calling beforeLayout before
 * inflation and implement after setContentView.
 */
package com.zalmelix.gamebox.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

public abstract class WishesBaseActivity extends AppCompatActivity {
    public static final String TAG = "BaseActivity";
    private View view;


    protected abstract int setLayout();

    protected void beforeLayout() {
    }

    protected void implement() {
    }

    @Override
    public void onCreate(Bundle bundle) {


        super.onCreate(bundle);

        beforeLayout();
        view = LayoutInflater.from(this).inflate(setLayout(), null);
        setContentView(view);

        implement();
    }

    /**
     * Searches only the stored root, so it works only after onCreate has set view.
     */
    protected <V extends View> V findViewByIdSelf(int id) {
        return view.findViewById(id);
    }
}
