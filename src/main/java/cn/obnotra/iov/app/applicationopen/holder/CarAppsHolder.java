/*
 * Binds one car app to a RecyclerView row: its name, intro, icon, up to four label icons, and a
 * button that opens the app or adds it. The button's state depends on whether the app's id is in
 * the list of apps already added to the car. Tapping the row opens the detail screen and notifies
 * the listener. Tapping "add" calls the server behind a blocking dialog, saves the app locally on
 * success, then posts a sticky change event. The constructor looks up the views once, and bindData
 * must run for each position so that reused holders are refilled.
 */
package cn.obnotra.iov.app.applicationopen.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.applicationopen.CarAppUtils;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.applicationopen.model.LabelInfo;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.http.util.TextUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarAppsChangedEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.AppWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddCarAppTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class CarAppsHolder extends RecyclerView.ViewHolder {

    //应用图标的宽高及间距的宽高 单位都是dip
    public static final int IMAGE_WIDTH = 12;
    /**
     * setLabels converts both values with ImageUtils.dip2px for every label, so each label icon is
     * an IMAGE_WIDTH square with an IMAGE_MARGIN gap on its left only.
     */
    public static final int IMAGE_MARGIN = 5;

    /**
     * This must be a BaseActivity, because the row click and acceptResp cast it to read page info
     * and the destroyed state.
     */
    private Context mContext;
    private View mItemView;
    private String mCarId;
    /**
     * Apps already added to the car, as handed in by the caller; only isAdded reads it, matching
     * entries by app_id, and nothing here changes it.
     */
    private ArrayList<CarAppInfo> mAddedAppList;
    private RecyclerItemClickListener mListener;
    /**
     * One blocking dialog per holder, shown while an addCarApp request runs and dismissed in each
     * of the success, failure and error callbacks.
     */
    private BlockDialog mBlockDialog;

    private ImageView mAppImageView;
    private Button mStatusBtn;
    private TextView mAPPName;
    private TextView mAPPIntroduce;
    private LinearLayout mLabelLayout;

    public CarAppsHolder(Context context, View itemView, String carId, ArrayList<CarAppInfo> addedList, RecyclerItemClickListener listener) {
        super(itemView);

        mContext = context;
        mItemView = itemView;
        mCarId = carId;
        mAddedAppList = addedList;
        mListener = listener;

        mBlockDialog = new BlockDialog(mContext);

        mAppImageView = (ImageView) itemView.findViewById(R.id.application_icon);
        mStatusBtn = (Button) itemView.findViewById(R.id.btn_application_status);
        mAPPName = (TextView) itemView.findViewById(R.id.tv_app_name);
        mAPPIntroduce = (TextView) itemView.findViewById(R.id.tv_app_introduce);
        mLabelLayout = (LinearLayout) itemView.findViewById(R.id.label_layout);
    }

    /**
     * Fills the row and replaces both click listeners, so a reused holder keeps nothing from its
     * previous item; a null appInfo returns early and leaves the old content and listeners in
     * place.
     */
    public void bindData(final CarAppInfo appInfo, final int position) {
        if(appInfo == null)
            return;
        
        mAPPName.setText(appInfo.app_name);
        mAPPIntroduce.setText(appInfo.app_intro != null?appInfo.app_intro:mContext.getString(R.string.car_app_no_introduce_tip)); //没有描述用默认描述

        mAppImageView.setImageBitmap(null); //请求之前先设为空 避免复用
        ImageLoaderHelper.displayAvatar(appInfo.app_icon, mAppImageView);


        setLabels(mLabelLayout,appInfo.labels);

        // This is worked out once per bind and captured by the button listener, so after a
        // successful add the button still behaves as "add" until bindData runs again with an
        // updated added list.
        final boolean isAdded = isAdded(appInfo);
        if(isAdded) {
            mStatusBtn.setText(mContext.getString(R.string.application_open));
            mStatusBtn.setBackgroundResource(R.drawable.btn_bg_corner_white);
            mStatusBtn.setTextColor(mContext.getResources().getColor(R.color.btn_text_color_black666));
        } else {
            mStatusBtn.setText(mContext.getString(R.string.btn_add));
            mStatusBtn.setBackgroundResource(R.drawable.normal_five_btn_bg);
            mStatusBtn.setTextColor(mContext.getResources().getColor(R.color.normal_five_btn_text_yellow));
        }

        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeldenoStatsCommonAgent.onEvent(mContext, "1220001004", appInfo.app_id);
                // Sends the car id, the app id, a true flag and the hosting activity's page info
                // to the detail screen; the listener then gets the position captured at bind time.
                ActivityNavCar.getInstance().starCarAppDetailActivity(mContext, mCarId, appInfo.app_id, true, ((BaseActivity)mContext).getPageInfo());

                if(mListener != null)
                    mListener.onRecyclerItemClick(position);
            }
        });

        mStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isAdded) {
                    //已添加成功的点击后跳转到相应app
                    PeldenoStatsCommonAgent.onEvent(mContext, "1220001003", appInfo.app_id);
                    CarAppUtils.openCarApp(mContext, appInfo, mCarId);
                } else {
                    PeldenoStatsCommonAgent.onEvent(mContext, "1220001002", appInfo.app_id);
                    addCarApp(appInfo);
                }
            }
        });
    }

    /**
     * 是否已添加过
     * @param appInfo  应用的信息
     * @return
     */
    private boolean isAdded(CarAppInfo appInfo) {
        // A null or empty added list, or a null appInfo, means not added. An app with an empty
        // app_id never counts as added, even if a stored entry also has an empty id; null entries
        // are skipped.
        if(mAddedAppList == null || mAddedAppList.size() < 1 || appInfo == null)
            return false;

        boolean isAdded = false;

        for(CarAppInfo item: mAddedAppList) {
            if(item == null)
                continue;

            if(!TextUtils.isEmpty(appInfo.app_id)
                    && appInfo.app_id.equals(item.app_id)) {
                isAdded = true;
                break;
            }
        }

        return isAdded;
    }
    /**
     * 最多显示4条 从左往右排列
     * @param layout 需要添加标签的layout
     * @param labelInfos 标签信息列表
     */
    private void setLabels(LinearLayout layout, List<LabelInfo> labelInfos) {
        layout.removeAllViews(); //需要先清除 因为布局中设置及动态设置都是第一次显示添加

        if(labelInfos == null || labelInfos.size() == 0)
            return;

        // The i <= 3 bound caps labels at four: with six labels, indexes 0 to 3 are added and the
        // rest are ignored; with two labels, both are added.
        for(int i = 0; i< labelInfos.size() && i <= 3; i++) {
            ImageView label = new ImageView(mContext);
            ImageLoaderHelper.displayAvatar(labelInfos.get(i).label_icon, label);

            int imageWidth = ImageUtils.dip2px(mContext, IMAGE_WIDTH);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth);

            int margin = ImageUtils.dip2px(mContext, IMAGE_MARGIN);

            params.setMargins(margin,0,0,0);
            label.setLayoutParams(params);
            // FIT_XY stretches each label icon to fill the square, whatever the icon's aspect
            // ratio.
            label.setScaleType(ImageView.ScaleType.FIT_XY);

            layout.addView(label);
        }
    }

    /**
     * Shows the dialog, then asks the server to add the app to mCarId. A server success is then
     * saved to local car data. The sticky CarAppsChangedEvent and the success toast follow only if
     * that local save also succeeds, so an add the server accepted can still show the failure
     * toast here.
     */
    private void addCarApp(final CarAppInfo carAppInfo) {
        mBlockDialog.show();

        AppWebService.getInstance().addCarApp(mCarId, carAppInfo.app_id, new MyAppServerTaskCallback<AddCarAppTask.QueryParams, AddCarAppTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(AddCarAppTask.QueryParams queryParams, AddCarAppTask.BodyJO bodyParams, AppServerResJO resJO) {
                mBlockDialog.dismiss();

                AppHelper appHelper = AppHelper.getInstance();
                boolean isSuccess = appHelper.getCarData().saveCarAppInfo(appHelper.getUserId(), mCarId, carAppInfo);

                if(isSuccess) {
                    EventBusManager.global().postSticky(new CarAppsChangedEvent(mCarId));
                    ToastUtils.show(mContext, mContext.getString(R.string.car_app_add_success));
                } else {
                    ToastUtils.show(mContext, mContext.getString(R.string.car_app_add_fail));
                }
            }

            @Override
            public void onFailure(AddCarAppTask.QueryParams queryParams, AddCarAppTask.BodyJO bodyParams, AppServerResJO resJO) {
                mBlockDialog.dismiss();

                // The server rejected the request; the response object goes to the toast helper to
                // build the message.
                ToastUtils.showFailure(mContext, resJO);
            }

            @Override
            public void onError(Throwable e) {
                mBlockDialog.dismiss();

                // A thrown error gets only a generic error toast, with no detail from the
                // exception.
                ToastUtils.showError(mContext);
            }

            @Override
            public boolean acceptResp() {
                // Reports whether the hosting activity is still alive, so the response can be
                // ignored once the screen is destroyed; this depends on mContext being a
                // BaseActivity.
                return !((BaseActivity)mContext).isDestroyedCompat();
            }
        });
    }
}
