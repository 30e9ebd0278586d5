/*
 * Shows the helper account list in a fixed-size vertical RecyclerView. A refresh controller
 * fetches the account info list and hands each result to onSuccess, which resets the adapter's
 * data. Fetching starts in onStart and stops in onStop, so it runs only while the screen is
 * visible. The adapter and controller are both built in onCreate, before either lifecycle call
 * uses them.
 */
package cn.obnotra.iov.app.publics.helper;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class PublicHelperChatListActivity extends BaseActivity implements
        PublicHelperListRefreshController.Callback {

    @BindView(R.id.list)
    RecyclerView mListView;

    private PublicHelperListAdapter mAdapter;
    private PublicHelperListRefreshController mRefreshController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_helper_chat_list);
        bindHeaderView();
        ButterKnife.bind(this);
        setHeaderTitle(getString(R.string.public_account_list));

        setPageInfoStatic();
        setLeftTitle();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        startRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopRefresh();
    }

    private void initData() {
        mListView.setHasFixedSize(true);
        mListView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        mAdapter = new PublicHelperListAdapter(this);
        mListView.setAdapter(mAdapter);

        // The controller reports back through this activity's Callback, so onSuccess feeds each
        // fetched list to the adapter.
        mRefreshController = new PublicHelperListRefreshController(this);
    }

    @Override
    public void onSuccess(ArrayList<GetPublicHelperMessageInfoListTask.ResJO.ResultItem> list) {
        // The whole adapter data set is replaced with each list received.
        mAdapter.resetData(list);
    }

    private void startRefresh() {
        // The null checks guard against a missing controller before or after initData.
        if (mRefreshController != null) {
            mRefreshController.startGetPublicHelperMessageInfo();
        }
    }

    private void stopRefresh() {
        if (mRefreshController != null) {
            mRefreshController.stopGetPublicHelperMessageInfo();
        }
    }
}
