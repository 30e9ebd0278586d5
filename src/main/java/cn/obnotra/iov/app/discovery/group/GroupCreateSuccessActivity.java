/*
 * Confirmation page shown after a group is created: it reads the group from the "groupInfo" intent
 * extra and shows its name and picture. Complete just finishes. Invite and edit each log two
 * events, open their page with the group and mPageInfo, and then finish; both do nothing when the
 * extra was missing.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class GroupCreateSuccessActivity extends BaseActivity {

    @BindView(R.id.image_group_head)
    public ImageView mGroupHead;
    @BindView(R.id.text_group_name)
    public TextView mGroupName;

    private GetGroupDetailTask.GroupInfo mGroupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create_success);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        setRightTitle(getString(R.string.complete));
        setHeaderTitle(getString(R.string.create_success));
        setPageInfoStatic();
        init();
    }


    private void init() {
        // Null when the extra is absent; the name and picture then keep their layout defaults.
        mGroupInfo = (GetGroupDetailTask.GroupInfo) getIntent().getSerializableExtra("groupInfo");
        if (mGroupInfo != null) {
            mGroupName.setText(mGroupInfo.gname);
            ImageLoaderHelper.displayImage(mGroupInfo.gpic, mGroupHead, ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
        }
    }

    @Override
    protected void onBackBtnClick() {
        // the header back button does nothing on this page
    }

    @OnClick(R.id.header_right_title)
    public void goComplete() {
        finish();
    }

    @OnClick(R.id.lin_invite_member)
    public void goInvite() {
        // Without a group this tap does nothing, and the page stays open.
        if (mGroupInfo != null) {
            PeldenoStatsCommonAgent.onEvent(mActivity,"150412");
            StatisticsUtils.onEvent(mActivity,"me_group_success_invite");
            ActivityNavDiscovery.getInstance().startInvitedMemberActivity(mActivity, "3", mGroupInfo,mPageInfo);
            // Finishing after navigation removes this page, so back from the next screen skips it.
            finish();
        }
    }

    @OnClick(R.id.button_group_edit_group)
    public void goEdit() {
        if (mGroupInfo != null) {
            PeldenoStatsCommonAgent.onEvent(mActivity,"150512");
            StatisticsUtils.onEvent(mActivity,"me_group_success_perfect");
            ActivityNavDiscovery.getInstance().startGroupEditActivity(mActivity, mGroupInfo,mPageInfo);
            finish();
        }
    }
}
