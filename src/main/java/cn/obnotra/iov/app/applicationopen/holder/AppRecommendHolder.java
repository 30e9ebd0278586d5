/*
 * Renders one recommended-app row and handles its two actions. bindData fills the name,
 * introduction, icon and up to four label icons, then checks the shared added-apps list to decide
 * whether the button reads open or add. Tapping the row logs an event and opens the app's detail
 * page. Tapping the button either opens the app or calls addCarApp, which sends an add request
 * behind a dialog, saves the app locally on success and posts a sticky change event. The context
 * must be a BaseActivity, because the click handlers and acceptResp cast it.
 */
package cn.obnotra.iov.app.applicationopen.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.applicationopen.CarAppUtils;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.applicationopen.model.LabelInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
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

public class AppRecommendHolder extends  RecyclerView.ViewHolder{

    private Context mContext;
    private View mItemView;

    /**
     * Label icon width and left margin in dp; setLabels converts both with dip2px for each label.
     */
    public static final int IMAGE_WIDTH = 12;
    public static final int IMAGE_MARGIN = 5;

    private ImageView mAppImageView;
    private TextView mAPPName;
    private TextView mAPPIntroduce;
    private LinearLayout mLabelLayout;
    private Button mStatusBtn;

    /**
     * Same list object the adapter refills, held by reference, so isAdded checks whatever the
     * adapter last loaded.
     */
    private ArrayList<CarAppInfo> mAddedAppList;

    private String mCarId;

    private BlockDialog mBlockDialog;


    public AppRecommendHolder(Context context, View itemView, ArrayList<CarAppInfo> addedAppList) {
        super(itemView);
        mContext = context;
        mItemView = itemView;
        mAddedAppList = addedAppList;

        // One dialog per holder, created up front so addCarApp can show it on each tap without
        // building a new one.
        mBlockDialog = new BlockDialog(mContext);

        mAppImageView = (ImageView) itemView.findViewById(R.id.application_icon);
        mStatusBtn = (Button) itemView.findViewById(R.id.btn_application_status);
        mAPPName = (TextView) itemView.findViewById(R.id.tv_app_name);
        mAPPIntroduce = (TextView) itemView.findViewById(R.id.tv_app_introduce);
        mLabelLayout = (LinearLayout) itemView.findViewById(R.id.label_layout);
    }

