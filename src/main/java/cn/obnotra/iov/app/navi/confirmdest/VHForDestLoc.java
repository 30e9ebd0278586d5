/*
 * Row holder for a destination address. bindData shows the entity's stored address. When that
 * address is empty, it clears the text and asks AddressLoader to resolve the entity's latitude and
 * longitude, passed as BD09 coordinates. The lookup finishes later, so by then the holder may be
 * bound to another entity; the callback checks the entity captured at request time. Each bind also
 * replaces the row's click listener, which reports the adapter position.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.util.location.CoordinateType;

public class VHForDestLoc extends RecyclerView.ViewHolder {


    private View mItemView;
    private Context mContext;
    /**
     * The entity currently bound; the lookup callback compares it by reference.
     */
    private NaviAddrInfo mEntity;

    @BindView(R.id.name)
    TextView mNameTv;

    private RecyclerItemClickListener mItemClickListener;

    public VHForDestLoc(View itemView, Context context, RecyclerItemClickListener listener) {
        super(itemView);
        this.mContext = context;
        this.mItemView = itemView;
        this.mItemClickListener = listener;
        ButterKnife.bind(this, itemView);
    }

    public void bindData(NaviAddrInfo entity) {
        if (entity == null) {
            return;
        }
        mEntity = entity;
        String address = mEntity.address;
        if (MyTextUtils.isNotEmpty(address)) {
            mNameTv.setText(address);
        } else {
            //地址为空时进行地址反解析
            mNameTv.setText("");
            // Captured for the reference check in the callback. For example, if the row is rebound
            // from entity A to entity B before A's lookup completes, A's placeName is dropped.
            final NaviAddrInfo boundEntity = mEntity;
            AddressLoader.getInstance().loadAddress(mEntity.lat, mEntity.lng, CoordinateType.BD09_LL,
                    new AddressLoadingListener() {
                        @Override
                        public void onLoadingStarted(double lat, double lon, CoordinateType type, TextAware view) {

                        }

                        @Override
                        public void onLoadingFailed(double lat, double lon, CoordinateType type, TextAware view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(double lat, double lon, CoordinateType type, TextAware view, CharSequence placeName) {
                            // Only a completed lookup for the still-bound entity changes the text.
                            // Start, failure and cancel leave whatever the row showed before.
                            if (mEntity == boundEntity) {
                                mNameTv.setText(placeName);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(double lat, double lon, CoordinateType type, TextAware view) {

                        }
                    });
        }

        // A new listener is set on every bind and replaces any earlier one. The position is read
        // at click time, so it follows the row if the adapter moves it.
        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onRecyclerItemClick(getAdapterPosition());
                }
            }
        });
    }
}
