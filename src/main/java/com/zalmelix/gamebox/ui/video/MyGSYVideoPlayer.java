/*
 * A video player that adds scrolling comments (danmaku) on top of the library's standard player.
 * The host must supply the danmaku view, its context and the list of comment strings through the
 * setters before playback prepares. When the preparing UI is shown and the view is ready, the
 * comments are cleared and, after one second, queued on a timer thread at one-second steps. Start
 * clicks pause or resume the comments to match playback. Each UI state keeps the bottom bar hidden
 * and the thin progress bar shown, and the completion UI calls an optional finish listener.
 */
package com.zalmelix.gamebox.ui.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zalmelix.gamebox.util.LogUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

public class MyGSYVideoPlayer extends StandardGSYVideoPlayer {
	//弹幕控件
	private DanmakuView    mDanmakuView;
	//弹幕配置
	private DanmakuContext danmakuContext;
	//弹幕数据源
	private List<String>   danmus;

	public interface onFinishListener {
		void onFinish();
	}

	/**
	 * This listener runs whenever changeUiToCompleteShow runs, so a toggle in the completed state
	 * can call onFinish again.
	 */
	private onFinishListener finishListener;

	public MyGSYVideoPlayer(Context context, Boolean fullFlag) {
		super(context, fullFlag);
	}

	public MyGSYVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGSYVideoPlayer(Context context) {
		super(context);
	}

	public void setmDanmakuView(DanmakuView mDanmakuView) {
		this.mDanmakuView = mDanmakuView;
	}

	//定时器            TimerTask需要和Timer定时器结合使用
	private Timer timer = new Timer();

	public void setDanmakuContext(DanmakuContext danmakuContext) {
		this.danmakuContext = danmakuContext;
	}

	public void setDanmus(List<String> danmus) {
		this.danmus = danmus;
	}

	/**
	 * 点击开始按钮时调用，按播放状态恢复或暂停弹幕
	 */
	@Override protected void clickStartIcon() {
		// super handles the click first, and the state read afterwards decides whether the
		// comments resume or pause.
		super.clickStartIcon();
		LogUtils.e("mCurrentState:" + mCurrentState);
		//播放状态
		if (mCurrentState == CURRENT_STATE_PLAYING) {
			mDanmakuView.resume();

		} else if (mCurrentState == CURRENT_STATE_PAUSE) {
			//暂停状态
			mDanmakuView.pause();
		}
	}

	/**
	 * 播放的时候调用（显示正在播放的界面）
	 */

	@Override protected void changeUiToPlayingShow() {
		super.changeUiToPlayingShow();
		// Each Show override keeps the bottom controls hidden and the thin progress bar visible.
		setViewShowState(mBottomContainer, View.INVISIBLE);
		setViewShowState(mBottomProgressBar, View.VISIBLE);


	}

	@Override protected void changeUiToCompleteShow() {
		super.changeUiToCompleteShow();
		setViewShowState(mBottomContainer, View.INVISIBLE);
		setViewShowState(mBottomProgressBar, View.VISIBLE);
		if (finishListener != null) {
			finishListener.onFinish();
		}

	}

	@Override protected void changeUiToPauseShow() {
		super.changeUiToPauseShow();
		setViewShowState(mBottomContainer, View.INVISIBLE);
		setViewShowState(mBottomProgressBar, View.VISIBLE);
	}

	/**
	 * 当视频在准备的时候调用此法
	 * 弹幕控件已准备好时开始加载弹幕
	 */
	@Override protected void changeUiToPreparingShow() {
		super.changeUiToPreparingShow();
		setViewShowState(mBottomContainer, View.INVISIBLE);
		setViewShowState(mBottomProgressBar, View.VISIBLE);
		// Comments start only if the view exists and is already prepared; otherwise this only logs
		// which condition failed.
		if (mDanmakuView != null && mDanmakuView.isPrepared()) {
			startDanmu();
		} else {
			LogUtils.e(mDanmakuView != null ? "不为空" : "为空");
			LogUtils.e(mDanmakuView != null && mDanmakuView.isPrepared() ? "准备好了" : "没准备好");
		}


	}

