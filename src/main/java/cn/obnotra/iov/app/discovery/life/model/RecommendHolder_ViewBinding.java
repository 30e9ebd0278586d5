/*
 * Wires RecommendHolder: it looks up its ten view fields by id and gives the two card layouts and
 * the sign-in layout debounced listeners that all call target.onClick(view). The holder then
 * switches on the view id to decide what to open. The three clickable views are also kept here, so
 * unbind can detach their listeners after nulling the holder's fields. unbind is single-use and
 * throws on a second call.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class RecommendHolder_ViewBinding implements Unbinder {
    private RecommendHolder target;

    /**
     * These references keep the clickable views reachable after unbind has nulled the holder's
     * fields, so their listeners can still be removed.
     */
    private View mRecommend1LayoutView;
    private View mRecommend2LayoutView;
    private View mSignInLayoutView;

    @UiThread
    public RecommendHolder_ViewBinding(final RecommendHolder target, View source) {
        this.target = target;

        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", LinearLayout.class);

        // A view that is both a field and a click source is found once and then cast. The
        // description names both uses, so the error message is clear if the id is missing or the
        // type is wrong.
        View recommend1LayoutView = Utils.findRequiredView(source, R.id.recommend_1_layout, "field 'mRecommend1Layout' and method 'onClick'");
        target.mRecommend1Layout = Utils.castView(recommend1LayoutView, R.id.recommend_1_layout, "field 'mRecommend1Layout'", LinearLayout.class);
        mRecommend1LayoutView = recommend1LayoutView;
        // ButterKnife's DebouncingOnClickListener ignores a click that arrives while an earlier
        // click is still being debounced, which guards against double taps opening a URL twice.
        recommend1LayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view on, so the single onClick can tell the three layouts
                // apart by id.
                target.onClick(p0);
            }
        });

        View recommend2LayoutView = Utils.findRequiredView(source, R.id.recommend_2_layout, "field 'mRecommend2Layout' and method 'onClick'");
        target.mRecommend2Layout = Utils.castView(recommend2LayoutView, R.id.recommend_2_layout, "field 'mRecommend2Layout'", LinearLayout.class);
        mRecommend2LayoutView = recommend2LayoutView;
        recommend2LayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View signInLayoutView = Utils.findRequiredView(source, R.id.sign_in_layout, "field 'mSignInLayout' and method 'onClick'");
        target.mSignInLayout = Utils.castView(signInLayoutView, R.id.sign_in_layout, "field 'mSignInLayout'", LinearLayout.class);
        mSignInLayoutView = signInLayoutView;
        signInLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Views without listeners only need findRequiredViewAsType, and no reference to them is
        // kept here.
        target.mRcmd1TitleTv = Utils.findRequiredViewAsType(source, R.id.recommend_1_title_tv, "field 'mRcmd1TitleTv'", TextView.class);
        target.mRcmd1SubtitleTv = Utils.findRequiredViewAsType(source, R.id.recommend_1_subtitle_tv, "field 'mRcmd1SubtitleTv'", TextView.class);
        target.mRcmd2TitleTv = Utils.findRequiredViewAsType(source, R.id.recommend_2_title_tv, "field 'mRcmd2TitleTv'", TextView.class);
        target.mRcmd2SubtitleTv = Utils.findRequiredViewAsType(source, R.id.recommend_2_subtitle_tv, "field 'mRcmd2SubtitleTv'", TextView.class);
        target.mRightIcon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'mRightIcon'", ImageView.class);
        target.mLeftIcon = Utils.findRequiredViewAsType(source, R.id.left_icon, "field 'mLeftIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes a repeated unbind fail at the check above
        // instead of nulling fields twice.
        this.target = null;

        target.mRootLayout = null;
        target.mRecommend1Layout = null;
        target.mRecommend2Layout = null;
        target.mSignInLayout = null;
        target.mRcmd1TitleTv = null;
        target.mRcmd1SubtitleTv = null;
        target.mRcmd2TitleTv = null;
        target.mRcmd2SubtitleTv = null;
        target.mRightIcon = null;
        target.mLeftIcon = null;

        // Each listener captures the holder, so removing it lets the views drop their reference to
        // the holder.
        mRecommend1LayoutView.setOnClickListener(null);
        mRecommend1LayoutView = null;
        mRecommend2LayoutView.setOnClickListener(null);
        mRecommend2LayoutView = null;
        mSignInLayoutView.setOnClickListener(null);
        mSignInLayoutView = null;
    }
}
