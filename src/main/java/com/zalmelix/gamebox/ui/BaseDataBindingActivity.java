/*
 * Base for data-binding screens, built on top of BaseActivity. onCreate runs the parent setup,
 * inflates getLayoutId() through DataBindingUtil into mBinding, calls the subclass's initView and
 * then installs a swipe-to-close gesture on the content root. The initTitle variants bind the
 * title bar and also set the status-bar style through ImmersionBar. A callback form of
 * startActivityForResult keeps one pending callback under a random request code and hands it the
 * matching result in onActivityResult.
 */
package com.zalmelix.gamebox.ui;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;
import com.zalmelix.gamebox.R;

import java.util.Random;

public abstract class BaseDataBindingActivity<DB extends ViewDataBinding> extends BaseActivity {

    /**
     * The same object as BaseActivity's context, typed as Activity for ImmersionBar and the
     * helpers.
     */
    protected Activity mContext;
    protected String TAG;
    /**
     * Binding for getLayoutId(); stays null when that id is not positive.
     */
    protected DB mBinding;

    protected TextView tvTitle;
    protected ImageView ivBack;
    private ActivityCallback mActivityCallback;
    /**
     * Request code of the pending callback start; it only matters while mActivityCallback is set.
     */
    private int mActivityRequestCode;
    /**
     * Position of the last down touch, recorded for the swipe gesture.
     */
    private float x;
    private float y;
    protected String SUCCESS= "1";
    /**
     * These hide the BaseActivity fields of the same names within this class and its subclasses,
     * and they hold the same values.
     */
    protected String BT="0";
    protected String DISCOUNT="1";
    protected String H5="3";

    /**
     * 页面布局
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 初始化页面
     */
    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // initView runs inside this call, after the binding exists, so subclasses can use mBinding
        // there.
        initActivity();
        setSlideExit();
    }

    private void initActivity() {
        initLayout();
        initView();
    }

    private void initLayout() {
        // A non-positive id skips inflation and leaves mBinding null; initView is called in either
        // case.
        if (getLayoutId() > 0) {
            mBinding = DataBindingUtil.setContentView(this, getLayoutId());
            // Sets the content-root click listener again, replacing the one BaseActivity set in
            // onCreate.
            initSoftKeyboard();
        }
    }

    @Override
    public void finish() {
        hideSoftKeyboard();
        super.finish();
    }

    /**
     * Always uses the white status bar with dark icons.
     */
    protected void initTitle(@StringRes int title) {
        tvTitle = findViewById(R.id.navigation_title);
        tvTitle.setText(title);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(view -> finish());
        immersion(true);
    }

    protected void initTitle(@StringRes int title, boolean colorWhite) {
        tvTitle = findViewById(R.id.navigation_title);
        tvTitle.setText(title);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(view -> finish());
        immersion(colorWhite);
    }

    /**
     * 标题是普通的白色标题(transparent=true)
     */
    protected void initTitle(String title, boolean transparent) {
        tvTitle = findViewById(R.id.navigation_title);
        tvTitle.setText(title);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(view -> finish());
        immersion(transparent);
    }

    /**
     * Shorthand for an explicit Intent from mContext to cls.
     */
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
     * 对当前页面进行 状态栏的处理 (statusBarColor 是否是白色的底 即背景是白色的标题)
     */
    protected void immersion(boolean statusBarColor) {
        if (statusBarColor) {// 白色的标题、黑色的状态栏字体颜色
            ImmersionBar.with(mContext).statusBarColor(R.color.colorWhite).statusBarDarkFont(true).init();
        } else {//默认标题栏透明的、字体是白色的。
            ImmersionBar.with(mContext).statusBarDarkFont(false).init();
        }
    }

    protected void glide(String url, ImageView imageView) {
        Glide.with(mContext)
                .load(url)
                .into(imageView);
    }

    protected void glide(String url, ImageView imageView, RequestOptions options) {
        Glide.with(mContext)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public void startActivityForResult(Intent intent, ActivityCallback callback) {
        startActivityForResult(intent, null, callback);
    }

    public void startActivityForResult(Intent intent, Bundle options, ActivityCallback callback) {
        // Only one callback is stored at a time, until its result arrives; a call made meanwhile
        // is dropped.
        if (this.mActivityCallback == null) {
            this.mActivityCallback = callback;
            // nextInt(255) gives a code from 0 to 254.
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
     * 设置手势滑动
     */
    private void setSlideExit() {
        // Finishes the activity when the finger lifts more than 150 px to the right of where it
        // went down: down at x=100 and up at x=260 closes the screen, up at x=240 does not.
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

                // Returning true claims the whole touch sequence, so the up event always reaches
                // this listener.
                return true;
            }
        });

    }

    public void Log(String info) {
    }

}
