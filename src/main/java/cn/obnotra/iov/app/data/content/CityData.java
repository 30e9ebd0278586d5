/*
 * Lazily created singleton that reads province and city lists from a bundled raw JSON resource on
 * a background thread, then answers lookups between names and codes and resolves geocoded
 * addresses into codes. Every lookup scans cityList linearly, so until the load finishes the lists
 * are empty and lookups return "" or null. It also keeps recently chosen cities per user in shared
 * preferences: getLastCityList reads them, addLastCity refreshes times in a list the caller holds,
 * and saveLastCityList writes that list back. A fixed map turns province names found in an address
 * into short forms.
 */
package cn.obnotra.iov.app.data.content;

import android.content.Context;
import android.content.res.Resources;

import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.bean.ProvinceBean;
import cn.obnotra.iov.app.thread.BackgroundExecutor;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class CityData {

    /**
     * volatile together with the synchronized getInstance ensures a single instance is created and
     * published to every thread.
     */
    private static volatile CityData sInstance;

    /**
     * Fallback result of getProvinceShort when no province name in the map occurs in the address.
     */
    private static final String DEFAULT_PROVINCE_SHORT = "渝";
    private Context mContext;

    /**
     * The city load only starts here and runs asynchronously, while the short-name map is filled
     * before the constructor returns.
     */
    private CityData(Context context) {
        mContext = context;
        loadCityData();
        setProvinceShortMap();
    }

    public static synchronized CityData getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept, so the singleton does not hold on to whichever
            // component first asked for it.
            sInstance = new CityData(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * volatile so the list assigned on the background thread is seen by readers on other threads;
     * it is replaced as a whole, never changed in place.
     */
    private volatile ArrayList<ProvinceBean> cityList = new ArrayList<>();

    /**
     * Returns the live list, which is still the empty initial list if loading has not finished.
     */
    public ArrayList<ProvinceBean> getCityList() {
        return cityList;
    }

    private volatile ArrayList<CityBean> mCities = new ArrayList<>();

    public ArrayList<CityBean> getCities() {
        return mCities;
    }

    private void loadCityData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    String data = getCityJsonString(R.raw.city);
                    ArrayList<ProvinceBean> data2 = new Gson().fromJson(data,
                            new TypeToken<ArrayList<ProvinceBean>>() {
                            }.getType());
                    if (data2 != null) {
                        // cityList and mCities are each replaced as a whole once fully built. If
                        // parsing yields null, both stay empty.
                        ArrayList<CityBean> cities = new ArrayList<>();
                        for (int i = 0; i < data2.size(); i++) {
                            // Flattens every province's cities into one list before sorting.
                            cities.addAll(data2.get(i).citys);
                        }
                        // Sorted by py ignoring case, so the flat list is in alphabetical order
                        // regardless of province.
                        Collections.sort(cities, new CityComparator());
                        cityList = data2;
                        mCities = cities;
                    }
                } catch (Throwable th) {
                    // Any failure, including a JSON parse error, goes to the default uncaught
                    // handler, and both lists then keep their previous contents.
                    Thread.currentThread().getDefaultUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    /**
     * 读取原始资源中的城市数据
     */
    private String getCityJsonString(int rawCityId) {
        StringBuffer sb = null;
        Resources res = mContext.getResources();
        BufferedReader reader = null;
        try {
            InputStream input = res.openRawResource(rawCityId);
            reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            sb = new StringBuffer("");
            String str;
            // readLine drops line breaks, so the lines are joined with no separator; this does not
            // change the JSON content.
            while ((str = reader.readLine()) != null) {
                sb.append(str);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the wrapped resource stream.
            if (reader != null) {
                try {
                    reader.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Exact match on the code; returns "" when nothing matches or the data has not loaded yet.
     */
    public String getProvinceName(String provinceCode) {
        int size = cityList.size();
        for (int i = 0; i < size; i++) {
            ProvinceBean provinceBean = cityList.get(i);
            if (provinceBean.province_code.equals(provinceCode)) {
                return provinceBean.province;
            }
        }
        return "";
    }

    /**
     * Searches the cities of every province in order and returns the code of the first province
     * that contains the city code, or "" if none does.
     */
    public String getProvinceCode(String cityCode) {
        int size = cityList.size();
        for (int i = 0; i < size; i++) {
            ProvinceBean provinceBean = cityList.get(i);
            ArrayList<CityBean> citys = provinceBean.citys;
            int citysSize = citys.size();
            for (int j = 0; j < citysSize; j++) {
                if (citys.get(j).city_code.equals(cityCode)) {
                    return provinceBean.province_code;
                }
            }
        }
        return "";
    }

    /**
     * Same scan as getProvinceCode, but returns the city's own name.
     */
    public String getCityName(String cityCode) {
        int size = cityList.size();
        for (int i = 0; i < size; i++) {
            ProvinceBean provinceBean = cityList.get(i);
            ArrayList<CityBean> citys = provinceBean.citys;
            int citysSize = citys.size();
            for (int j = 0; j < citysSize; j++) {
                CityBean cityBean = citys.get(j);
                if (cityBean.city_code.equals(cityCode)) {
                    return cityBean.city_name;
                }
            }
        }
        return "";
    }

    /**
     * Names match loosely through compareChar. The first matching city's code is returned.
     */
    public String getCityCode(String cityName) {
        // Without this guard an empty name would match the first city, since compareChar finds ""
        // inside any string.
        if (MyTextUtils.isBlank(cityName)) {
            return "";
        }
        String code = "";
        outerloop:
        for (ProvinceBean provinceBean : cityList) {
            ArrayList<CityBean> cityBeanList = provinceBean.citys;
            for (CityBean cityBean : cityBeanList) {
                // Match is loose: for example "重庆市" matches a city named "重庆" because the longer
                // string contains the shorter.
                if (compareChar(cityName, cityBean.city_name)) {
                    code = cityBean.city_code;
                    break outerloop;
                }
            }
        }
        return code;
    }

    /**
     * A null input gives an Address whose fields are all "".
     */
    public Address getAddress(GeoCodingAddressDO gcado) {
        if (gcado == null) {
            return new Address();
        } else {
            Address address = new Address(gcado.addressProvince,
                    gcado.addressCity);
            setAddressCode(address);
            return address;
        }
    }

    /**
     * Turns the "" that getCityCode returns for no match into null.
     */
    public String getCityCodeForNetworkRequest(String cityName) {
        String cityCode = getCityCode(cityName);
        if (MyTextUtils.isBlank(cityCode)) {
            return null;
        } else {
            return cityCode;
        }
    }

    public String getProvinceCodeForNetworkRequest(String cityCode) {
        String provinceCode = getProvinceCode(cityCode);
        if (MyTextUtils.isBlank(provinceCode)) {
            return null;
        } else {
            return provinceCode;
        }
    }

    /**
     * Only the first province that matches loosely is examined. If none of its cities match, the
     * plain break at the end ends the search, and only the province code is set. Each field is
     * overwritten only with a non-blank value, so unmatched parts keep their existing values.
     */
    private void setAddressCode(Address address) {
        String cityCode = "";
        String provinceCode = "";
        String py = "";
        outerloop:
        for (ProvinceBean provinceBean : cityList) {
            if (compareChar(address.province, provinceBean.province)) {
                provinceCode = provinceBean.province_code;
                for (CityBean cityBean : provinceBean.citys) {
                    if (compareChar(address.city, cityBean.city_name)) {
                        cityCode = cityBean.city_code;
                        py = cityBean.py;
                        break outerloop;
                    }
                }
                break;
            }
        }
        if (MyTextUtils.isNotBlank(provinceCode)) {
            address.province_code = provinceCode;
        }
        if (MyTextUtils.isNotBlank(cityCode)) {
            address.city_code = cityCode;
        }
        if (MyTextUtils.isNotBlank(py)) {
            address.py = py;
        }
    }

    /**
     * True when the longer string contains the shorter. With value "重庆市" and list "重庆", the first
     * is longer and "重庆市".contains("重庆") holds. Strings of equal length match only when equal, and
     * an empty string on either side matches anything.
     */
    private boolean compareChar(String value, String list) {
        if (value.length() > list.length()) {
            return value.contains(list);
        } else {
            return list.contains(value);
        }
    }

    /**
     * Reads the user's saved cities, sorts them newest first by time, keeps at most three and
     * passes them to action1 as one list. With no scheduler set, this runs on the calling thread
     * before the method returns. For example, times 5, 9, 7 and 1 give cities in the order 9, 7,
     * 5.
     */
    public void getLastCityList(String username, Action1<List<CityBean>> action1) {
        List<CityBean> list = SharedPreferencesUtils.getLastChooseCity(mContext,
                username);
        if (list == null) {
            list = new ArrayList<>();
        }
        final long currentTime = System.currentTimeMillis();
        Observable.from(list)
                .toSortedList(new Func2<CityBean, CityBean, Integer>() {

                    @Override
                    public Integer call(CityBean bean1, CityBean bean2) {
                        if (bean1 != null && bean2 != null) {
                            // Descending by time. A pair that includes a null entry compares as
                            // equal.
                            return bean2.time > bean1.time ? 1 : (bean2.time < bean1.time ? -1 : 0);
                        }
                        return 0;
                    }
                }).flatMap(new Func1<List<CityBean>, Observable<CityBean>>() {

            // Re-emits the sorted list item by item so that take(3) can cap the count before
            // toList gathers them again.
            @Override
            public Observable<CityBean> call(List<CityBean> cityBeans) {
                return Observable.from(cityBeans);
            }
        }).take(3).toList().subscribe(action1);
    }

    /**
     * Ignores a null selection and one with a blank code or name. Otherwise it only copies the
     * selection's time onto entries already in the list with the same city code. Every such
     * duplicate is updated, and a city not already in the list is not added.
     */
    public void addLastCity(List<CityBean> list, CityBean selectCity) {
        if (selectCity == null || MyTextUtils.isBlank(selectCity.city_code) || MyTextUtils.isBlank(selectCity.city_name)) {
            return ;
        }
        for (CityBean city : list) {
            if (selectCity.city_code.equals(city.city_code)) {
                city.time = selectCity.time;
            }
        }
    }

    /**
     * Overwrites the stored list for this username with the given list.
     */
    public void saveLastCityList(String username, List<CityBean> lastCityList) {
        SharedPreferencesUtils.saveLastChooseCity(mContext, username, lastCityList);
    }

    /**
     * Reads the last stored location, returning its city name, or null when no location has been
     * saved.
     */
    public String getLocationCity() {
        GeoCodingAddressDO gcado = SharedPreferencesUtils
                .getLocationData(mContext);
        if (gcado != null) {
            return gcado.addressCity;
        } else {
            return null;
        }
    }

    /**
     * Inner class, so each Address keeps a reference to this CityData. The code fields default to
     * "" and are filled by setAddressCode.
     */
    public class Address {
        public String province = "";
        public String province_code = "";
        public String city = "";
        public String city_code = "";
        public String py = "";

        public Address() {
        }

        public Address(String provinceValue, String cityValue) {
            province = provinceValue;
            city = cityValue;
        }
    }

    /**
     * Filled once by the constructor; keys are full province names and values their short forms.
     */
    HashMap<String, String> provinceShortMap = new HashMap<>();

    private void setProvinceShortMap() {
        provinceShortMap.put("北京", "京");
        provinceShortMap.put("天津", "津");
        provinceShortMap.put("河北", "冀");
        provinceShortMap.put("山西", "晋");
        // This entry maps to the full name rather than a single character.
        provinceShortMap.put("内蒙古", "内蒙古");
        provinceShortMap.put("辽宁", "辽");
        provinceShortMap.put("吉林", "吉");
        provinceShortMap.put("黑龙江", "黑");
        provinceShortMap.put("上海", "沪");
        provinceShortMap.put("江苏", "苏");
        provinceShortMap.put("浙江", "浙");
        provinceShortMap.put("安徽", "皖");
        provinceShortMap.put("福建", "闽");
        provinceShortMap.put("江西", "赣");
        provinceShortMap.put("山东", "鲁");
        provinceShortMap.put("河南", "豫");
        provinceShortMap.put("湖北", "鄂");
        provinceShortMap.put("湖南", "湘");
        provinceShortMap.put("广东", "粤");
        provinceShortMap.put("海南", "琼");
        provinceShortMap.put("重庆", "渝");
        provinceShortMap.put("四川", "川");
        provinceShortMap.put("云南", "云");
        provinceShortMap.put("贵州", "贵");
        provinceShortMap.put("西藏", "藏");
        provinceShortMap.put("陕西", "陕");
        provinceShortMap.put("甘肃", "甘");
        provinceShortMap.put("青海", "青");
        provinceShortMap.put("宁夏", "宁");
        provinceShortMap.put("新疆", "新");
        provinceShortMap.put("香港", "港");
        provinceShortMap.put("台湾", "台");
        provinceShortMap.put("澳门", "澳");
    }

    /**
     * Returns the short form for the first key found inside the address. Keys are visited in
     * HashMap order, so if an address contains two province names, which one wins is not fixed.
     * For example, "四川省成都市" contains "四川" and gives "川"; an address containing no key gives "渝".
     */
    public String getProvinceShort(String address) {
        String shortProvince = DEFAULT_PROVINCE_SHORT;

		ArrayList<String> tempMapKey = new ArrayList<String>(provinceShortMap.keySet());

		for(int i=0; i<tempMapKey.size(); i++) {
            String key = tempMapKey.get(i);
            if(address.contains(key)){
                shortProvince = provinceShortMap.get(key);
                break;
            }
        }

        return shortProvince;
    }

    class CityComparator implements Comparator<CityBean> {
        @Override
        public int compare(CityBean lhs, CityBean rhs) {
            return lhs.py.compareToIgnoreCase(rhs.py);
        }
    }
}
