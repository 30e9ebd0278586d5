/*
 * Lets the user search for groups, either by typing a query or by picking from a list of group
 * tags fetched from the server. A tag tap or a search-button press with non-blank text records
 * statistics and opens the group search screen with the query. ViewTipModule switches between the
 * success and failure states around the tag request, and its retry callback calls getDateList
 * again. In onCreate, the tip module and the adapter are created before getDateList runs, so the
 * request callbacks that use them find them set.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.group.bean.GroupTeam;
import cn.obnotra.iov.app.httpclient.util.http.util.TextUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupTagsTask;
import cn.obnotra.iov.statistics.PeldenoStatsAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class GroupSearchTagActivity extends BaseActivity{

    @InjectView(R.id.et_search)
    EditText mSearchInput;
    @InjectView(R.id.search_group_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.search_group_data_layout)
    RelativeLayout mDateLayout;
    @InjectView(R.id.search_select_marker)
    ListView mListView;
    private GroupTagAdapter mAdapter;
    private List<GroupTeam> mGroupTeamList = new ArrayList<>();
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.groups_search_group_tag_activity);
        // Views are injected after setContentView, and setViewTipModule depends on this because it
        // reads mMainLayout and mDateLayout.
        ButterKnife.inject(this);

        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.search_group));
        setViewTipModule();
        // A tag tap fills the input and searches straight away, without the blank check done for
        // the search button.
        mAdapter = new GroupTagAdapter(mActivity, new GroupTagAdapter.OnGridListener() {
            @Override
            public void onItemClick(String searchTag) {
                mSearchInput.setText(searchTag);
                 startAct();
            }
        });

        getDateList();

        mListView.setAdapter(mAdapter);
        // Touching the list hides the soft keyboard. Returning false lets the list still scroll
        // and handle item taps.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes back, the field is re-enabled and focused with the caret
        // after any existing text.
        mSearchInput.setFocusable(true);
        mSearchInput.setSelection(mSearchInput.length());
        mSearchInput.setEnabled(true);
        mSearchInput.requestFocus();
    }

    @OnClick(R.id.et_search_btn)
    void goCompleteInfo() {
        // Blank input does nothing, so no statistics are recorded and no search is opened.
        if (!TextUtils.isBlank(mSearchInput.getText().toString())){
            PeldenoStatsAgent.onEvent(mActivity,"060211");
            startAct();
        }
    }

    /**
     * Both the tag path and the button path end here, so the search always uses the field's
     * current text.
     */
    private void startAct(){
        StatisticsUtils.onEvent(mActivity, "find_group_search");
        PeldenoStatsAgent.onEvent(mActivity,"060311");
        ActivityNav.discovery().startGroupsSearchActivity(
                mActivity, mSearchInput.getText().toString(), mPageInfo, "1");
    }

    private void getDateList(){
        GroupWebService.getInstance().getGroupTags(new MyAppServerGetTaskCallback<GetGroupTagsTask.QueryParams,
                GetGroupTagsTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupTagsTask.QueryParams requestParams, Void context,
                                  GetGroupTagsTask.ResJO resJO) {
                // The success state is shown even when result is null, and in that case the list
                // keeps its previous contents.
                mViewTipModule.showSuccessState();
                if (resJO.result != null){
                    // The field takes the server's list reference itself, and the adapter is then
                    // given that same list.
                    mGroupTeamList = resJO.result.items;
                    mAdapter.setDate(mGroupTeamList);
                }
            }

            @Override
            public void onFailure(GetGroupTagsTask.QueryParams requestParams, Void context,
                                  GetGroupTagsTask.ResJO resJO) {
                // The failure state together with the tip module's callback lets the user retry
                // the request.
                mViewTipModule.showFailState();
                ToastUtils.showFailure(mActivity,resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showError(mActivity);
                mViewTipModule.showFailState();
            }
        });
    }

    private void setViewTipModule() {
        // mMainLayout and mDateLayout must already be injected here. The retry callback sends the
        // same tag request again.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDateLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getDateList();
            }
        });
    }
}
