/*
 * An action sheet with two wheels that both list the 24 whole hours, used as a start hour and an
 * end hour. The constructor builds everything. Whenever either wheel stops scrolling, the title
 * shows the range, for example "22:00-06:00". Submit turns both wheel indexes into minutes since
 * midnight and passes them to OnDoneListener, and setTime does the reverse to preselect both
 * wheels.
 */
package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelClickedListener;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.cstonline.peldeno3.R;

import java.util.Arrays;

public class DisturbActionSheetDialog extends ActionSheetDialog {

    /**
     * The index equals the hour, which lets index * 60 give minutes. Both wheels use this array.
     */
    public static final String[] carNumCityItems = new String[] { "00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00", "09:00", "10:00", "11:00", "12:00",
            "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00" };

    private Context mContext;
    private View rootView;

    AbstractWheel time1Aw;
    AbstractWheel time2Aw;
    TextView mTitle;

    private OnDoneListener onDoneListener;

    public DisturbActionSheetDialog(Context context) {
        super(context);
        mContext = context;
        initCityView();
    }

    public void setOnDoneListener(OnDoneListener onDoneListener) {
        this.onDoneListener = onDoneListener;
    }

    void initCityView() {
        // The car_plate_city_action_sheet layout is reused here: its type wheel serves as the
        // start hour and its city wheel as the end hour.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.car_plate_city_action_sheet, null);
        mTitle = (TextView) rootView.findViewById(R.id.setting_news_notification_disturb_title);
        time1Aw = (AbstractWheel) rootView.findViewById(R.id.plate_city_type_cwv);
        ArrayWheelAdapter<String> carNumCityAdapter = new ArrayWheelAdapter<String>(mContext, carNumCityItems);
        carNumCityAdapter.setItemResource(R.layout.common_wheel_item);
        carNumCityAdapter.setItemTextResource(R.id.common_wheel_item_text);
        time1Aw.setViewAdapter(carNumCityAdapter);
        time1Aw.setCurrentItem(0);
        time1Aw.addClickingListener(new OnWheelClickedListener() {

            @Override
            public void onItemClicked(AbstractWheel wheel, int itemIndex) {
                // Tapping an item scrolls the wheel to it with animation.
                wheel.setCurrentItem(itemIndex, true);
            }
        });
        // The lambda also reads time2Aw, which is assigned further down. This only works because
        // the listener can fire only after the constructor has finished.
        time1Aw.setOnScrollFinishListener(() -> {
                mTitle.setText(getTime(time1Aw.getCurrentItem(), time2Aw.getCurrentItem()));
        });

        time2Aw = (AbstractWheel) rootView.findViewById(R.id.plate_city_city_cwv);
        ArrayWheelAdapter<String> carNumTypeAdapter = new ArrayWheelAdapter<String>(mContext, carNumCityItems);
        carNumTypeAdapter.setItemResource(R.layout.common_wheel_item);
        carNumTypeAdapter.setItemTextResource(R.id.common_wheel_item_text);
        time2Aw.setViewAdapter(carNumTypeAdapter);
        time2Aw.setCurrentItem(0);
        time2Aw.addClickingListener(new OnWheelClickedListener() {

            @Override
            public void onItemClicked(AbstractWheel wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        });
        time2Aw.setOnScrollFinishListener(() -> {
            mTitle.setText(getTime(time1Aw.getCurrentItem(), time2Aw.getCurrentItem()));
        });
        ((Button) rootView.findViewById(R.id.plate_city_submit_btn)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, and it is dismissed even when
                // no listener is set.
                dismiss();
                if (onDoneListener != null) {
                    // For example, index 22 gives 1320 minutes.
                    int startTime = time1Aw.getCurrentItem() * 60;//小时转为分钟
                    int endTime = time2Aw.getCurrentItem() * 60;
                    onDoneListener.onDone(startTime, endTime);
                }
            }
        });
        ((Button) rootView.findViewById(R.id.alert_dialog_cancel_btn)).setOnClickListener(view -> dismiss());
        setContentView(rootView);
    }

    /**
     * For example, (22, 6) gives "22:00-06:00". An index outside 0..23 makes the array access
     * throw, which is caught and yields "".
     */
    public String getTime(int time1, int time2){
        String result;
        try {
            result = carNumCityItems[time1]+"-"+carNumCityItems[time2];
        } catch (Exception e){
            result = "";
        }
        return result;
    }

    public void setTime(int startTime, int endTime) {
        try{
            // Integer division drops partial hours, so 1350 minutes selects 22:00.
            time1Aw.setCurrentItem(startTime / 60);//分钟转为小时
            time2Aw.setCurrentItem(endTime / 60);
            // Exceptions are swallowed, so a failure partway through leaves the earlier steps
            // applied.
            mTitle.setText(getTime(startTime / 60, endTime / 60));
        } catch (Exception e){
        }
    }

    /**
     * Arrays.toString gives the form "[00:00, 01:00, ..., 23:00]".
     */
    public static String getCarNumCityStr() {
        return Arrays.toString(carNumCityItems);
    }

    public interface OnDoneListener {

        /**
         * Both values are minutes since midnight and are multiples of 60.
         */
        void onDone(int time1, int time2);
    }
}
