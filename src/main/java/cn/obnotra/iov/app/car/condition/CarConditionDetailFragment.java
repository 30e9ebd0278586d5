/*
 * Turns a car-condition detail reply from the web service into a fixed list of 21 gauge rows and
 * shows them in a list. After the view is built, onActivityCreated sets up a ViewTipModule for the
 * empty, success and failure states and starts getDetailData. That method's callback refills
 * meterList and notifies the adapter, and the tip module's getData hook calls the same method
 * again. getMeterInfoList is static and is also used outside this fragment, so building rows needs
 * only a Context and the reply's Result. Its helpers format numbers, attach titles and units, and
 * test each value against a fixed range and a "not reported" marker.
 */
package cn.obnotra.iov.app.car.condition;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailTask;
import cn.cstonline.peldeno3.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Meant to be created through newInstance, so the car id arrives as the "carId" argument that
 * onCreate reads back.
 */
public final class CarConditionDetailFragment extends Fragment {
    private static final String LOGTAG = "CarConditionDetailFragment";
    /**
     * Tags passed to showFailState: the first when the server answers with a failure, the second
     * when the request throws.
     */
    private final String ERROR_STATE_GET_DATA_FAIL_1 = "error_1";
    private final String ERROR_STATE_GET_DATA_FAIL_2 = "error_2";
    /**
     * Created in onActivityCreated before the first request, so every request callback can switch
     * its states.
     */
    ViewTipModule mViewTipModule;
    private Activity mActivity;
    private FrameLayout mMainLayout;
    private LinearLayout mDataLayout;
    private MeterAdapter adapter;
    private ListView lv;
    private boolean isDestroyed;
    /**
     * Car id read from the "carId" argument and sent unchanged with every request.
     */
    private String mCid;
    /**
     * Backing rows for the adapter; created in onCreateView, then cleared and refilled in place on
     * each successful reply.
     */
    List<MeterInfo> meterList;

