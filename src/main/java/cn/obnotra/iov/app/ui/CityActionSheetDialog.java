/*
 * Shows a sheet with a province wheel and a city wheel. Both are filled from AppHelper's city
 * data, which is read again on every access. Wheel positions equal list indexes, so the code maps
 * a selected index straight back to a ProvinceBean or CityBean. Moving the province wheel refills
 * the city wheel and resets it to its first city. "Done" dismisses the sheet and passes the
 * current choice to the listener. initCityView() must run before any setter, because the wheels
 * stay null until then.
 */
package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelClickedListener;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;
import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.bean.ProvinceBean;
import cn.obnotra.iov.app.bean.UserCityBean;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ActionSheetDialog;

/**
 * Province and city wheels over the app's city data; "done" reports the choice.
 */
public class CityActionSheetDialog extends ActionSheetDialog {

    public interface OnDoneListener {
        void onDone(UserCityBean userBean);
    }

    private final Context mContext;
    private AbstractWheel mProvinceWheel;
    private AbstractWheel mCityWheel;
    private OnDoneListener mOnDoneListener;

    public CityActionSheetDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Never returns null; missing data becomes an empty list, so callers can loop without checks.
     */
    private static List<ProvinceBean> provinces() {
        List<ProvinceBean> list = AppHelper.getInstance().getCityData().getCityList();
        return list != null ? list : new ArrayList<ProvinceBean>();
    }

    /** Builds the wheels from the city data (call once the data is loaded). */
    public void initCityView() {
        // Inflated with no parent; setContentView below attaches the root.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.car_plate_city_action_sheet, null);
        mProvinceWheel = (AbstractWheel) rootView.findViewById(R.id.plate_city_type_cwv);
        mCityWheel = (AbstractWheel) rootView.findViewById(R.id.plate_city_city_cwv);
        // Names are added in list order, which keeps each wheel index equal to its list index.
        List<ProvinceBean> provinces = provinces();
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).province;
        }
        mProvinceWheel.setViewAdapter(wheelAdapter(names));
        mProvinceWheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(AbstractWheel wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        });
        // Refills the city wheel only once scrolling stops, so the cities always match the
        // province that is finally shown.
        mProvinceWheel.setOnScrollFinishListener(new AbstractWheel.OnScrollFinishListener() {
            @Override
            public void onScrollFinish() {
                setNowCity(0);
            }
        });
        mCityWheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(AbstractWheel wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        });
        ((Button) rootView.findViewById(R.id.plate_city_submit_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first; the listener then gets a choice read from the wheels, which
                // still hold their positions.
                dismiss();
                if (mOnDoneListener != null) {
                    mOnDoneListener.onDone(currentChoice());
                }
            }
        });
        ((Button) rootView.findViewById(R.id.alert_dialog_cancel_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Also fills the city wheel for the first province.
        setNowProvince(0);
        setContentView(rootView);
    }

    private ArrayWheelAdapter<String> wheelAdapter(String[] items) {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(mContext, items);
        adapter.setItemResource(R.layout.common_wheel_item);
        adapter.setItemTextResource(R.id.common_wheel_item_text);
        return adapter;
    }

    /**
     * Fails if called before initCityView(), since mProvinceWheel is still null then.
     */
    public void setNowProvince(int provinceIndex) {
        mProvinceWheel.setCurrentItem(provinceIndex);
        setNowCity(0);
    }

    /** Fills the city wheel for the current province and selects the city. */
    public void setNowCity(int cityIndex) {
        // Reads the province from the wheel, so the province has to be set before calling this.
        List<CityBean> cities = citiesOf(mProvinceWheel.getCurrentItem());
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).city_name;
        }
        mCityWheel.setViewAdapter(wheelAdapter(names));
        // cityIndex is not range-checked here; getCityIndex() supplies a valid 0 when no city
        // matches.
        mCityWheel.setCurrentItem(cityIndex);
    }

    private static List<CityBean> citiesOf(int provinceIndex) {
        List<ProvinceBean> provinces = provinces();
        // An index out of range, or a province with no city list, gives an empty list instead of
        // an exception.
        if (provinceIndex < 0 || provinceIndex >= provinces.size() || provinces.get(provinceIndex).citys == null) {
            return new ArrayList<>();
        }
        return provinces.get(provinceIndex).citys;
    }

    /** Index of the province with the name, 0 when there is none. */
    public int getProvinceIndex(String provinceName) {
        List<ProvinceBean> provinces = provinces();
        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).province != null && provinces.get(i).province.equals(provinceName)) {
                return i;
            }
        }
        // Unknown names fall back to the first province, which cannot be told apart from a real
        // match at index 0.
        return 0;
    }

    /** Index of the named city in the province, 0 when there is none. */
    public int getCityIndex(int provinceIndex, String cityName) {
        List<CityBean> cities = citiesOf(provinceIndex);
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).city_name != null && cities.get(i).city_name.equals(cityName)) {
                return i;
            }
        }
        return 0;
    }

    private UserCityBean currentChoice() {
        UserCityBean bean = new UserCityBean();
        List<ProvinceBean> provinces = provinces();
        bean.userProvinceIndex = mProvinceWheel.getCurrentItem();
        // With empty data, index 0 is not below size 0, so the province name and code are left
        // unset.
        if (bean.userProvinceIndex < provinces.size()) {
            ProvinceBean province = provinces.get(bean.userProvinceIndex);
            bean.userProvinceName = province.province;
            bean.userProvinceCode = province.province_code;
        }
        List<CityBean> cities = citiesOf(bean.userProvinceIndex);
        bean.userCityIndex = mCityWheel.getCurrentItem();
        // Same guard for cities: a province without cities leaves the city name and code unset.
        if (bean.userCityIndex < cities.size()) {
            bean.userCityName = cities.get(bean.userCityIndex).city_name;
            bean.userCityCode = cities.get(bean.userCityIndex).city_code;
        }
        return bean;
    }

    public void setOnDoneListener(OnDoneListener listener) {
        mOnDoneListener = listener;
    }
}
