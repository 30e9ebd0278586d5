/*
 * Connects ActivityHolder's view fields and click methods to the views in its item layout. The
 * constructor looks up each id in source, casts it to the field's type, and stores it on the
 * target. It attaches debounced click listeners that forward the tag, comment count and thumb-up
 * views to showActivitiesList, commentActivity and thumbUp. unbind reverses this once: it nulls
 * every field and removes the three listeners, and a second call throws IllegalStateException.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;

public class ActivityHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    private ActivityHolder target;

    /**
     * The three clickable views are kept here so unbind can remove their listeners after the
     * target's fields have been nulled.
     */
    private View activityTagView;
    private View commentNumberView;
    private View thumbUpView;

    @UiThread
    public ActivityHolder_ViewBinding(final ActivityHolder target, View source) {
        this.target = target;

        View view;
        target.typeTv = Utils.findRequiredViewAsType(source, R.id.tv_activity_type, "field 'typeTv'", TextView.class);
        target.mActivityCoverIv = Utils.findRequiredViewAsType(source, R.id.activity_cover_iv, "field 'mActivityCoverIv'", RoundedImageView.class);
        // Looked up once as a plain View and then cast, because the same view serves both as the
        // field and as the listener owner.
        view = Utils.findRequiredView(source, R.id.activity_tag_tv, "field 'mActivityTagTv' and method 'showActivitiesList'");
        target.mActivityTagTv = Utils.castView(view, R.id.activity_tag_tv, "field 'mActivityTagTv'", TextView.class);
        activityTagView = view;
        // The debouncing listener filters rapid repeat clicks before they reach the holder method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showActivitiesList();
            }
        });
        target.mActivityTitleTv = Utils.findRequiredViewAsType(source, R.id.activity_title_tv, "field 'mActivityTitleTv'", TextView.class);
        target.mActivityTimeTv = Utils.findRequiredViewAsType(source, R.id.activity_time_tv, "field 'mActivityTimeTv'", TextView.class);
        target.mActivityAddrTv = Utils.findRequiredViewAsType(source, R.id.activity_addr_tv, "field 'mActivityAddrTv'", TextView.class);
        target.mActivityParticipantsTv = Utils.findRequiredViewAsType(source, R.id.activity_participants_tv, "field 'mActivityParticipantsTv'", TextView.class);
        target.mAppliedNumberTv = Utils.findRequiredViewAsType(source, R.id.applied_number_tv, "field 'mAppliedNumberTv'", TextView.class);
        target.mAppliedUserAvatarsView = Utils.findRequiredViewAsType(source, R.id.applied_user_avators_view, "field 'mAppliedUserAvatarsView'", RecyclerView.class);
        target.mAppliedLayout = Utils.findRequiredViewAsType(source, R.id.applied_layout, "field 'mAppliedLayout'", RelativeLayout.class);
        target.mBrowseNumberTv = Utils.findRequiredViewAsType(source, R.id.browse_number_tv, "field 'mBrowseNumberTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.comment_number_tv, "field 'mCommentNumberTv' and method 'commentActivity'");
        target.mCommentNumberTv = Utils.castView(view, R.id.comment_number_tv, "field 'mCommentNumberTv'", TextView.class);
        commentNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commentActivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.thumb_up_layout, "field 'mThumbUpLayout' and method 'thumbUp'");
        target.mThumbUpLayout = Utils.castView(view, R.id.thumb_up_layout, "field 'mThumbUpLayout'", LinearLayout.class);
        thumbUpView = view;
        // thumbUp also disables this layout itself, so repeat likes are held back both here and in
        // the holder.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.thumbUp();
            }
        });
        target.mThumbUpIv = Utils.findRequiredViewAsType(source, R.id.thumb_up_iv, "field 'mThumbUpIv'", ImageView.class);
        target.mThumbUpNumberTv = Utils.findRequiredViewAsType(source, R.id.thumb_up_number_tv, "field 'mThumbUpNumberTv'", TextView.class);
        target.mRecordsLayout = Utils.findRequiredViewAsType(source, R.id.life_item_records_layout, "field 'mRecordsLayout'", RelativeLayout.class);
        // A plain View field, so no cast type is given.
        target.topDividerLine = Utils.findRequiredView(source, R.id.top_divider_line, "field 'topDividerLine'");
        target.bottomSpace = Utils.findRequiredView(source, R.id.activity_bottom_space, "field 'bottomSpace'");
        target.mIssueTimeTv = Utils.findRequiredViewAsType(source, R.id.issue_time_tv, "field 'mIssueTimeTv'", TextView.class);
        target.mOverIv = Utils.findRequiredViewAsType(source, R.id.iv_activity_or_apply_over, "field 'mOverIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityHolder target = this.target;
        // Guards against a second unbind, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding no longer holds the holder even partway
        // through.
        this.target = null;

        target.typeTv = null;
        target.mActivityCoverIv = null;
        target.mActivityTagTv = null;
        target.mActivityTitleTv = null;
        target.mActivityTimeTv = null;
        target.mActivityAddrTv = null;
        target.mActivityParticipantsTv = null;
        target.mAppliedNumberTv = null;
        target.mAppliedUserAvatarsView = null;
        target.mAppliedLayout = null;
        target.mBrowseNumberTv = null;
        target.mCommentNumberTv = null;
        target.mThumbUpLayout = null;
        target.mThumbUpIv = null;
        target.mThumbUpNumberTv = null;
        target.mRecordsLayout = null;
        target.topDividerLine = null;
        target.bottomSpace = null;
        target.mIssueTimeTv = null;
        target.mOverIv = null;

        // Removing the listeners drops the anonymous classes that hold the final target reference,
        // so the views stop referencing the holder.
        activityTagView.setOnClickListener(null);
        activityTagView = null;
        commentNumberView.setOnClickListener(null);
        commentNumberView = null;
        thumbUpView.setOnClickListener(null);
        thumbUpView = null;
    }
}
