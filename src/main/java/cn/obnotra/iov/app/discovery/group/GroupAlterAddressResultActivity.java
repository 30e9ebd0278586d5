/*
 * Runs a keyword search for a group address and lets the user save one of the matches. init reads
 * the location, group id, city and keyword from the launching intent into a SearchOption, then
 * starts a nearby POI search. Each POI batch is capped at 50 collected entries, sorted and shown.
 * If nothing has been collected, the search moves to the next SearType, from nearby to in-city to
 * a fixed bounding box. Tapping a row posts it to the group edit service and finishes with
 * RESULT_OK on success; tapping the search field just closes the screen.
 */
package cn.obnotra.iov.app.discovery.group;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.discovery.group.bean.SearchOption;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupAlterAddressResultActivity extends BaseActivity implements AdapterView.OnItemClickListener, ISearch.OnPoiSearchListener, ISearch.OnSuggestionSearchListener {
    @BindView(R.id.list_group_position)
    public ListView mListView;
    @BindView(R.id.search_input)
    public TextView mEditText;
    private CommonAdapter<AddressResult> mAdapter;
    private String mGroupId;
    /**
     * POI results gathered across search stages; handlerResult caps it at MIN_SIZE and uses its
     * size to decide whether to fall back.
     */
    List<AddressResult> mResultList = new ArrayList<>();
    private SearchOption mOption = new SearchOption();
    private String mKey;
    private PeldenoMapLatLng mLocation;
    private String mCity;
    /**
     * Stage of the last search started; handlerResult moves on from it when a stage yields
     * nothing.
     */
    private SearType mSearType = SearType.NEAR;
    private PeldenoSearch mPeldenoSearch;
    /**
     * Copy of mResultList's size, refreshed by isFull and the add loop.
     */
    private int resultSize = 0;
    /**
     * Used as the cap on collected POI results: once 50 are held, later batches add nothing.
     */
    private final int MIN_SIZE =  50;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_alter_address_result2);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        setLeftTitle();
        setPageInfoStatic();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void init(){
        mLocation = IntentExtra.getLocation(getIntent());
        mGroupId = IntentExtra.getGroupId(getIntent());
        mCity = IntentExtra.getCityName(getIntent());
        mKey = IntentExtra.getContent(getIntent());
        // mOption holds the location, city and keyword that every search stage reads; the row
        // highlighter also uses its key.
        mOption.location = mLocation;

        mEditText.setText(mKey);
        mOption.city = mCity;
        mOption.key = mKey;
        // One search object serves all stages, sending POI results to onPoiSearch and suggestions
        // to onSuggestionSearch.
        mPeldenoSearch = new PeldenoSearch();
        mPeldenoSearch.setOnPoiSearchListener(this);
        mPeldenoSearch.setOnSuggestionSearchListener(this);
        mAdapter = new CommonAdapter<AddressResult>(mActivity, R.layout.item_group_address_result, null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                convertView = super.getView(position, convertView, parent);
                TextView name = (TextView) ViewHolder.get(convertView, R.id.text_name);
                TextView address = (TextView) ViewHolder.get(convertView, R.id.text_address);
                TextView addressDistance = (TextView) ViewHolder.get(convertView, R.id.text_address_distance);
                // highlightString marks the keyword in the name and address; a null return falls
                // back to the plain text.
                CharSequence result = ViewUtils.highlightString(mOption.key, getItem(position).name, getResources().getColor(R.color.search_keywords_match_result));
                name.setText(result == null ? getItem(position).name : result);
                result = ViewUtils.highlightString(mOption.key, getItem(position).address, getResources().getColor(R.color.search_keywords_match_result));
                address.setText(result == null ? getItem(position).address : result);
                // A blank distance clears the field, so a recycled row does not keep the previous
                // row's value.
                if (MyTextUtils.isBlank(getItem(position).distance)) {
                    addressDistance.setText("");
                } else {
                    addressDistance.setText(getItem(position).distance);
                }
                return convertView;
            }
        };


        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // Starts the chain with NEAR; later stages run only from handlerResult.
        searchKey(mSearType);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(parent.getAdapter().getItem(position) != null){
            saveAddress((AddressResult) parent.getAdapter().getItem(position));
        }
    }

    /**
     * Puts the chosen name into the launching intent and returns that intent with RESULT_OK.
     */
    private void successRequest(AddressResult result){
        IntentExtra.setAddress(getIntent(), result.name);
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }
    @OnClick(R.id.search_input)
    public void clickEdit(){
        finish();
    }
    private void saveAddress(final AddressResult temp){
        GroupWebService.getInstance().editGroupInfo(temp.getBody(mGroupId), new MyAppServerTaskCallback<EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                if (mActivity instanceof BaseActivity) {
                    return !((BaseActivity) mActivity).isDestroyedCompat();
                } else {
                    return true;
                }
            }

            @Override
            public void onSuccess(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> obj, EditGroupInfoTask.ResJO resJO) {
                ToastUtils.show(mActivity, resJO.getMsg());
                successRequest(temp);
            }

            @Override
            public void onFailure(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> map, EditGroupInfoTask.ResJO resJO) {

                // Failure and error only show a toast; the screen stays open.
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.showError(mActivity);
            }
        });
    }
    /**
     * Starts one search stage and records it in mSearType. A blank keyword or a null type ends the
     * chain, which is how it stops after BOUND. A request call that returns false is reported as a
     * null result, and the handlers treat that as nothing found without moving on.
     */
    private void searchKey(SearType type) {
        PeldenoMapLatLng southWest = new PeldenoMapLatLng(18.800518, 84.336911);
        PeldenoMapLatLng northEast = new PeldenoMapLatLng(49.126572, 127.852268);
        if (MyTextUtils.isBlank(mOption.key)) {
            return;
        }
        if (type == null) {
            return;
        }
        mSearType = type;
        switch (type) {
            case NEAR:
                // NEAR needs a location; without one no request is made and no later stage is
                // tried.
                if (!mOption.isLatLngEmpty()) {
                    boolean success = mPeldenoSearch.requestNearbyPoi(mPeldenoSearch.getPoiNearbyOption(mOption.key, mOption.location));
                    if (!success) {
                        onPoiSearch(null);
                    }
                }
                break;
            case CITY:
                boolean success = mPeldenoSearch.requestInCityPoi(mPeldenoSearch.getPoiCityOption(mOption.key, mOption.city));
                if (!success) {
                    onPoiSearch(null);
                }
                break;
            case BOUND:
                // BOUND searches the fixed rectangle given by southWest and northEast, and it runs
                // only when a location is set.
                if (!mOption.isLatLngEmpty()) {
                    success = mPeldenoSearch.requestBoundByPoi(mPeldenoSearch.getPoiBoundOption(mOption.key, southWest, northEast));
                    if (!success) {
                        onPoiSearch(null);
                    }
                }
                break;
            case SUGGEST:
                // Suggestions use the city when one is known and fall back to the location only
                // when the city is empty.
                if (!mOption.isCityEmpty()) {
                    success = mPeldenoSearch.requestSuggestion(mPeldenoSearch.getSuggestionOption(mOption.key, mOption.city, null));
                    if (!success) {
                        onSuggestionSearch(null);
                    }
                } else if (!mOption.isLatLngEmpty()) {
                    success = mPeldenoSearch.requestSuggestion(mPeldenoSearch.getSuggestionOption(mOption.key, null, mOption.location));
                    if (!success) {
                        onSuggestionSearch(null);
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onPoiSearch(List<PoiResult> result) {
        handlerResult(result);
    }

    @Override
    public void onSuggestionSearch(List<SuggestionResult> result) {
        // Suggestions go straight to the adapter, not into mResultList, so they neither count
        // toward the cap nor trigger a fallback. A suggestion without a location leaves lat and
        // lng unset here.
        List<AddressResult> list = new ArrayList<>();
        if (result != null) {
            for (SuggestionResult temp : result) {
                AddressResult address = new AddressResult(mActivity);
                address.name = temp.getKey();
                address.cityName = temp.getCity();
                if (temp.getLocation() != null) {
                    address.lat = temp.getLocation().lat;
                    address.lng = temp.getLocation().lng;
                }
                list.add(address);
            }
            mAdapter.addAll(list);
        }
    }

    /**
     * Search stages, ordered by type code. nextSearType returns the stage whose code is one
     * higher: SUGGEST (0) goes to NEAR, NEAR (1) to CITY, CITY (2) to BOUND, and BOUND (3) to null
     * because no stage has code 4.
     */
    public enum SearType {
        SUGGEST(0), NEAR(1), CITY(2), BOUND(3);
        int type;

        SearType(int type) {
            this.type = type;
        }

        public SearType nextSearType() {
            return getSearType(this.type);
        }

        public SearType getSearType(int type) {
            for (SearType temp : SearType.values()) {
                if (temp.type == type + 1) {
                    return temp;
                }
            }
            return null;
        }
    }

    /**
     * A null batch is ignored. Otherwise entries are added until the list holds MIN_SIZE; with 48
     * held and 5 arriving, only 2 are added. The list is then sorted by ListSortUtils with a new
     * AddressResult and given to the adapter. Only a list that is still empty starts the next
     * stage, so an empty NEAR result moves on to CITY.
     */
    private void handlerResult(List<PoiResult> result) {
        if (result != null) {
            if (isFull()) {
                return;
            }
            for (PoiResult temp : result) {
                AddressResult address = new AddressResult(temp, mActivity);
                resultSize = mResultList.size();
                if(isFull()){
                    break;
                }
                mResultList.add(address);
            }
            ListSortUtils.sort(mResultList, new AddressResult());
            mAdapter.addAll(mResultList);
            if(!isFull() && mResultList.size() <= 0) {
                searchKey(mSearType.nextSearType());//继续添加数据
            }
        }
    }

    /**
     * Refreshes resultSize and reports whether the cap has been reached.
     */
    private boolean isFull(){
        resultSize = mResultList.size();
        return resultSize >= MIN_SIZE;
    }



}
