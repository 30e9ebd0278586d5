/*
 * Lets the user pick a city from a two-layer list: provinces grouped under letter headers with a
 * quick alphabetic bar, then the cities of the chosen province. The request type read from the
 * launching intent decides which of two web endpoints is called. Either response is turned into
 * province beans sorted by acronym and handed to onLoadDataSuccess, which rebuilds the shared
 * province list and the letter index. Tapping a province swaps in the city layer, and tapping a
 * city returns it as the activity result. Back closes the city layer before leaving the screen.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarCitiesTask;
import cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleCitiesTask;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.cstonline.peldeno3.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class BreakRulesCustomQueryChooseCityActivity extends BaseActivity {

    /**
     * Extra key under which the chosen BreakRulesCityBean is returned in the result intent.
     */
    public static final String RESULT_KEY_CITY_BEAN = "RESULT_KEY_CITY_BEAN";

    @BindView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.activity_data_layout)
    LinearLayout mDataLayout;

    @BindView(R.id.province_layer)
    View mProvinceLayerView;
    @BindView(R.id.list_province)
    ListView mProvinceListView;
    @BindView(R.id.quick_alphabetic_bar)
    QuickAlphabeticBar mAlphabeticBar;
    @BindView(R.id.quick_alphabetic_tv)
    TextView mAlphabeticTv;

    @BindView(R.id.city_layer)
    View mCityLayerView;
    @BindView(R.id.province_name)
    TextView mProvinceNameView;
    @BindView(R.id.list_city)
    ListView mCityListView;

    /**
     * Set once in onCreate and non-null from then on; it picks the endpoint and decides whether
     * the temporary car data is updated on selection.
     */
    private RequestType type;
    private QueryCityAdapter mProvinceAdapter;
    /**
     * The same list instance is handed to mProvinceAdapter, so it is cleared and refilled in place
     * and then followed by notifyDataSetChanged, never replaced; it holds letter header rows mixed
     * with province rows.
     */
    private List<BreakRulesProvinceBean> mProvinceBeans = new ArrayList<BreakRulesProvinceBean>();

    /**
     * Non-null only while the city layer is showing; a new adapter is built for each province
     * opened.
     */
    private BreakRulesCityAdapter mCityAdapter;
    /**
     * Switches the screen between data, empty and failure states; its retry callback runs
     * loadCityData again.
     */
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        type = IntentExtra.getRequestMark(getIntent());
        // The type is checked before setContentView, so a launch without it finishes without
        // inflating or binding anything; the return stops the rest of onCreate.
        if(type == null){
            ToastUtils.showFailure(mActivity,getString(R.string.param_error));
            finish();
            return;
        }
        String title = IntentExtra.getTitle(intent);

        setContentView(R.layout.activity_break_rules_custom_query_choose_city);
        bindHeaderView();
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and every step below uses the bound fields.
        ButterKnife.bind(this);

        setLeftTitle();
        setHeaderTitle(title);

        setPageInfoStatic();

        addListener();

        // The adapter starts on the empty shared list; rows appear only after the first successful
        // load.
        mProvinceAdapter = new QueryCityAdapter(mActivity, mProvinceBeans);
        mProvinceListView.setAdapter(mProvinceAdapter);
        // The bar scrolls the province list and shows the touched letter in mAlphabeticTv; its
        // letter-to-row index is supplied later by onLoadDataSuccess.
        mAlphabeticBar.setWidget(mProvinceListView, mAlphabeticTv);
        ViewUtils.visible(mAlphabeticBar);

        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        loadCityData();
                    }
                });
        loadCityData();
    }

    private void loadCityData() {
        // Each request type maps to one endpoint; the same method serves as the retry action of
        // mViewTipModule.
        switch (type){
            case BREAK_RULES_CUSTOM_QUERY:
                requestBreakRuleCityCustom();
                break;
            case BREAK_RULES_QUERY_CITY:
                requestBreakRuleCity();
                break;
        }
    }

    private void requestBreakRuleCityCustom(){
        CarWebService.getInstance().getCitiesBreakRuleList(true,
                new MyAppServerGetTaskCallback<Void, QueryCarBreakRuleCitiesTask.ResJO>() {

                    @Override
                    public void onSuccess(Void req, Void headers, QueryCarBreakRuleCitiesTask.ResJO responseObject) {
                        if (responseObject.result != null && responseObject.result.toString().length() >= 0) {
                            // The result's JSON text is parsed by parseJson; a null list from it
                            // ends as an empty province list in the success state, not in the
                            // no-data state.
                            onLoadDataSuccess(parseJson(responseObject.result.toString()));

                        } else {
                            mViewTipModule.showNoDataState();
                        }
                    }

                    @Override
                    public void onFailure(Void req, Void headers, QueryCarBreakRuleCitiesTask.ResJO responseObject) {
                        mViewTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable error) {
                        mViewTipModule.showFailState("error_2");
                    }

                    // Returning false once the activity is destroyed keeps responses from reaching
                    // views of a finished screen.
                    @Override
                    public boolean acceptResp() {
                        return !BreakRulesCustomQueryChooseCityActivity.this.isDestroyedCompat();
                    }
                });
    }

    /**
     * Reads a JSON object whose keys become province acronyms and whose values are province
     * objects, and returns the beans sorted by acronym. It returns null if the text is not a JSON
     * object, or the beans built so far if a later entry fails.
     */
    private static ArrayList<BreakRulesProvinceBean> parseJson(String jsonStr){
        ArrayList<BreakRulesProvinceBean> result = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            ArrayList<String> list = new ArrayList<>();
            Iterator<String> keys = jsonObject.keys();
            while(keys.hasNext()){
                String key = keys.next();
                // Two keys are renamed before sorting so that they sort and group under the new
                // names; for example keys FB and BJ become HUB and BJ and sort as BJ, HUB.
                if ("FB".equals(key)) {
                    key = "HUB";
                }
                else if ("XS".equals(key)) {
                    key = "SXI";
                }
                list.add(key);
            }
            Collections.sort(list, new Comparator<String>(){
                @Override
                public int compare(String o1, String o2) {
                    return Collator.getInstance(Locale.ENGLISH).compare(o1, o2);
                }
            });
            result = new ArrayList<>(list.size());
            for(String str : list){
                String keyFor = str;
                // The sort key is mapped back to the key actually present in the JSON so the
                // object can be fetched; the bean then keeps the sort key as its acronym, so the
                // FB entry is shown under the H header as HUB.
                if ("HUB".equals(keyFor)) {
                    keyFor = "FB";
                }
                else if ("SXI".equals(keyFor)) {
                    keyFor = "XS";
                }
                BreakRulesProvinceBean bean = MyJsonUtils.jsonToBean(jsonObject.getJSONObject(keyFor).toString(), BreakRulesProvinceBean.class);
                if ("FB".equals(keyFor)) {
                    keyFor = "HUB";
                }
                else if ("XS".equals(keyFor)) {
                    keyFor = "SXI";
                }
                bean.acronym = keyFor;
                result.add(bean);
            }
        }catch (Exception e){
        }
        return result;
    }

    private void requestBreakRuleCity(){
        CarWebService.getInstance().getCitiesList(true,
                new MyAppServerGetTaskCallback<Void, GetCarCitiesTask.ResJO>() {

                    @Override
                    public void onSuccess(Void req, Void headers, GetCarCitiesTask.ResJO responseObject) {
                        // Each province's cities list must be non-null as well, since it is
                        // iterated below without a check.
                        if (responseObject.result != null
                                && responseObject.result.provinces != null
                                && responseObject.result.provinces.size() >= 0) {

                            ArrayList<BreakRulesProvinceBean> results = new ArrayList<>();
                            for (int i = 0; i < responseObject.result.provinces.size(); i++) {
                                GetCarCitiesTask.ResJO.Province resJOProvince
                                        = responseObject.result.provinces.get(i);
                                BreakRulesProvinceBean bkCar = new BreakRulesProvinceBean();
                                bkCar.province = resJOProvince.name;
                                bkCar.acronym = resJOProvince.acronym;
                                ArrayList<BreakRulesCityBean> citys = new ArrayList<>();
                                for (int j = 0; j < resJOProvince.cities.size(); j++) {
                                    GetCarCitiesTask.ResJO.City city
                                            = resJOProvince.cities.get(j);
                                    BreakRulesCityBean bkCarCity = new BreakRulesCityBean();
                                    bkCarCity.city_name = city.city;
                                    bkCarCity.city_code = city.citycode;
                                    // The city's vin, ein and rin values are copied into Class,
                                    // engine and regist of the bean that is later returned to the
                                    // caller.
                                    bkCarCity.Class = city.vin;
                                    bkCarCity.engine = city.ein;
                                    bkCarCity.regist = city.rin;
                                    citys.add(bkCarCity);
                                }
                                bkCar.citys = citys;
                                results.add(bkCar);
                            }

                            // Sorted with the same English collator as parseJson so both endpoints
                            // give the same ordering; every acronym must be non-null here.
                            Collections.sort(results, new Comparator<BreakRulesProvinceBean>() {
                                @Override
                                public int compare(BreakRulesProvinceBean lhs, BreakRulesProvinceBean rhs) {
                                    return Collator.getInstance(Locale.ENGLISH)
                                            .compare(lhs.acronym, rhs.acronym);
                                }
                            });

                            onLoadDataSuccess(results);

                        } else {
                            mViewTipModule.showNoDataState();
                        }
                    }

                    @Override
                    public void onFailure(Void req, Void headers, GetCarCitiesTask.ResJO responseObject) {
                        mViewTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable error) {
                        mViewTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        return !BreakRulesCustomQueryChooseCityActivity.this.isDestroyedCompat();
                    }
                });
    }

    private void addListener() {
        mProvinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mProvinceBeans directly because the adapter shows exactly
                // that list; header rows carry only an acronym, so their empty province makes the
                // tap do nothing.
                BreakRulesProvinceBean providerBean = mProvinceBeans.get(position);
                if (!TextUtils.isEmpty(providerBean.province)) {
                    showCityLayer(providerBean.province, providerBean.citys);
                }
            }
        });

        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BreakRulesCityBean bkCarCity = mCityAdapter.getItem(position);
                // Only the query-city type writes the choice onto the temporary car data, and only
                // when such data exists; the custom-query type just returns the bean.
                if(RequestType.BREAK_RULES_QUERY_CITY == type){
                    CarEntity carEntity = CarData.getInstance(mActivity).getTempCarData();
                    if(carEntity != null){
                        carEntity.setWzname(bkCarCity.city_name);
                        carEntity.setWzcode(bkCarCity.city_code);
                        CarData.getInstance(mActivity).updateTempCarData(carEntity);
                    }
                }
                Log.i(tag, "choose :" + bkCarCity.city_code + ":" + bkCarCity.city_name);
                // The launching intent is reused as the result, so the caller gets its own extras
                // back plus the chosen bean, which putExtra requires to be Parcelable or
                // Serializable.
                Intent intent = getIntent();
                intent.putExtra(RESULT_KEY_CITY_BEAN, bkCarCity);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    /**
     * Rebuilds the shared list with one header row before the first province of each letter, then
     * gives the bar the row of each letter. For acronyms AH, BJ, BS, GD the list becomes A, AH, B,
     * BJ, BS, G, GD, and the index maps A to 0, B to 2 and G to 5. Null or empty results leave the
     * list empty.
     */
    private void onLoadDataSuccess(ArrayList<BreakRulesProvinceBean> results) {
        // The success state is shown even when no provinces arrive, so the empty list replaces any
        // earlier tip view.
        mViewTipModule.showSuccessState();

        mProvinceBeans.clear();
        if (results != null && !results.isEmpty()) {
            HashMap<String, Integer> firstAlphabetIndexMap = new HashMap<>();
            for (int i = 0; i < results.size(); i++) {
                BreakRulesProvinceBean bean = results.get(i);
                // Every acronym must be non-empty, or charAt(0) throws here.
                String sectionKey = String.valueOf(bean.acronym.charAt(0));
                if (!firstAlphabetIndexMap.containsKey(sectionKey)) {
                    //作为分组标题存在，添加一个只有首字母的空数据，由适配器进行特殊处理
                    firstAlphabetIndexMap.put(sectionKey, i);
                    BreakRulesProvinceBean empty = new BreakRulesProvinceBean();
                    empty.acronym = sectionKey.toUpperCase();
                    mProvinceBeans.add(empty);
                }
                mProvinceBeans.add(bean);
            }
        }

        mProvinceAdapter.notifyDataSetChanged();

        // The first row found for each letter is its header row, since headers are inserted before
        // their provinces; insertion order keeps the letters in list order for the bar.
        LinkedHashMap<String, Integer> alphaIndexerMap = new LinkedHashMap<>();//保证插入时的顺序
        for (int i = 0; i < mProvinceBeans.size(); i++) {
            BreakRulesProvinceBean bean = mProvinceBeans.get(i);
            String key = String.valueOf(bean.acronym.charAt(0));
            if (!alphaIndexerMap.containsKey(key)) {
                alphaIndexerMap.put(key, i);
            }
        }
        mAlphabeticBar.setAlphaIndexer(alphaIndexerMap);
    }

    private void showCityLayer(String provinceName, ArrayList<BreakRulesCityBean> citys) {

        // Both layers share one screen; the province layer is hidden while a province's cities are
        // shown.
        mProvinceLayerView.setVisibility(View.GONE);

        mProvinceNameView.setText(provinceName);
        mCityAdapter = new BreakRulesCityAdapter(citys, mActivity);
        mCityListView.setAdapter(mCityAdapter);

        mCityLayerView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.close_city_layer)
    void closeCityLayer() {
        mCityLayerView.setVisibility(View.GONE);
        mProvinceNameView.setText("");
        mCityAdapter = null;
        mCityListView.setAdapter(null);

        mProvinceLayerView.setVisibility(View.VISIBLE);

    }

    private boolean isCityLayerShowing() {
        return mCityLayerView != null && mCityLayerView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open city layer and consumes the event; only with the province
        // layer showing does it reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isCityLayerShowing()) {
            closeCityLayer();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String[] getStatsPageInfo() {
        // Fixed page identifier reported for statistics.
        return new String[]{"1930010"};
    }

    /**
     * Read from the launching intent; chooses the endpoint in loadCityData and whether a city
     * choice also updates the temporary car data.
     */
    public enum RequestType{
        BREAK_RULES_CUSTOM_QUERY,//城市配置，自定义查询
        BREAK_RULES_QUERY_CITY//城市列表，违章查询
    }
}
