/*
 * Lists the groups whose ids arrive in the launching intent, then opens the chosen group's chat
 * map screen and closes. onCreate resolves each id through GroupData for the current user and
 * feeds the found groups to a CarJoinGroupAdapter in a list that cannot be pulled to refresh. It
 * then registers on the global event bus, where a CarJoinGroupClickEvent picks a group by
 * position. The registration lasts from onCreate to onDestroy.
 */
package cn.obnotra.iov.app.drive;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.drive.adapter.CarJoinGroupAdapter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.GroupData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarJoinGroupClickEvent;
import cn.obnotra.iov.app.sys.eventbus.util.EventBusUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CarJoinGroupActivity extends BaseActivity {


    @BindView(R.id.groups_list)
    PullToRefreshRecyclerView mRecyclerView;
    @BindView(R.id.content_layout)
    RelativeLayout mContentLayout;

    private List<GroupInfo> mGroups = new ArrayList<>();
    private CarJoinGroupAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_join_group);
        bindHeaderView();
        ButterKnife.bind(this);


        setLeftTitle();
        setHeaderTitle(getString(R.string.group));
        setPageInfoStatic();

        // Ids with no stored GroupInfo are skipped. With ids {a, b, c} and b unknown, the list
        // holds a at position 0 and c at position 1, so click positions index mGroups, not the id
        // array.
        String[] groupIds = IntentExtra.getGroupIds(getIntent());
        for (int i = 0; i < groupIds.length; i++) {
            GroupInfo group = GroupData.getInstance(mActivity).getGroupInfo(getUserId_2(),
                    groupIds[i]);
            if (group != null) {
                mGroups.add(group);
            }
        }

        mAdapter = new CarJoinGroupAdapter(mGroups);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        DividerItemDecoration mItemDecoration = new DividerItemDecoration(mActivity);
        mItemDecoration.setDivider(mActivity, R.drawable.recycler_view_1px_divider_shape);
        mRecyclerView.addItemDecoration(mItemDecoration);
        // Pull gestures are turned off because the list is filled once here and never reloaded.
        mRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        mRecyclerView.setAdapter(mAdapter);

        // 状态显示模块
        ViewTipModule viewTipModule = new ViewTipModule(mActivity, mContentLayout, mRecyclerView,
                null);
        // An empty list, whether no ids came in or none resolved, shows the no-data view in place
        // of the list.
        if (mGroups.isEmpty()) {
            viewTipModule.showNoDataState();
        } else {
            viewTipModule.showSuccessState();
        }

        EventBusManager.global().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CarJoinGroupClickEvent event) {
        Log.d(tag, "on event:" + EventBusUtils.getEventName(event));
        if (event == null) {
            return;
        }

        // The event position is an index into mGroups, the same list the adapter was built from.
        final GroupInfo group = mGroups.get(event.getPosition());

        // The page title changes to the drive-mode string before the page info is handed to the
        // chat screen below.
        getPageInfo().setTitle(getString(R.string.drive_mode));

        if (group != null && MyTextUtils.isNotEmpty(group.groupId)) {
            ActivityNav.chat().startCircleChatStartMap(mActivity,
                    group.groupId, group.groupType, ((BaseActivity) mActivity).getPageInfo());
        }

        // The activity finishes after every handled click, even when the group has no id and
        // nothing was opened.
        finish();
    }
}
