/*
 * An action sheet with two wheels: a plate type and a province abbreviation. Submit sends the type
 * wheel's index and the selected abbreviation string to OnDoneListener. setCarNumType and
 * setCarNumCity preselect the wheels, the city one by matching the string.
 */
package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelClickedListener;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.cstonline.peldeno3.R;

import java.util.Arrays;

public class PlateCityActionSheetDialog extends ActionSheetDialog {

    /**
     * There is only one entry, so 0 is the only index the type wheel can produce.
     */
    private static final String[] carNumTypeItems = new String[] {"正式车牌" };
    /**
     * 34 one-character abbreviations. Their order is shared with carNumCityAllName.
     */
    public static final String[] carNumCityItems = new String[] { "京", "沪", "津", "渝", "黑", "吉", "辽", "蒙", "冀", "新", "甘", "青", "陕", "宁", "豫", "鲁", "晋", "皖", "鄂", "湘", "苏", "川",
            "贵", "云", "桂", "藏", "浙", "赣", "粤", "闽", "台", "琼", "港", "澳" };
    /**
     * 34 full names in the same order as carNumCityItems, so index i names the same region in both
     * arrays, for example 5 gives "吉" and "吉林省". This class does not read it.
     */
    public static final String[] carNumCityAllName = new String[] {"北京市","上海市","天津市","重庆市","黑龙江省","吉林省","辽宁省","内蒙古自治区","河北省","新疆维吾尔自治区",
                                                                   "甘肃省","青海省","陕西省","宁夏回族自治区","河南省","山东省","山西省","安徽省","湖北省","湖南省",
                                                                   "江苏省","四川省","贵州省","云南省","广西壮族自治区","西藏自治区","浙江省","江西省","广东省","福建省",
                                                                   "台湾","海南省","香港","澳门"};

    private Context mContext;
    private View rootView;

    AbstractWheel plateTypeAW;
    AbstractWheel plateCityAW;

    private OnDoneListener onDoneListener;

    public PlateCityActionSheetDialog(Context context) {
        super(context);
        mContext = context;
        initCityView();
    }

    public void setOnDoneListener(OnDoneListener onDoneListener) {
        this.onDoneListener = onDoneListener;
    }

    void initCityView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.car_plate_city_action_sheet, null);
        plateTypeAW = (AbstractWheel) rootView.findViewById(R.id.plate_city_type_cwv);
        ArrayWheelAdapter<String> carNumCityAdapter = new ArrayWheelAdapter<String>(mContext, carNumTypeItems);
        carNumCityAdapter.setItemResource(R.layout.common_wheel_item);
        carNumCityAdapter.setItemTextResource(R.id.common_wheel_item_text);
        plateTypeAW.setViewAdapter(carNumCityAdapter);
        plateTypeAW.setCurrentItem(0);
        plateTypeAW.addClickingListener(new OnWheelClickedListener() {

            @Override
            public void onItemClicked(AbstractWheel wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        });

        plateCityAW = (AbstractWheel) rootView.findViewById(R.id.plate_city_city_cwv);
        ArrayWheelAdapter<String> carNumTypeAdapter = new ArrayWheelAdapter<String>(mContext, carNumCityItems);
        carNumTypeAdapter.setItemResource(R.layout.common_wheel_item);
        carNumTypeAdapter.setItemTextResource(R.id.common_wheel_item_text);
        plateCityAW.setViewAdapter(carNumTypeAdapter);
        plateCityAW.setCurrentItem(0);
        plateCityAW.addClickingListener(new OnWheelClickedListener() {

            @Override
            public void onItemClicked(AbstractWheel wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        });

        ((Button) rootView.findViewById(R.id.plate_city_submit_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, and it is dismissed even when
                // no listener is set.
                dismiss();
                if (onDoneListener != null) {
                    int circulateTypeIndex = plateTypeAW.getCurrentItem();
                    int circulateCityIndex = plateCityAW.getCurrentItem();
                    // The type is passed as an index and the city as its abbreviation string, not
                    // as an index.
                    onDoneListener.onDone(circulateTypeIndex, carNumCityItems[circulateCityIndex]);
                }
            }
        });
        setContentView(rootView);
    }

    /**
     * plateType is an index into carNumTypeItems.
     */
    public void setCarNumType(int plateType) {
        plateTypeAW.setCurrentItem(plateType);
    }

    public void setCarNumCity(String plateCity) {
        // An unmatched or null city falls back to index 0, which selects "京".
        int carNumCityIndex = 0;
        for (int i = 0; i < carNumCityItems.length; i++) {
            if(carNumCityItems[i].equals(plateCity)){
                carNumCityIndex = i;
                break;
            }
        }
        plateCityAW.setCurrentItem(carNumCityIndex);
    }

    /**
     * Arrays.toString gives the form "[京, 沪, ..., 澳]".
     */
    public static String getCarNumCityStr() {
        return Arrays.toString(carNumCityItems);
    }

    public interface OnDoneListener {

        void onDone(int circulateType, String circulateCity);
    }
}
