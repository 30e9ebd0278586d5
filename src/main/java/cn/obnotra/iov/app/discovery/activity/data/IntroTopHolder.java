/*
 * A header row for an activity page. bindData shows the cover, name, time, organizer and an
 * optional address, plus an overlay image marking the activity or its registration as over. Taps
 * on the cover or the info layout open the details page for the id and type passed to the
 * constructor, with page info read from the Activity cast to BaseActivity.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.model.IntroTopEntity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class IntroTopHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    Activity mContext;
    long mActivityId;
    int mActivityType;
    @BindView(R.id.iv_activity_cover)
    ImageView coverIv;
    @BindView(R.id.tv_activity_name)
    TextView activityName;
    @BindView(R.id.tv_activity_time)
    TextView activityTime;
    @BindView(R.id.tv_activity_addr)
    TextView activityAddr;
    @BindView(R.id.tv_activity_organizer)
    TextView activityOrganizer;
    @BindView(R.id.activity_info_layout)
    RelativeLayout infoLayout;
    @BindView(R.id.iv_activity_or_apply_is_over)
    ImageView mIvOver;
    @BindView(R.id.layout_activity_addr)
    LinearLayout activityLayoutAddr;

    String mCoverUrl;

    public IntroTopHolder(View itemview, Activity activity, long activityId, int activityType) {
        super(itemview);
        mContext = activity;
        mActivityId = activityId;
        mActivityType = activityType;
        ButterKnife.bind(this, itemview);
        // Listeners are set only after ButterKnife.bind, because the view fields are null until
        // then.
        infoLayout.setOnClickListener(this);
        coverIv.setOnClickListener(this);
    }

    public void bindData(IntroTopEntity entity) {
        mCoverUrl = entity.coverUrl;
        ImageLoaderHelper.displayImage(entity.coverUrl, coverIv, ImageLoaderHelper.OPTIONS_RECTANGLE_BG);
        activityName.setText(entity.activityName);
        activityTime.setText(entity.activityTime);
        activityOrganizer.setText(entity.activityOrganizer);

        // A non-blank address makes the text visible and sets it; a blank one hides the whole
        // address row.
        if (!MyTextUtils.isBlank(entity.activityAddr)) {
            ViewUtils.visible(activityAddr);
            activityAddr.setText(entity.activityAddr);
        } else {
            ViewUtils.gone(activityLayoutAddr);
        }


        // The overlay is hidden first so a recycled row does not keep the previous state; state 3
        // takes priority, e.g. state 3 with applyended 1 shows the activity-over image.
        ViewUtils.gone(mIvOver);
        if (entity.activityState == 3) {//活动已结束
            ViewUtils.visible(mIvOver);
            mIvOver.setImageResource(R.drawable.ic_activity_is_over);
        } else {
            // Checked only when the state is not 3; applyended 1 shows the registration-over
            // image, and any other value leaves the overlay hidden.
            if (entity.applyended == 1) {//报名已结束
                ViewUtils.visible(mIvOver);
                mIvOver.setImageResource(R.drawable.ic_apply_is_over);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_info_layout:
            case R.id.iv_activity_cover:
                // Relies on mContext being a BaseActivity, since page info is read through a cast.
                ActivityNav.discovery().startActivityDetails(mContext, mActivityId, mActivityType, ((BaseActivity) mContext).getPageInfo());
                break;
            default:
                break;
        }
    }
}
