/*
 * Defers a fragment's setup until it is shown: initView and then initData run once through
 * initLazyLoad, guarded by the isLazyLoad flag. Once setUserVisibleHint has been called, as a
 * pager does, onActivityCreated runs setup only if the last hint was visible. A later visible hint
 * then runs setup or, after the first time, calls onRestart. A fragment never given a hint sets up
 * in onActivityCreated. The root view is inflated once and kept, so a rebuilt view reuses it.
 */
package com.zalmelix.gamebox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmelix.gamebox.ui.BaseActivity;

public abstract class BaseLazyLoadFragment<A extends BaseActivity> extends Fragment  {
    protected String TAG;
    protected String SUCCESS = "1";
    /**
     * 宿主 Activity
     **/

    private A mActivity;
    /**
     * Fragment 的 View
     **/
    private View mRootView;
    /**
     * 是否显示到了用户
     **/
    private boolean isFragmentVisible;
    /**
     * 是否是第一次可见
     **/
    private boolean isLazyLoad;//避免重复加载，如果已经加载过，不需要再去加载
    /**
     * 是否使用 replace 或者 add 方式加载的 Fragment
     **/
    private boolean isReplaceFragment;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The unchecked cast to A assumes the host activity is of the type the subclass declares.
        mActivity = (A) requireActivity();
    }

    protected boolean isLazyLoad() {
        return isLazyLoad;
    }

    public A getAttachActivity() {
        return mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the kept view means widgets and listeners set up in initView survive a view
        // rebuild, since initFragment runs only once.
        if (mRootView == null) {
            if (getLayoutId() > 0)
                mRootView = inflater.inflate(getLayoutId(), null);
        }
        // 这里是为了防止，mRootView已经被其他的父布局add过，产生的 parent不为空的异常崩溃
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        // 如果发现 parent 不是空的，就需要从 parent 中移除 mRootView
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public View getView() {
        // Returns the kept root view rather than the framework's view, so it stays non-null from
        // the first onCreateView on.
        return mRootView;
    }

    protected void initLazyLoad() {
        if (!isLazyLoad) {//如果第一次没有显示给用户
            isLazyLoad = true;
            initFragment();//初始化操作，初始化布局
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isReplaceFragment) {//使用 replace 或者 add 方式加载的 fragment
            if (isFragmentVisible) {
                initLazyLoad();
            }
        } else {
            initLazyLoad();
        }
    }

    /**
     * 重新显示到最前端中
     */
    protected void onRestart() {

    }

    protected void initFragment() {
        initView();
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //setUserVisibleHint()有可能在fragment的生命周期外被调用
        isReplaceFragment = true;
        // The stored visibility is what onActivityCreated checks when the hint arrived before the
        // view existed.
        isFragmentVisible = isVisibleToUser;
        if (isVisibleToUser && mRootView != null) {//view不等于null的情况,然后就初始化控件并且给控件赋值
            if (!isLazyLoad) {
                initLazyLoad();
            } else {
                // A visible hint after setup has already run is treated as the page coming back to
                // the front.
                onRestart();
            }
        }

    }

    protected <V extends View> V findViewById (int viewId) {
        // Valid only after onCreateView has set mRootView.
        return mRootView.findViewById(viewId);
    }

    /**
     * 获取 Fragment layout
     *
     * @return ID
     */
    protected abstract int getLayoutId();


    /** 初始化操作 */
    protected abstract void initView();

    protected abstract void initData();

}
