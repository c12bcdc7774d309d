/*
 * Holds typed references to the views of the activity_game_detail layout plus one bindable game
 * value, and offers static factories that either inflate that layout or attach to a view already
 * inflated from it. Every factory ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.activity_game_detail, and the library picks the concrete subclass that fills the final
 * fields through the protected constructor. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to their deprecated twins. Subclasses implement setGame,
 * which stores mGame and schedules a rebind; getGame reads the same field back.
 */
package com.zalmelix.gamebox.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmelix.gamebox.R;
import com.zalmelix.gamebox.domain.GameDetail;
import com.zalmelix.gamebox.ui.video.SampleCoverVideo;

public abstract class ActivityGameDetailBinding extends ViewDataBinding {

    @Bindable
    protected GameDetail.CBean mGame;
    /**
     * The view fields from here down are final and non-null, assigned once in the constructor, so
     * callers read them directly instead of looking views up by id.
     */
    @NonNull
    public final RelativeLayout activityGameDetails;
    @NonNull
    public final CollapsingToolbarLayout collapsingtoolbar;
    @NonNull
    public final TextView commentNumber;
    @NonNull
    public final TextView detailGameDescribe;
    @NonNull
    public final TextView detailGameName;
    @NonNull
    public final SampleCoverVideo detailsPlay;
    @NonNull
    public final AppBarLayout gameDetailAppbar;
    @NonNull
    public final Toolbar gameDetailToolbar;
    @NonNull
    public final RelativeLayout gameDetailsImgRl;
    @NonNull
    public final ImageView gameDetailsIv;
    @NonNull
    public final RelativeLayout gameDetailsNavigation;
    @NonNull
    public final TextView gameScore;
    @NonNull
    public final ImageView gamedetailIvComment;
    @NonNull
    public final ImageView gamedetailIvDownload;
    @NonNull
    public final ImageView gamedetailIvShare;
    @NonNull
    public final RelativeLayout headLayout;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final RelativeLayout layoutDownload;
    @NonNull
    public final LinearLayout llBenefit;
    @NonNull
    public final LinearLayout llBottom;
    @NonNull
    public final LinearLayout llGameType;
    @NonNull
    public final ProgressBar progressDownload;
    @NonNull
    public final AppCompatRatingBar ratingbar;
    @NonNull
    public final LinearLayout rlContent;
    @NonNull
    public final TabLayout tab;
    @NonNull
    public final RelativeLayout tag1;
    @NonNull
    public final LinearLayout tag2;
    @NonNull
    public final TextView textDownload;
    @NonNull
    public final ImageView topImg;
    @NonNull
    public final TextView tvType1;
    @NonNull
    public final TextView tvType2;
    @NonNull
    public final TextView tvType3;
    @NonNull
    public final ViewPager vpGameDetails;

    /**
     * Takes the views in the same order as the fields. The parameters are positional and many
     * share a type, so a subclass that swaps two TextViews still compiles but binds the wrong
     * view. _localFieldCount is the number of observable fields the subclass tracks.
     */
    protected ActivityGameDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        RelativeLayout activityGameDetails, CollapsingToolbarLayout collapsingtoolbar, TextView commentNumber,
                                        TextView detailGameDescribe, TextView detailGameName, SampleCoverVideo detailsPlay,
                                        AppBarLayout gameDetailAppbar, Toolbar gameDetailToolbar, RelativeLayout gameDetailsImgRl,
                                        ImageView gameDetailsIv, RelativeLayout gameDetailsNavigation, TextView gameScore,
                                        ImageView gamedetailIvComment, ImageView gamedetailIvDownload, ImageView gamedetailIvShare,
                                        RelativeLayout headLayout, ImageView ivBack, RelativeLayout layoutDownload,
                                        LinearLayout llBenefit, LinearLayout llBottom, LinearLayout llGameType, ProgressBar progressDownload,
                                        AppCompatRatingBar ratingbar, LinearLayout rlContent, TabLayout tab, RelativeLayout tag1,
                                        LinearLayout tag2, TextView textDownload, ImageView topImg, TextView tvType1, TextView tvType2,
                                        TextView tvType3, ViewPager vpGameDetails) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityGameDetails = activityGameDetails;
        this.collapsingtoolbar = collapsingtoolbar;
        this.commentNumber = commentNumber;
        this.detailGameDescribe = detailGameDescribe;
        this.detailGameName = detailGameName;
        this.detailsPlay = detailsPlay;
        this.gameDetailAppbar = gameDetailAppbar;
        this.gameDetailToolbar = gameDetailToolbar;
        this.gameDetailsImgRl = gameDetailsImgRl;
        this.gameDetailsIv = gameDetailsIv;
        this.gameDetailsNavigation = gameDetailsNavigation;
        this.gameScore = gameScore;
        this.gamedetailIvComment = gamedetailIvComment;
        this.gamedetailIvDownload = gamedetailIvDownload;
        this.gamedetailIvShare = gamedetailIvShare;
        this.headLayout = headLayout;
        this.ivBack = ivBack;
        this.layoutDownload = layoutDownload;
        this.llBenefit = llBenefit;
        this.llBottom = llBottom;
        this.llGameType = llGameType;
        this.progressDownload = progressDownload;
        this.ratingbar = ratingbar;
        this.rlContent = rlContent;
        this.tab = tab;
        this.tag1 = tag1;
        this.tag2 = tag2;
        this.textDownload = textDownload;
        this.topImg = topImg;
        this.tvType1 = tvType1;
        this.tvType2 = tvType2;
        this.tvType3 = tvType3;
        this.vpGameDetails = vpGameDetails;
    }

    /**
     * Implementations store the game and schedule a rebind; setVariable with the game id also ends
     * up here.
     */
    public abstract void setGame(@Nullable GameDetail.CBean game);

    /**
     * Returns the field itself, the last value passed to setGame, or null before any call.
     */
    @Nullable
    public GameDetail.CBean getGame() {
        return mGame;
    }

    /**
     * Uses the default component. With attachToRoot true the new layout is added to root;
     * otherwise root only supplies layout parameters.
     */
    @NonNull
    public static ActivityGameDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Variant that takes an explicit binding component, passed through untyped as Object.
     */
    @NonNull
    @Deprecated
    public static ActivityGameDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                    @Nullable Object component) {
        // The layout id ties this binding to activity_game_detail only.
        return ViewDataBinding.<ActivityGameDetailBinding>inflateInternal(inflater, R.layout.activity_game_detail, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the root view gets layout parameters only once it is attached
     * somewhere.
     */
    @NonNull
    public static ActivityGameDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Same as the parent-taking overload with root null and attachToRoot false.
     */
    @NonNull
    @Deprecated
    public static ActivityGameDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityGameDetailBinding>inflateInternal(inflater, R.layout.activity_game_detail, null, false, component);
    }

    /**
     * Attaches to a view already inflated from activity_game_detail, using the default component.
     */
    public static ActivityGameDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The library's result is cast to this type, so the view must have come from
     * activity_game_detail.
     */
    @Deprecated
    public static ActivityGameDetailBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityGameDetailBinding)bind(component, view, R.layout.activity_game_detail);
    }
}
