/*
 * Shows the current city in a tappable bar and opens a city-selection screen when it is tapped. On
 * construction it inflates its layout, binds its views and then picks a city. The saved last city
 * is used if there is one; otherwise it uses the saved located city with any trailing 市 removed.
 * If the saved and located cities differ, it offers to switch. It also requests every car's
 * position, reverse-geocodes each usable one and collects the distinct city names in mCarCities,
 * which a tap hands to the selection screen. The host passes the chosen city back through
 * updateChoosedCity.
 */
package cn.obnotra.iov.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeOption;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.discovery.activity.ActivitiesActivity;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarsLocationTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import java.util.ArrayList;
import java.util.List;

public class CityAddrChooseBar extends RelativeLayout {
    private static final String tag = "CityAddrChooseBar";

    /**
     * Request code given to the city-selection screen, so the host activity can recognise that
     * result and pass the chosen city to updateChoosedCity.
     */
    public static final int REQUEST_CODE_CHOOSE_CITY = 0xffff10;

    @BindView(R.id.city_addr_layout)
    RelativeLayout mContentLayout;
    @BindView(R.id.tv_location)
    TextView mCityTv;

    /**
     * Fallback city shown when there is neither a saved city nor a located city; initCity and
     * updateChoosedCity replace it.
     */
    private String mActivityCity = "重庆";
    /**
     * Distinct city names of the cars, filled later by reverse-geocode callbacks; a tap before
     * they arrive passes a shorter or empty list.
     */
    private ArrayList<String> mCarCities = new ArrayList<>();
    /**
     * Constructor context; location() casts it to Activity and BaseActivity, so the bar must be
     * inflated inside a BaseActivity.
     */
    final Context mActivity;
    private ArrayList<CityBean> mAllCities = null;

    public CityAddrChooseBar(Context context) {
        this(context, null);
    }

