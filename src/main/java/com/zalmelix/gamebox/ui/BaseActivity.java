/*
 * Common base for the app's activities. On creation it keeps the activity as context, calls
 * APPUtil.settoolbar on its window and makes a tap on the content root hide the soft keyboard.
 * After setting their layout, subclasses call initTitle to fill the title bar and make its back
 * icon finish the activity. finish hides the keyboard first, and onDestroy releases this
 * activity's ImmersionBar state.
 */
package com.zalmelix.gamebox.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.util.APPUtil;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate; subclasses use it wherever a Context is needed.
     */
    protected Context context;
    private ImageView iv_back;
    private  TextView navigation_title;

    /**
     * 游戏类型  默认0
     */
    public String  BT="0";
    /**
     * Further type values next to BT, kept as strings.
     */
    public String DISCOUNT="1";
    public String H5="3";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context=this;
        // Some subclasses also call settoolbar themselves, so it runs twice for them.
        APPUtil.settoolbar(getWindow(),this);
        initSoftKeyboard();
    }
    /**
     * The subclass layout must already be set, because both ids are looked up in it; if an id is
     * missing, the setText or setOnClickListener call fails.
     */
    protected void initTitle(int titleId, int backId,String title) {
        navigation_title = findViewById(titleId);
        navigation_title.setText(title);
        iv_back = findViewById(backId);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.finish();
            }
        });

    }
    /**
     * Same as the other initTitle, using the standard navigation_title and iv_back ids.
     */
    protected void initTitle(String title) {
        navigation_title = findViewById(R.id.navigation_title);
        navigation_title.setText(title);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在Activity销毁的时候销毁 ImmersionBar
        ImmersionBar.with(this).destroy();
    }

    public ViewGroup getContentView() {
        return findViewById(android.R.id.content);
    }

    protected void initSoftKeyboard() {
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
            }
        });
    }

    /**
     * Takes the content root's window token rather than the focused view's, so it still works when
     * no view has focus.
     */
    protected void hideSoftKeyboard() {
        View view = getContentView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void finish() {
        // The keyboard is hidden before super.finish(), while the window is still in place.
        hideSoftKeyboard();
        super.finish();
    }

}
