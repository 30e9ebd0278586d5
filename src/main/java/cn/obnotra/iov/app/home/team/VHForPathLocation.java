/*
 * Row holder for one intermediate stop: bindData shows the stop's address, or a grey numbered
 * prompt when it is blank, sets the given icon, and wires remove and edit clicks to the hosting
 * activity. The handlers cast the context, so it must be a DestinationActivity.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.navi.ShareSetLocationActivity;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.cstonline.peldeno3.R;

public class VHForPathLocation extends RecyclerView.ViewHolder {

    @BindView(R.id.remove_path_location_tv)
    TextView mRemovePathLocation;

    @BindView(R.id.path_location_tv)
    TextView mPathLocationTv;

    @BindView(R.id.path_location_icon)
    ImageView mPathIcon;

    private Context mContext;

    public VHForPathLocation(View itemView, Context context) {
        super(itemView);
        mContext = context;
        ButterKnife.bind(this, itemView);
    }

    public void bindData(final PassPointResJo path, final int iconMiddleId) {
        // With no context nothing is drawn and no listeners are set, so the row keeps whatever its
        // previous bind left.
        if (mContext == null) {
            return;
        }

        if (MyTextUtils.isNotBlank(path.address)) {
            mPathLocationTv.setText(path.address);
            mPathLocationTv.setTextColor(mContext.getResources().getColor(R.color.black_33));
        } else {
            // The prompt numbers stops from one: the row at adapter position 0 reads as stop 1.
            mPathLocationTv.setText(mContext.getString(R.string.input_path_location, getAdapterPosition() + 1));
            mPathLocationTv.setTextColor(mContext.getResources().getColor(R.color.gray_cc));
        }

        mPathIcon.setImageResource(iconMiddleId);

        // Removal reads the position at click time, so it stays current after earlier rows are
        // removed.
        mRemovePathLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DestinationActivity) mContext).deleteLocation(getAdapterPosition());

            }
        });

        mPathLocationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same request code 64 as the destination row; 2 and the icon id are
                // passed to newIntent unchanged.
                Intent intent = ShareSetLocationActivity.newIntent(mContext,
                        ((BaseActivity)mContext).getPageInfo(),
                        path, 2, iconMiddleId, getAdapterPosition());
                ((BaseActivity) mContext).startActivityForResult(intent, 64);
            }
        });
    }
}
