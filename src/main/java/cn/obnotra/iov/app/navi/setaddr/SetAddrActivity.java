/*
 * Picks a location in one of three ways and saves it on the server as the car's home or company
 * address, then finishes with RESULT_OK. Typed text triggers a suggestion search on every edit,
 * and a tapped suggestion arrives as a SuggestionResult on the event bus. The phone's last stored
 * position is turned into an address by a reverse geocode request, and a place picked on the map
 * comes back through onActivityResult. All three routes meet in save, which builds a NaviAddrInfo
 * and stores it through NaviUtils with mWhich as the address kind.
 */
package cn.obnotra.iov.app.navi.setaddr;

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
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.drive.NavVoiceFragment;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.navi.NaviSearch;
import cn.obnotra.iov.app.navi.NaviUtils;
import cn.obnotra.iov.app.navi.PoiSearchAdapter;
import cn.obnotra.iov.app.navi.ShareSetLocationActivity;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * Sets the car's home (positionType 0) or company (1) address: a place suggested for the words
 * typed, the phone's position, or a place picked on a map is saved on the server.
 */
public class SetAddrActivity extends BaseActivity implements OnSwitchFragmentListener {
    /**
     * Request code that onActivityResult checks to recognise the map pick.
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
    /**
     * NaviUtils.SET_TYPE_COMP or SET_TYPE_HOME; it decides the hint and the kind of address saved.
     */
    private int mWhich;
    private PeldenoSearch mSearch;
    private PoiSearchAdapter mAdapter;
    private NavVoiceFragment mVoiceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_addr);
        ButterKnife.bind(this);
        mCid = IntentExtra.getCarId(getIntent());
        // Only positionType 1 means company; 0 and any other value, such as 2, give home.
        mWhich = IntentExtra.getPositionType(getIntent()) == 1 ? NaviUtils.SET_TYPE_COMP : NaviUtils.SET_TYPE_HOME;
        mSearchEdt.setHint(mWhich == NaviUtils.SET_TYPE_HOME ? R.string.navi_set_home_hint : R.string.navi_set_company_hint);
        mAdapter = new PoiSearchAdapter(this, true).setFavoriteData(mCid, mWhich, NaviUtils.NOT_RECOMMEND);
        mContentRecycler.setLayoutManager(new LinearLayoutManager(this));
        mContentRecycler.setAdapter(mAdapter);
        mSearch = new PeldenoSearch();
        mSearch.setOnSuggestionSearchListener(new ISearch.OnSuggestionSearchListener() {
            @Override
            public void onSuggestionSearch(List<SuggestionResult> list) {
                // The converted list replaces the adapter's data on every result; 4 is passed as
                // given.
                ViewUtils.gone(searchProgress);
                mAdapter.setDataList(NaviSearch.fromSuggestions(list, SharedPreferencesUtils.getLastLoc(mActivity), 4));
            }
        });
        mSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {
            @Override
            public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // The position is read again here instead of being carried with the request; if
                // none is stored by now, the save is dropped and a failure toast shows.
                PeldenoMapLatLng me = SharedPreferencesUtils.getLastLoc(mActivity);
                if (result == null || me == null) {
                    ToastUtils.showFailure(mActivity, getString(R.string.position_fail_try_later));
                    return;
                }
                // The name is the first nearby POI's name when the result has any, otherwise the
                // full address; so a result with no POIs saves its address as both name and
                // address.
                save(result.getPoiList() != null && !result.getPoiList().isEmpty()
                        ? result.getPoiList().get(0).getName() : result.getAddress(), result.getAddress(), result.getCity(), me);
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
                // Every edit searches, including text set by the voice panel or cleared by the
                // clear button.
                onClickSearchBtn();
            }
        });
        // The clear button stays hidden until there is text.
        ViewUtils.gone(searchProgress, editClearBtn);
    }

    void onClickSearchBtn() {
        String keyword = mSearchEdt.getText().toString().trim();
        // The clear button's visibility is updated before the empty check, so clearing the box
        // hides it without starting a search.
        ViewUtils.setVisible(editClearBtn, !keyword.isEmpty());
        if (keyword.isEmpty()) {
            return;
        }
        ViewUtils.visible(searchProgress);
        // The city is passed empty and the last stored location is given; a request that was not
        // sent hides the progress bar at once.
        if (!mSearch.requestSuggestion(mSearch.getSuggestionOption(keyword, "", SharedPreferencesUtils.getLastLoc(this)))) {
            ViewUtils.gone(searchProgress);
        }
    }

    /** A suggested place was tapped (PoiSearchView posts it): it becomes the address. */
    @SuppressWarnings("unused")
    public void onEventMainThread(SuggestionResult picked) {
        if (picked.getLocation() != null) {
            // The address is the city followed by the district; a null district adds nothing,
            // where plain concatenation would add the text "null".
            save(picked.getKey(), picked.getCity() + (picked.getDistrict() == null ? "" : picked.getDistrict()),
                    picked.getCity(), picked.getLocation());
        }
    }

    private void save(String name, String address, String city, PeldenoMapLatLng at) {
        // A new NaviAddrInfo with id 0, taking lat and lng from the chosen point.
        NaviAddrInfo info = new NaviAddrInfo(0, name, at.lat, at.lng, address, city, "", 0);
        NaviUtils.addNaviAddr(this, mWhich, NaviUtils.NOT_RECOMMEND, mCid, info, new NaviUtils.OnOperateCompletedListener() {
            @Override
            public void onCompleted() {
                // Only success closes the page with RESULT_OK; a failure keeps the page open.
                ToastUtils.showSuccess(mActivity, getString(R.string.save_success));
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailed() {
            }
        });
    }

    void useMyLoc() {
        PeldenoMapLatLng me = SharedPreferencesUtils.getLastLoc(this);
        // With no stored location no request is made; that case and an unsent request show the
        // same failure toast.
        if (me == null || !mSearch.requestReverseGeocode(mSearch.getReverseGeoCodeOption(me))) {
            ToastUtils.showFailure(this, getString(R.string.position_fail_try_later));
        }
    }

    void toMapChooseLocation() {
        // Opens the map picker with the destination marker icon; its result comes back under
        // REQUEST_MAP.
        startActivityForResult(ShareSetLocationActivity.newIntent(this, getPageInfo(), new PassPointResJo(), 1,
                R.drawable.destination_icon_middle, 0), REQUEST_MAP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data saves nothing.
        if (requestCode == REQUEST_MAP && resultCode == Activity.RESULT_OK && data != null) {
            PassPointResJo place = (PassPointResJo) data.getSerializableExtra(ShareSetLocationActivity.RESULT_LOCATION_KEY);
            if (place != null) {
                // Map picks leave the city empty; the picked place's address becomes the name and
                // its sub_address the address.
                save(place.address, place.sub_address, "", new PeldenoMapLatLng(place.lat, place.lng));
            }
        }
    }

    void onClickClearBtn() {
        // Setting the text fires afterTextChanged, which hides the clear button and does not
        // search.
        mSearchEdt.setText("");
    }

    void back() {
        finish();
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
        // Setting the text fires the text watcher, which runs the search, so no explicit call is
        // needed here.
        mSearchEdt.setText(searchType);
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
        // Suggestion taps are received only between resume and pause.
        EventBusManager.global().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusManager.global().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the search object whose listeners were set in onCreate.
        mSearch.destroy();
    }
}
