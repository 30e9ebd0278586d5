/*
 * Lists hiding durations. On a tap it sends the car id and the end time of the hiding to the
 * server in one CarInvisibilityTask body. A blocking dialog stays up until the request answers.
 * Success shows a toast and closes the screen. Failure or error shows a toast and keeps the list
 * open for another choice. The car id comes from the launching intent.
 */
package cn.obnotra.iov.app.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarInvisibilityTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * Hides a car's position from others for a chosen time: the server is told when the hiding ends
 * (epoch seconds; "0" ends it now).
 */
public class InvisibilitySelectTimeActivity extends BaseActivity {
    /** Hours of the choices listed in invisibility_times; 0 = visible again. */
    private static final int[] HOURS = {0, 1, 2, 4, 8, 24};

    private String mCarId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invisibility_select_time);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.invisibility_title));
        mCarId = IntentExtra.getCarId(getIntent());
        ListView list = (ListView) findViewById(R.id.invisibility_time_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.invisibility_times)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes HOURS. The invisibility_times array and HOURS must
                // therefore hold the same choices in the same order.
                setInvisible(HOURS[position]);
            }
        });
    }

    private void setInvisible(int hours) {
        CarInvisibilityTask.BodyJO body = new CarInvisibilityTask.BodyJO();
        CarInvisibilityTask.BodyJO.Set set = new CarInvisibilityTask.BodyJO.Set();
        set.cid = mCarId;
        // The end is in epoch seconds: now plus hours × 3600, kept long by the 3600L literal. For
        // example, 2 hours at 1,700,000,000 s gives "1700007200". A choice of 0 sends "0" instead
        // of the current time.
        set.end = hours == 0 ? "0" : String.valueOf(System.currentTimeMillis() / 1000 + hours * 3600L);
        // The body holds a list of settings; this screen sends a single entry for its car.
        body.set = new ArrayList<>();
        body.set.add(set);
        // The dialog blocks further taps until one of the callbacks below dismisses it.
        mBlockDialog.show();
        CarWebService.getInstance().carInvisibility(true, body,
                new MyAppServerTaskCallback<CarInvisibilityTask.QueryParams, CarInvisibilityTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(CarInvisibilityTask.QueryParams q, CarInvisibilityTask.BodyJO b,
                                          AppServerResJO res) {
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mActivity, getString(R.string.set_success));
                        finish();
                    }

                    @Override
                    public void onFailure(CarInvisibilityTask.QueryParams q, CarInvisibilityTask.BodyJO b,
                                          AppServerResJO res) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, res);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Replies are accepted only while the activity is not destroyed, since
                        // every callback touches its dialog, toasts or finish.
                        return !isDestroyedCompat();
                    }
                });
    }
}
