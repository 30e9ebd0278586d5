/*
 * Destination input screen. Each text change runs suggest: blank text shows the recent picks from
 * NavSearchHistoryController, and other text sends a suggestion request whose answer fills the POI
 * adapter. Both lists share one RecyclerView, and suggest swaps its adapter. A tapped suggestion
 * arrives over the global event bus, registered only between onResume and onPause. It is stored in
 * the history and then opens ConfirmRouteActivity, which is also where recent picks and map picks
 * lead.
 */
package cn.obnotra.iov.app.navi.inputdest;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.drive.NavVoiceFragment;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.navi.NaviSearch;
import cn.obnotra.iov.app.navi.PoiResultEntity;
import cn.obnotra.iov.app.navi.PoiSearchAdapter;
import cn.obnotra.iov.app.navi.ShareSetLocationActivity;
import cn.obnotra.iov.app.navi.confirmdest.ClearSearchEntity;
import cn.obnotra.iov.app.navi.confirmroute.ConfirmRouteActivity;
import cn.obnotra.iov.app.navi.searchhistory.NavSearchHistoryController;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.widget.PoiSearchView;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Typing a destination: places suggested for the words (each can be navigated to at once), the
 * recent picks (with a clear row) while the box is empty. A picked place is remembered and its
 * route confirmed. Search opens the places found on a map; the map and favourite shortcuts pick
 * on a map or among the most used addresses.
 */
public class InputDestActivity extends BaseActivity implements OnSwitchFragmentListener, RecyclerItemClickListener {
    /**
     * Identifies the answer from ShareSetLocationActivity in onActivityResult.
     */
    private static final int REQUEST_MAP = 1;

    ImageButton editClearBtn;
    TextView mBack;
    TextView mSearchBtn;
    EditText mSearchEdt;
    ProgressBar searchProgress;
    ViewGroup mContentLayout;
    RecyclerView mContentRecycler;
    View mVoiceBtn;

