/*
 * Lists the user's cars in a single-choice ListView, with a check-state list kept beside the car
 * list and an optional set of car ids allowed for the activity. getView inflates a fresh row on
 * each call and binds it through the inner CarHolder. Tapping a row rewrites the check list so
 * that only that row can be checked, then redraws every row. When the allowed-id list is
 * non-empty, cars missing from it show a not-supported label and cannot be tapped.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class ChooseCarAdapter extends BaseAdapter {
    private List<CarInfo> mCars = null;
    /**
     * Parallel to mCars by index and shared with the caller, who can read the selection from it;
     * it must be at least as long as mCars.
     */
    private List<Boolean> mCarCheckable = null;
    private LayoutInflater mInflater;
    private ArrayList<String> mSupportCarId;
    /**
     * True only when an allowed-id list was given and is non-empty; otherwise every car can be
     * selected.
     */
    private boolean mCarLimit;

    public ChooseCarAdapter(Context context, List<CarInfo> cars, List<Boolean> carCheckable,
            ArrayList<String> supportCardId) {
        mCars = cars;
        mCarCheckable = carCheckable;
        mSupportCarId = supportCardId;
        mInflater = LayoutInflater.from(context);
        mCarLimit = mSupportCarId != null && !mSupportCarId.isEmpty();
    }

    @Override
    public int getCount() {
        return (mCars != null) ? mCars.size() : 0;
    }

    @Override
    public CarInfo getItem(int position) {
        return (mCars != null) ? mCars.get(position) : null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is not reused, so each row starts from a fresh layout, and a disabled row or
        // a loaded avatar never carries over to another car.
        View layout = mInflater.inflate(R.layout.list_item_choose_car, null);

        CarHolder holder = new CarHolder(layout);
        holder.bindData(mCars.get(position), position);
        return layout;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Extends RecyclerView.ViewHolder only to hold view references for one ListView row.
     */
    class CarHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener {

        CircularImage carIv;
        View seperateLine;
        CheckBox chooseButton;
        TextView plateNumTv;
        TextView nonsupportActTv;
        View mItemView;
        /**
         * Position of the bound car, which onClick uses to know which check entry to flip.
         */
        int index = 0;

        public CarHolder(View itemView) {
            super(itemView);
            mItemView = itemView;

            carIv = (CircularImage)itemView.findViewById(R.id.iv_car_avator);
            nonsupportActTv = (TextView)itemView.findViewById(R.id.nonsupport_activity_tv);
            plateNumTv = (TextView)itemView.findViewById(R.id.tv_car_number);
            chooseButton = (CheckBox)itemView.findViewById(R.id.rb_choosed_car);
            seperateLine = itemView.findViewById(R.id.horizontal_line);

            mItemView.setOnClickListener(this);
        }

        public void bindData(CarInfo car, int position) {
            if(car == null) {
                return;
            }

            index = position;
            if(mCarCheckable.get(position)){
                chooseButton.setChecked(true);
            } else {
                chooseButton.setChecked(false);
            }
            plateNumTv.setText(car.plateNum);

            String avatarUrl = car.avatarPath;
            Log.d("CarHolder", "plateNum=" + car.plateNum +
                    "; modelString=" + car.modelString +
                    "; avatorUrl=" + avatarUrl +
                    "; position=" + position);
            if(MyTextUtils.isNotEmpty(avatarUrl)) {
                ImageLoaderHelper.displayAvatar(avatarUrl, carIv);
            }

            // The last row hides its divider.
            if(position == getCount() - 1){
                ViewUtils.gone(seperateLine);
            } else {
                ViewUtils.visible(seperateLine);
            }

            // The checkbox ignores taps, so the whole row handles them through onClick.
            chooseButton.setClickable(false);
            if(mCarLimit){
                if(mSupportCarId.contains(car.carId)){
                    ViewUtils.gone(nonsupportActTv);
                }else {
                    ViewUtils.visible(nonsupportActTv);
                    // Disabling the row blocks onClick, so an unsupported car cannot be chosen by
                    // tapping.
                    mItemView.setEnabled(false);
                    mItemView.setClickable(false);
                }
            } else {
                ViewUtils.gone(nonsupportActTv);
            }
        }

        @Override
        public void onClick(View view) {
            // Rebuilds the list. With 3 cars, a tap on unchecked index 1 gives [false, true,
            // false], and tapping index 1 again gives [false, false, false], so at most one car is
            // checked.
            boolean isChecked = chooseButton.isChecked();
            chooseButton.setChecked(!isChecked);
            int size = mCarCheckable.size();
            mCarCheckable.clear();
            for (int i = 0; i < size; i++) {
                if(i == index){
                    mCarCheckable.add(!isChecked);
                } else {
                    mCarCheckable.add(false);
                }
            }
            // Redraws all rows so the previously checked row shows as unchecked.
            notifyDataSetChanged();
        }
    };
}
