/*
 * A list row that shows an activity's cover image, name, time and organizer, where tapping the
 * cover or the info area opens that activity's details page. The constructor fixes the launching
 * Activity, activity id and type for the row's lifetime. bindData only refreshes the image and
 * texts, and onClick reuses the constructor's id and type, so the details page opened does not
 * depend on the bound entity.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.model.IntroTopEntity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class IntroCustomTopHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @BindView(R.id.activity_cover_iv)
    ImageView coverIv;
    @BindView(R.id.activity_name_tv)
    TextView activityNameTv;
    @BindView(R.id.activity_time_tv)
    TextView activityTimeTv;
    @BindView(R.id.tv_activity_organizer)
    TextView activityOrganizer;

    /**
     * Used as the navigation context and, through a cast to BaseActivity, as the source of page
     * info in onClick.
     */
    Activity mContext;
    long mActivityId;
    int mActivityType;
    String mCoverUrl;
    @BindView(R.id.activity_info_layout)
    View mActivityInfoLayout;

    public IntroCustomTopHolder(View itemView, Activity ctx, long activityId, int activityType){
        super(itemView);
        ButterKnife.bind(this,itemView);
        mContext = ctx;
        mActivityId = activityId;
        mActivityType = activityType;
        ButterKnife.bind(this,itemView);
        // Both views share this holder as listener; onClick tells them apart by view id.
        coverIv.setOnClickListener(this);
        mActivityInfoLayout.setOnClickListener(this);
    }

    public void bindData(IntroTopEntity entity){
        mCoverUrl = entity.coverUrl;
        ImageLoaderHelper.displayImage(entity.coverUrl, coverIv, ImageLoaderHelper.OPTIONS_RECTANGLE_BG);
        activityNameTv.setText(entity.activityName);
        activityTimeTv.setText(entity.activityTime);
        activityOrganizer.setText(entity.activityOrganizer);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_cover_iv:
            case R.id.activity_info_layout:
                // Relies on mContext being a BaseActivity, because getPageInfo is read through a
                // cast.
                ActivityNav.discovery().startActivityDetails(mContext, mActivityId, mActivityType, ((BaseActivity)mContext).getPageInfo());
                break;
        }
    }
}
