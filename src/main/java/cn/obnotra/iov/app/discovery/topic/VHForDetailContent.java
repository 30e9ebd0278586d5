/*
 * Shows the body of a topic detail entry in a RecyclerView: text with optional front markers, a
 * photo grid, and at most one quote. A quote is either a quoted topic drawn inline or any other
 * kind handed to a ListSquareQuoteView. bindData first hides every section and clears the text,
 * then shows again only the parts the TopicDetailContent supplies, so a recycled holder never
 * keeps an earlier item's views. The bound item is kept because grid taps arrive later through
 * onItemClick, which opens the photo viewer on that item's images.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.life.adapter.TopicPhotoAdapter;
import cn.obnotra.iov.app.discovery.life.widget.TopicPhotoGridView;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailContent;
import cn.obnotra.iov.app.discovery.topic.quote.Cnt;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteClickListener;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.discovery.topic.ui.ListSquareQuoteView;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.publics.BasePhotoViewActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;
import cn.obnotra.iov.app.widget.customtext.CustomTextView;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VHForDetailContent extends RecyclerView.ViewHolder implements AdapterView.OnItemClickListener {
    private Context mContext;
    @BindView(R.id.topics_content_tv)
    CustomTextView mTextContentTv;
    @BindView(R.id.topic_photos_view)
    TopicPhotoGridView mImageGridView;
    @BindView(R.id.topics_quote_layout)
    ListSquareQuoteView mTopicsQuoteView;
    @BindView(R.id.quote_topic_quote_view)
    ListSquareQuoteView mQuoteTopicQuoteView;
    @BindView(R.id.quote_topic_layout)
    LinearLayout mTopicsQuoteLayout;
    @BindView(R.id.quote_topic_content_tv)
    CustomTextView mQuoteTopicContentTv;
    @BindView(R.id.quote_topic_photos_view)
    TopicPhotoGridView mQuoteTopicPhotosView;

    /**
     * This is the last item passed to bindData, and onItemClick reads its image list, so it must
     * be set before the grid can be tapped.
     */
    private TopicDetailContent mContentInfo;

    public VHForDetailContent(Context context, View view) {
        super(view);
        ButterKnife.bind(this, view);
        mContext = context;
    }

    public void bindData(final TopicDetailContent contentInfo) {
        // A null item returns before the reset below, so the holder keeps whatever it showed last.
        if (contentInfo == null) return;

        mContentInfo = contentInfo;

        mTextContentTv.setCustomText("");
        ViewUtils.gone(mTextContentTv, mImageGridView, mTopicsQuoteLayout, mTopicsQuoteView);

        // The three flags go in top, perf, vote order to TopicDataUtil.getType, and the FrontType
        // array it returns is passed to setCustomText together with the text.
        int[] showTypes = new int[]{
                contentInfo.top,
                contentInfo.perf,
                contentInfo.vote
        };
        CustomTextView.FrontType[] frontType = TopicDataUtil.getType(showTypes);
        // set text content
        if (MyTextUtils.isNotEmpty(contentInfo.topicContent) || (frontType != null && frontType.length > 0)) {
            mTextContentTv.setCustomText(contentInfo.topicContent, frontType);
            ViewUtils.visible(mTextContentTv);

            mTextContentTv.setSpanurlClickListener(new CustomTextView.SpanurlClickListener() {
                @Override
                public void onClick(String topicContent) {
                    // Blank span text is ignored. Otherwise a topic list opens with the span text
                    // as both the title argument and the label extra.
                    if (MyTextUtils.isEmpty(topicContent.trim())) {
                        return;
                    }
                    String topicIdStr = topicContent;
                    HashMap<String, String> extendMap = new HashMap<>();
                    extendMap.put("type", "6");
                    extendMap.put("label", topicIdStr);
                    // mContext must be a BaseActivity here, or the cast throws ClassCastException.
                    ActivityNav.discovery().startTopicList(mContext, topicContent, extendMap, ((BaseActivity) mContext).getPageInfo());
                }
            });

            mTextContentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The dialog gets the topicContent captured when this listener was set.
                    // Returning true consumes the long press.
                    TopicDataUtil.showTextLongClickDialog(mContext, contentInfo.topicContent);
                    return true;
                }
            });
        }

        // set image data
        List<PhotoResJo> imageList = contentInfo.topicImages;
        // A null or empty image list leaves the grid hidden. The column layout is set from the
        // image count before the adapter is attached.
        if (imageList != null && imageList.size() > 0) {
            mImageGridView.setColumns(imageList.size(), TopicPhotoGridView.TopicPhotoType.TOPIC);

            TopicPhotoAdapter adapter = new TopicPhotoAdapter(imageList, TopicPhotoGridView.TopicPhotoType.TOPIC);
            mImageGridView.setAdapter(adapter);
            ViewUtils.visible(mImageGridView);
            // The holder handles grid taps itself in onItemClick.
            mImageGridView.setOnItemClickListener(this);
        }

        // set Quote
        setQuote(contentInfo);
    }

    private void setQuote(TopicDetailContent contentInfo){
        // Only quoteInfo's first entry is read. If that entry, its type, its data or data.type is
        // missing, both quote views are hidden.
        if (contentInfo == null || contentInfo.quoteInfo == null || contentInfo.quoteInfo.isEmpty()
                || contentInfo.quoteInfo.get(0) == null || MyTextUtils.isEmpty(contentInfo.quoteInfo.get(0).type)
                || contentInfo.quoteInfo.get(0).data==null || TextUtils.isEmpty(contentInfo.quoteInfo.get(0).data.type)) {
            ViewUtils.gone(mTopicsQuoteLayout,mTopicsQuoteView);
            return;
        }

        final CommentQuoteData quoteData = contentInfo.quoteInfo.get(0);
        // A quote whose data type is "topic" is drawn inline in mTopicsQuoteLayout with its own
        // text, photos and nested quote. Every other data type goes to mTopicsQuoteView.
        if ("topic".equals(quoteData.data.type)) {
            // Returning here leaves both quote views hidden, as bindData left them.
            if (quoteData.data.cnt == null){
                return;
            }
            ViewUtils.visible(mTopicsQuoteLayout);
            ViewUtils.gone(mTopicsQuoteView);

            // The inner parts are reset first, because a recycled holder may still show a previous
            // quote's photos or nested quote.
            ViewUtils.gone(mQuoteTopicPhotosView, mQuoteTopicQuoteView);
            mQuoteTopicContentTv.setText("");
            Cnt cnt = quoteData.data.cnt;
            // For example, name "Cars" with content "new" gives "Cars:new", colored from 0 to 4.
            // An empty name gives " :" followed by the content, and no span is added.
            String preTopicName = MyTextUtils.isNotEmpty(cnt.name)?cnt.name:" ";
            String beforeShowTextName = preTopicName + ":";
            String beforeShowText = MyTextUtils.isNotEmpty(cnt.content)?beforeShowTextName + cnt.content:beforeShowTextName;
            SpannableStringBuilder spannableString = new SpannableStringBuilder(beforeShowText);

            if (MyTextUtils.isNotEmpty(cnt.name)){
                // The span ends at the name's length, so the colon and the content keep the
                // default text color.
                spannableString.setSpan(new ForegroundColorSpan(0xFF28A6F7), 0, preTopicName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            mQuoteTopicContentTv.setMaxLines(5);
            mQuoteTopicContentTv.setCustomEnd(spannableString);

            // image
            ArrayList<PhotoResJo> imgList = cnt.pics;
            if (imgList != null && imgList.size() > 0) {
                mQuoteTopicPhotosView.setColumns(imgList.size(), TopicPhotoGridView.TopicPhotoType.QUOTE_TOPIC);
                TopicPhotoAdapter adapter = new TopicPhotoAdapter(imgList, TopicPhotoGridView.TopicPhotoType.QUOTE_TOPIC);
                mQuoteTopicPhotosView.setAdapter(adapter);
                ViewUtils.visible(mQuoteTopicPhotosView);
            }
            // Only one level of nesting is drawn. The quoted topic's own quote opens that inner
            // quote from its preview, while a tap on the surrounding layout opens the outer
            // quoteData.
            final CommentQuoteData quote = cnt.quote;
            if (quote != null && MyTextUtils.isNotEmpty(quote.type)) {
                mQuoteTopicQuoteView.setCommentQuote(quote);
                ViewUtils.visible(mQuoteTopicQuoteView);
                mQuoteTopicQuoteView.setOnQuotePreviewListener(new ListSquareQuoteView.OnQuotePreviewListener(){
                    @Override
					public void onPreview() {
						CommentQuoteClickListener.onCommentQuoteClick(mContext, "jump_mode_normal", quote);
					}
				});
            }

            mTopicsQuoteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentQuoteClickListener.onCommentQuoteClick(mContext, "jump_mode_normal",quoteData);
                }
            });
        } else {
            // Non-topic quotes show only the ListSquareQuoteView, and both its preview and its
            // quote data come from the same quoteData.
            ViewUtils.visible(mTopicsQuoteView);
            ViewUtils.gone(mTopicsQuoteLayout);
            mTopicsQuoteView.setCommentQuote(quoteData);
            mTopicsQuoteView.setOnQuotePreviewListener(new ListSquareQuoteView.OnQuotePreviewListener(){
				@Override
				public void onPreview() {
					CommentQuoteClickListener.onCommentQuoteClick(mContext, "jump_mode_normal", quoteData);
				}
			});
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped grid position becomes the viewer's starting index, paired with the path list
        // built from mContentInfo.topicImages, the same list the grid adapter was given.
        BasePhotoViewActivity.PhotosData data = new BasePhotoViewActivity.PhotosData();
        data.currentItemIndex = position;
        data.filePath = TopicDataUtil.getImagePathList(mContentInfo.topicImages);
        ActivityNav.publicAccount().startPhotoDetailActivity(mContext, data, null);
    }

}
