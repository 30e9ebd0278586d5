/*
 * Shows one POI result as a card. newInstance stores the list position and the result in the
 * arguments, onCreate reads them back, and onViewCreated binds the views and fills them. Tapping
 * the navigation text posts the POI's city, name and coordinates on the global event bus as a
 * SuggestionResult.
 */
package cn.obnotra.iov.app.navi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.math.BigDecimal;

public class PoiSearchFragment extends BaseFragment {
    @BindView(R.id.key) TextView keyTxv;
    @BindView(R.id.distance) TextView distanceTxv;
    @BindView(R.id.address) TextView addressTxv;
    @BindView(R.id.address_icon) ImageView addressIv;
    @BindView(R.id.navigation) TextView navigationTxv;

    private int position;
    private PoiResultEntity poi;

    /**
     * The fragment must be built here, since onCreate reads position and poi from the arguments
     * without a null check.
     */
    public static PoiSearchFragment newInstance(int position, PoiResultEntity poi) {
        PoiSearchFragment fragment = new PoiSearchFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putParcelable("poi", poi);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
        poi = getArguments().getParcelable("poi");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_poi_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initView();
    }

    private void initView() {
        // The icon starts visible, so only a non-type-1 entry with a blank address hides it.
        ViewUtils.visible(addressIv);
        // Type 1 entries get no number, no distance and no navigation button.
        if (poi.getType() == 1) {
            keyTxv.setText(poi.getName() + "");
            distanceTxv.setText("");
            addressTxv.setText(mResources.getString(R.string.nav_poi_address_near, poi.getAddress()));
            ViewUtils.gone(navigationTxv);
        } else {
            // Rows are numbered from one, so position 0 is shown as 1.
            keyTxv.setText(mResources.getString(R.string.nav_poi_address_name, position + 1, poi.getName()));
            if (poi.getDistance() < 100) {
                distanceTxv.setText(mResources.getString(R.string.nav_poi_address_in_100));
            } else {
                // Distances of 100 or more are divided by 1000 and rounded half up to one decimal
                // before the km suffix. For example, 1250 becomes 1.25 and then 1.3.
                BigDecimal distance = new BigDecimal(poi.getDistance()/1000.00);
                distanceTxv.setText(distance.setScale(1, BigDecimal.ROUND_HALF_UP) + mActivity.getString(R.string.common_text_data_km));
            }
            if (MyTextUtils.isBlank(poi.getAddress())) {
                addressTxv.setText("");
                ViewUtils.gone(addressIv);
            } else {
                addressTxv.setText(mResources.getString(R.string.nav_poi_address_near, poi.getAddress()));
            }
            ViewUtils.visible(navigationTxv);
        }
    }

    @OnClick(R.id.navigation) void onNavigationClick() {
        // Records a statistics event before posting, so each tap is counted whether or not a
        // subscriber handles the result.
        StatisticsUtils.onEvent(mActivity, "main_navigation_start");
        SuggestionResult sugResult = new SuggestionResult();
        sugResult.setCity(poi.getCity());
        sugResult.setKey(poi.getName());
        sugResult.setLocation(new PeldenoMapLatLng(poi.getLatitude(), poi.getLongitude()));
        EventBusManager.global().post(sugResult);
    }
}
