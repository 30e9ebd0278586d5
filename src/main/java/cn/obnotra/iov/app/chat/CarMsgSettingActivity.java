/*
 * Shows one message-switch group for a car as a list of on/off settings, and sends the whole set
 * to the server whenever one switch is toggled. onCreate reads the car id, the group id and the
 * switch object from the launching Intent, and titles the screen with the switch's root. It then
 * flattens the switch's chain of child nodes into adapter items. The adapter calls back on each
 * toggle, and updateMessageConfig sends every item's id and status. The server reply is not acted
 * on, and acceptResp declines it once the activity is destroyed.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarMessageConfigTask;
import cn.obnotra.iov.app.webapi.task.SetCarMessageConfigTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class CarMsgSettingActivity extends BaseActivity {

    @BindView(R.id.message_config_lv)
    ListView mMessageConfigLv;

    String pCarId;
    String pGroupId;
    /**
     * Read from the Intent; onCreate dereferences it and its root and child directly, so the
     * activity needs this extra to be present.
     */
    GetCarMessageConfigTask.ResJO.Result.Group.Switch mSwitch;

    List<CarMsgSettingAdapter.Item> settingList;
    CarMsgSettingAdapter mCarMsgSettingAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_message_config);
        bindHeaderView();
        // Binding has to come before init, which hands the adapter to mMessageConfigLv.
        ButterKnife.bind(this);
        setLeftTitle();
        // Must run before setHeaderTitle and init, because both read mSwitch.
        getParameter();
        setHeaderTitle(mSwitch.root);
        init();

    }

    void getParameter() {
        Intent intent = getIntent();
        pCarId = IntentExtra.getCarId(intent);
        pGroupId = IntentExtra.getGroupId(intent);
        mSwitch = IntentExtra.getCarMsgSwitch(intent);
    }

    void init() {
        settingList = new ArrayList<CarMsgSettingAdapter.Item>();
        processData(mSwitch.child);
        mCarMsgSettingAdapter = new CarMsgSettingAdapter(mActivity, settingList);
        mCarMsgSettingAdapter.addCallBack(new CarMsgSettingAdapter.AdapterCallBack() {
            @Override
            public void requestUpdateConfig() {
                updateMessageConfig();
            }
        });
        mMessageConfigLv.setAdapter(mCarMsgSettingAdapter);
    }

    // Flattens the nested child chain into the list of setting items
    void processData(GetCarMessageConfigTask.ResJO.Result.Group.Switch.Child nodes) {
        // Recursion stops at the first null child. Example: mSwitch.child is A, A's child is B,
        // and B's child is null, giving items [A, B] in that order. The recursion depth equals the
        // chain length.
        if (nodes != null) {
            CarMsgSettingAdapter.Item item = new CarMsgSettingAdapter.Item();
            item.msgId = nodes.mid;
            item.msgName = nodes.mna;
            item.msgDesc = nodes.des;
            item.status = nodes.status;
            settingList.add(item);
            processData(nodes.child);
        }

    }

    void updateMessageConfig() {
        // Rebuilt on each call from the adapter's live list, so a single toggle sends the current
        // status of all items, in list order, not just the one that changed.
        ArrayList<SetCarMessageConfigTask.BodyJO.Set> sets = new ArrayList<SetCarMessageConfigTask.BodyJO.Set>();
        List<CarMsgSettingAdapter.Item> itemList = mCarMsgSettingAdapter.getItemList();

        int size = itemList.size();
        for (int i = 0; i < size; i++) {
            CarMsgSettingAdapter.Item item = itemList.get(i);

            SetCarMessageConfigTask.BodyJO.Set set = new SetCarMessageConfigTask.BodyJO.Set();
            set.mid = item.msgId;
            set.status = item.status;

            sets.add(set);
        }
        CarWebService.getInstance().setCarMsgConfig(true, pCarId, pGroupId, sets, new MyAppServerTaskCallback<SetCarMessageConfigTask.QueryParams, SetCarMessageConfigTask.BodyJO, AppServerResJO>() {
            @Override
            public void onFailure(SetCarMessageConfigTask.QueryParams params, SetCarMessageConfigTask.BodyJO bodyJO, AppServerResJO resJO) {

            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onSuccess(SetCarMessageConfigTask.QueryParams queryParams, SetCarMessageConfigTask.BodyJO bodyJO, AppServerResJO resJO) {

            }

            // Gates the response on the activity still being alive, so a reply arriving after the
            // activity is destroyed is not accepted.
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });

    }
}
