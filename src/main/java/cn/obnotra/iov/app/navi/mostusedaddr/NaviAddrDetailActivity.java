/*
 * Shows one address from the intent on a map with a single marker and offers two actions: confirm
 * a route there, or toggle its favourite state on the server. mFavor starts from the intent and
 * flips only after NaviUtils reports that the add or delete completed. showFavor redraws the
 * button from it, so the icon always matches the last confirmed state. The map manager is created
 * after the views and follows the activity's resume, stop and destroy calls.
 */
package cn.obnotra.iov.app.navi.mostusedaddr;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.navi.NaviUtils;
import cn.obnotra.iov.app.navi.confirmroute.ConfirmRouteActivity;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.peldeno3.R;

/**
 * One most used address on the map: go there (confirm the route), and delete it from the
 * favourites (isFavor) or save it as one.
 */
public class NaviAddrDetailActivity extends BaseActivity {
    private NaviAddrInfo mInfo;
    private String mCid;
    /**
     * True while the address is a saved favourite; it decides whether the button deletes or saves.
     */
    private boolean mFavor;
    private ImageView mOpBtn;
    private PeldenoMapManager mMapManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi_addr_detail);
        bindHeaderView();
        setLeftTitle();
        mInfo = IntentExtra.getNaviAddrInfo(getIntent());
        mCid = IntentExtra.getCarId(getIntent());
        mFavor = IntentExtra.getIsFavor(getIntent());
        // mInfo is used without a null check, so the intent must carry the address.
        setHeaderTitle(mInfo.address);
        ((TextView) findViewById(R.id.name)).setText(mInfo.address);
        ((TextView) findViewById(R.id.sub_address)).setText(mInfo.sub_address);
        mOpBtn = (ImageView) findViewById(R.id.addr_op_btn);
        // The icon is set from the intent's state before any click.
        showFavor();
        mOpBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                NaviUtils.OnOperateCompletedListener done = new NaviUtils.OnOperateCompletedListener() {
                    @Override
                    public void onCompleted() {
                        // Flipped only on success; a failure leaves the flag and icon unchanged,
                        // so the next tap repeats the same operation.
                        mFavor = !mFavor;
                        showFavor();
                    }

                    @Override
                    public void onFailed() {
                    }
                };
                if (mFavor) {
                    // Deleting needs only the id, while saving sends the whole info flagged
                    // IS_RECOMMEND.
                    NaviUtils.delNaviAddr(mActivity, mInfo.id, NaviUtils.SET_TYPE_FAVOR, mCid, done);
                } else {
                    NaviUtils.addNaviAddr(mActivity, NaviUtils.SET_TYPE_FAVOR, NaviUtils.IS_RECOMMEND, mCid, mInfo, done);
                }
            }
        });
        findViewById(R.id.navi_layout).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                startActivity(ConfirmRouteActivity.newIntent(mActivity, new PeldenoMapLatLng(mInfo.lat, mInfo.lng),
                        mInfo.address, getPageInfo()));
            }
        });
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), R.id.mapFragment, false);
        PeldenoMapMarker marker = new PeldenoMapMarker();
        marker.setLatLng(new PeldenoMapLatLng(mInfo.lat, mInfo.lng));
        marker.setMarkerSrcId(R.drawable.destination_icon_middle);
        mMapManager.addOverlayItem(marker);
        // The map opens centred on the marker, so the address is visible right away.
        mMapManager.setCenter(marker.getLatLng());
    }

    private void showFavor() {
        mOpBtn.setImageResource(mFavor ? R.drawable.navi_delete_addr_icon : R.drawable.navi_favorite_gray_icon);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapManager.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMapManager.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapManager.onDestroy();
    }
}
