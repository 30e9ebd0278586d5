/*
 * onCreate loads the addable contacts once into mContacts, which the adapter shares. Clicks change
 * each contact's contactStatus. Choosing one of my own cars detours through the permission screen,
 * and mPendingCar carries that car to onActivityResult, where its rights are stored. Confirm
 * gathers every contact with status "3" and sends one add request. Only after it succeeds is one
 * rights update sent per stored car, and the screen then closes.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddCircleMemberTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Adds friends and cars to a circle (extra groupId). Choosing one of my own cars first asks which
 * of its data the circle may see (CircleCarPermissionActivity); the rights are set once it joined.
 */
public class CircleAddFriendActivity extends BaseActivity {

    /**
     * Passed to the permission screen along with the car and circle ids.
     */
    public static final String TAG = CircleAddFriendActivity.class.getSimpleName();
    private static final int REQUEST_CAR_PERMISSION = 1;

    private String mGroupId;
    private final ArrayList<PeldenoContactForAddMember> mContacts = new ArrayList<>();
    /**
     * Keyed by contactId. It holds only cars whose permission screen returned OK, and a car is
     * removed when deselected, so it matches the chosen own cars.
     */
    private final Map<String, CarPermission> mCarRights = new HashMap<>();
    /**
     * Set just before the permission screen opens and cleared after any result, whether accepted
     * or not.
     */
    private PeldenoContactForAddMember mPendingCar;
    private CircleAddFriendListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_add_friend);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(R.string.circle_add_members);
        setRightTitle(getString(R.string.confirm));
        mGroupId = IntentExtra.getGroupId(getIntent());
        // The adapter shares this same list, so status changes appear after notifyDataSetChanged.
        mContacts.addAll(getAppHelper().getContactData().getPeldenoContactListForAddMember(getUserId_2(), mGroupId, false));
        mAdapter = new CircleAddFriendListAdapter(this, mContacts);
        ListView list = (ListView) findViewById(R.id.circle_add_friend_lv);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(mContacts.get(position));
            }
        });
        findViewById(R.id.header_right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMembers();
            }
        });
    }

    /** Status "1": already in the circle; "3": chosen. */
    private void toggle(PeldenoContactForAddMember contact) {
        // Contacts already in the circle ignore clicks.
        if ("1".equals(contact.contactStatus)) {
            return;
        }
        if ("3".equals(contact.contactStatus)) {
            // Deselecting goes back to "2" and drops any rights stored for that car.
            contact.contactStatus = "2";
            mCarRights.remove(contact.contactId);
        } else if (contact.contactType == 2 && contact.carInfo != null && getUserId_2().equals(contact.carInfo.ownerId)) {
            mPendingCar = contact;
            ActivityNav.chat().startCircleCarPermission(this, contact.contactId, mGroupId, TAG,
                    REQUEST_CAR_PERMISSION, getPageInfo());
            return;
        } else {
            // Friends and other people's cars toggle straight to chosen.
            contact.contactStatus = "3";
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or missing data leaves the car unchosen. In every case the pending
        // car is cleared afterwards.
        if (requestCode == REQUEST_CAR_PERMISSION && resultCode == RESULT_OK && data != null && mPendingCar != null) {
            mCarRights.put(mPendingCar.contactId, IntentExtra.getCarPermission(data));
            mPendingCar.contactStatus = "3";
            mAdapter.notifyDataSetChanged();
        }
        mPendingCar = null;
    }

    private void addMembers() {
        ArrayList<RequestMembers> members = new ArrayList<>();
        for (PeldenoContactForAddMember contact : mContacts) {
            if ("3".equals(contact.contactStatus)) {
                RequestMembers member = new RequestMembers();
                member.mid = contact.contactId;
                // Type 2 is sent as 2 and every other type as 1; for example, contactType 0 gives
                // 1.
                member.mtype = contact.contactType == 2 ? 2 : 1;
                members.add(member);
            }
        }
        // With nothing chosen the screen just closes and no request is made.
        if (members.isEmpty()) {
            onBackBtnClick();
            return;
        }
        final BlockDialog block = new BlockDialog(this);
        block.show();
        GroupWebService.getInstance().addCircleMember(true, mGroupId, members,
                new MyAppServerTaskCallback<AddCircleMemberTask.QueryParams, AddCircleMemberTask.BodyJO, AddCircleMemberTask.ResJO>() {
                    @Override
                    public void onSuccess(AddCircleMemberTask.QueryParams q, AddCircleMemberTask.BodyJO b, AddCircleMemberTask.ResJO r) {
                        block.dismiss();
                        // Rights go out only after the add succeeded. With no callback given,
                        // their outcomes are not observed, and the screen closes without waiting
                        // for them.
                        for (Map.Entry<String, CarPermission> rights : mCarRights.entrySet()) {
                            GroupWebService.getInstance().updateCarPermission(true, rights.getKey(), mGroupId,
                                    rights.getValue(), null);
                        }
                        // RESULT_OK is set only on success. On failure the screen stays open so
                        // the user can confirm again.
                        setResult(RESULT_OK);
                        onBackBtnClick();
                    }

                    @Override
                    public void onFailure(AddCircleMemberTask.QueryParams q, AddCircleMemberTask.BodyJO b, AddCircleMemberTask.ResJO r) {
                        block.dismiss();
                        ToastUtils.showFailure(mActivity, r);
                    }

                    @Override
                    public void onError(Throwable tr) {
                        block.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }
}
