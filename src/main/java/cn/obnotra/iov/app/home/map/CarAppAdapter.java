/*
 * Adapter for the car app strip. Each entry of mList is shown by a CarAppHolder, followed by one
 * trailing "more" item, so the count is always the list size plus one. notifyDataSetChanged(carId)
 * refills mList in place from MainActivity.updateCarApps. Holders are handed that same list
 * object, so they see each refill. Tapping an app with a red dot clears the dot, reports it to the
 * server and saves the change before the app is opened.
 */
package cn.obnotra.iov.app.home.map;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.applicationopen.CarAppUtils;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.AppWebService;
import cn.obnotra.iov.app.widget.SmallDotView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class CarAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int ITEMVIEW_TYPE_MORE = 0;
    private final int ITEMVIEW_TYPE_CARINFO = 1;
    private List<CarAppInfo> mList = new ArrayList<>();
    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    /**
     * Replaced in the constructor by the measured screen width; item widths are derived from it.
     */
    private int mScreenWith = 1080;
    private String mCarId;

    public CarAppAdapter(Activity activity) {
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(mActivity);

        ScreenUtils.initScreen(activity);
        mScreenWith = ScreenUtils.getScreenW();
    }

    public List<CarAppInfo> getAppList() {
        return mList;
    }

    public void notifyDataSetChanged(String carId) {
        // An empty id leaves both the car and the list unchanged.
        if (TextUtils.isEmpty(carId)) {
            return;
        }
        mCarId = carId;
        List<CarAppInfo> appsList = ((MainActivity) mActivity).updateCarApps(carId);
        // The list is cleared and refilled, never replaced, because holders and AppStoreControl
        // keep references to this same object.
        mList.clear();
        if (appsList != null && !appsList.isEmpty()) {
            mList.addAll(appsList);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEMVIEW_TYPE_CARINFO:
                // Holders get the adapter's own list, not a copy.
                holder = new CarAppHolder(mLayoutInflater.inflate(R.layout.item_carapp_layout, parent, false), mList);
                break;
            // Covers the "more" type; it gets an anonymous holder with nothing bound to it.
            default:
                View view = mLayoutInflater.inflate(R.layout.item_carapp_more, parent, false);
                holder = new RecyclerView.ViewHolder(view) {
                };
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The "more" item has no data, so only app items are bound.
        if (ITEMVIEW_TYPE_CARINFO == getItemViewType(position)) {
            CarAppHolder carAppHolder = (CarAppHolder) holder;
            carAppHolder.bindData(position);
        }
    }


    @Override
    public int getItemCount() {
        return mList.size() + 1; // 添加一条没有数据 用于占位
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last app is the "more" item: with 3 apps, positions 0–2 are
        // apps and 3 is "more".
        if (position == mList.size()) {
            return ITEMVIEW_TYPE_MORE;
        } else {
            return ITEMVIEW_TYPE_CARINFO;
        }
    }

    private class CarAppHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CarAppInfo mCarAppInfo;

        private View mContent;
        private TextView mAppName, mAppTitle, mAppContent, mAppUnit;
        private RoundedImageView mRoundedImage, mContentRoundedImage;
        private SmallDotView mRedDot;
        private View mEmptyArea;

        List<CarAppInfo> mList;

        /**
         * Converts a value in the given unit to pixels using the activity's display metrics.
         */
        public float getRawSize(int unit, float value) {
            Resources res = mActivity.getResources();
            return TypedValue.applyDimension(unit, value, res.getDisplayMetrics());
        }

        public CarAppHolder(View itemView, List<CarAppInfo> appInfoList) {
            super(itemView);
            // Items start at a ninth of twice the screen width. Example: 480 px wide at density 2
            // gives 960/9 = 106 px, below the 140 px minimum; 7 units gives 137 px, still below; 5
            // units gives 192 px and the loop stops.
            int units = 9;
            int allWith = mScreenWith * 2;
            int width = allWith / units;
            int minWith = (int) getRawSize(TypedValue.COMPLEX_UNIT_DIP, 70);
            // Use fewer columns until each item is at least 70dp wide
            while (width < minWith) {
                units -= 2;
                width = mScreenWith * 2 / units;
            }
            // Height is fixed at 100dp whatever width was chosen.
            int height = (int) getRawSize(TypedValue.COMPLEX_UNIT_DIP, 100);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(width, height));

            mContent = itemView.findViewById(R.id.layout_app_content);
            mAppName = (TextView) itemView.findViewById(R.id.id_app_text);
            mAppTitle = (TextView) itemView.findViewById(R.id.app_icon_title);
            mAppContent = (TextView) itemView.findViewById(R.id.app_icon_content);
            mAppUnit = (TextView) itemView.findViewById(R.id.app_icon_unit);
            mRoundedImage = (RoundedImageView) itemView.findViewById(R.id.app_icon_iv);
            mContentRoundedImage = (RoundedImageView) itemView.findViewById(R.id.app_icon_iv_content);
            mRedDot = (SmallDotView) itemView.findViewById(R.id.id_red_dot_icon);
            mEmptyArea = itemView.findViewById(R.id.right_empty_area);
            // A null list becomes an empty one, so bindData never binds anything.
            mList = appInfoList != null ? appInfoList : new ArrayList<CarAppInfo>();

            itemView.setOnClickListener(this);
        }

        public void bindData(int index) {
            // Skips positions past the list, such as the trailing "more" slot.
            if (index >= mList.size()) {
                return;
            }
            CarAppInfo appItemInfo = mList.get(index);
            if (appItemInfo == null) {
                return;
            }
            mCarAppInfo = appItemInfo;

            mAppName.setText(TextUtils.isEmpty(appItemInfo.app_name) ? "" : appItemInfo.app_name);
            // The fallback icon is set first, so a recycled holder doesn't keep the previous app's
            // icon before the image loader replaces it.
            mRoundedImage.setImageResource(R.drawable.app_load_fail_icon_dp_60);
            if (mCarAppInfo.isShowContent()) {
                // Invisible rather than gone, so the icon still takes its layout space under the
                // content view.
                ViewUtils.invisible(mRoundedImage);
                ViewUtils.visible(mContent);
                ViewUtils.visible(mContentRoundedImage);
                mContentRoundedImage.setImageDrawable((Drawable) null);
                // Color.parseColor throws IllegalArgumentException when bgcolor isn't a recognised
                // color string.
                mContentRoundedImage.setImageDrawable(new ColorDrawable(Color.parseColor(mCarAppInfo.bgcolor)));
                mAppTitle.setText(mCarAppInfo.title);
                setValText(mAppContent, mCarAppInfo.val);
                mAppUnit.setText(mCarAppInfo.unit);
            } else {
                ViewUtils.visible(mRoundedImage);
                ViewUtils.gone(mContent);
                ViewUtils.gone(mContentRoundedImage);
                ImageLoaderHelper.displayAvatar(appItemInfo.app_icon, mRoundedImage);

            }

            if (appItemInfo.isShowRedDot()) {
                ViewUtils.visible(mRedDot);
            } else {
                ViewUtils.gone(mRedDot);
            }

            // Only the last app shows the right-hand empty area, which separates it from the
            // "more" item.
            if (index == mList.size() - 1) {
                mEmptyArea.setVisibility(View.VISIBLE);
            } else {
                mEmptyArea.setVisibility(View.GONE);
            }
        }

        private void setValText(TextView textView, String values) {
            textView.setText(values);
        }

        @Override
        public void onClick(View v) {
            // A holder that has never bound an app ignores clicks.
            if (mCarAppInfo == null) {
                return;
            }
            // The click is logged with the app id before anything else.
            PeldenoStatsCommonAgent.onEvent(mActivity, "1220001006", mCarAppInfo.app_id);
            if (mCarAppInfo.isShowRedDot()) {
                //更改红点状态，重置
                AppWebService.getInstance().updateAppRedDot(mCarId, mCarAppInfo.app_id, null);
                ViewUtils.gone(mRedDot);
                // The local copy is marked read and saved for the current user and car, alongside
                // the server call above.
                mCarAppInfo.red_dot_status = 0;
                AppHelper appHelper = AppHelper.getInstance();
                appHelper.getCarData().saveCarAppInfo(appHelper.getUserId(), mCarId, mCarAppInfo);
            }
            // The app opens whether or not it had a red dot. mCarId is the adapter's current car
            // at click time.
            CarAppUtils.openCarApp(mActivity, mCarAppInfo, mCarId);
        }
    }
}
