/*
 * Connects a VHForDetailBottom holder to the views in its layout through ButterKnife. The
 * constructor looks up each required view by id, stores it in the holder's fields, and wires the
 * comment count and praise count views to the holder's setCommentClick and setPraiseClick methods.
 * unbind reverses this by nulling the holder's fields and removing both click listeners, and it
 * may run only once per binding.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class VHForDetailBottom_ViewBinding implements Unbinder {
    private VHForDetailBottom target;

    /**
     * These two fields exist only so unbind can detach the click listeners, because by then the
     * holder's own fields are already null.
     */
    private View commentNumberView;
    private View praiseNumberView;

    @UiThread
    public VHForDetailBottom_ViewBinding(final VHForDetailBottom target, View source) {
        this.target = target;

        target.mDistanceTv = Utils.findRequiredViewAsType(source, R.id.topic_distance_tv, "field 'mDistanceTv'", TextView.class);
        target.mDividerView = Utils.findRequiredView(source, R.id.dist_and_time_divider_line, "field 'mDividerView'");
        target.mPublishTopicTimeTv = Utils.findRequiredViewAsType(source, R.id.publish_topic_time_tv, "field 'mPublishTopicTimeTv'", TextView.class);
        target.mSeeNumberTv = Utils.findRequiredViewAsType(source, R.id.browse_number_tv, "field 'mSeeNumberTv'", TextView.class);
        View view;
        // A single lookup serves both the field and the click handler, so the description names
        // both and a missing id reports the two together.
        view = Utils.findRequiredView(source, R.id.comment_number_tv, "field 'mCommentNumberTv' and method 'setCommentClick'");
        target.mCommentNumberTv = Utils.castView(view, R.id.comment_number_tv, "field 'mCommentNumberTv'", TextView.class);
        commentNumberView = view;
        // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the previous
        // one has been handled, so a quick double tap calls setCommentClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setCommentClick();
            }
        });
        target.mPraiseImage = Utils.findRequiredViewAsType(source, R.id.thumb_up_iv, "field 'mPraiseImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.thumb_up_number_tv, "field 'mPraiseNumberTv' and method 'setPraiseClick'");
        target.mPraiseNumberTv = Utils.castView(view, R.id.thumb_up_number_tv, "field 'mPraiseNumberTv'", TextView.class);
        praiseNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setPraiseClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        VHForDetailBottom target = this.target;
        // target is cleared on the first call, so a second unbind fails here instead of touching
        // the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDistanceTv = null;
        target.mDividerView = null;
        target.mPublishTopicTimeTv = null;
        target.mSeeNumberTv = null;
        target.mCommentNumberTv = null;
        target.mPraiseImage = null;
        target.mPraiseNumberTv = null;

        // Removing the listeners drops the anonymous classes that still reference the holder.
        commentNumberView.setOnClickListener(null);
        commentNumberView = null;
        praiseNumberView.setOnClickListener(null);
        praiseNumberView = null;
    }
}
