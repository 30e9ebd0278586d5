/*
 * Shows a list of inform reasons and sends the chosen one to the server. onCreate reads the inform
 * type and the target ids from the Intent, builds the reason list from one of two pairs of
 * parallel resource arrays, and hands that list to PublicInformAdapter. A tap records the row in
 * index and keeps the reason's id and text. The confirm button then shows a blocking dialog and
 * routes by type to the group service or the discovery service. Both callbacks dismiss the dialog
 * and close the screen on success.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.http.util.TextUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetDiscoveryInformTask;
import cn.obnotra.iov.app.webapi.task.GetGroupInformActivitesTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class PublicInformActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Position of the last tapped row. The value -1 means nothing has been chosen yet, and in that
     * state the confirm button shows a toast instead of sending.
     */
    private int index = -1;
    private ArrayList<PublicInformAdapter.Inform> informList = new ArrayList<PublicInformAdapter.Inform>();
    private String mInformString;
    private String mInformType;
    private String mDiscoveryId;
    private int mInformId;
    private PublicInformAdapter.Inform mInformContent;
    private PublicInformAdapter mInformAdapter;
    /**
     * mInformStr and mInformIds are parallel arrays: entry i of one pairs with entry i of the
     * other.
     */
    private String[] mInformStr = null;
    private int[] mInformIds = null;
    /**
     * Target id for group and user informs. It is the group id from the Intent, or the user id
     * when the group id is blank.
     */
    private String mid;

    /**
     * Type codes are compared as strings with the Intent value. They pick the reason list in
     * initData and the web service in setBtn_confirm.
     */
    public static final String VALUE_INFORM_TYPE_TOPIC = "0";
    public static final String VALUE_INFORM_TYPE_ACTIVITY = "1";
    public static final String VALUE_INFORM_TYPE_TOPIC_COMMENT = "2";
    public static final String VALUE_INFORM_TYPE_ACTIVITY_COMMENT = "3";
    public static final String VALUE_INFORM_TYPE_GROUP = "4";
    public static final String VALUE_INFORM_TYPE_USER = "5";
    /**
     * A failure carrying this error code also closes the screen, after the failure toast is shown.
     */
    public static final int VALUE_ERROR_NUMBER = 9998;
    @BindView(R.id.inform_list)
    ListView mListView;
    @BindView(R.id.btn_confirm)
    Button mBtn_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before bindHeaderView and ButterKnife.bind look up views in it.
        // initView must follow bind because it uses mListView.
        setContentView(R.layout.groups_inform_activity);
        bindHeaderView();
        ButterKnife.bind(this);

        setLeftTitle();
        setPageInfoStatic();
        setHeaderTitle(getString(R.string.groups_inform));
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        mInformType = IntentExtra.getInformType(intent);
        mDiscoveryId = IntentExtra.getDiscoveryId(intent);
        mid = IntentExtra.getGroupId(intent);
        // For example, an Intent with a blank group id and a user id makes mid equal the user id,
        // so a user inform still has a target.
        if (TextUtils.isBlank(mid)) {
            mid = IntentExtra.getUserId(intent);
        }

        // Types "1" and "4" use the group reason arrays. Types "0", "2", "3", "5" and any other
        // value use the user/topic arrays.
        if (mInformType.equals(VALUE_INFORM_TYPE_ACTIVITY)
                || mInformType.equals(VALUE_INFORM_TYPE_GROUP)) {
            mInformStr = getResources().getStringArray(R.array.group_inform_string);
            mInformIds = getResources().getIntArray(R.array.group_inform_id);
        } else {
            mInformStr = getResources().getStringArray(R.array.user_topics_inform_string);
            mInformIds = getResources().getIntArray(R.array.user_topics_inform_id);
        }
        // The loop is bounded by the string array's length, so the id array needs at least that
        // many entries. Each pair becomes one Inform, added in array order.
        for (int i = 0; i < mInformStr.length; i++) {
            PublicInformAdapter.Inform mInform = new PublicInformAdapter.Inform();
            mInform.InformId = mInformIds[i];
            mInform.InformString = mInformStr[i];
            informList.add(mInform);
        }
    }

    private void initView() {
        // The dialog is created here, before any confirm click can call show on it.
        mBlockDialog = new BlockDialog(mActivity);
        // The adapter copies informList into its own list, so later changes to informList never
        // reach the ListView.
        mInformAdapter = new PublicInformAdapter(mActivity, informList);
        mListView.setAdapter(mInformAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Redraws the checkmark only when a different row is tapped. Tapping the selected row
        // again skips the redraw but still reloads the same values below.
        if (index != position) {
            mInformAdapter.setSelectID(position);
        }
        // getItemAtPosition is backed by the adapter's getItem, which returns an Inform, so the
        // cast matches.
        mInformContent = (PublicInformAdapter.Inform) parent.getItemAtPosition(position);
        mInformId = mInformContent.InformId;
        mInformString = mInformContent.InformString;
        index = position;
    }

    @OnClick(R.id.btn_confirm)
    void setBtn_confirm() {
        if (index != -1) {
            mBlockDialog.show();
            // Types "4" and "5" send mid through the group service. Types "0" to "3" send
            // mDiscoveryId through the discovery service, so type "1" uses the group reasons but
            // the discovery request.
            switch (mInformType) {
                case VALUE_INFORM_TYPE_GROUP:
                case VALUE_INFORM_TYPE_USER:
                    getGroupInform();
                    break;
                case VALUE_INFORM_TYPE_TOPIC:
                case VALUE_INFORM_TYPE_TOPIC_COMMENT:
                case VALUE_INFORM_TYPE_ACTIVITY:
                case VALUE_INFORM_TYPE_ACTIVITY_COMMENT:
                    getOtherInform();
                    break;
                default:
                    break;
            }

        } else {
            ToastUtils.show(mActivity, getString(R.string.inform_not_select));
        }
    }

    private void getGroupInform() {
        GroupWebService.getInstance().getInformGroup(true, mid, mInformType,
                mInformString, mInformId,
                new MyAppServerTaskCallback<GetGroupInformActivitesTask.QueryParams, GetGroupInformActivitesTask.Body, AppServerResJO>() {
                    @Override
                    public void onSuccess(GetGroupInformActivitesTask.QueryParams queryParams, GetGroupInformActivitesTask.Body body, AppServerResJO data) {
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mActivity, getString(R.string.inform_success));
                        finish();
                    }

                    @Override
                    public void onFailure(GetGroupInformActivitesTask.QueryParams queryParams, GetGroupInformActivitesTask.Body body, AppServerResJO data) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, data);
                        // Only this error code closes the screen. Other failures leave it open so
                        // the user can pick again.
                        if (data.getError() == VALUE_ERROR_NUMBER) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    // Answers whether the response should still be handled; it is false once
                    // isDestroyedCompat reports true.
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void getOtherInform() {
        // A stats event is recorded, before the request, only for topic and topic-comment informs.
        if (VALUE_INFORM_TYPE_TOPIC.equals(mInformType) || VALUE_INFORM_TYPE_TOPIC_COMMENT.equals(mInformType)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "040311");
        }
        // The argument order differs from getInformGroup: here the reason id comes before the
        // text.
        DiscoveryWebService.getInstance().getDiscoveryInform(true, mDiscoveryId,
                mInformType, mInformId, mInformString,
                new MyAppServerTaskCallback<GetDiscoveryInformTask.QueryParams, GetDiscoveryInformTask.Body, AppServerResJO>() {
                    @Override
                    public void onSuccess(GetDiscoveryInformTask.QueryParams queryParams, GetDiscoveryInformTask.Body body, AppServerResJO data) {
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mActivity, getString(R.string.inform_success));
                        finish();
                    }

                    @Override
                    public void onFailure(GetDiscoveryInformTask.QueryParams queryParams, GetDiscoveryInformTask.Body body, AppServerResJO data) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, data);
                        if (data.getError() == VALUE_ERROR_NUMBER) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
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
