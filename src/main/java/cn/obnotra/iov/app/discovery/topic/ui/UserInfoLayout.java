/*
 * Renders a topic author's header row: avatar, nickname, sex, level, certification badge, up to
 * two labels or an operate button, and cars. The constructor reads the avatar size and name text
 * size from attributes. setUserData stores the TopicDetailTop, fills the views and attaches this
 * view as their click listener. onClick then routes each click by view id using the stored data,
 * and mCurrentAct selects the statistics event that is logged.
 */
package cn.obnotra.iov.app.discovery.topic.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailTop;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.honey.PeldenoHoneyStatistics;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.HashMap;

public class UserInfoLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Defaults are a 44dp avatar, a 10dp avatar margin and 14dp name text.
     */
    private static final int DEFAULT_HEIGHT_DP = 44;
    private static final int DEFAULT_MARGIN_DP = 10;
    private static final int DEFAULT_SIZE_TEXT_DP = 14;

    private Context mContext;
    private CircularImage mUserAvatar;
    private TextView mNickName;
    private ImageView mUserSex;
    private ImageView mGradesImg;
    private ImageView mPersonalIcon;
    private TextView mOperateBtn;
    private TextView mTagTv1;
    private TextView mTagTv2;
    LinearLayout layout;
    /**
     * Set by setUserData, which is also where the click listeners are attached, so onClick for
     * those views always sees a non-null value.
     */
    private TopicDetailTop mTopInfo;
    private LinearLayout mCarLayout;
    /**
     * Only 0 and 3 log an event on avatar or name clicks; the default of -1 logs nothing.
     */
    private int mCurrentAct = -1;

    public UserInfoLayout(Context context) {
        this(context, null);
    }

    public UserInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * defStyle is passed on as the default style attribute when reading the TopicUserInfoLayout
     * attributes.
     */
    public UserInfoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;

        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TopicUserInfoLayout,
                defStyle, 0);

        // Index 0 is the avatar size and index 1 the name text size, both in px, with the dp
        // defaults as fallbacks.
        int userImageSize = attributes.getDimensionPixelSize(0,
                ImageUtils.dip2px(mContext, DEFAULT_HEIGHT_DP));
        int userNameTextSize = attributes.getDimensionPixelSize(1,
                ImageUtils.dip2px(mContext, DEFAULT_SIZE_TEXT_DP));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_top_layout, this);
        layout = (LinearLayout) findViewById(R.id.topic_user_info_layout);
        mUserAvatar = (CircularImage) findViewById(R.id.topic_avatar);
        mNickName = (TextView) findViewById(R.id.name);
        mUserSex = (ImageView) findViewById(R.id.sex);
        mGradesImg = (ImageView) findViewById(R.id.grades_img);
        mPersonalIcon = (ImageView) findViewById(R.id.identification);
        mOperateBtn = (TextView) findViewById(R.id.operate_btn);
        mTagTv1 = (TextView) findViewById(R.id.tag_1_tv);
        mTagTv2 = (TextView) findViewById(R.id.tag_2_tv);
        mCarLayout = (LinearLayout) findViewById(R.id.car_layout);

        int marginPx = ImageUtils.dip2px(mContext, DEFAULT_MARGIN_DP);

        // The avatar is a square of userImageSize with 10dp on every side; at the defaults it
        // takes 64dp across.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(userImageSize, userImageSize);
        imageParams.setMargins(marginPx, marginPx, marginPx, marginPx);
        mUserAvatar.setLayoutParams(imageParams);

        // A zero size from the attributes keeps the text size from the layout XML.
        if (userNameTextSize > 0) {
            mNickName.setTextSize(TypedValue.COMPLEX_UNIT_PX, userNameTextSize);
        }

        attributes.recycle();
    }

    /**
     * Null info is ignored, and the previous data and click routing stay in place. Every non-null
     * call first hides all optional views, so a reused row keeps nothing from its last user.
     */
    public void setUserData(TopicDetailTop info, boolean isHaveBtn) {
        if (info == null) {
            return;
        }
        mTopInfo = info;

        ViewUtils.gone(mUserSex, mPersonalIcon, mOperateBtn, mTagTv1, mTagTv2, mCarLayout,mGradesImg);

        // The operate button and the labels are exclusive: with isHaveBtn the labels stay hidden.
        // Without it, only the first two labels show, so three labels fill tag 1 and tag 2 and the
        // third is dropped.
        if (isHaveBtn) {
            ViewUtils.visible(mOperateBtn);
        } else if (info.labels != null && info.labels.size() > 0) {
            for (int x = 0; x < info.labels.size(); x++) {
                switch (x) {
                    case 0:
                        ViewUtils.visible(mTagTv1);
                        mTagTv1.setText(info.labels.get(0).name);
                        break;
                    case 1:
                        ViewUtils.visible(mTagTv2);
                        mTagTv2.setText(info.labels.get(1).name);
                        break;
                }
            }
        }

        // Type "8" is a public account
        if ("8".equals(info.promulgatorType)) {
            // Public accounts get a fixed avatar placeholder, a blue name and a business badge;
            // sex, level and cars stay hidden.
            mUserAvatar.setImageResource(R.drawable.icon_def_ring_avatar_public_account);
            mNickName.setTextColor(ContextCompat.getColor(mContext, R.color.blue_text));
            mPersonalIcon.setImageResource(R.drawable.public_identify_business);
            ViewUtils.visible(mPersonalIcon);
        } else {
            mUserAvatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
            // String.valueOf makes the comparison work whatever type vip has; only a value of 1
            // shows the certification badge.
            if ("1".equals(String.valueOf(info.vip))) {
                mPersonalIcon.setImageResource(R.drawable.ico_certif_24);
                ViewUtils.visible(mPersonalIcon);
            }
            ViewUtils.visible(mGradesImg);
            mGradesImg.setImageResource(UserInfoUtils.getDrawableRes(info.lv, true, mContext));

            // Sex 0 and any value other than 1 or 2 leave the sex icon hidden.
            switch (info.sex) {
                case 0:
                    break;
                case 1:
                    ViewUtils.visible(mUserSex);
                    mUserSex.setImageResource(R.drawable.icon_sex_man_28);
                    break;
                case 2:
                    ViewUtils.visible(mUserSex);
                    mUserSex.setImageResource(R.drawable.icon_sex_woman_28);
                    break;
            }
            TopicDataUtil.addCarLayout(mContext, info.cars, mCarLayout);
            mNickName.setTextColor(ContextCompat.getColor(mContext, R.color.common_list_content_color));
        }

        // The default avatar set above shows until the real avatar is displayed.
        ImageLoaderHelper.displayAvatar(info.path, mUserAvatar);
        mNickName.setText(MyTextUtils.isEmpty(info.nickName) ? "　" : info.nickName);

        // Attached on each call; onClick reads mTopInfo at click time, so clicks always use the
        // latest data.
        mUserAvatar.setOnClickListener(this);
        mNickName.setOnClickListener(this);
        mOperateBtn.setOnClickListener(this);
        mTagTv1.setOnClickListener(this);
        mTagTv2.setOnClickListener(this);
    }

    public void setCurrentAct(int currentAct) {
        this.mCurrentAct = currentAct;
    }

    /**
     * The context must be a BaseActivity, because the name, avatar and tag branches cast it for
     * navigation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name:
            case R.id.topic_avatar:
                if ("8".equals(mTopInfo.promulgatorType)) {
                    ActivityNav.publicAccount().startPublicDetailActivity(mContext, mTopInfo.promulgatorId, mTopInfo.nickName, ((BaseActivity) mContext).getPageInfo());
                } else {
                    // Opens the user page for every non-public author; the statistics event below
                    // is logged only when promulgatorId is non-empty.
                    TopicDataUtil.setUserInfoNav((BaseActivity) mContext, mTopInfo.promulgatorId, mTopInfo.nickName);
                    if (!MyTextUtils.isEmpty(mTopInfo.promulgatorId)) {
                        if (mCurrentAct == 0) {
                            PeldenoStatsCommonAgent.onADEvent(mContext,
                                    "ad3021", mTopInfo.promulgatorId);
                        } else if (mCurrentAct == 3) {
                            PeldenoStatsCommonAgent.onADEvent(mContext,
                                    "ad3025", mTopInfo.promulgatorId);
                        }
                    }
                }
                break;
            // Delegates to the callback, and nothing happens when none is set.
            case R.id.operate_btn:
                if (mListenerCallback != null) {
                    mListenerCallback.setOperateBtnClick();
                }
                break;
            case R.id.tag_1_tv:
                // Tag clicks open a topic list titled with the label name and filtered by its
                // type; they index labels directly, and setUserData makes the tag visible only
                // when that index exists.
                LabelResJo tag1_jo = mTopInfo.labels.get(0);
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("type", tag1_jo.type);
                ActivityNav.discovery().startTopicList(mContext, tag1_jo.name, map1, ((BaseActivity) mContext).getPageInfo());
                PeldenoHoneyStatistics.receiveTask(22);
                break;
            case R.id.tag_2_tv:
                LabelResJo tag2_jo = mTopInfo.labels.get(1);
                HashMap<String, String> map2 = new HashMap<>();
                map2.put("type", tag2_jo.type);
                ActivityNav.discovery().startTopicList(mContext, tag2_jo.name, map2, ((BaseActivity) mContext).getPageInfo());
                PeldenoHoneyStatistics.receiveTask(22);
                break;
        }
    }

    private OnClickListenerCallback mListenerCallback;

    /**
     * An overload, not an override: it takes OnClickListenerCallback, so View.setOnClickListener
     * for the row itself is unaffected.
     */
    public void setOnClickListener(OnClickListenerCallback listener) {
        mListenerCallback = listener;
    }

    public interface OnClickListenerCallback {
        void setOperateBtnClick();
    }

}
