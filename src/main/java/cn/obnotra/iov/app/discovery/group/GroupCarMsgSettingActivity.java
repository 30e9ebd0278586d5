/*
 * Shows the current user's cars in one group and lets each be opened for its group settings. The
 * list is fetched on every onResume, including the first, and again whenever the tip module's
 * retry asks for data. The result either fills the adapter and shows the list, or switches to the
 * no-data or fail state. A tapped car's id is sent together with the group id to the permission
 * page.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserCarGroupMessageTask;

/**
 * My cars in a group and what each may tell the group; a tap opens the car's rights there.
 */
public class GroupCarMsgSettingActivity extends BaseActivity {
    private String mGroupId;
    private CarMsgSetAdapter mAdapter;
    private ViewTipModule mTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupId = IntentExtra.getGroupId(getIntent());
        setContentView(R.layout.activity_group_car_msg_setting);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.group_car_msg_set));
        RecyclerView list = (RecyclerView) findViewById(R.id.car_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The click hands over only the car id; the group id comes from the intent, which is read
        // before any tap can happen.
        mAdapter = new CarMsgSetAdapter(new CarMsgSetHolder.OnItemClickListener() {
            @Override
            public void OnItemClick(String cid) {
                ActivityNav.chat().startCircleCarPermission(mActivity, cid, mGroupId, "GroupCarMsgSettingActivity", getPageInfo());
            }
        });
        list.setAdapter(mAdapter);
        // The tip module covers the list inside the main layout and calls load when the user
        // retries.
        mTipModule = new ViewTipModule(this, (RelativeLayout) findViewById(R.id.main_layout), list,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        load();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        // acceptResp asks that responses be taken only until the activity is destroyed.
        GroupWebService.getInstance().getQueryInfoSetting(true, mGroupId, new MyAppServerGetTaskCallback<GetUserCarGroupMessageTask.QueryParams, GetUserCarGroupMessageTask.ResJO>() {
            @Override
            public void onSuccess(GetUserCarGroupMessageTask.QueryParams q, Void v, GetUserCarGroupMessageTask.ResJO resJO) {
                // Each level may be null; a missing result, a missing list and an empty list all
                // count as no data, and in that case setCarList is not called.
                if (resJO.result != null && resJO.result.cars != null && !resJO.result.cars.isEmpty()) {
                    mAdapter.setCarList(resJO.result.cars);
                    mTipModule.showSuccessState();
                } else {
                    mTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_sweat, getString(R.string.group_no_cars));
                }
            }

            @Override
            public void onFailure(GetUserCarGroupMessageTask.QueryParams q, Void v, GetUserCarGroupMessageTask.ResJO resJO) {
                // A server rejection and a transport error show the same fail state, told apart
                // only by the tag string.
                mTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable t) {
                mTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }
}
