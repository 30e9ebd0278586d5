/*
 * Runs a place search as soon as the page opens, using the keyword from the intent, and shows the
 * results both as map markers and as pages of a horizontal loop pager. onClickSearchBtn searches
 * around the last stored location when mSearchNear is set and a location exists, and otherwise
 * searches within mCity. The search listener converts the results and passes them to showPois,
 * which refills mPois, the adapter and the markers together. mPois is the list that current()
 * reads, so the pager position, the map centre and the navigation target always refer to the same
 * entry. Words heard by the voice panel go into the search box and start a new search.
 */
package cn.obnotra.iov.app.navi.inputloc;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.drive.NavVoiceFragment;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.navi.NaviSearch;
import cn.obnotra.iov.app.navi.PoiResultEntity;
import cn.obnotra.iov.app.navi.PoiSearchAdapter;
import cn.obnotra.iov.app.navi.confirmroute.ConfirmRouteActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.PoiSearchView;
import cn.obnotra.iov.app.widget.looppager.LoopRecyclerViewPager;
import cn.obnotra.iov.app.widget.looppager.RecyclerViewPager;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The places found for a keyword on a map, as markers and as cards to page through (each card can
 * start navigation): around the phone when searching nearby (a NearInstructionEnum kind), else in
 * the city. The navigation button confirms the route to the card shown.
 */
public class InputLocActivity extends BaseActivity implements OnSwitchFragmentListener {

    EditText mSearchEdt;
    TextView mSearchBtn;
    View mVoiceBtn;
    TextView mSearchBack;
    ProgressBar searchProgress;
    LoopRecyclerViewPager poiPager;
    LinearLayout mNaviBtn;
    LinearLayout mPoiPagerLayout;
    RelativeLayout mViewPagerArrowLayout;

