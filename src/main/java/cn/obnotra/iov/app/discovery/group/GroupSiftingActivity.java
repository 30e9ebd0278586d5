/*
 * Lets the user pick one group filter label and returns its id to the caller. init takes any
 * preselected id from the launching Intent and attaches GroupSiftLabelAdapter and a ViewTipModule.
 * loadDate then fetches the labels, and the response's label groups are shown with the current id
 * marked. Tapping a label replaces siftId and rebinds the whole list. The header's confirm button
 * sends siftId back as the result.
 */
package cn.obnotra.iov.app.discovery.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.group.adapter.GroupSiftLabelAdapter;
import cn.obnotra.iov.app.discovery.group.bean.GroupSiftLabel;
import cn.obnotra.iov.app.discovery.group.widjet.GroupSiftLabelHolder;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.obnotra.iov.app.webapi.task.GroupSiftingLabelTask.QueryParams;
import cn.obnotra.iov.app.webapi.task.GroupSiftingLabelTask.ResJO;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class GroupSiftingActivity extends BaseActivity {
    @BindView(R.id.group_sifting_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.main_layout)
    RelativeLayout mLayout;
    private ViewTipModule mViewTipModule;
    private GroupSiftLabelAdapter mSiftTagAdapter;
    private ArrayList<GroupSiftLabel> mSiftLabels = new ArrayList<>();
    /**
     * Holds the currently selected label id. It starts as the caller's tag, may be defaulted from
     * the response, and is replaced on each label tap.
     */
    private String siftId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_sifting_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        setHeaderTitle(getString(R.string.group_sifting));
        setRightTitle(getString(R.string.confirm));
        setLeftTitle();
        init();
    }

    @OnClick(R.id.header_right_title)
    void GoGroupList() {
        // With no selection, the confirm tap does nothing and the screen stays open.
        if (MyTextUtils.isNotEmpty(siftId)) {
            Intent intent = new Intent();
            // The id goes back under the content extra with RESULT_OK, for the caller's
            // onActivityResult.
            IntentExtra.setContent(intent, siftId);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private void init() {
        siftId = IntentExtra.getSearchTag(getIntent());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mSiftTagAdapter = new GroupSiftLabelAdapter(this, new GroupSiftLabelHolder.OnSiftLabelClickListener() {
            @Override
            public void OnSiftClick(LabelResJo labels) {
                // Rebinding with the same list and the new id is how the adapter learns which
                // label to show as selected.
                siftId = labels.id;
                mSiftTagAdapter.setData(mSiftLabels, siftId);
            }
        });
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mSiftTagAdapter);
        // The RecyclerView itself is the data view the tip module swaps with its state views.
        // Retry reruns loadDate.
        mViewTipModule = new ViewTipModule(mActivity, mLayout, mRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadDate();
            }
        });
        loadDate();
    }

    private void loadDate() {
        GroupWebService.getInstance().getGroupsSiftLabel(true,
                new MyAppServerGetTaskCallback<QueryParams, ResJO>() {
                    @Override
                    public void onSuccess(QueryParams requestParams, Void reqJo, ResJO resJo) {
                        // The success state shows even when result is null. In that case the list
                        // keeps its previous contents and siftId is not defaulted.
                        mViewTipModule.showSuccessState();
                        if (resJo.result != null) {
                            // The server's list replaces the local one, so later label taps rebind
                            // this list.
                            mSiftLabels = resJo.result;
                            // With no id from the caller, the first label of the first group
                            // becomes the default. No default is set when there is no group or
                            // the first group has no labels.
                            if (TextUtils.isEmpty(siftId) && !mSiftLabels.isEmpty()
                                    && mSiftLabels.get(0).labels != null
                                    && !mSiftLabels.get(0).labels.isEmpty()) {
                                siftId = mSiftLabels.get(0).labels.get(0).id;
                            }
                            mSiftTagAdapter.setData(mSiftLabels, siftId);
                        }
                    }

                    @Override
                    public void onFailure(QueryParams requestParams, Void reqJo, ResJO resJo) {
                        // Unlike the search screen, no toast is shown here; only the tip module
                        // reports the failure.
                        mViewTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable ex) {
                        mViewTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once the activity is destroyed, so the response is
                        // refused.
                        return !isDestroyedCompat();
                    }
                });
    }

}
