/*
 * Shows a managed group's background, name, address, introduction and tags, all read from the
 * group info in the launching intent, and opens a separate editor screen for each field. Each go
 * method starts its editor with the group id and, where needed, the current value.
 * onActivityResult writes the returned value back into the same mGroupInfo object and refreshes
 * the matching view, so later editors start from the latest value. mGroupInfo must be read in
 * onCreate before any view is filled or any editor is opened.
 */
package cn.obnotra.iov.app.discovery.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.group.adapter.GroupLabelAdapter;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;

/**
 * Edits a group I manage (extra "groupInfo"): its name, address, introduction and tags, each on
 * its own screen; the changes come back and show here.
 */
public class GroupEditorActivity extends BaseActivity {
    /**
     * Request codes passed to the name and introduction editors, so that onActivityResult can tell
     * their results apart.
     */
    private static final int REQUEST_NAME = 2045;
    private static final int REQUEST_SIGN = 2046;

    SquareImageView mBackgroundImg;
    ScrollView mScrollView;
    GroupPullHeadLayout mHeadLayout;
    TextView mTextGroupName;
    TextView mTextGroupAddress;
    TextView mTextGroupSign;
    GridViewNoVScroll mGroupTagShowView;

    private GetGroupDetailTask.GroupInfo mGroupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupInfo = IntentExtra.getGroupInfo(getIntent());
        setContentView(R.layout.activity_group_editor);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.group_edit));
        ButterKnife.bind(this);
        // The background image is used when it is not null; otherwise the group picture is shown
        // in the same square view.
        ImageLoaderHelper.displayImage(mGroupInfo.gback != null ? mGroupInfo.gback : mGroupInfo.gpic, mBackgroundImg,
                ImageLoaderHelper.OPTIONS_RECTANGLE_BG);
        mTextGroupName.setText(mGroupInfo.gname);
        mTextGroupAddress.setText(mGroupInfo.gaddress);
        mTextGroupSign.setText(mGroupInfo.gdes);
        showTags(mGroupInfo.glabel);
    }

    private void showTags(List<Label> labels) {
        // A null tag list becomes an empty list, so the grid shows no cells instead of failing in
        // the adapter.
        mGroupTagShowView.setAdapter(new GroupLabelAdapter(labels == null ? new ArrayList<Label>() : labels));
    }

    void goGroupName() {
        ActivityNavDiscovery.getInstance().starCommonUserItemEditActivity(this, mGroupInfo.gid, REQUEST_NAME,
                mTextGroupName.getText().toString(), true, getPageInfo());
    }

    void goGroupAddress() {
        ActivityNavDiscovery.getInstance().startGroupEditAddressActivity(this, mGroupInfo.gid, getPageInfo());
    }

    void goGroupSign() {
        ActivityNavDiscovery.getInstance().startUpdateGroupDesc(this, mGroupInfo.gid, mTextGroupSign.getText().toString(),
                true, getPageInfo(), REQUEST_SIGN);
    }

    void goGroupTag() {
        ActivityNavDiscovery.getInstance().startGroupEditTagActivity(this, mGroupInfo.gid, mGroupInfo.glabel, getPageInfo());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without data, leaves every field and view as it was.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_NAME) {
            mGroupInfo.gname = IntentExtra.getContent(data);
            mTextGroupName.setText(mGroupInfo.gname);
        } else if (requestCode == REQUEST_SIGN) {
            mGroupInfo.gdes = IntentExtra.getContent(data);
            mTextGroupSign.setText(mGroupInfo.gdes);
        } else if (requestCode == 2040) {
            mGroupInfo.gaddress = IntentExtra.getAddress(data);
            mTextGroupAddress.setText(mGroupInfo.gaddress);
        } else if (requestCode == 2039) {
            mGroupInfo.glabel = IntentExtra.getGroupLabels(data);
            showTags(mGroupInfo.glabel);
        }
    }
}