    public void bindData(final CarAppInfo appInfo, String carId) {
        // A missing app or car id returns early, so the recycled row keeps its previous text, icon
        // and click handlers.
        if (appInfo == null || TextUtils.isEmpty(carId)) {
           return;
        }
        mCarId = carId;
        mAPPName.setText(appInfo.app_name);
        // A null introduction falls back to a placeholder string; an empty one is shown as-is.
        mAPPIntroduce.setText(appInfo.app_intro != null ? appInfo.app_intro :
                mContext.getString(R.string.car_app_no_introduce_tip));
        mAppImageView.setImageBitmap(null);
        ImageLoaderHelper.displayAvatar(appInfo.app_icon, mAppImageView);

        setLabels(mLabelLayout, appInfo.labels);

        // Computed once per bind and captured by the button handler, so after a successful add the
        // button stays in add mode until the row is bound again.
        final boolean isAdded = isAdded(appInfo);
        // Both branches set the same background and text colour; only the button text differs.
        if (isAdded) {
            mStatusBtn.setText(mContext.getString(R.string.application_open));
            mStatusBtn.setBackgroundResource(R.drawable.btn_bg_corner_white);
            mStatusBtn.setTextColor(mContext.getResources().getColor(R.color.btn_text_color_black666));
        } else {
            mStatusBtn.setText(mContext.getString(R.string.btn_add));
            mStatusBtn.setBackgroundResource(R.drawable.btn_bg_corner_white);
            mStatusBtn.setTextColor(mContext.getResources().getColor(R.color.btn_text_color_black666));
        }

        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开应用详情页面
                PeldenoStatsCommonAgent.onEvent(mContext, "1220001004", appInfo.app_id);
                ActivityNavCar.getInstance().starCarAppDetailActivity(mContext, mCarId, appInfo.app_id,
                        true, ((BaseActivity) mContext).getPageInfo());
            }
        });

        mStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded) {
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
     * Removes earlier label views first, because a recycled row still holds the previous app's
     * labels.
     */
    private void setLabels(LinearLayout ll, List<LabelInfo> labelInfos) {
        ll.removeAllViews();
        if (labelInfos == null || labelInfos.size() == 0) {
           return;
        }

        // index <= 3 caps the row at four labels: with six labels, only indices 0 to 3 are drawn.
        for (int index = 0; index < labelInfos.size() && index <= 3; index ++) {
            ImageView iv = new ImageView(mContext);
            ImageLoaderHelper.displayAvatar(labelInfos.get(index).label_icon, iv);
            int size = ImageUtils.dip2px(mContext, IMAGE_WIDTH);
            // Width and height use the same size, so each label is a square and FIT_XY stretches
            // the icon to fill it.
            LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(size , size);
            llParam.setMargins(ImageUtils.dip2px(mContext, IMAGE_MARGIN), 0, 0, 0);
            iv.setLayoutParams(llParam);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            ll.addView(iv);
        }
    }

    /** 添加APP到爱车中 */
    private void addCarApp(final CarAppInfo carAppInfo) {
       // Shown before the request goes out; each of onSuccess, onFailure and onError dismisses it
       // before doing anything else.
       mBlockDialog.show();
        AppWebService.getInstance().addCarApp(mCarId, carAppInfo.app_id,
                new MyAppServerTaskCallback<AddCarAppTask.QueryParams, AddCarAppTask.BodyJO, AppServerResJO>() {

                    @Override
                    public void onSuccess(AddCarAppTask.QueryParams queryParams, AddCarAppTask.BodyJO bodyParams, AppServerResJO res) {
                        mBlockDialog.dismiss();

                        AppHelper appHelper = AppHelper.getInstance();
                        // The server has accepted the add. The app is then stored for this user
                        // and car, and the change event and success toast follow only if the save
                        // returns true.
                        boolean result = appHelper.getCarData().saveCarAppInfo(appHelper.getUserId(), mCarId, carAppInfo);
                        if(result) {
                            // Posted as sticky so a subscriber that registers later still receives
                            // the latest change for this car.
                            EventBusManager.global().postSticky(new CarAppsChangedEvent(mCarId));
                            ToastUtils.show(mContext, mContext.getString(R.string.car_app_add_success));
                        } else {
                            ToastUtils.show(mContext, mContext.getString(R.string.car_app_add_fail));
                        }
                    }

                    @Override
                    public void onFailure(AddCarAppTask.QueryParams queryParams, AddCarAppTask.BodyJO bodyParams, AppServerResJO res) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mContext, res);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mContext);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once the hosting activity is destroyed; the cast requires
                        // the context to be a BaseActivity.
                        return !((BaseActivity)mContext).isDestroyedCompat();
                    }
                });
    }

    /**
     * Matches by app_id only. A missing or empty list returns false, null entries are skipped, and
     * an app with an empty id never counts as added.
     */
    private boolean isAdded(CarAppInfo app) {
        if (mAddedAppList == null || mAddedAppList.size() < 1 ) {
            return false;
        }

        if (app == null) {
            return false;
        }

        for (CarAppInfo info : mAddedAppList) {
            if (info == null) {
                continue;
            }
            // The fully qualified name is needed because android.text.TextUtils is already
            // imported under the same simple name.
            if (!cn.obnotra.iov.app.httpclient.util.http.util.TextUtils.isEmpty(app.app_id) && app.app_id.equals(info.app_id)) {
                return true;
            }
        }
        return false;
    }
}
