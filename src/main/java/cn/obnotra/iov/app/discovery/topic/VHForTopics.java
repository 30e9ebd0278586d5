/*
 * Binds one topic post into a reused RecyclerView row: the author header, text, image grid, first
 * quote and counters, plus click handlers for navigation, liking and an operations dialog.
 * bindData must run for every bind, and it calls resetData first so optional parts left from the
 * previous topic are hidden again. mQuoteImageUrl is shared with asynchronous image callbacks so
 * that late results for an old topic are dropped. mCurrentTime is shared between the tag-link
 * listener and the content listener. Server-side changes (like, cancel collect, delete) are
 * announced with TopicInfoEvent on the global event bus.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.discovery.topic.data.TopicImage;
import cn.obnotra.iov.app.discovery.topic.data.TopicInfo;
import cn.obnotra.iov.app.discovery.topic.data.TopicMerchantInfo;
import cn.obnotra.iov.app.discovery.topic.data.TopicUserInfo;
import cn.obnotra.iov.app.discovery.topic.quote.BaseQuoteData;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.publics.BasePhotoViewActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.AnimationUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.UrlUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.CancelCollectTask;
import cn.obnotra.iov.app.webapi.task.DeleteTopicTask;
import cn.obnotra.iov.app.widget.CustomGridView;
import cn.obnotra.iov.app.widget.customtext.CustomTextView;
import cn.obnotra.iov.statistics.PeldenoStatsAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * One holder per visible row. All child views are looked up once in the constructor and reused
 * across binds, so every bind must overwrite or reset whatever it shows.
 */
public class VHForTopics extends RecyclerView.ViewHolder {
    /**
     * Supplies colours, strings and page info, and acts as the context for navigation, dialogs and
     * toasts.
     */
    final BaseActivity mActivity;
    final View mItemView;
    /**
     * Blocking dialog for the cancel-collect and delete requests; every success, failure and error
     * callback below dismisses it.
     */
    final BlockDialog mBlockDialog;

    final ImageView mAvatar;
    final TextView mUserNameTv;
    final ImageView mUserSex;
    final TextView mUserAgeTv;
    final TextView mTimeTv;
    final LinearLayout mCarLayout;

    final CustomTextView mTextContentTv;//内容
    final CustomGridView mImageGridView;//配图Gridview

    final ViewGroup mTopicsQuoteLayout;//topics_quote_layout
    final ImageView mTopicsQuoteIcon;//图片
    final TextView mTopicsQuoteTv;//事由
    final View mTopicsQuoteArrow;//箭头

    final TextView mDistanceTv;//距离

    final TextView mSeeNumberTv;//浏览数
    final ImageView mPraiseImage;//点赞按钮
    final TextView mPraiseNumberTv;//点赞数
    final TextView mCommentNumberTv;//评论数

    /**
     * Time of the last tag-link click. A content click within 500 ms of it is ignored, so one tap
     * on a tag does not also open the topic detail. Example: link at 10000 ms and content click at
     * 10200 ms gives 200 < 500, so the click is skipped.
     */
    private long mCurrentTime;

    // Thumbnail URL of the quote picture the row currently expects, or null when none.
    private String mQuoteImageUrl;

    /**
     * Point used to compute the distance label; when it is null no distance is computed or shown.
     */
    PeldenoMapLatLng mDevicePoint;

    /**
     * Public so code outside the holder can reach it; nothing in this class changes it.
     */
    public final View mTopicLine;

    /**
     * Searches only inside this row's item view, so the same ids resolve to this row's own
     * children. The return type is inferred from the field being assigned.
     */
    private <T extends View> T findById(int id) {
        return MyViewUtils.findById(mItemView, id);
    }

    /**
     * devicePoint is fixed for the holder's lifetime; each holder also creates its own
     * BlockDialog.
     */
    public VHForTopics(View itemView, BaseActivity activity, PeldenoMapLatLng devicePoint) {
        super(itemView);
        mItemView = itemView;
        mActivity = activity;
        mDevicePoint = devicePoint;
        mBlockDialog = new BlockDialog(mActivity);

        mAvatar = findById(R.id.topic_avatar);
        mUserNameTv = findById(R.id.name);
        mUserSex = findById(R.id.sex);
        mUserAgeTv = findById(R.id.age);
        mTimeTv = findById(R.id.time);
        mCarLayout = findById(R.id.car_layout);

        mTextContentTv = findById(R.id.topics_content_tv);
        mImageGridView = findById(R.id.grid_view);

        mTopicsQuoteLayout = findById(R.id.topics_quote_layout);
        mTopicsQuoteIcon = findById(R.id.topics_quote_type_icon);
        mTopicsQuoteTv = findById(R.id.topics_quote_type_content_tv);
        mTopicsQuoteArrow = findById(R.id.item_right_arrow);

        mDistanceTv = findById(R.id.topics_distance_tv);

        mSeeNumberTv = findById(R.id.topics_see_number_tv);
        mPraiseImage = findById(R.id.topics_praise_image);
        mPraiseNumberTv = findById(R.id.topics_praise_number_tv);
        mCommentNumberTv = findById(R.id.topics_comment_number_tv);

        mTopicLine =  findById(R.id.handpicked_topic_gap);
    }