	@Override protected void changeUiToPlayingBufferingShow() {
		super.changeUiToPlayingBufferingShow();
		setViewShowState(mBottomContainer, View.INVISIBLE);
		setViewShowState(mBottomProgressBar, View.VISIBLE);
	}

	@Override protected void onClickUiToggle() {
		// When the full screen is locked, a tap only reveals the lock button.
		if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
			setViewShowState(mLockScreen, VISIBLE);
			return;
		}
		// In each state a tap switches between the Clear and Show forms of that state's UI, based
		// on whether the top bar is visible. In the preparing state the Show form can call
		// startDanmu again and restart the comments.
		if (mCurrentState == CURRENT_STATE_PREPAREING) {
			if (mTopContainer != null) {
				if (mTopContainer.getVisibility() == View.VISIBLE) {
					changeUiToPrepareingClear();
				} else {
					changeUiToPreparingShow();
				}
			}
		} else if (mCurrentState == CURRENT_STATE_PLAYING) {
			if (mTopContainer != null) {
				if (mTopContainer.getVisibility() == View.VISIBLE) {
					changeUiToPlayingClear();
				} else {
					changeUiToPlayingShow();
				}
			}
		} else if (mCurrentState == CURRENT_STATE_PAUSE) {
			if (mTopContainer != null) {
				if (mTopContainer.getVisibility() == View.VISIBLE) {
					changeUiToPauseClear();
				} else {
					changeUiToPauseShow();
				}
			}
		} else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
			if (mTopContainer != null) {
				if (mTopContainer.getVisibility() == View.VISIBLE) {
					changeUiToCompleteClear();
				} else {
					changeUiToCompleteShow();
				}
			}
		} else if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
			if (mTopContainer != null) {
				if (mTopContainer.getVisibility() == View.VISIBLE) {
					changeUiToPlayingBufferingClear();
				} else {
					changeUiToPlayingBufferingShow();
				}
			}
		}


	}

	/**
	 * 清空弹幕，延时1秒后读入全部弹幕数据
	 */
	private void startDanmu() {
		// Clearing first keeps comments from an earlier start from piling up with the new ones.
		mDanmakuView.removeAllDanmakus(true);
		timer.schedule(new AsyncAddTask(), 1000);
	}

	/**
	 * 加载弹幕建立任务
	 */

	class AsyncAddTask extends TimerTask {

		@Override public void run() {
			// Entry i is placed i seconds after the current danmaku time, so the third comment (i
			// = 2) shows 2000 ms later.
			for (int i = 0; i < (danmus.size()); i++) {
				addDanmaku(danmus.get(i), i);
			}
		}
	}

	/**
	 * 添加单条弹幕
	 *
	 * @param danmu 弹幕内容
	 * @param time  相对当前时间延后的秒数
	 */
	private void addDanmaku(String danmu, int time) {

		BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, danmakuContext);

		if (danmaku == null || mDanmakuView == null) {
			LogUtils.e("mDanmakuView为空");
			return;
		}

		danmaku.text = danmu;
		// Padding 5 and text size 25 are raw values, not converted from dp.
		danmaku.padding = 5;
		danmaku.priority = 0;

		danmaku.isLive = false;
		// The time is in milliseconds on the danmaku view's own clock.
		danmaku.setTime(mDanmakuView.getCurrentTime() + time * 1000);
		danmaku.textSize = 25;
		danmaku.textColor = Color.WHITE;
		mDanmakuView.addDanmaku(danmaku);
	}

	public onFinishListener getFinishListener() {
		return finishListener;
	}

	public void setFinishListener(onFinishListener finishListener) {
		this.finishListener = finishListener;
	}
}
