/*
 * An action sheet with a single wheel of four mileage strings. Submit sends the selected string to
 * OnDoneListener, and setCarMileage preselects the wheel by matching the exact string.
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

public class MileageActionSheetDialog extends ActionSheetDialog {
    private Context mContext;
    private View rootView;

    AbstractWheel mileageSelectAW;
    /**
     * The values are listed from largest to smallest. The wheel index is used directly to pick
     * from this array on submit.
     */
    private static final String[] mCarMileageArr = new String[] {"15000", "10000", "7500", "5000"};

    private OnDoneListener onDoneListener;

    public MileageActionSheetDialog(Context context) {
        super(context);
        mContext = context;
        initCarMileageView();
    }

    public void setOnDoneListener(OnDoneListener onDoneListener) {
        this.onDoneListener = onDoneListener;
    }

    void initCarMileageView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.mileage_action_sheet, null);
        mileageSelectAW = (AbstractWheel) rootView.findViewById(R.id.mileage_select_cwv);
        ArrayWheelAdapter<String> mCarMileageAdapter = new ArrayWheelAdapter<String>(mContext, mCarMileageArr);
        mCarMileageAdapter.setItemResource(R.layout.common_wheel_item);
        mCarMileageAdapter.setItemTextResource(R.id.common_wheel_item_text);
        mileageSelectAW.setViewAdapter(mCarMileageAdapter);
        mileageSelectAW.setCurrentItem(0);
        mileageSelectAW.addClickingListener(new OnWheelClickedListener() {

            @Override
            public void onItemClicked(AbstractWheel wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        });

        ((Button) rootView.findViewById(R.id.mileage_select_submit_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, and it is dismissed even when
                // no listener is set.
                dismiss();
                if (onDoneListener != null) {
                    int itemIndex = mileageSelectAW.getCurrentItem();
                    String carMilege = mCarMileageArr[itemIndex];
                    onDoneListener.onDone(carMilege);
                }
            }
        });
        setContentView(rootView);
    }

    public void setCarMileage(String carMileage) {
        // 3 is the index of "5000", so an unmatched or null mileage, such as "8000", selects
        // "5000".
        int carMileageIndex = 3;
        for (int i = 0; i < mCarMileageArr.length; i++) {
            // String equality is exact, so "5,000" or " 5000" does not match.
            if(mCarMileageArr[i].equals(carMileage)){
                carMileageIndex = i;
                break;
            }
        }
        mileageSelectAW.setCurrentItem(carMileageIndex);
    }

    public interface OnDoneListener {

        public void onDone(String carMileage);
    }
}
