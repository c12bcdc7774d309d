/*
 * Standalone base activity, parallel to BaseDataBindingActivity but extending AppCompatActivity
 * directly and inflating with plain setContentView. onCreate sets mContext, inflates getLayoutId()
 * when it is positive, calls the subclass's initView and adds a swipe-right-to-close gesture on
 * the content root. A tap on the content root, and finish, both hide the soft keyboard, but only
 * when a view has focus. The title helpers bind the back icon and set the ImmersionBar status-bar
 * style, and a callback form of startActivityForResult routes one pending result to its callback.
 */
package com.zalmelix.gamebox.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;
import com.zalmelix.gamebox.R;

import java.util.Random;

public abstract class BaseFastActivity extends AppCompatActivity {

    protected String TAG;

    protected TextView tvTitle;
    protected ImageView ivBack;
    /**
     * Callback waiting for its result; it is null when none is pending, which is the condition for
     * starting a new one.
     */
    private ActivityCallback mActivityCallback;
    /**
     * Random code of that pending start, matched in onActivityResult.
     */
    private int mActivityRequestCode;
    /**
     * Down-touch position that the swipe distance is measured from.
     */
    private float x;
    private float y;
    protected String SUCCESS= "1";

    /**
     * Layout to inflate; returning 0 or less skips setContentView.
     */
    protected abstract int getLayoutId();

    /**
     * Called once from onCreate, after the layout is set and before the swipe listener is added.
     */
    protected abstract void initView();

    /**
     * Assigned first in onCreate, so it is set before initView and the helpers run.
     */
    protected Activity mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initActivity();
        setSlideExit();
    }

    private void initActivity() {
        initLayout();
        initView();
    }

    private void initLayout() {
        if (getLayoutId() > 0) {
            // Unlike BaseDataBindingActivity, no binding object is kept.
            setContentView(getLayoutId());
            initSoftKeyboard();
        }
    }

    @Override
    public void finish() {
        // The keyboard is hidden while the focused view still exists, before the activity
        // finishes.
        hideSoftKeyboard();
        super.finish();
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
     * Uses the focused view's window token, so it does nothing when no view has focus; unlike
     * BaseActivity's version it is private.
     */
    private void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public ViewGroup getContentView() {
        return findViewById(android.R.id.content);
    }

    /**
     * Title from a plain string with the white status-bar style; the string-resource form below
     * does the same.
     */
    protected void initTitle(String title) {
        tvTitle = findViewById(R.id.navigation_title);
        tvTitle.setText(title);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        immersion(true);
    }

    protected void initTitle(@StringRes int title) {
        tvTitle = findViewById(R.id.navigation_title);
        tvTitle.setText(title);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        immersion(true);
    }

    /**
     * transparent=true selects the white status bar with dark icons, and false the default bar
     * with light icons; the String form below does the same for a plain string.
     */
    protected void initTitle(@StringRes int title, boolean transparent) {
        tvTitle = findViewById(R.id.navigation_title);
        tvTitle.setText(title);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(view -> finish());
        immersion(transparent);
    }

    protected void initTitle(String title, boolean transparent) {
        tvTitle = findViewById(R.id.navigation_title);
        tvTitle.setText(title);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(view -> finish());
        immersion(transparent);
    }

    protected void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(mContext, cls));
    }

    protected void startActivityForResult(Class<? extends Activity> cls, int requestCode) {
        startActivityForResult(new Intent(mContext, cls), requestCode);
    }

    protected void toast(CharSequence text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    protected void toast(@StringRes int text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * true gives a white status-bar background with dark icons; false only switches to light icons
     * and sets no color here.
     */
    protected void immersion(boolean statusBarColor) {
        if (statusBarColor) {
            ImmersionBar.with(mContext).statusBarColor(R.color.colorWhite).statusBarDarkFont(true).init();
        } else {
            ImmersionBar.with(mContext).statusBarDarkFont(false).init();
        }
    }

    /**
     * Glide is bound to this activity, so the load follows its lifecycle.
     */
    protected void glide(String url, ImageView imageView) {
        Glide.with(mContext)
                .load(url)
                .into(imageView);
    }

    /**
     * Same load, with the caller's options such as placeholder and error images.
     */
    protected void glide(String url, ImageView imageView, RequestOptions options) {
        Glide.with(mContext)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public void startActivityForResult(Intent intent, ActivityCallback callback) {
        startActivityForResult(intent, null, callback);
    }

    /**
     * Only the first pending callback is stored, until its result arrives; any call made meanwhile
     * is silently ignored.
     */
    public void startActivityForResult(Intent intent, Bundle options, ActivityCallback callback) {
        if (this.mActivityCallback == null) {
            this.mActivityCallback = callback;
            // The code is drawn from 0 to 254 by nextInt(255).
            mActivityRequestCode = new Random().nextInt(255);
            startActivityForResult(intent, mActivityRequestCode, options);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result of a callback start goes to its callback, which is then cleared for the next.
        if (mActivityCallback != null && requestCode == mActivityRequestCode) {
            ActivityCallback callback = mActivityCallback;
            mActivityCallback = null;
            callback.onActivityResult(resultCode, data);
        }
    }


    public interface ActivityCallback {
        void onActivityResult(int resultCode, Intent data);
    }


    /**
     * An up event more than 150 px to the right of the down event finishes the activity: down at
     * x=50 and up at x=210 is a 160 px move, so the screen closes.
     */
    private void setSlideExit() {
        getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = event.getX();
                        y = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (event.getX() - x > 150) {
                            finish();
                        }
                        break;
                }

                // Returning true claims each touch sequence on the content root, so the up event
                // always reaches this listener.
                return true;
            }
        });

    }

    public void Log(String info) {
    }
}
