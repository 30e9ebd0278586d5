/*
 * Shows the group search results for a query passed in the launching Intent. onCreate inflates the
 * layout, binds the header and views, and then initDate reads the query and display mode, sets up
 * the input row and title, starts the search and attaches GroupSearchResultAdapter.
 * setViewTipModule then builds the state overlay, whose retry calls getDateList again. Each
 * successful response replaces mList with its items, and each item is wrapped as a GroupInfo for
 * the adapter. A row click maps its position back into mList to open that group's detail screen.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.group.bean.GroupInfo;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupListSearchTask.Body;
import cn.obnotra.iov.app.webapi.task.GetGroupListSearchTask.QueryParams;
import cn.obnotra.iov.app.webapi.task.GetGroupListSearchTask.ResJO;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class GroupSearchActivity extends BaseActivity {
    /**
     * These values are compared against IntentExtra.getShowType. Only "1" keeps the search row
     * visible; any other value, including null, takes the hidden branch.
     */
    public static final String HIDDEN_EDIT_VIEW = "0";
    public static final String SHOW_EDIT_VIEW = "1";
    @BindView(R.id.search_result_list)
    RecyclerView mListView;
    @BindView(R.id.search_input)
    EditText mSearchInput;
    @BindView(R.id.group_search_main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.group_search_date_layout)
    RelativeLayout mDataLayout;
    @BindView(R.id.edit_view)
    LinearLayout editView;
    private String mSearchContent;
    private String isShowEditView;
    private ViewTipModule mViewTipModule;
    private GroupSearchResultAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Holds the raw items of the latest response. Row positions index into it on click, so its
     * order must match the GroupInfo list given to the adapter.
     */
    private ArrayList<ResJO.Items> mList = new ArrayList<ResJO.Items>();
    private ArrayList<GroupInfo> mGroupInfos = new ArrayList<GroupInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groups_search_group_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        initDate();
        setViewTipModule();
    }

    private void initDate() {
        Intent intent = getIntent();
        mSearchContent = IntentExtra.getSearchContent(intent);
        isShowEditView = IntentExtra.getShowType(intent);
        // The constant comes first, so a missing show type compares false instead of throwing.
        if (SHOW_EDIT_VIEW.equals(isShowEditView)) {
            mSearchInput.setText(mSearchContent);
            setHeaderTitle(getString(R.string.search_result));
            // The box only displays the query. With focus disabled, a tap finishes this activity
            // instead of opening the keyboard.
            mSearchInput.setFocusable(false);
            mSearchInput.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            // Without the search row, the query itself becomes the screen title.
            ViewUtils.gone(editView);
            setHeaderTitle(mSearchContent);
        }
        getDateList();
        mAdapter = new GroupSearchResultAdapter(this, new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                ActivityNavDiscovery.getInstance().startGroupDetailActivity(mActivity, mList.get(position).gid, mPageInfo);
            }
        });
        mListView.setAdapter(mAdapter);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(mLinearLayoutManager);
    }

    private void getDateList() {
        GroupWebService.getInstance().getGroupsListForSearch(true, mSearchContent,
                new MyAppServerTaskCallback<QueryParams, Body, ResJO>() {
                    @Override
                    public void onSuccess(QueryParams requestParams, Body reqJo, ResJO resJo) {
                        // The response list replaces the one the click listener reads. It may be
                        // null, and the check below treats null like an empty result.
                        mList = resJo.result.items;
                        if (mList != null && mList.size() > 0) {
                            // Each item becomes one GroupInfo in the same order. For example,
                            // three items give adapter rows 0 to 2, matching mList indexes 0 to 2.
                            for (ResJO.Items item : mList) {
                                GroupInfo groupInfo = new GroupInfo(item);
                                mGroupInfos.add(groupInfo);
                            }
                            mAdapter.setDate(mGroupInfos);
                            mViewTipModule.showSuccessState();
                        } else {
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.search_no_data));
                        }
                    }

                    @Override
                    public void onFailure(QueryParams requestParams, Body reqJo, ResJO resJo) {
                        ToastUtils.showFailure(mActivity, resJo);
                        // A failure (a server response) and an error (a thrown exception) show
                        // distinct tags, so the two cases can be told apart.
                        mViewTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable ex) {
                        ToastUtils.showError(mActivity);
                        mViewTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once the activity is destroyed, which marks the response
                        // as not wanted.
                        return !isDestroyedCompat();
                    }
                });
    }

    private void setViewTipModule() {
        // The tip module receives the main and data layouts and switches between success, empty
        // and failure states. Its retry hook reruns the same search with the stored query.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getDateList();
            }
        });
    }
}