    /**
     * The bind code only makes optional parts visible, so this turns them off again first.
     * Clearing mQuoteImageUrl makes any pending quote-image callback from the previous topic fail
     * its URL check.
     */
    private void resetData() {
        ViewUtils.gone(mUserSex, mUserAgeTv, mCarLayout, mTextContentTv, mTopicsQuoteLayout, mImageGridView);
        // The distance label is made invisible rather than gone, unlike the other optional parts.
        ViewUtils.invisible(mDistanceTv);
        mUserSex.setImageBitmap(null);
        mTopicsQuoteIcon.setImageBitmap(null);
        mQuoteImageUrl = null;
        mTextContentTv.setCustomText("");
    }

    /**
     * A null topicInfo does nothing, not even a reset, so the row keeps its previous content.
     * isMyCollectdTopic is passed through to the detail screen and the operations dialog;
     * currentAct is used only in the like event.
     */
    public void bindData(final TopicInfo topicInfo, final boolean isMyCollectdTopic, final int currentAct) {
        if (topicInfo != null) {
            resetData();
            String path = "";
            String name = "";
            // If the merchant or user object is missing, these stay as empty strings and 0. The
            // default avatar then remains, and the name becomes a placeholder.
            int sexResId = 0;
            final TopicUserInfo userInfo = topicInfo.user;
            final TopicMerchantInfo merchant = topicInfo.merchant;
            // Subtype "8" takes the merchant branch: business badge, blue name, no name click, and
            // no age, cars or distance. Every other subtype takes the car-owner branch.
            if ("8".equals(topicInfo.subtype)) {
                // 商户话题
                mAvatar.setImageResource(R.drawable.public_merchant_avatar_default_dp_50);
                if (merchant != null) {
                    sexResId = R.drawable.public_identify_business;
                    path = merchant.path;
                    name = merchant.name;
                    ViewUtils.visible(mUserSex);
                }

                mUserNameTv.setTextColor(ContextCompat.getColor(mActivity, R.color.blue_text));
                mUserNameTv.setOnClickListener(null);
            } else {
                // 车主话题
                mAvatar.setImageResource(R.drawable.user_default_icon_dp_50);
                if (userInfo != null) {
                    // Starts as the woman icon with pink age text. Only sex == 1 switches to the
                    // man icon and blue text; any other value keeps pink.
                    sexResId = R.drawable.topics_sex_woman_icon;
                    path = userInfo.path;
                    name = userInfo.getDisplayName();
                    ViewUtils.visible(mUserSex);

                    //性别
                    if (userInfo.sex == 1) {
                        sexResId = R.drawable.topics_sex_man_icon;
                        mUserAgeTv.setTextColor(ContextCompat.getColor(mActivity, R.color.blue_text));
                    } else {
                        mUserAgeTv.setTextColor(ContextCompat.getColor(mActivity, R.color.pink_text));
                    }

                    //年龄
                    if (userInfo.birthday != null) {
                        // birthday is stored in seconds. The long literal 1000l forces long
                        // arithmetic, e.g. 631152000 s becomes 631152000000 ms, which would exceed
                        // the int maximum of 2147483647.
                        int age = MyDateUtils.getCurrentAgeByBirthday(userInfo.birthday * 1000l);
                        mUserAgeTv.setText(String.valueOf(age));
                        ViewUtils.visible(mUserAgeTv);
                    }

                    // 车的头像
                    TopicDataUtil.addCarLayout(mActivity, userInfo.cars, mCarLayout);
                }

                // Distance is computed only for owner topics and shown only when the result is
                // non-empty, so a null device point leaves the label invisible.
                String distanceText = "";
                // 距离
                if (mDevicePoint != null) {
                    distanceText = TopicDataUtil.getDistance(mDevicePoint, topicInfo.lat, topicInfo.lng);
                }
                if (MyTextUtils.isNotEmpty(distanceText)) {
                    mDistanceTv.setText(distanceText);
                    ViewUtils.visible(mDistanceTv);
                }

                mUserNameTv.setTextColor(ContextCompat.getColor(mActivity, R.color.common_list_content_color));
                // The owner's name opens the user detail; the merchant branch clears this
                // listener, so a recycled row cannot keep an old handler.
                mUserNameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopicDataUtil.setTopicUserDetailNav(mActivity, topicInfo.subtype, merchant, userInfo);
                    }
                });
            }
            ImageLoaderHelper.displayAvatar(path, mAvatar);
            // A single full-width space replaces an empty name rather than setting empty text.
            mUserNameTv.setText(MyTextUtils.isEmpty(name) ? "　" : name);
            mUserSex.setImageResource(sexResId);

            // 时间
            mTimeTv.setText(TimeUtils.getDisplayTime(topicInfo.subtime));

            //设置文字内容
            final CustomTextView.FrontType[] FrontTypes = TopicDataUtil.getType(new String[]{topicInfo.top, topicInfo.perf, topicInfo.vote});
            if (MyTextUtils.isNotEmpty(topicInfo.subcontent)
                    || (FrontTypes != null && FrontTypes.length > 0)) {
                mTextContentTv.setCustomText(topicInfo.subcontent, FrontTypes);
                ViewUtils.visible(mTextContentTv);
                mTextContentTv.setSpanurlClickListener(new CustomTextView.SpanurlClickListener() {
                    @Override
                    public void onClick(String url) {
                        // Blank tag URLs are ignored. The time is recorded before navigating so
                        // that the content listener's 500 ms check can suppress the same tap.
                        if (MyTextUtils.isEmpty(url.trim())) {
                            return;
                        }
                        mCurrentTime = System.currentTimeMillis();

                        ActivityNav.discovery().startTopicListForTag(mActivity, url,
                                mActivity.getPageInfo());
                    }
                });
            }

            //配图
            final ArrayList<TopicImage> images = topicInfo.subpic;
            // The grid gets one column per image, e.g. three images give three columns.
            if (images != null && images.size() > 0) {
                mImageGridView.setColumns(images.size());
                TopicsImagesAdapter imagesAdapter = new TopicsImagesAdapter(mActivity, images);
                mImageGridView.setAdapter(imagesAdapter);
                ViewUtils.visible(mImageGridView);
                mImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) { // 图片预览
                        // A view statistic is sent before the preview opens. The tapped position
                        // becomes the preview's starting index over the full path list.
                        DiscoveryWebService.getInstance().statisticsView(true, topicInfo.subid, "0", null);// 一次浏览
                        BasePhotoViewActivity.PhotosData photosData = new BasePhotoViewActivity.PhotosData();
                        photosData.currentItemIndex = position;
                        photosData.filePath = TopicDataUtil.getImagePathList(images);
                        ActivityNav.publicAccount().startPhotoDetailActivity(mActivity, photosData,
                                mActivity.getPageInfo());
                    }
                });
            }

            //引用
            if (topicInfo.quote != null && topicInfo.quote.size() > 0 && topicInfo.quote.get(0) != null && topicInfo.quote.get(0).data != null) {
                final BaseQuoteData quote = TopicDataUtil.getQuoteImage(topicInfo.quote.get(0), true);
                if (quote != null) {
                    // Icon choice: a remote thumbnail when img is non-empty, else a resource id
                    // when present, else the icon is hidden.
                    if (MyTextUtils.isNotEmpty(quote.img)) {
                        // The URL is captured here and compared with the field in the callbacks.
                        // If the row is rebound before loading ends, the field holds null or
                        // another URL, so the stale bitmap or failure icon is not applied.
                        final String quoteImageUrl = UrlUtils.getThumbnailUrl(quote.img);
                        mQuoteImageUrl = quoteImageUrl;
                        // loadImage only delivers a bitmap and does not attach it to a view, so
                        // the listener sets the icon itself.
                        ImageLoader.getInstance().loadImage(quoteImageUrl, ImageLoaderHelper.OPTIONS_SERVER_IMAGE, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                if (mTopicsQuoteIcon != null && quoteImageUrl.equals(mQuoteImageUrl)) {
                                    mTopicsQuoteIcon.setImageResource(R.drawable.image_load_failure_icon_160);
                                }
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                if (bitmap != null && mTopicsQuoteIcon != null && quoteImageUrl.equals(mQuoteImageUrl)) {
                                    mTopicsQuoteIcon.setImageBitmap(bitmap);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                            }
                        });
                        ViewUtils.visible(mTopicsQuoteIcon);
                    } else if (quote.imageId != null) {
                        mTopicsQuoteIcon.setImageResource(quote.imageId);
                        ViewUtils.visible(mTopicsQuoteIcon);
                    } else {
                        ViewUtils.gone(mTopicsQuoteIcon);
                    }
                    mTopicsQuoteTv.setText(quote.des);

                    ViewUtils.visible(mTopicsQuoteLayout);
                    // A "start_pk" quote hides the arrow, and its click opens this topic's detail
                    // instead of running the quote's own onClick.
                    if ("start_pk".equals(quote.type)) {
                        ViewUtils.gone(mTopicsQuoteArrow);
                    } else {
                        ViewUtils.visible(mTopicsQuoteArrow);
                    }
                    mTopicsQuoteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("start_pk".equals(quote.type)) {
                                startTopicDetail(topicInfo, isMyCollectdTopic, false);
                            } else {
                                quote.onClick(mActivity);
                            }
                        }
                    });
                }
            }

            //点赞
            if ("1".equals(topicInfo.zan)) {
                mPraiseImage.setImageResource(R.drawable.ico_zan_pressed);
            } else {
                mPraiseImage.setImageResource(R.drawable.ico_zan_normal);
            }

            //浏览数、点赞数、评论数
            TopicDataUtil.setTextView(String.valueOf(topicInfo.vnum), mSeeNumberTv);
            TopicDataUtil.setTextView(String.valueOf(topicInfo.znum), mPraiseNumberTv);
            TopicDataUtil.setTextView(String.valueOf(topicInfo.rnum), mCommentNumberTv);

            // Avatar clicks open the author detail for both subtypes.
            mAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicDataUtil.setTopicUserDetailNav(mActivity, topicInfo.subtype, merchant, userInfo);
                }
            });

            // The time view opens the operations dialog. Merchant topics are never treated as the
            // viewer's own. For owner topics the author uid is compared with the logged-in user
            // id, and nothing opens when user is null.
            mTimeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("8".equals(topicInfo.subtype)) {
                        setOperateBtnDialog(isMyCollectdTopic, false, topicInfo);
                    } else {
                        if (topicInfo.user != null) {
                            AppHelper mAppHelper = AppHelper.getInstance();
                            setOperateBtnDialog(isMyCollectdTopic, topicInfo.user.uid.equals(mAppHelper.getUserId()), topicInfo);
                        }
                    }
                }
            });

            //点赞 或者 取消打赞
            mPraiseNumberTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled until the delayed runnable re-enables it, so a second tap cannot
                    // toggle again before the count and event are updated.
                    mPraiseNumberTv.setClickable(false);
                    int delayedTime;
                    // A like sends the author's id: the merchant id for subtype "8", otherwise the
                    // user uid, or "" when that object is missing.
                    if ("0".equals(topicInfo.zan)) {
                        //点赞
                        String uid = "";
                        if ("8".equals(topicInfo.subtype)) {
                            if (merchant != null) {
                                uid = merchant.merchantid;
                            }
                        } else {
                            if (userInfo != null) {
                                uid = userInfo.uid;
                            }
                        }
                        AnimationUtils.thumbUpAnim(mPraiseImage);
                        DiscoveryWebService.getInstance().praiseTopic(true, topicInfo.subid, uid, topicInfo.subtype, null);
                        // The model is updated right away and the request passes no callback, so
                        // nothing here reverts it. Example: znum 5 and zan "0" become 6 and "1";
                        // unliking then gives 5 and "0".
                        topicInfo.znum++;
                        topicInfo.zan = "1";
                        delayedTime = 1200;
                    } else {
                        //取消点赞
                        AnimationUtils.cancelThumbUpAnim(mPraiseImage);
                        DiscoveryWebService.getInstance().cancelPraise(true, topicInfo.subid, null);
                        topicInfo.znum--;
                        topicInfo.zan = "0";
                        delayedTime = 300;
                    }
                    // Handler() binds to the looper of the thread running this click, so the
                    // runnable later runs on that same thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPraiseNumberTv.setText(String.valueOf(topicInfo.znum));
                            // Event type 1 carries the screen id, topic id, new like flag and
                            // count, so other lists holding this topic can update.
                            EventBusManager.global().post(new TopicInfoEvent(currentAct, 1, topicInfo.subid, topicInfo.zan, Integer.valueOf(topicInfo.znum), null));//点赞或取消点赞
                            mPraiseNumberTv.setClickable(true);
                        }
                    }, delayedTime);
                }
            });

            //进入话题
            mTextContentTv.setOnClickListener(new View.OnClickListener() {//内容
                @Override
                public void onClick(View v) {
                    // The 500 ms gap is measured against mCurrentTime, which only the tag-link
                    // listener sets.
                    if (System.currentTimeMillis() - mCurrentTime >= 500l) {
                        startTopicDetail(topicInfo, isMyCollectdTopic, false);
                    }
                }
            });

            // Same as a content click, except the detail screen is asked to open with the soft
            // keyboard showing.
            mCommentNumberTv.setOnClickListener(new View.OnClickListener() {//评论数
                @Override
                public void onClick(View v) {
                    startTopicDetail(topicInfo, isMyCollectdTopic, true);
                }
            });

            // Clicking any part of the row that has no listener of its own opens the topic detail.
            mItemView.setOnClickListener(new View.OnClickListener() {//布局
                @Override
                public void onClick(View v) {
                    startTopicDetail(topicInfo, isMyCollectdTopic, false);
                }
            });
        }
    }

    /**
     * Only the topic id, the collected flag and the keyboard flag are passed, so the detail screen
     * identifies the topic by subid.
     */
    private void startTopicDetail(TopicInfo topicInfo, boolean isMyCollectdTopic, boolean isShowSoftInput) {
        ActivityNav.discovery().startTopicDetail(mActivity, isMyCollectdTopic, isShowSoftInput, topicInfo.subid,
                mActivity.getPageInfo());
    }

    /*
    * 设置操作弹层
    * */
    private void setOperateBtnDialog(final boolean isMyCollectdTopic, final boolean isOwnerTopic, final TopicInfo info) {
        TopicDataUtil.showOperateBtnDialog(mActivity, isMyCollectdTopic, isOwnerTopic, new TopicDataUtil.TopicOperateCallBack() {
            @Override
            public void cancelCollect() {
                mBlockDialog.show();
                DiscoveryWebService.getInstance().cancelcollect(true, info.subid, new MyAppServerGetTaskCallback<CancelCollectTask.QueryParams, AppServerResJO>() {
                    @Override
                    public void onSuccess(CancelCollectTask.QueryParams queryParams, Void aVoid, AppServerResJO appServerResJO) {
                        mBlockDialog.dismiss();
                        // Posts the same type-2 event as a successful delete, so listeners handle
                        // both outcomes through one event type.
                        EventBusManager.global().post(new TopicInfoEvent(2, info.subid));
                    }

                    @Override
                    public void onFailure(CancelCollectTask.QueryParams queryParams, Void aVoid, AppServerResJO appServerResJO) {
                        mBlockDialog.dismiss();
                        // A server failure shows a toast built from the response; a thrown error
                        // shows a generic error toast.
                        ToastUtils.showFailure(mActivity, appServerResJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });
            }

            @Override
            public void deleteOrReportOperate() {
                // The statistics event is logged before the decision, so it counts both reports
                // and delete prompts.
                PeldenoStatsAgent.onEvent(mActivity, "040211");
                // Report when the topic is in the collected list or belongs to someone else.
                // Delete only when it is the viewer's own topic outside the collected list; a
                // collected own topic still goes to report.
                if (isMyCollectdTopic || !isOwnerTopic) {
                    ActivityNav.discovery().startDiscoveryInformActivity(mActivity, "0", info.subid,
                            mActivity.getPageInfo());
                } else {
                    setDeleteDialog(info);
                }
            }
        });
    }

    /*
    * 设置删除提示弹层
    * */
    private void setDeleteDialog(final TopicInfo info) {
        DialogUtils.showAlertDialogChoose(mActivity, mActivity.getString(R.string.tip),
                mActivity.getString(R.string.delete_topic_prompt), mActivity.getString(R.string.confirm), mActivity.getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            deleteTopic(info);
                        }
                    }
                });
    }

    /*
    * 删除话题
    * */
    private void deleteTopic(final TopicInfo info) {
        mBlockDialog.show();
        DiscoveryWebService.getInstance().deleteTopic(true, info.subid, new MyAppServerGetTaskCallback<DeleteTopicTask.QueryParams, AppServerResJO>() {
            @Override
            public void onSuccess(DeleteTopicTask.QueryParams queryParams, Void aVoid, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                EventBusManager.global().post(new TopicInfoEvent(2, info.subid));
            }

            @Override
            public void onFailure(DeleteTopicTask.QueryParams queryParams, Void aVoid, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, mActivity.getString(R.string.delete_fail));
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }
}