    private String mCid;
    private String mCity;
    /**
     * Recent picks as NaviAddrInfo rows, followed by exactly one ClearSearchEntity row. The
     * history adapter and the click handler read this same list.
     */
    private final List<Object> mHistory = new ArrayList<>();
    private InputDestListAdapter mHistoryAdapter;
    private PoiSearchAdapter mPoiAdapter;
    private PeldenoSearch mSearch;
    private NavVoiceFragment mVoiceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_dest);
        ButterKnife.bind(this);
        mCid = IntentExtra.getCarId(getIntent());
        mCity = IntentExtra.getCityName(getIntent());
        mContentRecycler.setLayoutManager(new LinearLayoutManager(this));
        mHistoryAdapter = new InputDestListAdapter(this, mHistory, this);
        // The start point is looked up on each request, so distances follow the latest saved
        // location.
        mPoiAdapter = new PoiSearchAdapter(this, true).setStartPointListener(new PoiSearchView.GetStartPointListener() {
            @Override
            public PeldenoMapLatLng getStart() {
                return SharedPreferencesUtils.getLastLoc(mActivity);
            }
        });
        mSearch = new PeldenoSearch();
        mSearch.setOnSuggestionSearchListener(new ISearch.OnSuggestionSearchListener() {
            @Override
            public void onSuggestionSearch(List<SuggestionResult> list) {
                ViewUtils.gone(searchProgress);
                // Answers arriving after the box was emptied are dropped. Suggestions get type 3
                // and a distance from the last saved location.
                if (MyTextUtils.isNotBlank(mSearchEdt.getText().toString())) {
                    mPoiAdapter.setDataList(NaviSearch.fromSuggestions(list, SharedPreferencesUtils.getLastLoc(mActivity), 3));
                }
            }
        });
        mSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, runs suggest again.
                suggest(s.toString());
            }
        });
        // The box is filled from the intent, and the screen then shows history or suggestions for
        // that text.
        mSearchEdt.setText(IntentExtra.getSearchContent(getIntent()));
        suggest(mSearchEdt.getText().toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusManager.global().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusManager.global().unregister(this);
    }

    /**
     * Blank text shows the history and sends no request.
     */
    private void suggest(String keyword) {
        boolean empty = MyTextUtils.isBlank(keyword);
        ViewUtils.setVisible(editClearBtn, !empty);
        if (empty) {
            ViewUtils.gone(searchProgress);
            showHistory();
            return;
        }
        // When switching from the history, the old suggestion rows are emptied first, so earlier
        // results do not flash under the new words.
        if (mContentRecycler.getAdapter() != mPoiAdapter) {
            mPoiAdapter.setDataList(new ArrayList<PoiResultEntity>());
            mContentRecycler.setAdapter(mPoiAdapter);
        }
        ViewUtils.visible(searchProgress);
        // The suggestion is guided by the city from the intent and the last saved location. The
        // spinner is hidden at once if the request was not sent; otherwise the suggestion listener
        // hides it.
        if (!mSearch.requestSuggestion(mSearch.getSuggestionOption(keyword, mCity, SharedPreferencesUtils.getLastLoc(this)))) {
            ViewUtils.gone(searchProgress);
        }
    }

    private void showHistory() {
        mHistory.clear();
        List<NaviAddrInfo> list = NavSearchHistoryController.getSearchHistoryList(this);
        mHistory.addAll(list);
        // The clear row is always added and is told whether the history is empty. This way the
        // list always has at least one row.
        mHistory.add(new ClearSearchEntity(list.isEmpty()));
        mContentRecycler.setAdapter(mHistoryAdapter);
        mHistoryAdapter.notifyDataSetChanged();
    }

    /** A suggested place was tapped (PoiSearchView posts it). */
    @SuppressWarnings("unused")
    public void onEventMainThread(SuggestionResult result) {
        if (result.getLocation() == null) {
            return;
        }
        // The pick is stored in the history before the route screen opens.
        NavSearchHistoryController.addNavSearchHistoryData(this, new NaviAddrInfo(0, result.getKey(),
                result.getLocation().lat, result.getLocation().lng, result.getCity(), result.getCity(), "", 0));
        toRoute(result.getLocation(), result.getKey());
    }

    private void toRoute(PeldenoMapLatLng dest, String name) {
        startActivity(ConfirmRouteActivity.newIntent(this, dest, name, getPageInfo()));
    }

    /** A recent pick, or the row clearing them. */
    @Override
    public void onRecyclerItemClick(int position) {
        // Positions outside the list are ignored.
        if (position < 0 || position >= mHistory.size()) {
            return;
        }
        Object row = mHistory.get(position);
        if (row instanceof ClearSearchEntity) {
            NavSearchHistoryController.clearHistoryList(this);
            showHistory();
        } else if (row instanceof NaviAddrInfo) {
            NaviAddrInfo info = (NaviAddrInfo) row;
            // A recent pick is stored again through the same call used for new picks before its
            // route opens.
            NavSearchHistoryController.addNavSearchHistoryData(this, info);
            toRoute(new PeldenoMapLatLng(info.lat, info.lng), info.address);
        }
    }

    void onClickClearBtn() {
        mSearchEdt.setText("");
    }

    void back() {
        finish();
    }

    /** The places found for the words, on a map. */
    void onClickSearchBtn() {
        String keyword = mSearchEdt.getText().toString().trim();
        // Empty words after trimming start nothing.
        if (MyTextUtils.isNotEmpty(keyword)) {
            ActivityNav.car().startNaviInputLoc(this, 1, -1, mCid, keyword, mCity, null, false, getPageInfo());
        }
    }

    void toMapChooseLocation() {
        // The map picker's answer comes back under REQUEST_MAP.
        PassPointResJo here = new PassPointResJo();
        startActivityForResult(ShareSetLocationActivity.newIntent(this, getPageInfo(), here, 1,
                R.drawable.destination_icon_middle, 0), REQUEST_MAP);
    }

    void toFavoriteLocation() {
        ActivityNav.car().startNaviMostUsed(this, mCid, getPageInfo());
    }

    void toVoiceFragment() {
        switchToVoiceFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed answer with data is used. The picked place goes straight to route
        // confirmation and is not added to the history.
        if (requestCode == REQUEST_MAP && resultCode == Activity.RESULT_OK && data != null) {
            PassPointResJo place = (PassPointResJo) data.getSerializableExtra(ShareSetLocationActivity.RESULT_LOCATION_KEY);
            if (place != null) {
                toRoute(new PeldenoMapLatLng(place.lat, place.lng), place.address);
            }
        }
    }

    @Override
    public void switchToVoiceFragment() {
        if (mVoiceFragment == null) {
            mVoiceFragment = NavVoiceFragment.newInstance("");
        }
        // Unlike the map picker screen, this passes true, and the voice panel is also given the
        // car id.
        mVoiceFragment.setToInputLocPage(true).setJumpData(mCid, 1, -1);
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
        if (mVoiceFragment != null && !isFinishing()) {
            getFragmentManager().beginTransaction().hide(mVoiceFragment).commit();
        }
    }

    @Override
    public void switchToKPlayFragment() {
    }

    @Override
    public void switchToMapFragment() {
    }

    @Override
    public void switchToNearFragment(String searchType) {
    }

    @Override
    public void showMapMask() {
    }

    @Override
    protected void onDestroy() {
        // The search is released before super.onDestroy.
        mSearch.destroy();
        super.onDestroy();
    }
}
