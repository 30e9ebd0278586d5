/*
 * Binds sixteen view fields of TopicHolder by id and routes clicks on three of them to the holder:
 * the content text goes to topicContentClick, the comment count to commentNumClick and the
 * thumb-up layout to setPraiseClick. Each clickable view is looked up once, cast to its field's
 * type, stored both in the holder and here, and given a debounced listener that ignores the
 * clicked view and calls the matching no-argument method. unbind nulls every holder field and then
 * detaches the three listeners. It runs once; after that it throws.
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

import cn.obnotra.iov.app.discovery.life.widget.TopicPhotoGridView;
import cn.obnotra.iov.app.discovery.topic.ui.ListSquareQuoteView;
import cn.obnotra.iov.app.discovery.topic.ui.UserInfoLayout;
import cn.obnotra.iov.app.widget.customtext.CustomTextView;
import cn.cstonline.peldeno3.R;

public class TopicHolder_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the binding as already cleared.
     */
    private TopicHolder target;

    /**
     * These are kept separately from the holder's fields, so unbind can still reach the clickable
     * views after nulling those fields.
     */
    private View mTopicContentView;
    private View mCommentNumberView;
    private View mThumbUpLayoutView;

    @UiThread
    public TopicHolder_ViewBinding(final TopicHolder target, View source) {
        this.target = target;

        target.mUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.topics_use_info, "field 'mUserInfoLayout'", UserInfoLayout.class);

        // The description string appears in the exception raised if the id is absent from the row
        // layout or is not a CustomTextView.
        View topicContentView = Utils.findRequiredView(source, R.id.topic_content_tv, "field 'mTopicContentTv' and method 'topicContentClick'");
        target.mTopicContentTv = Utils.castView(topicContentView, R.id.topic_content_tv, "field 'mTopicContentTv'", CustomTextView.class);
        mTopicContentView = topicContentView;
        topicContentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view p0 is ignored, because each listener calls a method that is
                // specific to its view.
                target.topicContentClick();
            }
        });

        target.mTopicPhotosView = Utils.findRequiredViewAsType(source, R.id.topic_photos_view, "field 'mTopicPhotosView'", TopicPhotoGridView.class);
        target.mQuoteTopicContentTv = Utils.findRequiredViewAsType(source, R.id.quote_topic_content_tv, "field 'mQuoteTopicContentTv'", CustomTextView.class);
        target.mQuoteTopicPhotosView = Utils.findRequiredViewAsType(source, R.id.quote_topic_photos_view, "field 'mQuoteTopicPhotosView'", TopicPhotoGridView.class);
        target.mTopicQuoteLayout = Utils.findRequiredViewAsType(source, R.id.quote_topic_layout, "field 'mTopicQuoteLayout'", LinearLayout.class);
        target.mDistanceTv = Utils.findRequiredViewAsType(source, R.id.topic_distance_tv, "field 'mDistanceTv'", TextView.class);
        // This view is bound as a plain View with no type check, so any widget type under this id
        // is accepted.
        target.mDividerView = Utils.findRequiredView(source, R.id.dist_and_time_divider_line, "field 'mDividerView'");
        target.mPublishTopicTimeTv = Utils.findRequiredViewAsType(source, R.id.publish_topic_time_tv, "field 'mPublishTopicTimeTv'", TextView.class);
        target.mBrowseNumberTv = Utils.findRequiredViewAsType(source, R.id.browse_number_tv, "field 'mBrowseNumberTv'", TextView.class);

        // The comment count is a bound field and a click source at once, so it uses the
        // find-then-cast pair rather than findRequiredViewAsType.
        View commentNumberView = Utils.findRequiredView(source, R.id.comment_number_tv, "field 'mCommentNumberTv' and method 'commentNumClick'");
        target.mCommentNumberTv = Utils.castView(commentNumberView, R.id.comment_number_tv, "field 'mCommentNumberTv'", TextView.class);
        mCommentNumberView = commentNumberView;
        commentNumberView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commentNumClick();
            }
        });

        target.mThumbUpIv = Utils.findRequiredViewAsType(source, R.id.thumb_up_iv, "field 'mThumbUpIv'", ImageView.class);
        target.mThumbUpNumberTv = Utils.findRequiredViewAsType(source, R.id.thumb_up_number_tv, "field 'mThumbUpNumberTv'", TextView.class);

        // The thumb-up icon and number above are plain fields; only their enclosing layout takes
        // the praise click.
        View thumbUpLayoutView = Utils.findRequiredView(source, R.id.thumb_up_layout, "field 'mThumbUpLayout' and method 'setPraiseClick'");
        target.mThumbUpLayout = Utils.castView(thumbUpLayoutView, R.id.thumb_up_layout, "field 'mThumbUpLayout'", LinearLayout.class);
        mThumbUpLayoutView = thumbUpLayoutView;
        thumbUpLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setPraiseClick();
            }
        });

        // Both quote views share the type ListSquareQuoteView, so swapping their ids in the layout
        // would bind each to the other's field without any type error.
        target.mTopicQuoteView = Utils.findRequiredViewAsType(source, R.id.square_quote_view, "field 'mTopicQuoteView'", ListSquareQuoteView.class);
        target.mQuoteTopicQuoteView = Utils.findRequiredViewAsType(source, R.id.quote_topic_quote_view, "field 'mQuoteTopicQuoteView'", ListSquareQuoteView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // After this line a second unbind reaches the null check above and throws
        // IllegalStateException.
        this.target = null;

        target.mUserInfoLayout = null;
        target.mTopicContentTv = null;
        target.mTopicPhotosView = null;
        target.mQuoteTopicContentTv = null;
        target.mQuoteTopicPhotosView = null;
        target.mTopicQuoteLayout = null;
        target.mDistanceTv = null;
        target.mDividerView = null;
        target.mPublishTopicTimeTv = null;
        target.mBrowseNumberTv = null;
        target.mCommentNumberTv = null;
        target.mThumbUpIv = null;
        target.mThumbUpNumberTv = null;
        target.mThumbUpLayout = null;
        target.mTopicQuoteView = null;
        target.mQuoteTopicQuoteView = null;

        // Listeners are detached through the references kept here, because the holder's matching
        // fields were already nulled above.
        mTopicContentView.setOnClickListener(null);
        mTopicContentView = null;
        mCommentNumberView.setOnClickListener(null);
        mCommentNumberView = null;
        mThumbUpLayoutView.setOnClickListener(null);
        mThumbUpLayoutView = null;
    }
}
