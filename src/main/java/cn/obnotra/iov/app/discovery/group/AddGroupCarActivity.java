/*
 * Shows the cars the user may add to a group, lets the user select one of them, and submits that
 * car to the server when the confirm button in the header is tapped. onCreate reads the group id
 * and the user's contact list, then resortCars orders the list. The list and a boundary index go
 * to AddGroupCarAdapter, which tracks the selection. The header button reads the selected id back
 * from the adapter and sends it with addGroupCar. If that succeeds, the group data is refreshed,
 * the permission screen for that car opens, and this screen closes.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddCarsGroupTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class AddGroupCarActivity extends BaseActivity {
    public static final String TAG = AddGroupCarActivity.class.getName();

    @BindView(R.id.add_car_list)
    RecyclerView mRecyclerView;
    private AddGroupCarAdapter addGroupCarAdapter;
    /**
     * Cars in display order, with selectable rows first and rows whose contactStatus is "1" after
     * them. The adapter copies this list, but the copy holds the same element objects, so the
     * status changes the adapter makes on selection are also visible here.
     */
    private ArrayList<PeldenoContactForAddMember> mMyCarList = new ArrayList<>();
    private String mGroupId;
    /**
     * Number of selectable rows at the head of mMyCarList, set by resortCars and -1 before that;
     * rows at positions below it are clickable.
     */
    private int index = -1;
    /**
     * Member type sent with the chosen car id in the add request.
     */
    private final int MEMBER_TYPE = 2;

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1120008", };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_group_car_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.confirm));

        // init has to run after ButterKnife.bind because it uses mRecyclerView.
        init();
    }

    private void init() {
        mGroupId = IntentExtra.getGroupId(getIntent());
        mBlockDialog = new BlockDialog(mActivity);
        ArrayList<PeldenoContactForAddMember> groupCarInfos = getAppHelper()
                .getContactData().getPeldenoContactListForAddMember(getUserId_2(), mGroupId, true);
        resortCars(groupCarInfos);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        addGroupCarAdapter = new AddGroupCarAdapter(new AddGroupCarHolder.OnCheckListener() {
            @Override
            public void OnChecked(String cid, int position) {
                addGroupCarAdapter.clickPosition(position);
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(addGroupCarAdapter);
        mRecyclerView.setHasFixedSize(true);
        // index is passed with the list so the holders can tell selectable rows from the rest.
        addGroupCarAdapter.setData(mMyCarList, index);
    }

    /**
     * Collects rows with contactStatus "1" at the end, in reverse order, and keeps the other rows
     * in front. Example: statuses [2,1,2,1] for items a,b,c,d become [a,c,d,b] with index 2. The
     * loop runs backwards so that remove(i) does not shift rows not yet visited. This method
     * changes its argument.
     */
    private void resortCars(ArrayList<PeldenoContactForAddMember> groupCarInfos) {
        for (int i = groupCarInfos.size()-1; i >=0 ; i--) {
            if ("1".equals(groupCarInfos.get(i).contactStatus)) {
                mMyCarList.add(groupCarInfos.get(i));
                groupCarInfos.remove(i);
            }
        }
        mMyCarList.addAll(0,groupCarInfos);
        index = groupCarInfos.size();
    }

    @OnClick(R.id.header_right_title)
    void startAddSuccess() {
        // Null before any row is selected, and empty after the selected row is tapped again to
        // clear it; either case shows the hint toast.
        final String cid = addGroupCarAdapter.getCid();
        if (MyTextUtils.isNotEmpty(cid)) {
            ArrayList<RequestMembers> requestMembersArrayList = new ArrayList<>();
            RequestMembers requestMembers = new RequestMembers();
            requestMembers.mid = cid;
            requestMembers.mtype = MEMBER_TYPE;
            requestMembersArrayList.add(requestMembers);
            addGroupCar(requestMembersArrayList,cid);
        } else {
            ToastUtils.show(mActivity, getString(R.string.group_add_car_tips));
        }

    }

    /**
     * 向俱乐部添加车
     *
     * @param requestMembers
     * @param cid
     */
    private void addGroupCar(ArrayList<RequestMembers> requestMembers,final String cid) {
        // mBlockDialog is dismissed in each outcome below.
        GroupWebService.getInstance().AddCarGroup(true, mGroupId, requestMembers, new MyAppServerTaskCallback<AddCarsGroupTask.QueryParams, AddCarsGroupTask.Body, AppServerResJO>() {

            @Override
            public void onSuccess(AddCarsGroupTask.QueryParams queryParams, AddCarsGroupTask.Body body, AppServerResJO appServerResJO) {
                // Reloads group info and members, then shows the server message, opens the
                // permission screen for the added car with this screen's TAG and page info, and
                // closes this activity.
                GroupWebService.getInstance().getGroupInfoAndMember(true,mGroupId,new GetGroupInfoAndMemberTaskCallback());
                mBlockDialog.dismiss();
                ToastUtils.showSuccess(mActivity, appServerResJO.getMsg());
                ActivityNav.chat().startCircleCarPermission(mActivity, cid, mGroupId, TAG,((BaseActivity) mActivity).getPageInfo());
                finish();
            }

            @Override
            public void onFailure(AddCarsGroupTask.QueryParams queryParams, AddCarsGroupTask.Body body, AppServerResJO res) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, res);
            }

            @Override
            public void onError(Throwable tr) {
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
