/*
 * Lets the user pick a group's address from points of interest near the device's current position.
 * On startup it reads the group id, shows a blocking dialog, gets a device fix and
 * reverse-geocodes it. The returned POI list fills the list view and sets the city. Tapping an
 * entry sends it to the group edit web service; on success the screen finishes with RESULT_OK and
 * the chosen name in the result intent. The search bar instead opens a keyword search screen, and
 * a successful result from it is passed back the same way.
 */
package cn.obnotra.iov.app.discovery.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.location.LocationClient;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiInfo;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own item click listener, so taps on the POI list go straight to saveAddress.
 */
public class GroupAlterAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    @BindView(R.id.lin_group_address_search)
    SearchLayout mSearchLayout;
    @BindView(R.id.list_group_position)
    public ListView mListView;
    private CommonAdapter<AddressResult> mAdapter;
    /**
     * Group id from the launching intent; it is sent with each save and passed to the search
     * screen.
     */
    private String mGroupId;
    private List<AddressResult> mResultList = new ArrayList<>();
    private LocationClient mLocationClient;
    /**
     * City from the latest reverse geocode result; it stays null until that result arrives, so a
     * search opened earlier passes null.
     */
    private String mCity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_alter);
        bindHeaderView();
        // Binding must follow setContentView so the list view and search layout exist; init uses
        // both right away.
        ButterKnife.bind(mActivity);
        setLeftTitle();
        setPageInfoStatic();
        init();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1120013"};
    }

    private void init() {
        mGroupId = IntentExtra.getGroupId(getIntent());
        mBlockDialog = new BlockDialog(mActivity);
        // The adapter starts with no data, and entries arrive through addAll in setGeoCodeResult;
        // each row shows only the POI name.
        mAdapter = new CommonAdapter<AddressResult>(mActivity, R.layout.item_group_address_suggest, null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                convertView = super.getView(position, convertView, parent);
                TextView name = (TextView) ViewHolder.get(convertView, R.id.text_name);
                AddressResult result = getItem(position);
                name.setText(result.name);
                return convertView;
            }
        };

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        mSearchLayout.setSearchCallback(new SearchLayout.SearchCallback() {
            @Override
            public void searchClick() {
                // Opens the keyword search screen with the group id, the current city and the page
                // info.
                ActivityNavDiscovery.getInstance().startGroupEditAddressSearchActivity(mActivity, mGroupId,mCity, mPageInfo);
            }
        });
        mBlockDialog.show();
        mLocationClient = new LocationClient(mActivity , false, false);
        mLocationClient.setOnDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(PeldenoMapLatLng peldenoMapLatLng) {
                // A null fix ends the flow: the dialog is dismissed and the list stays empty.
                if (peldenoMapLatLng != null){
                    final PeldenoSearch peldenoSearch = new PeldenoSearch();//搜索坐标的实例
                    peldenoSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {
                        @Override
                        public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
                            // The dialog is closed and the search object destroyed before the
                            // result is applied, whether or not the search succeeded.
                            mBlockDialog.dismiss();
                            if(peldenoSearch != null) {//无论搜索成功失败都销毁
                                peldenoSearch.destroy();
                            }
                            setGeoCodeResult(result);
                        }
                    });
                    // When the request call returns false, the dialog is closed here; otherwise
                    // the listener above closes it.
                    if(!peldenoSearch.requestReverseGeocode(peldenoSearch.getReverseGeoCodeOption(peldenoMapLatLng))) {//拿到请求返回
                        mBlockDialog.dismiss();//请求失败时关闭对话框
                    }
                }else {
                    mBlockDialog.dismiss();
                }
            }
        });
        mLocationClient.startLocation();
    }

    /**
     * Ignores a null result or a missing POI list, which leaves the current list and city
     * untouched. Otherwise each POI becomes an AddressResult with its name, address, coordinates
     * and the result's city, and the batch is appended to the adapter.
     */
    private void setGeoCodeResult(ReverseGeoCodeResult result){
        if (result != null && result.getPoiList() != null){
            mResultList.clear();
            mCity = result.getCity();
            for (PoiInfo info:result.getPoiList()){
                AddressResult addressResult = new AddressResult(this);
                addressResult.name = info.getName();
                addressResult.address = info.getAddress();
                addressResult.lat = info.getLocation().lat;
                addressResult.lng = info.getLocation().lng;
                addressResult.cityName = result.getCity();
                mResultList.add(addressResult);
            }
            mAdapter.addAll(mResultList);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Null rows are skipped; any other row is saved at once, with no confirmation step.
        if(parent.getAdapter().getItem(position) != null){
            saveAddress((AddressResult) parent.getAdapter().getItem(position));
        }
    }

    /**
     * Writes the name into the intent that started this screen and returns that same intent, so
     * the result carries the launch extras plus the address.
     */
    private void successRequest(String name){
        IntentExtra.setAddress(getIntent(), name);
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }
    private void saveAddress(final AddressResult temp){
        // The screen finishes only after the server reports success.
        GroupWebService.getInstance().editGroupInfo(temp.getBody(mGroupId), new MyAppServerTaskCallback<EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                // Returns false once the hosting BaseActivity reports itself destroyed; any other
                // activity type always accepts.
                if (mActivity instanceof BaseActivity) {
                    return !((BaseActivity) mActivity).isDestroyedCompat();
                } else {
                    return true;
                }
            }

            @Override
            public void onSuccess(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> obj, EditGroupInfoTask.ResJO resJO) {
                ToastUtils.showSuccess(mActivity, resJO.getMsg());
                successRequest(temp.name);
            }

            @Override
            public void onFailure(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> map, EditGroupInfoTask.ResJO resJO) {

                // On failure or error only a toast is shown, and the screen stays open so another
                // entry can be picked.
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.showError(mActivity);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 2041 with RESULT_OK. The address in the returned data becomes
        // this screen's own result, and the screen finishes.
        if (requestCode == 2041 && resultCode == Activity.RESULT_OK){
            successRequest(IntentExtra.getAddress(data));
        }
    }
}
