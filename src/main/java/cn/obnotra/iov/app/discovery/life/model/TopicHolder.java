/*
 * Fills a recycled topic row from a TopicResJo and drives the row's actions. bindData stores the
 * topic in mTopic and redraws every part of the row, hiding the parts that have no data, so
 * nothing from an earlier topic stays visible. The click handlers and showCounts read mTopic
 * later. Praise requests run asynchronously and hold on to the topic they were started for, so a
 * late answer still updates that topic and posts its event, but redraws the row only if the row
 * still shows it. Every navigation casts the context to BaseActivity, so the row must be hosted by
 * one.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import butterknife.ButterKnife;
import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.life.adapter.TopicPhotoAdapter;
import cn.obnotra.iov.app.discovery.life.widget.TopicPhotoGridView;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailTop;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteClickListener;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.discovery.topic.quote.Cnt;
import cn.obnotra.iov.app.discovery.topic.ui.ListSquareQuoteView;
import cn.obnotra.iov.app.discovery.topic.ui.UserInfoLayout;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.publics.BasePhotoViewActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.task.CancelPraiseTask;
import cn.obnotra.iov.app.webapi.task.TopicPraiseTask;
import cn.obnotra.iov.app.widget.customtext.CustomTextView;

/**
 * A topic row (life feed, topic lists, search): author, text, photos, quote and counters. A tap
 * opens the topic; the thumb praises or takes the praise back. currentAct names the list for
 * TopicInfoEvent.
 */
public class TopicHolder extends RecyclerView.ViewHolder {
    UserInfoLayout mUserInfoLayout;
    CustomTextView mTopicContentTv;
    TopicPhotoGridView mTopicPhotosView;
    CustomTextView mQuoteTopicContentTv;
    TopicPhotoGridView mQuoteTopicPhotosView;
    LinearLayout mTopicQuoteLayout;
    TextView mDistanceTv;
    View mDividerView;
    TextView mPublishTopicTimeTv;
    TextView mBrowseNumberTv;
    TextView mCommentNumberTv;
    ImageView mThumbUpIv;
    TextView mThumbUpNumberTv;
    LinearLayout mThumbUpLayout;
    ListSquareQuoteView mTopicQuoteView;
    ListSquareQuoteView mQuoteTopicQuoteView;

    /**
     * Taken from the row view once and used for strings, toasts and navigation.
     */
    private final Context mContext;
    /**
     * Handed to the author layout and to every TopicInfoEvent this row posts.
     */
    private final int mCurrentAct;
    /**
     * The topic last bound. It stays null until bindData gets a topic, and openDetail and
     * setPraiseClick do nothing while it is null.
     */
    private TopicResJo mTopic;

