/*
 * A participant row on an activity page. bindData fills the avatar, display name, signature,
 * support count and heart, gender, VIP mark, level badge, distance and car list from a
 * ParticipantEntity, and wires two click listeners. A row tap reports the adapter position to the
 * listener given at construction. A tap on the star area calls togetherActivity only while the
 * user has not yet supported this participant, and that request carries the activity id, type, org
 * id, title and picture fixed at construction. On success the shared entity, the heart and the
 * count are updated in place, so a rebind shows the new state.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.activity.model.ParticipantEntity;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.AnimationUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.BindCarResJo;
import cn.obnotra.iov.app.webapi.task.TogetherActivityTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class IntroParticipantHolder extends RecyclerView.ViewHolder{
    /**
     * Receives row taps; when it is null, taps on the row do nothing.
     */
    private RecyclerItemClickListener mListener = null;
    @BindView(R.id.iv_participant_avator) ImageView avatorIv;
    @BindView(R.id.iv_star) ImageView starIv;
    @BindView(R.id.iv_sex) ImageView sexIv;
    @BindView(R.id.grades_img) ImageView mGradesImg;
    @BindView(R.id.identify_person_icon) ImageView mVipIcon;
    @BindView(R.id.tv_star_numbers) TextView starNumTv;
    @BindView(R.id.tv_nickname) TextView nicknameTv;
    @BindView(R.id.tv_distance) TextView distanceTv;
    @BindView(R.id.tv_signature) TextView signatureTv;
    @BindView(R.id.car_properties_layout)
    LinearLayout mcarLayout;
    @BindView(R.id.star_layout) LinearLayout mStarLayout;
    Context mContext;
    long mActivityId;
    int mActivityType;
    String mOrgId;
    String mActTitle;
    String mActPic;
    /**
     * Entity from the last bindData; togetherActivity captures it so the counters can be updated
     * after the request succeeds.
     */
    private ParticipantEntity mEntity;

    public IntroParticipantHolder(View itemview, Context context, long activityId, int activityType, String orgId, String acttitle,String actPic, RecyclerItemClickListener listener){
        super(itemview);
        mContext = context;
        mActivityId = activityId;
        mActivityType = activityType;
        mOrgId = orgId;
        mActTitle = acttitle;
        mActPic = actPic;
        mListener = listener;
        ButterKnife.bind(this,itemview);
    }

    public void bindData(ParticipantEntity entity) {
        // A null entity leaves every view as the previous bind left it.
        if(entity == null){
            return;
        }
        mEntity = entity;
        // These finals are captured by the click listeners below, so a click uses the values from
        // the bind that set the listener.
        final String mUserId = entity.uid;
        final int mTogetherCnt = entity.togethercnt;
        final int mTogetherState = entity.metogether;

        // An empty picture URL sets the default avatar explicitly, so a recycled row never keeps
        // another user's image.
        if(!TextUtils.isEmpty(entity.pic)){

            ImageLoaderHelper.displayThumbnail(true, entity.pic, avatorIv, ImageLoaderHelper.OPTIONS_DEF_AVATAR_45);
        }else{
            avatorIv.setImageResource(R.drawable.icon_def_ring_avatar_user);
        }
        // Name precedence is remark, then nickname, then mobile; e.g. an empty remark with
        // nickname "abc" shows "abc".
        nicknameTv.setText(TextUtils.isEmpty(entity.remark)? (TextUtils.isEmpty(entity.nickname)? entity.mobile : entity.nickname) : entity.remark);
        if(TextUtils.isEmpty(entity.des)){
            ViewUtils.gone(signatureTv);
        } else {
            ViewUtils.visible(signatureTv);
            signatureTv.setText(entity.des);
        }
        starNumTv.setText(mTogetherCnt + AppHelper.getInstance().getContext().getString(R.string.common_text_data_people));

        // metogether 0 means not yet supported and gives the gray heart; any other value gives the
        // pink one.
        if(entity.metogether == 0){
            starIv.setImageResource(R.drawable.ico_large_gray_heart);
        }else{
            starIv.setImageResource(R.drawable.ico_large_pink_heart);
        }

        // Only gender 1 gets the male icon; every other value shows the female icon.
        if(entity.gender == 1){
            sexIv.setImageResource(R.drawable.icon_sex_man_28);
        }else{
            sexIv.setImageResource(R.drawable.icon_sex_woman_28);
        }
        //设置V标志
        if ("1".equals(entity.vip)) {
            ViewUtils.visible(mVipIcon);
        }else{
            ViewUtils.gone(mVipIcon);
        }

        int res = UserInfoUtils.getDrawableRes(entity.lv,true,mContext);
        mGradesImg.setImageResource(res);
        //计算距离
        double distance = PeldenoMapUtils.getDistance(mContext,entity.lat,entity.lng);
        // The view is made visible first, then hidden only for a negative distance, which falls
        // through every range below.
        ViewUtils.visible(distanceTv);
        // Meter ranges: 0 to under 500 shows "<500m"; 500 to under 1000 is rounded, e.g. 734.6
        // gives "735m"; 1000 and up shows km to one decimal in the default locale, e.g. 2360 gives
        // "2.4km".
        if(distance >= 0 && distance < 500) {
            distanceTv.setText("<500m");
        } else if(distance >= 500 && distance < 1000) {
            distanceTv.setText(Math.round(distance) + "m");
        } else if(distance >= 1000) {
            distanceTv.setText(String.format("%.1f",distance / 1000) + "km");
        } else {
            ViewUtils.gone(distanceTv);
        }


        // 设置车辆属性
        if(entity.cars.size()>0){
            // Each CarInfo is copied field by field into a BindCarResJo, the type
            // TopicDataUtil.addCarLayout takes; the car name falls back to the license when the
            // nickname is empty.
            ViewUtils.visible(mcarLayout);
            ArrayList<BindCarResJo> datas = new ArrayList<BindCarResJo>();
            for (int i=0;i<entity.cars.size();i++) {
                BindCarResJo data = new BindCarResJo();
                ParticipantEntity.CarInfo item = entity.cars.get(i);
                data.bind = item.online;
                data.carbrand = item.cbrand;
                data.cid = item.id;
                data.nick = MyTextUtils.isNotEmpty(item.nickname) ? item.nickname : item.license;
                data.verify_state = item.verify_state;
                datas.add(data);
            }
            // 动态添加车辆布局
            TopicDataUtil.addCarLayout(mContext, datas, mcarLayout);
        }else{
            ViewUtils.gone(mcarLayout);
        }

        // A fresh listener is set on each bind; getAdapterPosition is read at click time, so the
        // reported position follows item moves.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onRecyclerItemClick(getAdapterPosition());
                }
            }
        });

        // This listener is set even when the user already supported the participant; the
        // mTogetherState check then turns the click into a no-op.
        mStarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTogetherState == 0){
                    //给他加油
                    togetherActivity(mUserId, mTogetherCnt);
                }
            }
        });
    }

    /**
     * togethercnt is the count at bind time, and the count shown on success is togethercnt + 1;
     * e.g. 12 becomes 13.
     */
    private void togetherActivity(String userId, final int togethercnt) {
        // Captured now so the callback updates the entity this request was sent for, even if
        // bindData later moves mEntity to another participant.
        final ParticipantEntity entity = mEntity;
        DiscoveryWebService.getInstance().togetherActivity(true, mActivityId, mActivityType, userId, mOrgId, mActTitle, mActPic, new MyAppServerTaskCallback<TogetherActivityTask.QueryParams, TogetherActivityTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(TogetherActivityTask.QueryParams queryParams, TogetherActivityTask.BodyJO bodyJO, AppServerResJO appServerResJO) {

                // Only a non-null response that reports success counts; any other response,
                // including null, goes to the failure toast.
                if(appServerResJO != null && appServerResJO.isSuccess()) {
                    PeldenoStatsCommonAgent.onEvent(mContext, "050711");
                    if(entity != null) {
                        // Updating the entity keeps the list data in step with the row, so a later
                        // bindData shows the pink heart and the new count, and its mTogetherState
                        // check blocks a repeat send.
                        entity.metogether = 1;
                        entity.togethercnt = togethercnt + 1;
                    }
                    // Removing the listener blocks a second request from this row until the next
                    // bind.
                    mStarLayout.setOnClickListener(null);
                    starIv.setImageResource(R.drawable.ico_large_pink_heart);
                    starNumTv.setText((togethercnt + 1) + AppHelper.getInstance().getContext().getString(R.string.common_text_data_people));
                    AnimationUtils.sendHeartAnim(starIv);
                } else {
                    ToastUtils.showFailure(mContext,appServerResJO);
                }

            }

            @Override
            public void onFailure(TogetherActivityTask.QueryParams queryParams, TogetherActivityTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                ToastUtils.showFailure(mContext, appServerResJO);
            }

            @Override
            public void onError(Throwable t) {
                ToastUtils.showError(mContext);
            }

            // Returns false only when the context is a BaseActivity that reports itself destroyed;
            // any other context yields true.
            @Override
            public boolean acceptResp() {
                if(mContext instanceof BaseActivity){
                    return !((BaseActivity)mContext).isDestroyedCompat();
                }
                return true;
            }
        });
    }
}
