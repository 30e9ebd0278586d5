/*
 * Fills the seven view fields of a VHForDetailContent by id through ButterKnife, failing with the
 * field's name if a view is absent or of another type, and nulls them again in unbind. No click
 * bindings are made here, because VHForDetailContent sets all its listeners itself in bindData.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.discovery.life.widget.TopicPhotoGridView;
import cn.obnotra.iov.app.discovery.topic.ui.ListSquareQuoteView;
import cn.obnotra.iov.app.widget.customtext.CustomTextView;
import cn.cstonline.peldeno3.R;

public class VHForDetailContent_ViewBinding implements Unbinder {
    private VHForDetailContent target;

    @UiThread
    public VHForDetailContent_ViewBinding(VHForDetailContent target, View source) {
        this.target = target;

        target.mTextContentTv = Utils.findRequiredViewAsType(source, R.id.topics_content_tv, "field 'mTextContentTv'", CustomTextView.class);
        target.mImageGridView = Utils.findRequiredViewAsType(source, R.id.topic_photos_view, "field 'mImageGridView'", TopicPhotoGridView.class);
        // Id topics_quote_layout fills mTopicsQuoteView, while quote_topic_layout fills
        // mTopicsQuoteLayout, so follow the ids rather than the names when the layout changes.
        target.mTopicsQuoteView = Utils.findRequiredViewAsType(source, R.id.topics_quote_layout, "field 'mTopicsQuoteView'", ListSquareQuoteView.class);
        target.mQuoteTopicQuoteView = Utils.findRequiredViewAsType(source, R.id.quote_topic_quote_view, "field 'mQuoteTopicQuoteView'", ListSquareQuoteView.class);
        target.mTopicsQuoteLayout = Utils.findRequiredViewAsType(source, R.id.quote_topic_layout, "field 'mTopicsQuoteLayout'", LinearLayout.class);
        target.mQuoteTopicContentTv = Utils.findRequiredViewAsType(source, R.id.quote_topic_content_tv, "field 'mQuoteTopicContentTv'", CustomTextView.class);
        // Every lookup is required, so the layout must contain all seven ids even when a section
        // is always hidden at bind time.
        target.mQuoteTopicPhotosView = Utils.findRequiredViewAsType(source, R.id.quote_topic_photos_view, "field 'mQuoteTopicPhotosView'", TopicPhotoGridView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        VHForDetailContent target = this.target;
        // target is nulled on the first call, so a second unbind throws here and never touches the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextContentTv = null;
        target.mImageGridView = null;
        target.mTopicsQuoteView = null;
        target.mQuoteTopicQuoteView = null;
        target.mTopicsQuoteLayout = null;
        target.mQuoteTopicContentTv = null;
        target.mQuoteTopicPhotosView = null;
    }
}
