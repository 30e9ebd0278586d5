/*
 * Picks a place on a map screen. Search results arrive through listeners registered on one
 * PeldenoSearch and go through showPois, which replaces mPois, the card adapter and the map
 * markers together. Paging the looping card pager re-centres the map on the shown place. A tapped
 * card reaches onEventMainThread over the global event bus, which is registered only between
 * onResume and onPause; it is turned into a PassPointResJo and sent back with the untouched
 * position. Typed search and the voice panel take the same path through onClickSearchBtn.
 */
package cn.obnotra.iov.app.navi;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.drive.NavVoiceFragment;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.app.widget.looppager.LoopRecyclerViewPager;
import cn.obnotra.iov.app.widget.looppager.RecyclerViewPager;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a place on a map: the places found for a keyword (or the phone's position) are shown as
 * markers and as cards to page through; tapping a card picks it. The result holds the place as a
 * PassPointResJo of the given type (RESULT_LOCATION_KEY) and the position given
 * (RESULT_POSITION_KEY).
 */
public class ShareSetLocationActivity extends BaseActivity implements OnSwitchFragmentListener {
    /**
     * Used both ways: in the incoming intent it holds the point already set, and in the result it
     * holds the picked point.
     */
    public static final String RESULT_LOCATION_KEY = "destination_choose_location_key";
    /**
     * Comes in with the intent and goes back unchanged, so the caller knows which of its entries
     * the answer belongs to.
     */
    public static final String RESULT_POSITION_KEY = "choose_position_key";
    private static final String KEY_ICON = "icon";

    EditText mSearchEdt;
    Button editClearBtn;
    ProgressBar searchProgress;
    MapTrafficSwitchButton mMapTrafficSwitchButton;
    LinearLayout mMapActionLayout;
    LoopRecyclerViewPager poiPager;
    RelativeLayout mPoiPagerLayout;
    RelativeLayout mViewPagerArrowLayout;

    private PeldenoMapManager mMapManager;
    private PeldenoSearch mSearch;
    private PoiSearchAdapter mAdapter;
    /**
     * Mirrors the places on the cards in the same order, so a pager position can be mapped back to
     * a place.
     */
    private final ArrayList<PoiResultEntity> mPois = new ArrayList<>();
    /**
     * The point set before, or null. Its type is copied into the answer.
     */
    private PassPointResJo mPoint;
    /**
     * One icon for every marker. It defaults to destination_icon_middle when the intent has none.
     */
    private int mIconResId;
    private NavVoiceFragment mVoiceFragment;

    /**
     * point: the place now set (its type is kept); type: how the place is used (2 a point to pass,
     * 3 the destination); position: handed back unchanged.
     */
    public static Intent newIntent(Context context, PageInfo pageInfo, PassPointResJo point, int type, int iconResId,
                                   int position) {
        Intent intent = new Intent(context, ShareSetLocationActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        intent.putExtra(RESULT_LOCATION_KEY, point);
        IntentExtra.setViewStatus(intent, type);
        intent.putExtra(KEY_ICON, iconResId);
        intent.putExtra(RESULT_POSITION_KEY, position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_set_location);
        // Binds the view fields, so it must run after setContentView and before any of them is
        // used.
        ButterKnife.bind(this);
        mPoint = (PassPointResJo) getIntent().getSerializableExtra(RESULT_LOCATION_KEY);
        mIconResId = getIntent().getIntExtra(KEY_ICON, R.drawable.destination_icon_middle);
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), R.id.mapFragment, true);
        mMapTrafficSwitchButton.setMapManager(mMapManager);
        mAdapter = new PoiSearchAdapter(this, true);
        poiPager.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        poiPager.setAdapter(mAdapter);
        poiPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void onPageChanged(boolean b, int oldPosition, int newPosition) {
                // The isEmpty check avoids a modulo by zero. Positions from the looping pager are
                // folded into the list with abs then modulo; for example, with 3 places, 7 gives 1
                // and -4 gives 1.
                if (!mPois.isEmpty()) {
                    PoiResultEntity poi = mPois.get(Math.abs(newPosition) % mPois.size());
                    mMapManager.setCenter(new PeldenoMapLatLng(poi.getLatitude(), poi.getLongitude()));
                }
            }
        });
        mSearch = new PeldenoSearch();
        mSearch.setOnPoiSearchListener(new ISearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearch(List<PoiResult> list) {
                // The spinner is hidden here, once the answer arrives, whether or not anything was
                // found.
                ViewUtils.gone(searchProgress);
                // Found places get type 0, and their distance is measured from the last saved
                // location, or set to 0 when there is none.
                showPois(NaviSearch.fromPois(list, SharedPreferencesUtils.getLastLoc(mActivity), 0));
            }
        });
        mSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {
            @Override
            public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
                PeldenoMapLatLng me = SharedPreferencesUtils.getLastLoc(mActivity);
                // Nothing is shown unless both the geocode result and a saved location exist.
                if (result != null && me != null) {
                    ArrayList<PoiResultEntity> list = new ArrayList<>();
                    // The phone's position becomes the only card, with type 1. Its name is the
                    // first nearby place's name, or the address when there is no nearby place. Its
                    // coordinates come from the saved location, not from the geocode result, so
                    // its distance is measured to itself and is 0 metres.
                    list.add(NaviSearch.entity(result.getPoiList() != null && !result.getPoiList().isEmpty()
                                    ? result.getPoiList().get(0).getName() : result.getAddress(), result.getAddress(),
                            result.getCity(), me, me, 1));
                    showPois(list);
                }
            }
        });
        // The cards and the spinner stay hidden until an answer arrives.
        ViewUtils.gone(mPoiPagerLayout, searchProgress);
        // A point counts as set unless both coordinates are 0. A set point fills the box with its
        // address and centres the map on it, without searching; otherwise the phone's position is
        // looked up.
        if (mPoint != null && (mPoint.lat != 0 || mPoint.lng != 0)) {
            mSearchEdt.setText(mPoint.address);
            mMapManager.setCenter(new PeldenoMapLatLng(mPoint.lat, mPoint.lng));
        } else {
            onClickPersonBtn();
        }
    }

    /**
     * Replaces everything at once: the places, the card rows and all markers. An empty list hides
     * the cards and shows a toast; otherwise the map centres on the first place.
     */
    private void showPois(ArrayList<PoiResultEntity> pois) {
        mPois.clear();
        mPois.addAll(pois);
        mAdapter.setDataList(pois);
        mMapManager.clearMapMarkers();
        List<PeldenoMapMarker> markers = new ArrayList<>();
        for (PoiResultEntity poi : pois) {
            PeldenoMapMarker marker = new PeldenoMapMarker();
            marker.setLatLng(new PeldenoMapLatLng(poi.getLatitude(), poi.getLongitude()));
            marker.setMarkerSrcId(mIconResId);
            markers.add(marker);
        }
        mMapManager.addOverlayItem(markers);
        ViewUtils.setVisible(mPoiPagerLayout, !pois.isEmpty());
        // The arrows are only worth showing when there is more than one card to move to.
        ViewUtils.setVisible(mViewPagerArrowLayout, pois.size() > 1);
        if (pois.isEmpty()) {
            ToastUtils.show(this, getString(R.string.nav_poi_no_result));
        } else {
            mMapManager.setCenter(new PeldenoMapLatLng(pois.get(0).getLatitude(), pois.get(0).getLongitude()));
        }
    }

    /** A card was tapped (PoiSearchView posts its place): that place is the answer. */
    @SuppressWarnings("unused")
    public void onEventMainThread(SuggestionResult picked) {
        // A place without a location cannot be answered with coordinates, so the screen simply
        // stays open.
        if (picked.getLocation() == null) {
            return;
        }
        PassPointResJo jo = new PassPointResJo();
        // The incoming point's type is kept; with no incoming point, type 1 is used.
        jo.type = mPoint != null ? mPoint.type : 1;
        jo.address = picked.getKey();
        // The sub-address comes from a listed place whose name equals the picked key. With several
        // matches the last one wins, and with none it stays unset.
        for (PoiResultEntity poi : mPois) {
            if (poi.getName() != null && poi.getName().equals(picked.getKey())) {
                jo.sub_address = poi.getAddress();
            }
        }
        jo.lat = picked.getLocation().lat;
        jo.lng = picked.getLocation().lng;
        Intent data = new Intent();
        data.putExtra(RESULT_LOCATION_KEY, jo);
        // Passed back as it came, or -1 if the caller gave no position.
        data.putExtra(RESULT_POSITION_KEY, getIntent().getIntExtra(RESULT_POSITION_KEY, -1));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Blank input does nothing. With a saved location the search looks near it; otherwise it
     * searches in the city with an empty city name. The spinner is hidden again here only if the
     * request was not sent; otherwise the POI listener hides it.
     */
    void onClickSearchBtn() {
        String keyword = mSearchEdt.getText().toString().trim();
        if (MyTextUtils.isEmpty(keyword)) {
            return;
        }
        ViewUtils.hideSoftInput(this);
        ViewUtils.visible(searchProgress);
        PeldenoMapLatLng me = SharedPreferencesUtils.getLastLoc(this);
        boolean sent = me != null ? mSearch.requestNearbyPoi(mSearch.getPoiNearbyOption(keyword, me))
                : mSearch.requestInCityPoi(mSearch.getPoiCityOption(keyword, ""));
        if (!sent) {
            ViewUtils.gone(searchProgress);
        }
    }

    /** The phone's position as the one place to pick. */
    void onClickPersonBtn() {
        // Without a saved location nothing is requested and a failure toast is shown. Otherwise
        // the map centres on the position and the reverse geocode listener turns it into the one
        // card.
        PeldenoMapLatLng me = SharedPreferencesUtils.getLastLoc(this);
        if (me == null) {
            ToastUtils.showFailure(this, getString(R.string.position_fail_try_later));
            return;
        }
        mMapManager.setCenter(me);
        mSearch.requestReverseGeocode(mSearch.getReverseGeoCodeOption(me));
    }

    void onClickClearBtn() {
        mSearchEdt.setText("");
    }

    void onLeftArrowClick() {
        // Moves one card back. Next to the first card the looping pager decides where this lands.
        poiPager.smoothScrollToPosition(poiPager.getCurrentPosition() - 1);
    }

    void onRightArrowClick() {
        poiPager.smoothScrollToPosition(poiPager.getCurrentPosition() + 1);
    }

    void toVoiceFragment() {
        switchToVoiceFragment();
    }

    @Override
    public void switchToVoiceFragment() {
        // The fragment is created once and reused. It is added the first time and only shown
        // afterwards, so repeated calls do not stack copies of it.
        if (mVoiceFragment == null) {
            mVoiceFragment = NavVoiceFragment.newInstance("");
        }
        // Passes false here, while the destination input screen passes true.
        mVoiceFragment.setToInputLocPage(false);
        FragmentTransaction ts = getFragmentManager().beginTransaction();
        if (!mVoiceFragment.isAdded()) {
            ts.add(R.id.fragemnt_content, mVoiceFragment);
        } else {
            ts.show(mVoiceFragment);
        }
        ts.commit();
    }

    @Override
    public void hideVoiceFragment() {
        // Skipped while the activity is finishing, so no hide transaction is committed during
        // teardown.
        if (mVoiceFragment != null && !isFinishing()) {
            getFragmentManager().beginTransaction().hide(mVoiceFragment).commit();
        }
    }

    /** The words heard by the voice panel are searched. */
    @Override
    public void switchToNearFragment(String searchType) {
        mSearchEdt.setText(searchType);
        // Goes through the same path as the search button, so words that are blank after trimming
        // are ignored.
        onClickSearchBtn();
    }

    @Override
    public void switchToKPlayFragment() {
    }

    @Override
    public void switchToMapFragment() {
    }

    @Override
    public void showMapMask() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapManager.onResume();
        // The event bus is registered here and unregistered in onPause, so card taps are handled
        // only while the screen is in front.
        EventBusManager.global().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusManager.global().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMapManager.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The search is released before the map; both are created in onCreate.
        mSearch.destroy();
        mMapManager.onDestroy();
    }
}