    public CityAddrChooseBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityAddrChooseBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.city_addr_bar_layout, this);
        // Binding must run before initCity, which writes to mCityTv both directly and from the
        // dialog callback.
        ButterKnife.bind(this, layout);

        mActivity = context;
        initCity();
    }

    /**
     * Picks the city, queues the car-location request and sets the label. A saved last city wins,
     * and the located city is used and saved only when nothing is saved yet. Example: nothing
     * saved and located "重庆市" gives mActivityCity "重庆", which is then saved.
     */
    private void initCity() {
        String lastCity = SharedPreferencesUtils.getLastActivityCity(mActivity);
        GeoCodingAddressDO locationData = SharedPreferencesUtils.getLocationData(mActivity);
        if (MyTextUtils.isBlank(lastCity)) {//首次启动 以定位城市为主
            if (locationData != null && MyTextUtils.isNotBlank(locationData.addressCity)) {
                // endsWith makes 市 the final character, so the substring cuts exactly that one
                // character.
                if (locationData.addressCity.endsWith("市")) {
                    mActivityCity = locationData.addressCity
                            .substring(0, locationData.addressCity.lastIndexOf("市"));
                } else {
                    mActivityCity = locationData.addressCity;
                }
                SharedPreferencesUtils.saveLastActivityCity(mActivity, mActivityCity);
            }
        } else {
            mActivityCity = lastCity;
            //检查城市切换
            if (locationData != null && MyTextUtils.isNotBlank(
                    locationData.addressCity)) {
                final String locCity;
                if (locationData.addressCity.endsWith("市")) {
                    locCity = locationData.addressCity
                            .substring(0, locationData.addressCity.lastIndexOf("市"));
                } else {
                    locCity = locationData.addressCity;
                }
                // The prompt appears only when the located city differs from the saved one and the
                // stored flag allows it.
                boolean showDialog = SharedPreferencesUtils.showCityChangeDialog(mActivity);
                if (!locCity.equals(lastCity) && showDialog) {
                    DialogUtils.showAlertDialogChoose(mActivity, mActivity.getString(R.string.tip),
                            mActivity.getString(R.string.city_choose_dialog_content, lastCity, locCity),
                            mActivity.getString(R.string.common_text_cancel),
                            mActivity.getString(R.string.common_text_confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Only BUTTON_NEGATIVE switches. It adopts the located city,
                                    // updates the label, saves the city, calls
                                    // saveCityChangeDialog and posts CityChangeEvent; any other
                                    // button keeps the saved city.
                                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                                        mActivityCity = locCity;
                                        mCityTv.setText(mActivityCity);
                                        SharedPreferencesUtils.saveLastActivityCity(mActivity, mActivityCity);
                                        SharedPreferencesUtils.saveCityChangeDialog(mActivity);
                                        EventBusManager.global().post(new CityChangeEvent());
                                    }
                                }
                            });
                }
            }
        }

        //查询车辆城市
        CarWebService.getInstance().getCarsLocation(true, new MyAppServerGetTaskCallback<CarsLocationTask.QueryParams,
                CarsLocationTask.ResJO>() {
            @Override
            public void onSuccess(CarsLocationTask.QueryParams queryParams, Void aVoid,
                                  CarsLocationTask.ResJO resJO) {
                // A missing response layer, an unsuccessful flag or an empty item list ends the
                // callback without adding any city.
                if (resJO == null || !resJO.isSuccess()
                        || resJO.result == null
                        || resJO.result.items == null
                        || resJO.result.items.isEmpty()) {
                    return;
                }
                List<CarsLocationTask.ResJO.ResultItem> items = resJO.result.items;
                for (CarsLocationTask.ResJO.ResultItem item : items) {
                    // Skips items whose latitude and longitude are both zero or below; the rest
                    // are converted from WGS-84 to Baidu coordinates before geocoding.
                    if (item.lat > 0 || item.lng > 0) {
                        getCarLcoation(PeldenoMapUtils.coordinateFromWgs84ToBaidu(new
                                PeldenoMapLatLng(item.lat, item.lng)));
                    }
                }
            }

            @Override
            public void onFailure(CarsLocationTask.QueryParams queryParams, Void aVoid,
                                  CarsLocationTask.ResJO resJO) {
                // Failures and errors only show a toast; mCarCities is left as it is.
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showError(mActivity);
            }
        });
        mAllCities = CityData.getInstance(mActivity).getCities();
        // Set here with the city chosen above; car cities arrive later and never change the label.
        mCityTv.setText(mActivityCity);
    }

    /**
     * One reverse-geocode request per car. Each PeldenoSearch is destroyed after its result, or at
     * once if the request could not start.
     */
    private void getCarLcoation(PeldenoMapLatLng latlng) {
        final PeldenoSearch mPeldenoSearch = new PeldenoSearch();
        ISearch.OnReverseGeocodeListener onReverseGeocodeListener = new ISearch.OnReverseGeocodeListener() {

            @Override
            public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result != null) {
                    String city = result.getCity();
                    // Keeps mCarCities free of duplicates when several cars are in the same city.
                    if (!mCarCities.contains(city)) {
                        Log.d(tag, "getCarLcoation#onSuccess() city=" + city);
                        mCarCities.add(city);
                    }
                }
                mPeldenoSearch.destroy();
            }
        };
        mPeldenoSearch.setOnReverseGeocodeListener(onReverseGeocodeListener);
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.setLatLng(latlng);
        boolean isOK = mPeldenoSearch.requestReverseGeocode(option);
        if (!isOK) {
            mPeldenoSearch.destroy();
        }
    }

    @OnClick(R.id.city_addr_layout)
    void location() {
        // Passes the car cities gathered so far.
        ActivityNavCommon.getInstance().startSelectCityActivity((Activity) mActivity,
                mCarCities, REQUEST_CODE_CHOOSE_CITY, ((BaseActivity) mActivity).getPageInfo());
        // The statistics event is sent only when the host is ActivitiesActivity.
        if (mActivity instanceof ActivitiesActivity) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1500005002");
        }
    }

    /**
     * Ignores null, empty or unchanged names. Unlike the dialog path, it neither saves the city
     * nor posts CityChangeEvent.
     */
    public void updateChoosedCity(String cityName) {
        if (MyTextUtils.isNotEmpty(cityName) && !cityName.equals(mActivityCity)) {
            mCityTv.setText(cityName);
            mActivityCity = cityName;
        }
    }

    /**
     * Empty marker posted on the global event bus when the user accepts the switch to the located
     * city.
     */
    public static class CityChangeEvent {

    }
}
