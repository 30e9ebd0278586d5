/*
 * Lets the user pick one of their cars and call its rescue number. onCreate loads the current
 * user's car list into a SelectCarAdapter, and a tap on a row passes that car's id and SOS number
 * to the static call method. call asks for confirmation in a dialog. On confirm it sends a rescue
 * request carrying the last stored location from getLonAndLat, then starts a phone call. call is
 * public and static and takes the activity it works on as a parameter.
 */
package cn.obnotra.iov.app.mainmenu;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.insure.SelectCarAdapter;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.AskRescueTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class RescueSelectCarActivity extends BaseActivity {

    @BindView(R.id.select_car_list)
    ListView mListView;

    ArrayList<CarInfo> carList;
    SelectCarAdapter mCarListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_car_list);
        bindHeaderView();
        // Binding comes after setContentView so the list exists in the layout; mListView stays
        // null until this line.
        ButterKnife.bind(this);

        init();

        // The list is fetched for the current user id, and the adapter below holds this same list.
        carList = getAppHelper().getCarData().getMyCarList(this.getUserId_2());

        mCarListAdapter = new SelectCarAdapter(mActivity, carList, false);
        mListView.setAdapter(mCarListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition reads the adapter's item, so the cast relies on the adapter
                // holding CarInfo objects.
                CarInfo carInfo = (CarInfo) parent.getItemAtPosition(position);
                String carId = carInfo.carId;

                String sosTelNum = carInfo.sosTelNum;

                call(mActivity, carId, sosTelNum);
            }
        });
    }

    void init(){
        setLeftTitle();
        setHeaderTitle(getString(R.string.select_car));
        setPageInfoStatic();
    }

    public static void call(final Activity activity, final String carId, final String sosTelNum){
        // The location is read once, when the dialog is shown rather than when the user confirms;
        // index 0 is longitude and index 1 is latitude.
        final double[] point = getLonAndLat(activity);
        DialogUtils.showAlertDialogChoose(activity, activity.getString(R.string.tip), activity.getString(R.string.common_text_now_to_contact,sosTelNum),
                activity.getString(R.string.common_text_call), activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == DialogInterface.BUTTON_POSITIVE){
                            // The rescue request is sent before dialing, and its three callbacks
                            // are empty, so the call goes ahead whatever the server answers or if
                            // the request errors.
                            CarWebService.getInstance().AskForRescue(true, carId, 1005, point[0], point[1], new MyAppServerGetTaskCallback<AskRescueTask.QueryParams, AppServerResJO>() {
                                @Override
                                public void onSuccess(AskRescueTask.QueryParams queryParams, Void param, AppServerResJO appServerResJO) {

                                }

                                @Override
                                public void onFailure(AskRescueTask.QueryParams queryParams, Void param, AppServerResJO appServerResJO) {

                                }

                                @Override
                                public void onError(Throwable throwable) {

                                }
                            });
                            // Any exception from starting the call is caught, so the dialog is
                            // still dismissed.
                            try {
                                // ACTION_CALL places the call directly and needs call permission.
                                // If starting it throws, the fallback opens the dialer with the
                                // number filled in, and if that also throws, a toast shows the
                                // number instead.
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + sosTelNum));
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                try {
                                    activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sosTelNum)));
                                } catch (Exception e2) {
                                    Toast.makeText(activity, activity.getString(R.string.common_text_now_to_contact, sosTelNum), Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                        // Runs for both buttons, so the dialog closes whether the user confirmed
                        // or cancelled.
                        dialog.dismiss();
                    }
                });

    }

    /**
     * Returns {longitude, latitude}. For example, a stored lat 31.2 and lng 121.5 give {121.5,
     * 31.2}. With no stored location both values stay 0.0, so the rescue request then carries 0,
     * 0.
     */
    private static double[] getLonAndLat( Context context) {
        double lat = 0.0d;
        double lon = 0.0d;
        PeldenoMapLatLng lastLoc = SharedPreferencesUtils.getLastLoc(context);
        if (lastLoc != null) {
            lat = lastLoc.lat;
            lon = lastLoc.lng;
        }
        return new double[]{lon, lat};
    }
}
