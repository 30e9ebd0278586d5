/*
 * Renders one car row: the avatar, the nickname or plate, and an enterprise badge from a Cars
 * item. A tap on the row is forwarded to the OnItemClickListener with the car's cid. Butter Knife
 * fills the view fields in the constructor, so setView may only run after construction.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetUserCarGroupMessageTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class CarMsgSetHolder extends RecyclerView.ViewHolder {

    /**
     * Shared with every holder the adapter creates; the row click handler calls it directly.
     */
    private OnItemClickListener mListener;

    @BindView(R.id.common_car_avatar)
    CircularImage mCarAvatar;
    @BindView(R.id.common_car_device_type_enterprise)
    ImageView mImageView;
    @BindView(R.id.car_plate_num)
    TextView mTextView;
    @BindView(R.id.car_msg_linear)
    LinearLayout mCarMsgLinear;

    public CarMsgSetHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        mListener = listener;
        // Must run before setView, because setView touches every bound view field.
        ButterKnife.bind(this, itemView);
    }

    public void setView(final GetUserCarGroupMessageTask.ResJO.Result.Cars item, int position, int lastPosition) {
        // A null item skips all binding and listener setup for this row.
        if (item != null) {
            // Cancelling any pending load first stops an earlier car's avatar from landing on a
            // recycled row. The placeholder then shows until the new image arrives.
            ImageLoaderHelper.cancelDisplayTask(mCarAvatar);
            mCarAvatar.setImageResource(R.drawable.icon_def_avatar_car);
            ImageLoaderHelper.displayAvatar(item.cpic, mCarAvatar);
            // Shows the nickname when MyTextUtils treats it as non-empty, and falls back to the
            // plate otherwise.
            mTextView.setText(MyTextUtils.isNotEmpty(item.nickname) ? item.nickname : item.plate);

            // The string constant comes first in equals, so a null dtype is safe. Any value other
            // than "2", null included, hides the badge.
            if ("2".equals(item.dtype)) {
                //企业用户
                ViewUtils.visible(mImageView);
            } else {
                ViewUtils.gone(mImageView);
            }

            // A fresh listener is built on every bind and captures the current item, so a tap
            // reports the cid of the car bound most recently.
            mCarMsgLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.OnItemClick(item.cid);
                }
            });
        }
    }

    /**
     * Implemented by the screen that owns the adapter. It receives the tapped car's cid.
     */
    public interface OnItemClickListener {
        public void OnItemClick(String cid);
    }
}
