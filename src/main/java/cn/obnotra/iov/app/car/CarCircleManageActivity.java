/*
 * Screen listing the groups a given car has joined, with an option to leave all of them at once.
 * The car id comes from the launching intent in onCreate and is passed to every request.
 * requestData fetches the group list, sets the checkbox from the returned totalright flag, refills
 * the list the adapter shares and switches ViewTipModule between loading, content, empty and
 * failure states. It runs in onCreate, on each resume, when the tip module's callback asks for
 * data, and after leaving all groups succeeds. Tapping a row opens that group's permission screen
 * for this car.
 */
package cn.obnotra.iov.app.car;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ExitAllGroupsTask;
import cn.obnotra.iov.app.webapi.task.GetCarCircleListTask;
import cn.obnotra.iov.app.webapi.task.SetTotalRightTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class CarCircleManageActivity extends BaseActivity {
    public static final String TAG = CarCircleManageActivity.class.getName();

    @BindView(R.id.car_circle_privacy_cb)
    CheckBox mCarCirclePrivacyCb;
    @BindView(R.id.car_circle_list)
    ListView mCarCircleList;
    @BindView(R.id.car_circle_main_layout)
    FrameLayout mCarCircleMainLayout;
    @BindView(R.id.car_circle_data_layout)
    LinearLayout mCarCircleDataLayout;
    ViewTipModule mViewTipModule;

    String mCarId;
    CarCircleListAdapter circleAdapter;
    /**
     * The same list object the adapter reads; it is only cleared and refilled, never reassigned
     * after setAdapter, so the adapter always sees the current data.
     */
    ArrayList<GetCarCircleListTask.ResJO.Result.ResultItem> circleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_circle_manage_act);
        bindHeaderView();
        // Must follow setContentView so the annotated views exist; setAdapter below relies on
        // mCarCircleList being bound.
        ButterKnife.bind(this);
        setLeftTitle();
        setPageInfoStatic();
        // Has to run before requestData so the request carries the car id.
        getParameter();

        setAdapter();
        requestData();

        // The callback re-runs the group request whenever the tip module asks for data.
        mViewTipModule = new ViewTipModule(mActivity, mCarCircleMainLayout, mCarCircleDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });

        // Wait dialog shown while a blocking request such as leaving all groups is running.
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, so the list reflects the server after another
        // screen has been shown; the loading state stays until a callback switches it.
        requestData();
        mViewTipModule.showLodingState();
    }

    void getParameter() {
        mCarId = IntentExtra.getCarId(getIntent());
    }

    void setAdapter() {
        circleList = new ArrayList<>();
        circleAdapter = new CarCircleListAdapter(CarCircleManageActivity.this, circleList);
        mCarCircleList.setAdapter(circleAdapter);
        mCarCircleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the adapter's getItem, so this is the tapped
                // row's group record.
                GetCarCircleListTask.ResJO.Result.ResultItem group = (GetCarCircleListTask.ResJO.Result.ResultItem) parent.getItemAtPosition(position);

                // Opens the car permission screen for this car in the tapped group.
                ActivityNav.chat().startCircleCarPermission(
                        mActivity,
                        mCarId,
                        group.gid,
                        TAG,
                        0,
                        mPageInfo);
            }
        });
    }

    @OnCheckedChanged(R.id.car_circle_privacy_cb)
    void changeTotalright(boolean checked) {
    }

    @OnClick(R.id.car_circle_exit_all_btn)
    void exitAllCircle() {
        // Asks for confirmation first; only the positive button starts the request, and the dialog
        // is dismissed whichever button was pressed.
        DialogUtils.showAlertDialogChoose(
                mActivity,
                getString(R.string.tip),
                getString(R.string.car_group_exit_all),
                getString(R.string.exit),
                getString(R.string.text_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            requestExitAllCircle();
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 设置总的权限
     */
    private void requestSetTotalPrivacy(int totalright) {
        mBlockDialog.show();
        CarWebService.getInstance().setTotalRight(true, mCarId, totalright, new MyAppServerTaskCallback<SetTotalRightTask.QueryParams, SetTotalRightTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(SetTotalRightTask.QueryParams query, SetTotalRightTask.BodyJO body, AppServerResJO res) {
                mBlockDialog.dismiss();
            }

            @Override
            public void onFailure(SetTotalRightTask.QueryParams query, SetTotalRightTask.BodyJO body, AppServerResJO res) {
                mBlockDialog.dismiss();
            }

            @Override
            public void onError(Throwable t) {
                mBlockDialog.dismiss();
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * 查询车加入的群列表
     */
    private void requestData() {
        CarWebService.getInstance().getMyCarCircleList(true, mCarId, new MyAppServerGetTaskCallback<GetCarCircleListTask.QueryParams, GetCarCircleListTask.ResJO>() {
            @Override
            public void onSuccess(GetCarCircleListTask.QueryParams query, Void resBody, GetCarCircleListTask.ResJO resJO) {
                // Checked only when totalright is exactly 1; any other value leaves it unchecked.
                // result must not be null here.
                mCarCirclePrivacyCb.setChecked(resJO.result.totalright == 1);

                // Cleared before the size check, so a null or empty groups list leaves no rows
                // from an earlier load.
                circleList.clear();
                List<GetCarCircleListTask.ResJO.Result.ResultItem> tmpList = resJO.result.groups;
                if (tmpList != null && tmpList.size() > 0) {
                    mViewTipModule.showSuccessState();
                    circleList.addAll(tmpList);
                    circleAdapter.notifyDataSetChanged();
                } else {
                    // Notified even with no data so rows shown from the previous load are removed.
                    circleAdapter.notifyDataSetChanged();
                    mViewTipModule.showNoDataState(getString(R.string.car_no_join_circle));
                }
            }

            @Override
            public void onFailure(GetCarCircleListTask.QueryParams query, Void resBody, GetCarCircleListTask.ResJO resJO) {
                // A failure leaves circleList and the adapter untouched; only the tip module
                // switches to its failure view with this code.
                String errorCode = "error_1";
                mViewTipModule.showFailState(errorCode);
            }

            @Override
            public void onError(Throwable t) {
                String errorCode = "error_2";
                mViewTipModule.showFailState(errorCode);
            }

            @Override
            public boolean acceptResp() {
                // True only while the activity is not destroyed; the same check is used by every
                // request callback on this screen.
                return !isDestroyedCompat();
            }
        });
    }

    private void requestExitAllCircle() {
        // Blocks the screen until one of the three outcome callbacks, each of which dismisses it,
        // runs.
        mBlockDialog.show();
        CarWebService.getInstance().exitAllGroups(true, mCarId, new MyAppServerTaskCallback<ExitAllGroupsTask.QueryParams, ExitAllGroupsTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(ExitAllGroupsTask.QueryParams query, ExitAllGroupsTask.BodyJO body, AppServerResJO res) {
                mBlockDialog.dismiss();
                ToastUtils.showSuccess(mActivity, getString(R.string.exit_success));
                // The list is fetched again rather than cleared locally, so the screen shows
                // whatever groups the server now returns.
                requestData();
                mViewTipModule.showLodingState();
            }

            @Override
            public void onFailure(ExitAllGroupsTask.QueryParams query, ExitAllGroupsTask.BodyJO body, AppServerResJO res) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, getString(R.string.exit_fail));
            }

            @Override
            public void onError(Throwable t) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

}
