/*
 * A bottom sheet for one track destination. It shows the given address, resolves a detailed
 * address from the BD-09 destination, and requests a time-first driving route from the device to
 * the destination to display its length in kilometres. Tapping the navigation row records a
 * statistics event, and when the device position passes a validity check it starts Baidu
 * navigation and closes the sheet. All setup runs in the constructor, so the entity must be filled
 * in before the dialog is built.
 */
package cn.obnotra.iov.app.car.track.data;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.model.DrivingRoutePlanOption;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.RoutePlanLine;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

import java.text.DecimalFormat;

public class TrackDetailNaviDialog extends ActionSheetDialog implements View.OnClickListener {

    private Context mContext;
    private NaviData mEntity;
    /**
     * One decimal place is shown, so 12.34 formats as "12.3".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.0");

    public TrackDetailNaviDialog(Context context, NaviData entity) {
        super(context);
        this.mContext = context;
        this.mEntity = entity;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.track_detail_bottom_view, null);
        TextView bigAddress = (TextView) view.findViewById(R.id.big_address);
        TextView detailAddress = (TextView) view.findViewById(R.id.detail_address);
        final TextView distance = (TextView) view.findViewById(R.id.distance);
        LinearLayout goNavi = (LinearLayout) view.findViewById(R.id.navi_layout);
        setContentView(view);
        bigAddress.setText(mEntity.address);

        // The destination coordinates are read as BD-09, unlike the WGS-84 points the track screen
        // passes to the same loader.
        AddressLoader.getInstance().displayAddress(
                mEntity.destinationLat, mEntity.destinationLng,
                CoordinateType.BD09_LL, detailAddress);

        PeldenoSearch peldenoSearch = new PeldenoSearch();
        peldenoSearch.setOnRoutePlanSearchListener(new ISearch.OnRoutePlanSearchListener() {
            @Override
            public void onRoutePlanSearch(RoutePlanLine result) {
                if (result != null) {
                    // Distance divided by 1000 gives kilometres, formatted to one decimal. A null
                    // result leaves the label unchanged.
                    distance.setText(mDecimalFormat.format(result.distance / 1000) + mContext.getString(R.string.kilometre));
                }
            }
        });
        DrivingRoutePlanOption routePlanOption = new DrivingRoutePlanOption();
        routePlanOption.setFrom(new PeldenoMapLatLng(mEntity.deviceLat, mEntity.deviceLng));
        routePlanOption.setTo(new PeldenoMapLatLng(mEntity.destinationLat, mEntity.destinationLng));
        // The route is planned for shortest time, and only that route's distance is displayed.
        routePlanOption.setPolicy(DrivingRoutePlanOption.ROUTE_PLAN_POLICY_TIME_FIRST);
        peldenoSearch.requestRoutePlan(routePlanOption);

        goNavi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        PeldenoStatsCommonAgent.onEvent(mContext, "010201");
        // A device latitude or longitude below 1 counts as no valid fix. In that case navigation
        // is refused and the sheet stays open.
        if (mEntity.deviceLat < 1 || mEntity.deviceLng < 1) {
            ToastUtils.showFailure(mContext, mContext.getString(R.string.position_fail_try_later));
        } else {
            // This cast needs the dialog to have been built with an Activity context.
            PeldenoMapNavigation.startBaiduNavi((Activity) mContext,
                    new PeldenoMapLatLng(mEntity.deviceLat, mEntity.deviceLng),
                    new PeldenoMapLatLng(mEntity.destinationLat, mEntity.destinationLng));
            dismiss();
        }
    }
}