    public TopicHolder(View itemView, int currentAct) {
        super(itemView);
        // Must run before anything touches the view fields, which bindData and all click handlers
        // use.
        ButterKnife.bind(this, itemView);
        mContext = itemView.getContext();
        mCurrentAct = currentAct;
        // A tap on the row opens the topic detail with showSoftInput false.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(false);
            }
        });
    }

    public void bindData(TopicResJo topic) {
        // A null topic leaves the row and mTopic as they were bound before.
        if (topic == null) {
            return;
        }
        mTopic = topic;
        mUserInfoLayout.setUserData(TopicDetailTop.of(topic), false);
        mUserInfoLayout.setCurrentAct(mCurrentAct);

        // Turns the top, perf and vote flags into CustomTextView front types.
        CustomTextView.FrontType[] types = TopicDataUtil.getType(new int[]{topic.top, topic.perf, topic.vote});
        // The text view stays visible when there are front types but no text. It then gets an
        // empty string plus the types, as for a topped topic with null subcontent.
        if (MyTextUtils.isNotEmpty(topic.subcontent) || types.length > 0) {
            mTopicContentTv.setCustomText(topic.subcontent == null ? "" : topic.subcontent, types);
            ViewUtils.visible(mTopicContentTv);
        } else {
            ViewUtils.gone(mTopicContentTv);
        }
        setPhotos(mTopicPhotosView, topic.pics, TopicPhotoGridView.TopicPhotoType.TOPIC);
        setQuote(topic.quote);

        // An empty distance string hides both the distance and the divider next to it.
        String distance = TopicDataUtil.getDistance(SharedPreferencesUtils.getLastLoc(mContext), topic.lat, topic.lng);
        mDistanceTv.setText(distance);
        ViewUtils.setVisible(mDistanceTv, MyTextUtils.isNotEmpty(distance));
        ViewUtils.setVisible(mDividerView, MyTextUtils.isNotEmpty(distance));
        // A subtime of zero or less shows an empty time instead of a formatted one.
        mPublishTopicTimeTv.setText(topic.subtime > 0 ? TimeUtils.getDisplayTime(topic.subtime) : "");
        showCounts();
    }

    /** As bindData, with the searched text coloured in the content. */
    public void bindForSearch(String filter, TopicResJo topic) {
        bindData(topic);
        if (topic != null && MyTextUtils.isNotEmpty(topic.subcontent)) {
            mTopicContentTv.setCustomWithSearch(filter, topic.subcontent);
        }
    }

    private void showCounts() {
        // Views, comments and praises come straight from the topic fields. iszan 1 shows the
        // praised thumb, and any other value shows the plain one.
        mBrowseNumberTv.setText(mContext.getString(R.string.topic_see_number, mTopic.vnum));
        mCommentNumberTv.setText(String.valueOf(mTopic.rnum));
        mThumbUpNumberTv.setText(String.valueOf(mTopic.znum));
        mThumbUpIv.setImageResource(mTopic.iszan == 1 ? R.drawable.ico_thumbed_up : R.drawable.ico_thumb_up);
    }

    /**
     * Serves both the topic's own photos and the quoted topic's photos, with the type choosing the
     * layout. A null or empty list hides the grid and sets no adapter.
     */
    private void setPhotos(TopicPhotoGridView grid, final List<PhotoResJo> photos, TopicPhotoGridView.TopicPhotoType type) {
        if (photos == null || photos.isEmpty()) {
            ViewUtils.gone(grid);
            return;
        }
        grid.setColumns(photos.size(), type);
        grid.setAdapter(new TopicPhotoAdapter(photos, type));
        // A tap opens the photo viewer over the whole list, starting at the tapped index.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BasePhotoViewActivity.PhotosData data = new BasePhotoViewActivity.PhotosData();
                data.currentItemIndex = position;
                data.filePath = TopicDataUtil.getImagePathList(photos);
                ActivityNav.publicAccount().startPhotoDetailActivity(mContext, data, ((BaseActivity) mContext).getPageInfo());
            }
        });
        ViewUtils.visible(grid);
    }

    /** A quoted topic shows its author, text, photos and own quote; any other quote its card. */
    private void setQuote(List<CommentQuoteData> quotes) {
        // All quote views are hidden first because the holder is reused; each branch below shows
        // only what it fills.
        ViewUtils.gone(mTopicQuoteLayout, mTopicQuoteView, mQuoteTopicQuoteView);
        // Only the first quote is used. A missing list, first entry or entry data leaves every
        // quote view hidden.
        if (quotes == null || quotes.isEmpty() || quotes.get(0) == null || quotes.get(0).data == null) {
            return;
        }
        final CommentQuoteData quote = quotes.get(0);
        // A topic quote needs its cnt; without it, control falls through to the generic card check
        // on quote.type.
        if ("topic".equals(quote.data.type) && quote.data.cnt != null) {
            Cnt cnt = quote.data.cnt;
            // A blank name becomes a single space so the line still has its colon. For example,
            // name A and content hi give "A:hi".
            String name = MyTextUtils.isNotEmpty(cnt.name) ? cnt.name : " ";
            mQuoteTopicContentTv.setCustomEnd(new SpannableStringBuilder(name + ":"
                    + (cnt.content == null ? "" : cnt.content)));
            setPhotos(mQuoteTopicPhotosView, cnt.pics, TopicPhotoGridView.TopicPhotoType.QUOTE_TOPIC);
            // The quoted topic's own quote shows as a card only when it has a type.
            if (cnt.quote != null && MyTextUtils.isNotEmpty(cnt.quote.type)) {
                showQuoteCard(mQuoteTopicQuoteView, cnt.quote);
            }
            mTopicQuoteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentQuoteClickListener.onCommentQuoteClick(mContext, "jump_mode_normal", quote);
                }
            });
            ViewUtils.visible(mTopicQuoteLayout);
        } else if (MyTextUtils.isNotEmpty(quote.type)) {
            showQuoteCard(mTopicQuoteView, quote);
        }
    }

    /**
     * Fills the card and makes a preview tap open the quote the same way a tap on a quoted topic
     * does.
     */
    private void showQuoteCard(ListSquareQuoteView view, final CommentQuoteData quote) {
        view.setCommentQuote(quote);
        view.setOnQuotePreviewListener(new ListSquareQuoteView.OnQuotePreviewListener() {
            @Override
            public void onPreview() {
                CommentQuoteClickListener.onCommentQuoteClick(mContext, "jump_mode_normal", quote);
            }
        });
        ViewUtils.visible(view);
    }

    /**
     * Does nothing until a topic is bound, and then opens the detail for that topic's subid.
     */
    private void openDetail(boolean showSoftInput) {
        if (mTopic != null) {
            ActivityNav.discovery().startTopicDetail(mContext, false, showSoftInput, mTopic.subid,
                    ((BaseActivity) mContext).getPageInfo());
        }
    }

    void topicContentClick() {
        openDetail(false);
    }

    /**
     * Opens the same detail as a row tap, but passes showSoftInput true.
     */
    void commentNumClick() {
        openDetail(true);
    }

    /** Praises the topic (or takes the praise back); the row and the other lists follow on success. */
    void setPraiseClick() {
        if (mTopic == null) {
            return;
        }
        // Captured so the callbacks update the topic that was tapped, even if the holder is
        // rebound before the answer arrives.
        final TopicResJo topic = mTopic;
        // Blocks repeat taps while the request runs. Both praised and failed re-enable it.
        mThumbUpLayout.setEnabled(false);
        // iszan 1 sends a cancel; any other value sends a praise.
        if (topic.iszan == 1) {
            DiscoveryWebService.getInstance().cancelPraise(true, topic.subid,
                    new MyAppServerGetTaskCallback<CancelPraiseTask.QueryParams, AppServerResJO>() {
                        @Override
                        public void onSuccess(CancelPraiseTask.QueryParams q, Void v, AppServerResJO r) {
                            praised(topic, 0);
                        }

                        @Override
                        public void onFailure(CancelPraiseTask.QueryParams q, Void v, AppServerResJO r) {
                            failed(r);
                        }

                        @Override
                        public void onError(Throwable t) {
                            failed(null);
                        }
                    });
        } else {
            // The author's uid goes with the praise, and a topic without userinfo sends null.
            String uid = topic.userinfo == null ? null : topic.userinfo.uid;
            DiscoveryWebService.getInstance().praiseTopic(true, topic.subid, uid, topic.subtype,
                    new MyAppServerTaskCallback<TopicPraiseTask.QueryParams, TopicPraiseTask.BodyJO, AppServerResJO>() {
                        @Override
                        public void onSuccess(TopicPraiseTask.QueryParams q, TopicPraiseTask.BodyJO b, AppServerResJO r) {
                            praised(topic, 1);
                        }

                        @Override
                        public void onFailure(TopicPraiseTask.QueryParams q, TopicPraiseTask.BodyJO b, AppServerResJO r) {
                            failed(r);
                        }

                        @Override
                        public void onError(Throwable t) {
                            failed(null);
                        }
                    });
        }
    }

    /**
     * Applies the confirmed change locally instead of reloading the topic. The count moves by one
     * and never drops below zero: znum 5 praised gives 6, and znum 0 cancelled stays 0.
     */
    private void praised(TopicResJo topic, int iszan) {
        mThumbUpLayout.setEnabled(true);
        topic.iszan = iszan;
        topic.znum = Math.max(0, topic.znum + (iszan == 1 ? 1 : -1));
        // Redraws only if the row still shows this topic; otherwise the recycled row now belongs
        // to another one.
        if (topic == mTopic) {
            showCounts();
        }
        // Posts the new counts with mCurrentAct so other lists showing the same subid can update.
        EventBusManager.global().post(new TopicInfoEvent(mCurrentAct, TopicInfoEvent.VALUE_EVENT_TYPE_UPDATE,
                topic.subid, topic.iszan, topic.znum, topic.rnum, topic.vnum));
    }

    /**
     * A server answer shows its own failure message, while a transport error, passed as null,
     * shows the generic error toast.
     */
    private void failed(AppServerResJO r) {
        mThumbUpLayout.setEnabled(true);
        if (r != null) {
            ToastUtils.showFailure(mContext, r);
        } else {
            ToastUtils.showError(mContext);
        }
    }
}
