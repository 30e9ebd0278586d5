/*
 * Fills each @BindView field of a VHForNewsCard by looking up its id in the given view and
 * checking the view's type, then clears those fields again on unbind. findRequiredViewAsType fails
 * with the quoted field description when an id is missing or has the wrong type. The holder's
 * ButterKnife.bind call creates this object, and the returned Unbinder is the only way to release
 * the views.
 */
package cn.obnotra.iov.app.chat.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class VHForNewsCard_ViewBinding implements Unbinder {
    /**
     * The holder being bound; it is set to null on unbind, which is how a second unbind is
     * detected.
     */
    private VHForNewsCard target;

    @UiThread
    public VHForNewsCard_ViewBinding(VHForNewsCard target, View source) {
        this.target = target;

        // Every id below must exist in source with a matching view class, or construction fails on
        // that field.
        target.mNewsLayout = Utils.findRequiredViewAsType(source, R.id.news_card_layout, "field 'mNewsLayout'", LinearLayout.class);
        target.mLinNewsButtons = Utils.findRequiredViewAsType(source, R.id.lin_new_card_btn, "field 'mLinNewsButtons'", LinearLayout.class);
        target.mNewsRead = Utils.findRequiredViewAsType(source, R.id.new_card_read_layout, "field 'mNewsRead'", RelativeLayout.class);
        target.mReceiveTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mReceiveTime'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mSummary = Utils.findRequiredViewAsType(source, R.id.summary_tv, "field 'mSummary'", TextView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.news_img, "field 'img'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'progressBar'", ProgressBar.class);

        target.mNewsExtraLayout = Utils.findRequiredViewAsType(source, R.id.news_card_extra_layout, "field 'mNewsExtraLayout'", LinearLayout.class);
        target.mExtraFirstLayout = Utils.findRequiredViewAsType(source, R.id.extra_first_layout, "field 'mExtraFirstLayout'", RelativeLayout.class);
        target.mExtraCardsLayout = Utils.findRequiredViewAsType(source, R.id.new_card_extra_layout, "field 'mExtraCardsLayout'", LinearLayout.class);
        target.mExtraFirstImg = Utils.findRequiredViewAsType(source, R.id.extra_news_img, "field 'mExtraFirstImg'", ImageView.class);
        target.mExtraFirstTitle = Utils.findRequiredViewAsType(source, R.id.extra_news_title, "field 'mExtraFirstTitle'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        VHForNewsCard target = this.target;
        // A second unbind throws rather than succeeding silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the holder's references to the views, so they can be released
        // with the layout.
        target.mNewsLayout = null;
        target.mLinNewsButtons = null;
        target.mNewsRead = null;
        target.mReceiveTime = null;
        target.mTitle = null;
        target.mSummary = null;
        target.img = null;
        target.progressBar = null;

        target.mNewsExtraLayout = null;
        target.mExtraFirstLayout = null;
        target.mExtraCardsLayout = null;
        target.mExtraFirstImg = null;
        target.mExtraFirstTitle = null;
    }
}
