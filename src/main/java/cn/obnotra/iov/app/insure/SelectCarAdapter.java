/*
 * List adapter that shows each car with its avatar, nickname and plate, reusing recycled item
 * views and finding children through ViewHolder.get. A row shows the top divider only at position
 * 0, an enterprise badge when the car has the enterprise device type, and an arrow only if the
 * adapter was created with isShowArrow.
 */
package cn.obnotra.iov.app.insure;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class SelectCarAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater inflater;

    /**
     * The list is kept by reference, not copied, and a null list gives a count of zero.
     */
    private ArrayList<CarInfo> mCarList;

    private boolean isShowArrow;

    public SelectCarAdapter(Context ctx, ArrayList<CarInfo> carList, boolean isShowArrow) {
        mContext = ctx;
        mCarList = carList;
        inflater = LayoutInflater.from(ctx);
        this.isShowArrow = isShowArrow;
    }

    @Override
    public int getCount() {
        return mCarList == null ? 0 : mCarList.size();
    }

    @Override
    public CarInfo getItem(int position) {
        return mCarList == null ? null : mCarList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflated with a null parent, so the item root's layout params are not applied from
            // the list.
            convertView = inflater.inflate(R.layout.select_car_list_item, null);
        }
        final TextView nickName = (TextView) ViewHolder.get(convertView,
                R.id.select_car_list_nickName);
        final TextView carNum = (TextView) ViewHolder.get(convertView,
                R.id.select_car_list_carNum);
        ImageView avatarView = (ImageView) ViewHolder.get(convertView,
                R.id.select_car_list_avatar);
        View arrowView = ViewHolder.get(convertView, R.id.select_car_arrow);
        View topLine = ViewHolder.get(convertView, R.id.line_top);
        ImageView carDeviceTypeEnterprise = (ImageView) ViewHolder.get(convertView, R.id.common_car_device_type_enterprise);
        CarInfo carInfo = getItem(position);
        // Every visibility branch sets its view both ways, because a recycled row keeps the state
        // from its last use.
        if (position == 0) {
            ViewUtils.visible(topLine);
        } else {
            ViewUtils.gone(topLine);
        }

        // A pending load on a recycled view is cancelled and the default avatar set first, so
        // another car's avatar does not show while this one loads.
        ImageLoaderHelper.cancelDisplayTask(avatarView);
        avatarView.setImageResource(R.drawable.icon_def_avatar_car);

        if (carInfo.isCarDeviceTypeEnterprise()) {//如果是企业车
            ViewUtils.visible(carDeviceTypeEnterprise);
        } else {
            ViewUtils.gone(carDeviceTypeEnterprise);
        }
        ImageLoaderHelper.displayAvatar(carInfo.avatarPath, avatarView);

        // There are four cases, depending on which of nickname and plate are empty. Both empty
        // shows a placeholder string in parentheses, and nickname only shows (nickname). Plate
        // only shows the plate, and both show the plate plus (nickname). For example, nickname
        // Blue with no plate gives (Blue) and hides the plate view.
        if (TextUtils.isEmpty(carInfo.nickname) && TextUtils.isEmpty(carInfo.plateNum)) {
            ViewUtils.gone(carNum);
            ViewUtils.visible(nickName);
            nickName.setText("(" + mContext.getString(R.string.user_car_no_display_name_string) + ")");
        } else if (!TextUtils.isEmpty(carInfo.nickname) && TextUtils.isEmpty(carInfo.plateNum)) {
            ViewUtils.gone(carNum);
            ViewUtils.visible(nickName);
            nickName.setText("(" + carInfo.nickname + ")");
        } else if (TextUtils.isEmpty(carInfo.nickname) && !TextUtils.isEmpty(carInfo.plateNum)) {
            ViewUtils.gone(nickName);
            ViewUtils.visible(carNum);
            carNum.setText(carInfo.plateNum);
        } else {
            ViewUtils.visible(carNum, nickName);
            carNum.setText(carInfo.plateNum);
            nickName.setText("(" + carInfo.nickname + ")");
        }
        if (isShowArrow) {
            ViewUtils.visible(arrowView);
        } else {
            ViewUtils.gone(arrowView);
        }
        return convertView;
    }
}
