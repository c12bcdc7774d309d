/*
 * Concrete binding for activity_game_detail: it finds all 33 views in one mapping pass over the
 * inflated tree and keeps the three game-type TextViews in step with the game value. Changes are
 * recorded as bits in mDirtyFlags under the object's lock, requestRebind schedules the work, and
 * executeBindings later takes and clears the bits and writes the texts. setGame, and setVariable
 * through it, set bit 0x1, while invalidateAll sets bit 0x2. No observable fields are tracked, so
 * onFieldChange never reports a change.
 */
package com.zalmelix.gamebox.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.zalmelix.gamebox.BR;
import com.zalmelix.gamebox.R;

public class ActivityGameDetailBindingImpl extends ActivityGameDetailBinding {

    /**
     * No included layouts, so mapBindings has no nested bindings to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root; slots 1 to 3 are
     * not listed here and hold the three type TextViews, whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.game_detail_appbar, 4);
        sViewsWithIds.put(R.id.collapsingtoolbar, 5);
        sViewsWithIds.put(R.id.head_layout, 6);
        sViewsWithIds.put(R.id.details_play, 7);
        sViewsWithIds.put(R.id.top_img, 8);
        sViewsWithIds.put(R.id.tag1, 9);
        sViewsWithIds.put(R.id.tag2, 10);
        sViewsWithIds.put(R.id.game_details_img_rl, 11);
        sViewsWithIds.put(R.id.game_details_iv, 12);
        sViewsWithIds.put(R.id.detail_game_name, 13);
        sViewsWithIds.put(R.id.detail_game_describe, 14);
        sViewsWithIds.put(R.id.ll_gameType, 15);
        sViewsWithIds.put(R.id.game_score, 16);
        sViewsWithIds.put(R.id.ratingbar, 17);
        sViewsWithIds.put(R.id.comment_number, 18);
        sViewsWithIds.put(R.id.ll_benefit, 19);
        sViewsWithIds.put(R.id.game_detail_toolbar, 20);
        sViewsWithIds.put(R.id.game_details_navigation, 21);
        sViewsWithIds.put(R.id.iv_back, 22);
        sViewsWithIds.put(R.id.gamedetail_iv_download, 23);
        sViewsWithIds.put(R.id.rl_content, 24);
        sViewsWithIds.put(R.id.tab, 25);
        sViewsWithIds.put(R.id.vp_game_details, 26);
        sViewsWithIds.put(R.id.ll_bottom, 27);
        sViewsWithIds.put(R.id.gamedetail_iv_share, 28);
        sViewsWithIds.put(R.id.layout_download, 29);
        sViewsWithIds.put(R.id.progress_download, 30);
        sViewsWithIds.put(R.id.text_download, 31);
        sViewsWithIds.put(R.id.gamedetail_iv_comment, 32);
    }

    /**
     * 33 is the slot count, one more than the highest index, 32, in sViewsWithIds.
     */
    public ActivityGameDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    /**
     * Each argument casts the slot that matches its field. For example, detailGameName takes slot
     * 13, which sViewsWithIds gives to R.id.detail_game_name, and tvType1 to tvType3 take slots 1
     * to 3.
     */
    private ActivityGameDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.support.design.widget.CollapsingToolbarLayout) bindings[5]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (com.zalmelix.gamebox.ui.video.SampleCoverVideo) bindings[7]
            , (android.support.design.widget.AppBarLayout) bindings[4]
            , (android.support.v7.widget.Toolbar) bindings[20]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ProgressBar) bindings[30]
            , (android.support.v7.widget.AppCompatRatingBar) bindings[17]
            , (android.widget.LinearLayout) bindings[24]
            , (android.support.design.widget.TabLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[31]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.support.v4.view.ViewPager) bindings[26]
            );
        // Clears the tags left on the root and the three type TextViews; setRootTag then marks the
        // root with this binding.
        this.activityGameDetails.setTag(null);
        this.tvType1.setTag(null);
        this.tvType2.setTag(null);
        this.tvType3.setTag(null);
        setRootTag(root);
        // Schedules the first pass. With no game set yet, the three TextViews receive null. The
        // field starts with every bit set, and this call narrows it to 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so a pending 0x1 is replaced. That loses
                // nothing, because executeBindings tests both bits with the same 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, meaning a scheduled executeBindings has not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns true only for BR.game; any other id leaves the binding unchanged and returns
        // false.
        if (BR.game == variableId) {
            // The cast throws ClassCastException if the value under BR.game is not a CBean.
            setGame((com.zalmelix.gamebox.domain.GameDetail.CBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGame(@Nullable com.zalmelix.gamebox.domain.GameDetail.CBean Game) {
        // The value is stored before the dirty bit is set, so the rebind that the bit triggers
        // reads the new game.
        this.mGame = Game;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property BR.game, the id that setVariable also uses for game.
        notifyPropertyChanged(BR.game);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Empty switch: the constructor passes 0 observable fields, so no field change ever
        // triggers a rebind here.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags inside the lock, so a setGame arriving during this pass
            // sets a fresh bit and gets a rebind of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String gameGametype2 = null;
        java.lang.String gameGametype1 = null;
        // Read once into a local so that all three getters see the same game.
        com.zalmelix.gamebox.domain.GameDetail.CBean game = mGame;
        java.lang.String gameGametype3 = null;

        // The mask 0x3 covers both bits. After setGame the flags are 0x1, and 0x1 & 0x3 = 0x1, so
        // the getters run; a null game leaves all three strings null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (game != null) {
                    // read game.gametype2
                    gameGametype2 = game.getGametype2();
                    // read game.gametype1
                    gameGametype1 = game.getGametype1();
                    // read game.gametype3
                    gameGametype3 = game.getGametype3();
                }
        }
        // Same mask as above, so the texts are written whenever the values were read, including
        // null when game is null.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvType1, gameGametype1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvType2, gameGametype2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvType3, gameGametype3);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): game
        flag 1 (0x2L): null
    flag mapping end*/
}