    private String mCid;
    private String mCity;
    /**
     * Kind of nearby search taken from the intent; it may be null, and then showPois uses no card
     * icon and the default destination marker.
     */
    private NearInstructionEnum mNearType;
    /**
     * When true and a last location is stored, searches run around that location instead of within
     * mCity.
     */
    private boolean mSearchNear;
    private PeldenoMapManager mMapManager;
    private PeldenoSearch mSearch;
    private PoiSearchAdapter mAdapter;
    /**
     * Copy of the list handed to the adapter, kept so current() can turn a pager position into a
     * result; showPois clears and refills it before the adapter gets the new data.
     */
    private final ArrayList<PoiResultEntity> mPois = new ArrayList<>();
    private NavVoiceFragment mVoiceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_loc);
        ButterKnife.bind(this);
        mCid = IntentExtra.getCarId(getIntent());
        mCity = IntentExtra.getCityName(getIntent());
        mNearType = IntentExtra.getNearInstruction(getIntent());
        mSearchNear = IntentExtra.getIsShowBtn(getIntent());
        // The box cannot take focus, so its text comes from the intent or the voice panel rather
        // than from typing here.
        mSearchEdt.setFocusable(false);
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), R.id.mapFragment, true);
        // The adapter asks this listener for a start point; it reads the last stored location on
        // each call instead of keeping the value from this moment.
        mAdapter = new PoiSearchAdapter(this, true).setStartPointListener(new PoiSearchView.GetStartPointListener() {
            @Override
            public PeldenoMapLatLng getStart() {
                return SharedPreferencesUtils.getLastLoc(mActivity);
            }
        });
        poiPager.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        poiPager.setAdapter(mAdapter);
        // Turning a page re-centres the map on the shown result; current() folds the pager
        // position back into the list range.
        poiPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void onPageChanged(boolean b, int oldPosition, int newPosition) {
                PoiResultEntity poi = current();
                if (poi != null) {
                    mMapManager.setCenter(new PeldenoMapLatLng(poi.getLatitude(), poi.getLongitude()));
                }
            }
        });
        mSearch = new PeldenoSearch();
        mSearch.setOnPoiSearchListener(new ISearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearch(List<PoiResult> list) {
                // The progress bar is hidden before showPois runs, so it also goes away when the
                // list is empty.
                ViewUtils.gone(searchProgress);
                // The raw results become PoiResultEntity objects using the last stored location; 3
                // is passed as given.
                showPois(NaviSearch.fromPois(list, SharedPreferencesUtils.getLastLoc(mActivity), 3));
            }
        });
        // The pager and the navigation button stay hidden until showPois has results.
        ViewUtils.gone(mPoiPagerLayout, mNaviBtn);
        mSearchEdt.setText(IntentExtra.getSearchContent(getIntent()));
        // The intent's keyword is searched at once; an empty keyword leaves the page blank because
        // onClickSearchBtn returns early.
        onClickSearchBtn();
    }

    /**
     * Maps the pager position into mPois by absolute value then modulo size: with 3 results,
     * position 7 gives index 1 and -4 also gives index 1. Returns null when there are no results,
     * and callers check for that.
     */
    private PoiResultEntity current() {
        return mPois.isEmpty() ? null : mPois.get(Math.abs(poiPager.getCurrentPosition()) % mPois.size());
    }

    void onClickSearchBtn() {
        String keyword = mSearchEdt.getText().toString().trim();
        if (MyTextUtils.isEmpty(keyword)) {
            return;
        }
        PeldenoMapLatLng me = SharedPreferencesUtils.getLastLoc(this);
        ViewUtils.visible(searchProgress);
        // A nearby search needs both mSearchNear and a stored location; without a location it
        // falls back to the city search. Each request method returns whether the request was sent.
        boolean sent = mSearchNear && me != null ? mSearch.requestNearbyPoi(mSearch.getPoiNearbyOption(keyword, me))
                : mSearch.requestInCityPoi(mSearch.getPoiCityOption(keyword, mCity));
        // A request that was not sent hides the progress bar at once instead of leaving it
        // spinning.
        if (!sent) {
            ViewUtils.gone(searchProgress);
        }
    }

    private void showPois(ArrayList<PoiResultEntity> pois) {
        mPois.clear();
        mPois.addAll(pois);
        // The card icon comes from the nearby kind, or 0 when there is no kind.
        mAdapter.setIconResId(mNearType != null ? mNearType.getPopupImgResId() : 0);
        mAdapter.setDataList(pois);
        // Old markers are removed first, so repeated searches do not pile up markers.
        mMapManager.clearMapMarkers();
        List<PeldenoMapMarker> markers = new ArrayList<>();
        for (int i = 0; i < pois.size(); i++) {
            PeldenoMapMarker marker = new PeldenoMapMarker();
            marker.setLatLng(new PeldenoMapLatLng(pois.get(i).getLatitude(), pois.get(i).getLongitude()));
            // A kind whose popup image is 0 also falls back to the default destination icon.
            marker.setMarkerSrcId(mNearType != null && mNearType.getPopupImgResId() != 0
                    ? mNearType.getPopupImgResId() : R.drawable.destination_icon_middle);
            // The z-index follows list order, so each marker gets its result's index.
            marker.setZIndex(i);
            markers.add(marker);
        }
        mMapManager.addOverlayItem(markers);
        ViewUtils.setVisible(mPoiPagerLayout, !pois.isEmpty());
        ViewUtils.setVisible(mNaviBtn, !pois.isEmpty());
        // The arrows are shown only when there is more than one page to move between.
        ViewUtils.setVisible(mViewPagerArrowLayout, pois.size() > 1);
        if (pois.isEmpty()) {
            ToastUtils.show(this, getString(R.string.nav_poi_no_result));
        } else {
            // The map starts centred on the first result.
            mMapManager.setCenter(new PeldenoMapLatLng(pois.get(0).getLatitude(), pois.get(0).getLongitude()));
        }
    }

    /** A card was tapped (PoiSearchView posts its place): the map shows it. */
    @SuppressWarnings("unused")
    public void onEventMainThread(SuggestionResult picked) {
        // Only picks that carry a location move the map.
        if (picked.getLocation() != null) {
            mMapManager.setCenter(picked.getLocation());
        }
    }

    /** Confirms the route to the card shown. */
    void onNavi() {
        // Does nothing when there are no results.
        PoiResultEntity poi = current();
        if (poi != null) {
            startActivity(ConfirmRouteActivity.newIntent(this, new PeldenoMapLatLng(poi.getLatitude(),
                    poi.getLongitude()), poi.getName(), getPageInfo()));
        }
    }

    void toInputDest() {
        // Hands the current text, the car and the city to the destination input page; 1 is passed
        // as given.
        ActivityNav.car().startNaviInputDest(this, mCid, mSearchEdt.getText().toString(), mCity, 1, getPageInfo());
    }

    void back() {
        finish();
    }

    void onLeftArrowClick() {
        // Scrolls one position back from the current one; the page-change listener then re-centres
        // the map.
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
        // The fragment is created once and reused; later calls only show it again.
        if (mVoiceFragment == null) {
            mVoiceFragment = NavVoiceFragment.newInstance("");
        }
        mVoiceFragment.setToInputLocPage(false);
        FragmentTransaction ts = getFragmentManager().beginTransaction();
        // It is added the first time and shown after that, because the fragment manager does not
        // allow adding the same fragment twice.
        if (!mVoiceFragment.isAdded()) {
            ts.add(R.id.fragemnt_content, mVoiceFragment);
        } else {
            ts.show(mVoiceFragment);
        }
        ts.commit();
    }

    @Override
    public void hideVoiceFragment() {
        // Nothing is hidden before the fragment exists or while the activity is finishing.
        if (mVoiceFragment != null && !isFinishing()) {
            getFragmentManager().beginTransaction().hide(mVoiceFragment).commit();
        }
    }

    /** The words heard by the voice panel are searched. */
    @Override
    public void switchToNearFragment(String searchType) {
        // This page has no text watcher on the box, so the search is started explicitly after the
        // text is set.
        mSearchEdt.setText(searchType);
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
        // Registration is tied to resume and pause, so picks posted while the page is paused are
        // not received.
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
        // The search object is released before the map.
        mSearch.destroy();
        mMapManager.onDestroy();
    }
}
