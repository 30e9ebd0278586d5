/*
 * Fills one user row of a RecyclerView list from a CarlooperInfo: avatar, nickname, distance and
 * last-login time, sex, level, signature, member badge, up to five cars and up to two labels. It
 * also sets click handlers that open the user's home page or a label's list. The constructor binds
 * the views, empties the car and label containers and reads the last saved location once. bindData
 * then derives every view from the info and sets visibility in both directions, so a recycled
 * holder keeps nothing from its previous item. bindForSearch reuses bindData, then highlights the
 * name and hides the time and labels; setCurrentAct must run before a click for the page code to
 * count.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.discovery.util.SearchUtil;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.BindCarResJo;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.LabelView;
import cn.obnotra.iov.honey.PeldenoHoneyStatistics;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.obnotra.android.widget.AdjustBoundsImageGrayView;

import java.util.List;

public class VHForCarlooper extends RecyclerView.ViewHolder {

    /**
     * Used for image loading, strings, dp conversion and navigation. The click handlers cast it to
     * BaseActivity, so the holder must be built with a BaseActivity context.
     */
    private Context mContext;
    /**
     * Page code set through setCurrentAct; it stays 0 until then, and only the value 102 changes
     * what a row click does.
     */
    private int mCurrentAct;
    private LayoutInflater mInflater;

    @BindView(R.id.id_avatar)
    CircularImage avatar;

    @BindView(R.id.time)
    TextView timeTv;

    @BindView(R.id.name)
    TextView nameTv;

    @BindView(R.id.signature)
    TextView signature;

    @BindView(R.id.sex)
    ImageView sexImg;

    @BindView(R.id.grades_img)
    ImageView mGradesImg;

    @BindView(R.id.icon_v)
    ImageView vipImg;

    @BindView(R.id.car_layout)
    LinearLayout carsLayout;

    @BindView(R.id.id_userinfo_layout)
    RelativeLayout userinfoLayout;

    @BindView(R.id.label_layout)
    LinearLayout labelLayout;

    @BindView(R.id.long_line)
    View longLine;

    @BindView(R.id.long_broad_line)
    View longBroadLine;

    /**
     * Read once in the constructor from shared preferences, so every later bind measures distance
     * from this same point even if a newer location is saved. A null value leaves the distance
     * empty, which keeps the time line hidden.
     */
    private PeldenoMapLatLng mDevicePoint;

    public VHForCarlooper(Context ctx, View view) {
        super(view);
        ButterKnife.bind(this, view);
        mContext = ctx;

        // Empties both containers so that only children added by bindData ever appear in them.
        labelLayout.removeAllViews();
        carsLayout.removeAllViews();

        mInflater = LayoutInflater.from(ctx);

        mDevicePoint = SharedPreferencesUtils.getLastLoc(mContext);
    }

    /**
     * Null info returns at once, leaving the views as the previous bind set them.
     */
    public void bindData(final CarlooperInfo info) {
        if (info == null) {
            return;
        }

        // 设置头像
        if (TextUtils.isEmpty(info.path)) {
            avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        } else {
            ImageLoaderHelper.displayAvatar(info.path, avatar);
        }

        // 设置昵称
        nameTv.setText(MyTextUtils.isEmpty(info.nickname) ? "　" : info.nickname);

        // 距离 | 时间，两者都有时才显示
        ViewUtils.gone(timeTv);
        // timeTv was just hidden and is shown only when a non-empty distance and a non-empty time
        // both come out. Missing coordinates, a missing login time or no saved location all leave
        // it hidden.
        if (!TextUtils.isEmpty(info.lat) && !TextUtils.isEmpty(info.lng) && !TextUtils.isEmpty(info.lastlogintime)) {

            String distance = "";
            if (mDevicePoint != null) {
                distance = TopicDataUtil.getDistance(mDevicePoint, Double.valueOf(info.lat), Double.valueOf(info.lng));
            }

            long lastTime;
            try {
                // A login time that does not parse falls back to the current time, so the row
                // still gets a time instead of dropping the line.
                lastTime = Long.valueOf(info.lastlogintime);
            } catch (Exception e) {
                lastTime = System.currentTimeMillis();
            }
            String time = TimeUtils.getCarlooperDisplayTime(lastTime);

            if (!TextUtils.isEmpty(distance) && !TextUtils.isEmpty(time)) {
                timeTv.setText(distance + " | " + time);
                ViewUtils.visible(timeTv);
            }
        }

        // 设置性别
        ViewUtils.visible(sexImg);
        // The icon is made visible first so that a recycled holder hidden by an earlier value
        // shows again. Values 1 and 2 pick the two icons, and any other value hides it.
        if (info.sex == 1) {
            sexImg.setImageResource(R.drawable.icon_sex_man_28);
        } else if (info.sex == 2) {
            sexImg.setImageResource(R.drawable.icon_sex_woman_28);
        } else {
            ViewUtils.gone(sexImg);
        }

        // 设置等级
        mGradesImg.setImageResource(UserInfoUtils.getDrawableRes(info.lv, true, mContext));

        // 设置签名
        signature.setText(TextUtils.isEmpty(info.des) ? mContext.getString(R.string.friend_home_mood_hint) : info.des);

        // 设置尊贵会员
        if ("0".equals(info.vip) || info.vip == null) {
            // A null or "0" vip hides the badge; any other string, even an empty one, shows it.
            ViewUtils.gone(vipImg);
        } else {
            ViewUtils.visible(vipImg);
        }

        // Cleared on every bind so that cars from a recycled item do not add up with this item's
        // cars.
        carsLayout.removeAllViews();
        // The user-info block's params are rebuilt on each bind. Its left margin is 76dp in both
        // cases, and its top margin is 14dp with no cars or 5dp when cars are shown.
        RelativeLayout.LayoutParams lpr = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        List<BindCarResJo> cars = info.cars;
        if (cars == null || cars.isEmpty()) {
            ViewUtils.gone(carsLayout);
            lpr.setMargins(ViewUtils.dip2px(mContext, 76), ViewUtils.dip2px(mContext, 14), 0, 0);
        } else {
            /*
             * 最多是5个
             */
            final int len = (cars.size() > 5 ? 5 : cars.size());

            // For example, seven cars give len 5 and only the first five are inflated, while three
            // cars give three.
            for (int i = 0; i < len; i++) {
                // Inflating with a null parent drops the layout's own root layout params, so
                // addView gives each car view the container's default params.
                View carView = mInflater.inflate(R.layout.topics_item_car_layout, null);

                AdjustBoundsImageGrayView car_avatar_aiv = (AdjustBoundsImageGrayView) carView.findViewById(R.id.car_avatar);
                TextView car_name_tv = (TextView) carView.findViewById(R.id.car_name);
                ImageView car_certify = (ImageView) carView.findViewById(R.id.car_certify_create_v);
                BindCarResJo carItem = cars.get(i);

                car_avatar_aiv.setImageResource(R.drawable.icon_def_avatar_car);
                // The third argument is true only when the car's bind value is 0; the default car
                // picture set just before stays until the loader replaces it.
                ImageLoaderHelper.displayCarModel(carItem.carbrand, car_avatar_aiv, carItem.bind == 0);

                car_name_tv.setText(carItem.nick);

                // The certification mark shows only for verify_state 2.
                car_certify.setVisibility(carItem.verify_state == 2 ? View.VISIBLE : View.GONE);

                carsLayout.addView(carView);
            }
            ViewUtils.visible(carsLayout);
            lpr.setMargins(ViewUtils.dip2px(mContext, 76), ViewUtils.dip2px(mContext, 5), 0, 0);
        }

        // Applied after the branch so the margins chosen for the car or no-car case take effect.
        userinfoLayout.setLayoutParams(lpr);

        // 设置标签
        // Cleared first so a reused holder does not keep the previous item's labels.
        labelLayout.removeAllViews();
        // At most two labels are shown, because the loop stops after index 1. A null entry still
        // uses up one index, so labels [null, A, B] show only A.
        if (info.labels != null && !info.labels.isEmpty()) {
            for (int i = 0; i < info.labels.size()
                    && i <= 1; i++) {
                final LabelResJo label = info.labels.get(i);
                if (label != null) {
                    LabelView view = new LabelView(mContext);
                    view.setLabel(label.type, label.name);
                    // The url handed to the label is not read by this listener. A click opens the
                    // list for the label's type and name, then calls receiveTask(24).
                    view.setOnLabelClickListener(label.url, new LabelView.OnLabelClickListener() {

                        @Override
                        public void onClick(String labelUrl) {
                            // 跳
                            ActivityNavDiscovery.getInstance().startCarlooperListActivity(mContext, label.type, label.name,
                                    ((BaseActivity) mContext).getPageInfo());

                            PeldenoHoneyStatistics.receiveTask(24);
                        }
                    });
                    labelLayout.addView(view);
                }
            }
        }

        // A new listener is set on each bind so it captures the info currently shown.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("BMA", "[onClick] nickname = " + info.nickname);
                // Page 102 also reports an ad event with the user's uid and passes 102 on to the
                // home page; any other page passes -1. Event "2210" is sent on every click.
                if (mCurrentAct == 102) {
                    PeldenoStatsCommonAgent.onADEvent(mContext, "ad3014", info.uid);
                }

                PeldenoStatsCommonAgent.onEvent(mContext, "2210");
                ActivityNav.user().startFriendHomeNotFromPublic(mContext, info.uid, info.nickname,
                        ((BaseActivity) mContext).getPageInfo(),
                        mCurrentAct != 102 ? -1 : 102);
            }
        });
    }

    /**
     * bindData runs first so the highlight applied afterwards replaces the plain nickname text it
     * wrote.
     */
    public void bindForSearch(final CarlooperInfo info) {
        if (info != null) {
            bindData(info);

            SearchUtil.hightLightServerMarch(nameTv, info.nickname, info.match);//设置高亮
        }

        // 搜索结果的样式，没有timeTv和labelLayout
        labelLayout.removeAllViews();
        // This runs even for null info, so a search row never shows the time or the labels.
        ViewUtils.gone(timeTv, labelLayout);
    }

    public void setCurrentAct(int currentAct) {
        mCurrentAct = currentAct;
    }

    /**
     * Shows exactly one of the two divider lines; any other type leaves both as they were.
     */
    public void showBottomLine(CarlooperListAdapter.LineType type) {
        switch (type) {
            case LONG:
                ViewUtils.visible(longLine);
                ViewUtils.gone(longBroadLine);
                break;
            case LONG_BROAD:
                ViewUtils.visible(longBroadLine);
                ViewUtils.gone(longLine);
                break;
        }
    }
}