    /**
     * Stores cid under "carId", the key onCreate reads; a fragment made without this factory has
     * no car id.
     */
    public static CarConditionDetailFragment newInstance(String cid) {
        CarConditionDetailFragment fragment = new CarConditionDetailFragment();
        Bundle args = new Bundle();
        args.putString("carId", cid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once and used later as the Context for building rows and as the BaseActivity
        // checked in acceptResp.
        mActivity = getActivity();
        // hasError becomes true when there are no arguments or carId is empty; mCid keeps whatever
        // was read either way.
        boolean hasError = false;
        Bundle args = getArguments();
        if (args != null) {
            mCid = args.getString("carId");
            if (MyTextUtils.isEmpty(mCid)) {
                hasError = true;
            }
        } else {
            hasError = true;
        }

        if (hasError) {
            return;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_condition_meter_params_fr, container, false);
        mMainLayout = (FrameLayout) view.findViewById(R.id.car_condition_data_detail_main_layout);
        mDataLayout = (LinearLayout) view.findViewById(R.id.car_condition_data_detail_data_layout);

        lv = (ListView) view.findViewById(R.id.lv_meter);
        // The list and adapter are made here, before onActivityCreated starts the first request,
        // so the success callback always finds them.
        meterList = new ArrayList<>();
        adapter = new MeterAdapter(meterList, mActivity);
        lv.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getData only forwards to getDetailData, so any reload the tip module triggers takes the
        // same path as the first load.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {

            @Override
            public void getData() {
                getDetailData();
            }
        });
        // First load; it runs after the tip module exists because each of the request's callbacks
        // uses it.
        getDetailData();
    }


    void getDetailData() {
        // The leading true and mCid go straight to the web service; the outcome arrives through
        // exactly one of onSuccess, onFailure or onError below.
        CarWebService.getInstance().getCarConditionDetail(true, mCid,
                new MyAppServerGetTaskCallback<GetCarConditionDetailTask.QueryParams, GetCarConditionDetailTask.ResJO>() {

                    @Override
                    public void onSuccess(GetCarConditionDetailTask.QueryParams queryParams, Void taskParams, GetCarConditionDetailTask.ResJO resJO) {
                        // A reply counts as empty when it, its result or the result's mile is
                        // null; no other field is checked here.
                        if (resJO == null || resJO.result == null || resJO.result.getMile() == null) {
                            mViewTipModule.showNoDataState();
                            return;
                        }

                        mViewTipModule.showSuccessState();

                        // Clears and adds instead of assigning a new list, since meterList is the
                        // instance handed to the adapter; notifyDataSetChanged then redraws the
                        // rows.
                        meterList.clear();
                        meterList.addAll(getMeterInfoList(mActivity, resJO.result));
                        adapter.notifyDataSetChanged();

                    }


                    @Override
                    public void onFailure(GetCarConditionDetailTask.QueryParams queryParams, Void taskParams, GetCarConditionDetailTask.ResJO resJO) {
                        mViewTipModule.showFailState(ERROR_STATE_GET_DATA_FAIL_1);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mViewTipModule.showFailState(ERROR_STATE_GET_DATA_FAIL_2);
                    }

                    // Returns false once the host activity reports itself destroyed. The host must
                    // be a BaseActivity, or the cast throws ClassCastException.
                    @Override
                    public boolean acceptResp() {
                        return !((BaseActivity) (mActivity)).isDestroyedCompat();
                    }
                });
    }

    /**
     * Builds 21 rows in a fixed order, index 0 through 20, one per switch case; callers that map a
     * list position back to a row rely on this order. Each row gets a title with unit, a
     * description and a plain title from getTitleAndDesc, a display value, a normal flag when the
     * value is usable, range text, and whether it depends on ignition. resResult must not be null,
     * because getAcc is called on it for every row.
     */
    public static List<MeterInfo> getMeterInfoList(Context context, GetCarConditionDetailTask.ResJO.Result resResult) {
        List<MeterInfo> list = new ArrayList<>();
        for (int i = 0; i < 21; i++) {
            MeterInfo info = new MeterInfo();
            // Every row gets the same stalled state: true unless acc is exactly "1", so a null or
            // any other acc reads as stalled.
            info.setCarStalledState(!"1".equals(resResult.getAcc()));
            switch (i) {
                case 0: {
                    String key = "lve";
                    String value = resResult.getVoltage();
                    String[] strings = getTitleAndDesc(context, key);
                    info.setTitleWithUnit(strings[0]);
                    info.setDesc(strings[1]);
                    info.setTitle(strings[2]);
                    // Unsupported values show "-" and leave the normal flag untouched. Example:
                    // "12.36" shows as "12.4" and is normal, since 11.5 <= 12.36 <= 15.
                    if (!isParamSupported(value)) {
                        info.setValue("-");
                    } else {
                        info.setValue(getValue(value, 1));
                        info.setNormal(isValueNormal(value, 11.5, 15));
                    }
                    // The range text is set whether or not the value was supported.
                    info.setNormalValue("11.5~15.0");
                    info.setDesc(strings[1]);
                    info.setRelevantToCarIgniteStalledState(false);
                }
                break;
                case 1: {
                    String key = "mil";
                    String value = resResult.getMile();
                    String[] strings = getTitleAndDesc(context, key);
                    info.setTitleWithUnit(strings[0]);
                    info.setDesc(strings[1]);
                    info.setTitle(strings[2]);
                    if (!isParamSupported(value)) {
                        info.setValue("-");
                    } else {
                        // There is no setNormal call here or in cases 2 and 6, so these rows keep
                        // whatever flag MeterInfo starts with and have empty range text.
                        info.setValue(getValue(value, 1));
                    }
                    info.setNormalValue("");
                    info.setRelevantToCarIgniteStalledState(false);
                }
                break;
                case 2: {
                    String key = "efc";
                    String value = resResult.getFuel();
                    String[] strings = getTitleAndDesc(context, key);
                    info.setTitleWithUnit(strings[0]);
                    info.setDesc(strings[1]);
                    info.setTitle(strings[2]);
                    if (!isParamSupported(value)) {
                        info.setValue("-");
                    } else {
                        info.setValue(getValue(value, 1));
                    }
                    info.setNormalValue("");
                    info.setRelevantToCarIgniteStalledState(false);
                }
                break;
                case 3: {
                    String key = "eno";
                    String value = resResult.getEno();
                    String[] strings = getTitleAndDesc(context, key);
                    info.setTitleWithUnit(strings[0]);
                    info.setDesc(strings[1]);
                    info.setTitle(strings[2]);
                    if (!isParamSupported(value)) {
                        info.setValue("-");
                    } else {
                        info.setValue(getValue(value, 0));
                        // A range of 0 to 0 marks only an exact zero as normal; "3" gives 3 > 0
                        // and so is flagged abnormal. Case 4 uses the same test.
                        info.setNormal(isValueNormal(value, 0, 0));
                    }
                    info.setNormalValue("");
                    info.setRelevantToCarIgniteStalledState(false);
                }
                break;
                case 4: {
                    String key = "eatm";
                    String value = resResult.getEmile();
                    String[] strings = getTitleAndDesc(context, key);
                    info.setTitleWithUnit(strings[0]);
                    info.setDesc(strings[1]);
                    info.setTitle(strings[2]);
                    if (!isParamSupported(value)) {
                        info.setValue("-");
                    } else {
                        info.setValue(getValue(value, 1));
                        info.setNormal(isValueNormal(value, 0, 0));
                    }
                    info.setNormalValue("");
                    info.setRelevantToCarIgniteStalledState(false);
                }
                break;
                case 5: {
                    String key = "prf";
                    String value = resResult.getPfuel();
                    String[] strings = getTitleAndDesc(context, key);
                    info.setTitleWithUnit(strings[0]);
                    info.setDesc(strings[1]);
                    info.setTitle(strings[2]);
                    if (!isParamSupported(value)) {
                        info.setValue("-");
                    } else {
                        // The raw string is shown without going through getValue, so no rounding
                        // happens; the flag uses bounds 20 and 100.
                        info.setValue(value);
                        info.setNormal(isValueNormal(value, 20, 100));
                    }
                    info.setNormalValue("0~100");
                    info.setRelevantToCarIgniteStalledState(false);
                }
                break;
                case 6: {
                    String key = "rfl";
                    String value = resResult.getRfuel();
                    String[] strings = getTitleAndDesc(context, key);
                    info.setTitleWithUnit(strings[0]);
                    info.setDesc(strings[1]);
                    info.setTitle(strings[2]);
                    if (!isParamSupported(value)) {
                        info.setValue("-");
                    } else {
                        info.setValue(getValue(value, 0));
                    }
                    info.setNormalValue("");
                    info.setRelevantToCarIgniteStalledState(false);
                }
                break;
                case 7: {
                    String key = "rpm";
                    String value = resResult.getRpm();
                    String[] strings = getTitleAndDesc(context, key);
                    info.setTitleWithUnit(strings[0]);
                    info.setDesc(strings[1]);
                    info.setTitle(strings[2]);
                    if (!isParamSupported(value)) {
                        info.setValue("-");
                    } else {
                        // Rows from this case onward are marked relevant to the ignition or
                        // stalled state, and rows 0 to 6 are not. Example: "6500" shows as "6500"
                        // and is flagged abnormal because it exceeds 6000.
                        info.setValue(getValue(value, 0));
                        info.setNormal(isValueNormal(value, 0, 6000));
                    }
                    info.setNormalValue("0~6000");
                    info.setRelevantToCarIgniteStalledState(true);
                }
                break;
                case 8: {
                    String key = "spe";
                    String value = resResult.getSpeed();
                    String[] strings = getTitleAndDesc(context, key);
                    info.setTitleWithUnit(strings[0]);
                    info.setDesc(strings[1]);
                    info.setTitle(strings[2]);
                    if (!isParamSupported(value)) {
                        info.setValue("-");
                    } else {
                        info.setValue(getValue(value, 0));
                        info.setNormal(isValueNormal(value, 0, 160));
                    }
                    info.setNormalValue("0~160");
                    info.setRelevantToCarIgniteStalledState(true);
                }
                break;
                case 9: {
                    String key = "ofc";
                    String value = resResult.getOnflow();
                    String[] strings = getTitleAndDesc(context, key);
                    info.setTitleWithUnit(strings[0]);
                    info.setDesc(strings[1]);
                    info.setTitle(strings[2]);
                    // Here "-1" is a possible reading inside the -40 to 80 range, so only "-99" or
                    // "-99.0" hides the value; cases 10, 11 and 20 use the same test. Example:
                    // "-1" shows as "-1" and is normal. An empty value shows as "" and is flagged
                    // abnormal.
                    if ("-99".equals(value) || "-99.0".equals(value)) {
                        info.setValue("-");
                    } else {
                        info.setValue(getValue(value, 0));
                        info.setNormal(isValueNormal(value, -40, 80));
                    }
                    info.setNormalValue("-40~80");
                    info.setRelevantToCarIgniteStalledState(true);
                }
                break;
                case 10: {
                    String key = "enc";
                    String value = resResult.getCoolan();
                    String[] strings = getTitleAndDesc(context, key);
                    info.setTitleWithUnit(strings[0]);
                    info.setDesc(strings[1]);
                    info.setTitle(strings[2]);
                    if ("-99".equals(value) || "-99.0".equals(value)) {
                        info.setValue("-");
                    } else {
                        info.setValue(getValue(value, 0));
                        info.setNormal(isValueNormal(value, -40, 110));
                    }
                    info.setNormalValue("-40~110");
                    info.setRelevantToCarIgniteStalledState(true);
                }
                break;
                case 11: {
                    String key = "env";
                    String value = resResult.getEnv();
                    String[] strings = getTitleAndDesc(context, key);
                    info.setTitleWithUnit(strings[0]);
                    info.setDesc(strings[1]);
                    info.setTitle(strings[2]);
                    if ("-99".equals(value) || "-99.0".equals(value)) {
                        info.setValue("-");
                    } else {
                        info.setValue(getValue(value, 0));
                        info.setNormal(isValueNormal(value, -40, 60));
                    }
                    info.setNormalValue("-40~60");
                    info.setRelevantToCarIgniteStalledState(true);
                }
                break;
                case 12: {
                    String key = "airp";
                    String value = resResult.getAirp();
                    String[] strings = getTitleAndDesc(context, key);
                    info.setTitleWithUnit(strings[0]);
                    info.setDesc(strings[1]);
                    info.setTitle(strings[2]);
                    if (!isParamSupported(value)) {
                        info.setValue("-");
                    } else {
                        info.setValue(getValue(value, 0));
                        info.setNormal(isValueNormal(value, 50, 105));
                    }
                    info.setNormalValue("50~105");
                    info.setRelevantToCarIgniteStalledState(true);
                }
                break;
                case 13: {
                    String key = "efp";
                    String value = resResult.getFuelp();
                    String[] strings = getTitleAndDesc(context, key);
                    info.setTitleWithUnit(strings[0]);
                    info.setDesc(strings[1]);
                    info.setTitle(strings[2]);
                    if (!isParamSupported(value)) {
                        info.setValue("-");
                    } else {
                        info.setValue(getValue(value, 0));
                        info.setNormal(isValueNormal(value, 0, 450));
                    }
                    info.setNormalValue("0~450");
                    info.setRelevantToCarIgniteStalledState(true);
                }
                break;
                case 14: {
                    String key = "afl";
                    String value = resResult.getAir();
                    String[] strings = getTitleAndDesc(context, key);
                    info.setTitleWithUnit(strings[0]);
                    info.setDesc(strings[1]);
                    info.setTitle(strings[2]);
                    if (!isParamSupported(value)) {
                        info.setValue("-");
                    } else {
                        // Example: "700" shows as "700.0" and is flagged abnormal, since it is
                        // above 655.
                        info.setValue(getValue(value, 1));
                        info.setNormal(isValueNormal(value, 0, 655));
                    }
                    info.setNormalValue("0~655");
                    info.setRelevantToCarIgniteStalledState(true);
                }
                break;
                case 15: {
                    String key = "tvp";
                    String value = resResult.getTvp();
                    String[] strings = getTitleAndDesc(context, key);
                    info.setTitleWithUnit(strings[0]);
                    info.setDesc(strings[1]);
                    info.setTitle(strings[2]);
                    if (!isParamSupported(value)) {
                        info.setValue("-");
                    } else {
                        info.setValue(getValue(value, 1));
                        info.setNormal(isValueNormal(value, 0, 100));
                    }
                    info.setNormalValue("0~100");
                    info.setRelevantToCarIgniteStalledState(true);
                }
                break;
                case 16: {
                    String key = "eap";
                    String value = resResult.getPedal();
                    String[] strings = getTitleAndDesc(context, key);
                    info.setTitleWithUnit(strings[0]);
                    info.setDesc(strings[1]);
                    info.setTitle(strings[2]);
                    if (!isParamSupported(value)) {
                        info.setValue("-");
                    } else {
                        info.setValue(getValue(value, 1));
                        info.setNormal(isValueNormal(value, 0, 100));
                    }
                    info.setNormalValue("0~100");
                    info.setRelevantToCarIgniteStalledState(true);
                }
                break;
                case 17: {
                    String key = "afet";
                    String value = resResult.getRun();
                    String[] strings = getTitleAndDesc(context, key);
                    info.setTitleWithUnit(strings[0]);
                    info.setDesc(strings[1]);
                    info.setTitle(strings[2]);
                    if (!isParamSupported(value)) {
                        info.setValue("-");
                    } else {
                        info.setValue(getValue(value, 0));
                        info.setNormal(isValueNormal(value, 0, 120));
                    }
                    info.setNormalValue("0~120");
                    info.setRelevantToCarIgniteStalledState(true);
                }
                break;
                case 18: {
                    String key = "epl";
                    String value = resResult.getPayload();
                    String[] strings = getTitleAndDesc(context, key);
                    info.setTitleWithUnit(strings[0]);
                    info.setDesc(strings[1]);
                    info.setTitle(strings[2]);
                    if (!isParamSupported(value)) {
                        info.setValue("-");
                    } else {
                        info.setValue(getValue(value, 0));
                        info.setNormal(isValueNormal(value, 0, 100));
                    }
                    info.setNormalValue("0~100");
                    info.setRelevantToCarIgniteStalledState(true);
                }
                break;
                case 19: {
                    String key = "ltr";
                    String value = resResult.getTrim();
                    String[] strings = getTitleAndDesc(context, key);
                    info.setTitleWithUnit(strings[0]);
                    info.setDesc(strings[1]);
                    info.setTitle(strings[2]);
                    if (!isParamSupported(value)) {
                        info.setValue("-");
                    } else {
                        info.setValue(getValue(value, 1));
                        // Example: "79.96" shows as "80.0" yet is flagged abnormal, because the
                        // range test uses the unrounded 79.96, which is below 80.
                        info.setNormal(isValueNormal(value, 80, 120));
                    }
                    info.setNormalValue("80~120");
                    info.setRelevantToCarIgniteStalledState(true);
                }
                break;
                case 20: {
                    String key = "ciaa";
                    String value = resResult.getCiaa();
                    String[] strings = getTitleAndDesc(context, key);
                    info.setTitleWithUnit(strings[0]);
                    info.setDesc(strings[1]);
                    info.setTitle(strings[2]);
                    if ("-99".equals(value) || "-99.0".equals(value)) {
                        info.setValue("-");
                    } else {
                        // Unlike cases 9 to 11 this row keeps one decimal: "-12.34" shows as
                        // "-12.3" and is normal within -30 to 60.
                        info.setValue(getValue(value, 1));
                        info.setNormal(isValueNormal(value, -30, 60));
                    }
                    info.setNormalValue("-30~60");
                    info.setRelevantToCarIgniteStalledState(true);
                }
                break;
            }
            // Each pass adds exactly one row, so the result always has 21 entries.
            list.add(info);
        }
        return list;
    }

    /**
     * Scale 1 formats to one decimal with the "0.0" pattern, and any other scale rounds half up to
     * a whole number with BigDecimal. The pattern path uses DecimalFormat's default half-even
     * rounding and the default locale's decimal separator, so "0.25" gives "0.2" while "2.5" at
     * scale 0 gives "3". Empty input returns "". parseDouble runs on both paths, so non-numeric
     * text throws NumberFormatException.
     */
    private static String getValue(String data, int scale) {
        if (MyTextUtils.isEmpty(data)) {
            return "";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            double data_1 = Double.parseDouble(data);
            if (scale == 1) {
                return decimalFormat.format(data_1);
            }
            return "" + new BigDecimal(data).setScale(0, BigDecimal.ROUND_HALF_UP);
        }
    }

    /**
     * Returns three strings: index 0 is the title with the unit in parentheses when a unit exists
     * (title "T" and unit "U" give "T(U)"), index 1 is the description and index 2 is the bare
     * title. An unknown key fills all three with the same app string, so callers can always read
     * indexes 0 to 2.
     */
    private static String[] getTitleAndDesc(Context c, String key) {
        CarConditionDataUtils.ConditionItemDesc desc = CarConditionDataUtils.getItemDesc(c, key);
        String[] strings = new String[3];
        if (desc != null) {
            strings[0] = desc.t;
            String unit = desc.unit;
            if (!MyTextUtils.isEmpty(unit)) {
                strings[0] = strings[0] + "(" + unit + ")";
            }
            strings[1] = desc.d;
            strings[2] = desc.t;
        } else {
            strings[0] = PeldenoApplication.getInstance().getString(R.string.car_data_unknown);
            strings[1] = PeldenoApplication.getInstance().getString(R.string.car_data_unknown);
            strings[2] = PeldenoApplication.getInstance().getString(R.string.car_data_unknown);
        }
        return strings;
    }

    /**
     * Inclusive range test on the parsed value, so min and max themselves count as normal: 15 with
     * max 15 is normal but 15.01 is not. Empty input is never normal, and non-numeric text throws
     * NumberFormatException.
     */
    private static boolean isValueNormal(String value, double min, double max) {
        if (MyTextUtils.isEmpty(value)) {
            return false;
        } else {
            double data = Double.parseDouble(value);
            if (data < min || data > max) {
                return false;
            }
        }
        return true;
    }

    // "-1" marks a parameter the car does not report
    private static boolean isParamSupported(String value) {
        if (MyTextUtils.isEmpty(value)) {
            return false;
        } else {
            // Only these two exact spellings count, so "-1.00" passes as supported.
            if (value.equals("-1") || value.equals("-1.0")) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }


}
