/*
 * Lets the user share a location with a group as a message. Each time the map manager reports the
 * device location, the coordinates are stored and the text view is filled with the matching
 * address. The header "send" button logs a statistics event chosen by group type, then asks for
 * confirmation. After confirmation it builds a position message from the current address text and
 * coordinates, sends it, and closes the screen. While the map moves the scale control is shown; it
 * is hidden one second after movement ends. The map manager follows the activity lifecycle and is
 * nulled in onDestroy, which is why every callback checks it for null.
 */
package cn.obnotra.iov.app.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

public class DevicePositionActivity extends BaseActivity {


    @BindView(R.id.pos_tv)
    TextView mPlaceTv;

    private String mGroupId, mGroupType,address;
    /**
     * -1 means no location has arrived yet; sending is refused while either value is negative.
     */
    private double mLat = -1, mLng = -1;
    private PeldenoMapManager mMapManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_pos_map_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();

        setPageInfoStatic();
        setRightTitle(getString(R.string.send));

        // The group id and type both go into the outgoing message; the type also selects the
        // statistics event.
        mGroupId = IntentExtra.getGroupId(getIntent());
        mGroupType=IntentExtra.getGroupType(getIntent());
        initMap();
    }

    private void initMap() {
        mMapManager = PeldenoMapManager.create(this.getApplicationContext(), getFragmentManager());
        // Each location update overwrites the stored coordinates and asks AddressLoader to show
        // the BD09 address in mPlaceTv.
        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(PeldenoMapLatLng latLng) {
                mLat = latLng.lat;
                mLng = latLng.lng;
                AddressLoader.getInstance().displayAddress(mLat, mLng, CoordinateType.BD09_LL, mPlaceTv);
            }
        });
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // The manager can be null here once onDestroy has run.
                if(mMapManager!=null){
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

                // The scale control hides 1000 ms after the map stops. The runnable checks for
                // null again because the activity may be destroyed during that delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);
                        }
                    }
                }, 1000);
            }
        });
    }


    @OnClick(R.id.header_right_title)
    public void setSharelBtn() {
        // Group types "1" and "6" each log their own event; any other type logs nothing.
        if (TextUtils.equals(mGroupType, "1")) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "020301");
        } else if (TextUtils.equals(mGroupType, "6")) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "100203");
        }
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip),
                getString(R.string.whether_share_position), getString(R.string.cancel), getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            // Only this case sends the position; any other button just closes the
                            // dialog.
                            case DialogInterface.BUTTON_NEGATIVE://点击确定
                                //当点击确定后重新刷新位置信息
                                AddressLoader.getInstance().displayAddress(mLat, mLng, CoordinateType.BD09_LL, mPlaceTv);
                                // The address sent is whatever text mPlaceTv holds when this line
                                // runs.
                                address = mPlaceTv.getText().toString();
                                // If the address is empty or a coordinate is still below zero, the
                                // user gets a toast and stays on the screen; the dialog is already
                                // closed.
                                if (TextUtils.isEmpty(address)||mLat <0|| mLng<0) {
                                    ToastUtils.show(mActivity, getString(R.string.access_location_information_wait));
                                    break;
                                }
                                Message message = new OutgoingMessageFactory(getAppHelper().getUserId(),
                                        mGroupId, mGroupType)
                                        .createInstructPersonPosition(getString(R.string.i_am_in)+address, mLat, mLng, address);
                                AppHelper.getInstance().getMessageController().sendMessage(getAppHelper().getUserId(), message);
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks in all three lifecycle methods keep them working if the map was never
        // created or was already released.
        if (mMapManager != null) {
            mMapManager.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after destroy makes the pending map callbacks and the delayed runnable
        // skip their work.
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }
}
