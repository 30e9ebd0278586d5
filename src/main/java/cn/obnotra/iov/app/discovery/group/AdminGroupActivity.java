/*
 * Settings screen for a group's administrator, built from the GroupInfo passed in the intent. init
 * copies that object's flags into three checkboxes and the join-check label. It shows the transfer
 * button only when isMonster() is true. Each checkbox tap or dialog choice sends one field to the
 * server through updateGroupInfo. The member buttons open the member manager with the group id,
 * the role and a mode number that depends on the button.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdminGroupActivity extends BaseActivity{
    /**
     * Checkbox for the group's ispublic flag; only the monster may change it.
     */
    @BindView(R.id.text_group_edit_on)
    CheckBox mTextGroupCheck;
    @BindView(R.id.text_group_dian_xi)
    CheckBox switchFiring;
    @BindView(R.id.text_group_team)
    CheckBox mGroupTeam;
    @BindView(R.id.button_group_edit_transfer)
    WithImageButton mGroupTransferBtn;
    /**
     * Label for the current join-check setting; tapping it opens the choice dialog.
     */
    @BindView(R.id.add_group_verify)
    TextView AddGroupVerify;

    private GetGroupDetailTask.GroupInfo mGroupInfo;
    /**
     * Choice dialog for the join-check setting, built on first use and reused after that.
     */
    private CommonActionDialog mGasnoChooseDialog;

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1120010", };
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_group);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setPageInfoStatic();
        setHeaderTitle(getString(R.string.admin_group));
        init();
    }

    @OnClick(R.id.button_group_edit_transfer)
    void startGroupEdit(){
        ActivityNavDiscovery.getInstance().startGroupEditActivity(mActivity,mGroupInfo,mPageInfo);
    }

    private void init() {
        // Every other method reads mGroupInfo, so the intent must carry it.
        mGroupInfo = IntentExtra.getGroupInfo(getIntent());
        // needcheck goes through getIdString, so any value other than 1, 2 or 3 shows the same
        // label as 1.
        AddGroupVerify.setText(getIdString(mGroupInfo.needcheck));
        // The fire switch is checked only when dxhuo_switch is exactly 1, while the other two
        // flags count any non-zero value as on.
        switchFiring.setChecked(mGroupInfo.dxhuo_switch == 1);
        mTextGroupCheck.setChecked(mGroupInfo.ispublic != 0);
        mGroupTeam.setChecked(mGroupInfo.gx_switch != 0);
        if (mGroupInfo.isMonster()) {
            ViewUtils.visible(mGroupTransferBtn);
        }else {
            ViewUtils.gone(mGroupTransferBtn);
        }
    }


    @OnClick(R.id.button_group_members_del)
    void goDelMember() {
        // Mode 2 is passed together with the group id and the user's role.
        ActivityNavDiscovery.getInstance().startGroupMemberManagerActivity(mActivity, mGroupInfo.gid,
                2, mGroupInfo.role,mPageInfo);
    }

    @OnClick(R.id.button_group_members_set)
    void startSettingAdmin() {
        // Same screen as goDelMember, opened with mode 3.
        ActivityNavDiscovery.getInstance().startGroupMemberManagerActivity(mActivity, mGroupInfo.gid,
                3, mGroupInfo.role,mPageInfo);
    }


    @OnClick(R.id.add_group_verify)
    void startAddGroupVerify() {
       if (null == mGasnoChooseDialog) {
           mGasnoChooseDialog = new CommonActionDialog(mActivity);
           List<ActionDialogAdapter.FontColor> list = new ArrayList<>();
           // strings and nums are parallel arrays: the label at a position is shown and the code
           // at the same position is sent. Both arrays need the same length.
           final String[] strings = getResources().getStringArray(R.array.group_select_permission);
           final String[] nums = getResources().getStringArray(R.array.group_need_check);
           for (int i = 0; i < strings.length; i++) {
               ActionDialogAdapter.FontColor fontColot = new ActionDialogAdapter.FontColor(strings[i]);
               list.add(fontColot);
           }
           mGasnoChooseDialog.addDialogContent(list);
           mGasnoChooseDialog.addOnClickListener(new RecyclerItemClickListener() {
               @Override
               public void onRecyclerItemClick(int position) {
                   // Closes the dialog before the request is sent.
                   if (mGasnoChooseDialog.isShowing()) {
                       mGasnoChooseDialog.dismiss();
                   }
                   final String groupChcek = nums[position];
                   final String show = strings[position];
                   // The label changes at once and is not set back if the request fails.
                   AddGroupVerify.setText(show);
                   EditGroupInfoTask.BodyJOBuilder bodyJOBuilder = EditGroupInfoTask.BodyJOBuilder.create().groupId(mGroupInfo.gid).groupCheck(groupChcek);
                   updateGroupInfo(bodyJOBuilder,null);
               }
           });
       }
        mGasnoChooseDialog.show();
    }

    @OnClick(R.id.text_group_edit_on)
    void setIsSearch() {
        if (!mGroupInfo.isMonster()) {
            ToastUtils.show(mActivity, getString(R.string.group_editor_only_monster));
            mTextGroupCheck.setChecked(!mTextGroupCheck.isChecked());
            return;
        }
        // The check for a bound car applies only when turning the flag on; turning it off needs no
        // car.
        if (!CarData.getInstance(mActivity).haveBindCar(getUserId_2()) && mTextGroupCheck.isChecked()) {
            ToastUtils.show(mActivity, getString(R.string.group_editor_bind_box));
            mTextGroupCheck.setChecked(!mTextGroupCheck.isChecked());
            return;
        }
        String ispublic = mTextGroupCheck.isChecked() ? "1" : "0";
        EditGroupInfoTask.BodyJOBuilder builder = EditGroupInfoTask.BodyJOBuilder.create().groupId(mGroupInfo.gid).groupPublic(ispublic);
        // Sends the public flag first; when the group becomes public, a second request sets the
        // join check to 2 and the label shows that value's text.
        updateGroupInfo(builder, null);
        if (mTextGroupCheck.isChecked()) {
            int groupCheck = 2;
            AddGroupVerify.setText(getIdString(groupCheck));
            EditGroupInfoTask.BodyJOBuilder builderV2 = EditGroupInfoTask.BodyJOBuilder.create().groupId(mGroupInfo.gid).groupCheck(String.valueOf(groupCheck));
            updateGroupInfo(builderV2,null);
        }
    }

    @OnClick(R.id.text_group_team)
    void setIsTeam() {
        // As with the other checkboxes, the new checked state is sent as "1" or "0".
        String gxs = mGroupTeam.isChecked() ? "1" : "0";
        EditGroupInfoTask.BodyJOBuilder builder = EditGroupInfoTask.BodyJOBuilder.create().groupId(mGroupInfo.gid).groupGxSwitch(gxs);
        updateGroupInfo(builder, null);
    }

    /**
     * Maps a join-check code to its label. Example: 2 gives group_editor_check_need, while 0 or 5
     * fall to the default, which is the same label as 1.
     */
    private String getIdString(int checks) {
        String groupCheck;
        switch (checks) {
            case 1:
                groupCheck = getString(R.string.group_editor_check_every);
                break;
            case 2:
                groupCheck = getString(R.string.group_editor_check_need);
                break;
            case 3:
                groupCheck = getString(R.string.group_editor_check_no);
                break;
            default:
                groupCheck = getString(R.string.group_editor_check_every);
        }
        return groupCheck;
    }

    @OnClick(R.id.text_group_dian_xi)
    void goGroupDX() {
        // dxSwitch is "1" when the box is checked after the tap and "0" otherwise.
        String dxSwitch = switchFiring.isChecked() ? "1" : "0";
        EditGroupInfoTask.BodyJOBuilder builder = EditGroupInfoTask.BodyJOBuilder.create().groupId(mGroupInfo.gid).groupDX(dxSwitch);
        updateGroupInfo(builder, null);
    }

    /**
     * Sends one group field change. Every caller here passes a null callBack, so success does
     * nothing visible, and failure or error only shows a toast. The checkbox or label keeps
     * whatever the user set. Responses after the activity is destroyed are not accepted, because
     * acceptResp returns false then.
     */
    private void updateGroupInfo(EditGroupInfoTask.BodyJOBuilder builder, final UpdateGroupInfoCallBack callBack) {
        GroupWebService.getInstance().editGroupInfo(builder, new MyAppServerTaskCallback<EditGroupInfoTask.QueryParams, Map<String,Object>, EditGroupInfoTask.ResJO>() {
            @Override
            public void onSuccess(EditGroupInfoTask.QueryParams queryParams, Map<String,Object> map, EditGroupInfoTask.ResJO resJO) {
                if (callBack != null) {
                    callBack.callBack(true);
                }
            }

            @Override
            public void onFailure(EditGroupInfoTask.QueryParams queryParams, Map<String,Object> map, EditGroupInfoTask.ResJO resJO) {
                ToastUtils.showFailure(mActivity, resJO);
                if (callBack != null) {
                    callBack.callBack(false);
                }
            }

            @Override
            public void onError(Throwable tr) {
                ToastUtils.showError(mActivity);
                if (callBack != null) {
                    callBack.callBack(false);
                }
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Receives true after a successful edit and false after a failure or an error.
     */
    public interface UpdateGroupInfoCallBack {
        public void callBack(boolean isResult);
    }
    @OnClick(R.id.button_group_edit_master)
    void isChangeGroupMaster() {
        ActivityNavDiscovery.getInstance().startGroupMemberManagerActivity(mActivity, mGroupInfo.gid,
                4, mGroupInfo.role,mPageInfo);
        // Records a stats event after the member manager opens in mode 4.
        PeldenoStatsCommonAgent.onEvent(mActivity, "1120010001");
    }
}
