/*
 * Row holder for the destination entry of a route list: bindData shows the address in dark text
 * when it is not blank, or a grey prompt otherwise, and wires its three links to the hosting
 * DestinationActivity. Tapping the address starts ShareSetLocationActivity for a result, passing
 * this row's destination and adapter position. The context must be a DestinationActivity, since
 * the click handlers cast it.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.navi.ShareSetLocationActivity;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.cstonline.peldeno3.R;

public class VHForDestination extends RecyclerView.ViewHolder {

    @BindView(R.id.add_path_location_tv)
    TextView mAddPathLocation;

    @BindView(R.id.destination_tv)
    TextView mDestinationTv;

    @BindView(R.id.clear_all_tv)
    TextView mClearAllTv;

    private Context mContext;

    public VHForDestination(View itemView, Context context) {
        super(itemView);
        mContext = context;
        // Runs after super so itemView is set; it fills the three annotated fields.
        ButterKnife.bind(this, itemView);
    }


    /**
     * enableclearAll decides whether the clear-all link is enabled, but a non-blank address turns
     * it on anyway, so false with any address still leaves it enabled.
     */
    public void bindData(final PassPointResJo destination, boolean enableclearAll) {
        if (MyTextUtils.isNotBlank(destination.address) && mContext != null) {
            mDestinationTv.setText(destination.address);
            mDestinationTv.setTextColor(mContext.getResources().getColor(R.color.black_33));
        } else {
            mDestinationTv.setText(mContext.getString(R.string.input_destination));
            mDestinationTv.setTextColor(mContext.getResources().getColor(R.color.gray_cc));

        }

        mClearAllTv.setEnabled(enableclearAll);
        if (!enableclearAll && destination != null && MyTextUtils.isNotBlank(destination.address)) {
            mClearAllTv.setEnabled(true);
        }

        mAddPathLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DestinationActivity) mContext).addPathLocation();
            }
        });

        // Position is read at bind time: at adapter position 8 or later the add-stop link is
        // hidden, below that it is shown.
        if (getAdapterPosition() >= 8) {
            ViewUtils.gone(mAddPathLocation);
        } else {
            ViewUtils.visible(mAddPathLocation);
        }

        mClearAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DestinationActivity) mContext).clearAll();
            }
        });

        mDestinationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 64 is the request code, so the result returns to the activity's onActivityResult
                // with that code; the position is read at click time, not bind time.
                Intent intent = ShareSetLocationActivity.newIntent(mContext,
                        ((BaseActivity) mContext).getPageInfo(),
                        destination, 3, R.drawable.destination_icon_middle, getAdapterPosition());
                ((BaseActivity) mContext).startActivityForResult(intent, 64);
            }
        });

    }

}
