/*
 * ViewHolder for the car header row that fills in the car's display name, model text, enterprise
 * badge and brand avatar from a CarInfo. The constructor looks up the child views once; setView
 * can then be called for each bind. The model row is removed when empty, while the enterprise
 * badge only turns invisible, so it keeps its space in the layout.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class CarHeaderView extends RecyclerView.ViewHolder {

    CircularImage eventPicture;
    ImageView eventEnterprise;
    TextView eventName;
    TextView eventMode;

    public View layout;

    CarHeaderView(Context context, View view) {
        super(view);
        eventPicture = (CircularImage) view.findViewById(R.id.common_car_avatar);
        eventEnterprise = (ImageView) view.findViewById(R.id.common_car_device_type_enterprise);
        eventName = (TextView) view.findViewById(R.id.car_account_show_name_tv);
        eventMode = (TextView) view.findViewById(R.id.car_account_model_text);
    }

    public void setView(CarInfo obj) {
        eventName.setText(obj.getDisplayName());

        // An empty model string removes the model view with gone, so the layout closes the gap it
        // left.
        String modelString = obj.modelString;
        if (MyTextUtils.isNotEmpty(modelString)) {
            ViewUtils.visible(eventMode);
            eventMode.setText(modelString);
        } else {
            ViewUtils.gone(eventMode);
        }

        // invisible rather than gone keeps the badge's space, so the row layout is the same with
        // or without it.
        if (CarInfo.isCarDeviceTypeEnterprise(obj.carDeviceType)){
            ViewUtils.visible(eventEnterprise);
        }else{
            ViewUtils.invisible(eventEnterprise);
        }
        ImageLoaderHelper.displayAvatar(obj.carBrandPath, eventPicture);

    }

}
