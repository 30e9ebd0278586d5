/*
 * Lets the user pick up to six group labels from server-provided teams and saves the chosen set
 * for the group whose id comes in the intent. onCreate binds views, seeds the top grid with the
 * labels passed in the intent, and calls requestData. successRequest fills mGroupTeams, then moves
 * any label that is already selected out of its team's list and into mShowLabels. After that,
 * tapping a label in a team row moves it into mShowLabels via addTag, and tapping a selected label
 * moves it back via removeTag and InsertLabel or insertLabel. The header's right title posts
 * mShowLabels to the server and, on success, returns them to the caller as RESULT_OK.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.group.adapter.GridAdapter;
import cn.obnotra.iov.app.discovery.group.bean.GroupTeam;
import cn.obnotra.iov.app.discovery.group.widjet.GroupLabelView;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTagsTask;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupTagActivity extends BaseActivity {

    @BindView(R.id.f_view)
    public GridViewNoVScroll mGridLayout;
    @BindView(R.id.list_view)
    public ListView mListView;
    @BindView(R.id.group_tag_main)
    RelativeLayout mMainLayout;
    @BindView(R.id.group_tag_data)
    RelativeLayout mDataLayout;

    List<GroupTeam> mGroupTeams = new ArrayList<>();
    /**
     * Selected labels, shown in the top grid through showAdapter; removals and additions must go
     * to both so that grid positions and list indices stay in step.
     */
    List<Label> mShowLabels;

    private MyAdapter mainAdapter;

    private String mGroupId;
    private GridAdapter showAdapter;
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_tag);
        bindHeaderView();
        ButterKnife.bind(this);
        setHeaderTitle(getString(R.string.select_tag));
        setRightTitle(getString(R.string.save));
        setPageInfoStatic();
        setLeftTitle();
        // This has to run after ButterKnife.bind, because ViewTipModule is handed mMainLayout and
        // mDataLayout, which are null before binding.
        setViewTipModule();

        mGroupId = IntentExtra.getGroupId(getIntent());
        mShowLabels = IntentExtra.getGroupLabels(getIntent());

        mBlockDialog = new BlockDialog(mActivity);
        showAdapter = new GridAdapter(this, R.layout.item_groupl_tag_flow, null);
        mainAdapter = new MyAdapter(this, R.layout.item_group_tag, mGroupTeams);
        mListView.setAdapter(mainAdapter);
        mGridLayout.setAdapter(showAdapter);

        // The intent may carry no labels; an empty list keeps later size checks and loops working.
        if (mShowLabels == null) mShowLabels = new ArrayList<>();
        showAdapter.addAll(mShowLabels);

        showAdapter.setOnItemClickLitener(new GridAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The label is read before removeTag, because removing shifts every later index
                // down by one.
                Label label = mShowLabels.get(position);
                // This is null when no row is bound to that team now. In that case the label
                // goes back into the team's data, which its row shows when bound again.
                GroupLabelView groupLabelView = mainAdapter.getGroupLabelView(label.teamid);
                removeTag(position);
                if (groupLabelView != null)
                    groupLabelView.InsertLabel(label.position, label);
                else
                    insertLabel(label);

            }
        });

        requestData();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{
                "1120014",
        };
    }

    /**
     * Stamps each label with its index in its team's list and with the team's id. successRequest
     * and insertLabel depend on these fields; for example, a team T1 with labels [X, A, Y] gives
     * them positions 0, 1 and 2 and teamid T1.
     */
    private void parseData() {
        for (int i = 0; i < mGroupTeams.size(); i++) {
            GroupTeam groupTeam = mGroupTeams.get(i);
            if (groupTeam.labels == null)
                continue;
            List<Label> labelList = mGroupTeams.get(i).labels;
            for (int j = 0; j < labelList.size(); j++) {
                labelList.get(j).position = j;
                labelList.get(j).teamid = groupTeam.teamid;
            }
        }
    }

    /**
     * Must run parseData before matching, since matching copies position and teamid from the fresh
     * team labels onto the selected ones. With selected [A] and T1 = [X, A, Y], A gets position 1
     * and teamid T1, and T1 becomes [X, Y] with positions 0 and 2 left as they were. A selected
     * label that matches no team keeps the position and teamid it already had.
     */
    private void successRequest(List<GroupTeam> groupTeams) {
        mGroupTeams.clear();
        mGroupTeams = tranTo(groupTeams);
        parseData();

        // The map is keyed by labelid, so two selected labels with the same id collapse into one
        // entry that holds the later object. LinkedHashMap keeps the order in which each id was
        // first put.
        Map<String, Label> map = new LinkedHashMap<>();
        for (Label label : mShowLabels) {
            map.put(label.labelid, label);
        }
        for (int i = 0; i < mGroupTeams.size(); i++) {
            GroupTeam groupTeam = mGroupTeams.get(i);
            if (groupTeam == null) continue;
            if (groupTeam.labels == null) continue;

            List<Label> labelList = new ArrayList<>();
            labelList.addAll(groupTeam.labels);

            // The scan runs backward over a copy, so groupTeam.labels.remove(j) never shifts an
            // index that has not been visited yet.
            for (int j = labelList.size() - 1; j >= 0; j--) {
                Label label = labelList.get(j);
                if (label == null) continue;
                if (map.get(label.labelid) != null) {
                    map.get(label.labelid).position = label.position;
                    map.get(label.labelid).teamid = groupTeam.teamid;
                    groupTeam.labels.remove(j);
                }
            }
        }
        mShowLabels.clear();
        mShowLabels.addAll(map.values());
        mainAdapter.addAll(mGroupTeams);
    }

    /**
     * Builds fresh GroupTeam and Label objects that carry only id and name, and appends them to
     * mGroupTeams, which it also returns. Teams or labels that are null, and teams without labels,
     * are left out.
     */
    private List<GroupTeam> tranTo(List<GroupTeam> groupTeams) {
        for (GroupTeam groupTeam : groupTeams) {
            if (groupTeam == null || groupTeam.labels == null) continue;
            GroupTeam teamLabel = new GroupTeam();
            teamLabel.teamid = groupTeam.teamid;
            teamLabel.teamname = groupTeam.teamname;

            List<Label> labels = new ArrayList<>();
            for (Label groupLabel : groupTeam.labels) {
                if (groupLabel == null) continue;
                Label tmpLabel = new Label();
                tmpLabel.labelid = groupLabel.labelid;
                tmpLabel.labelname = groupLabel.labelname;
                labels.add(tmpLabel);
            }
            teamLabel.labels = labels;

            mGroupTeams.add(teamLabel);
        }

        return mGroupTeams;
    }

    /**
     * Caps the selection at six. It appends at the end of both the list and the grid and returns
     * false, changing nothing, once six labels are shown.
     */
    private boolean addTag(Label label) {
        int count = mShowLabels.size();
        if (count < 6) {
            mShowLabels.add(count, label);
            showAdapter.addData(count, label);
            return true;
        } else
            return false;
    }

    /**
     * Puts a label back into its team's labels, in order by its position field.
     */
    private void insertLabel(Label label) {
        for (GroupTeam groupTeam : mGroupTeams) {
            if (groupTeam.teamid != null && groupTeam.teamid.equals(label.teamid)) {
                // Scans for the first label whose position is not lower than the one being
                // inserted. For positions [0, 2], inserting 1 stops at index 1 and gives [0, 1,
                // 2]. If no team has that teamid, the label is not put back anywhere.
                int i = 0;
                while (i < groupTeam.labels.size() && groupTeam.labels.get(i).position < label.position) i++;
                groupTeam.labels.add(i, label);
                return;
            }
        }
    }

    private void removeTag(int position) {
        mShowLabels.remove(position);
        showAdapter.remove(position);
    }

    @OnClick(R.id.header_right_title)
    public void goSave() {
        saveData(mShowLabels);
    }

    /**
     * Fetches the team and label catalogue. The ViewTipModule retry callback also calls this.
     */
    private void requestData() {

        GroupWebService.getInstance().getGroupTags(new MyAppServerGetTaskCallback<GetGroupTagsTask.QueryParams, GetGroupTagsTask.ResJO>() {

            @Override
            public void onSuccess(GetGroupTagsTask.QueryParams queryParams, Void pathVariable, GetGroupTagsTask.ResJO resJo) {
                mViewTipModule.showSuccessState();
                // The success state is shown before this check, so an empty result leaves the page
                // visible with no team rows.
                if (resJo.result == null || resJo.result.items == null)
                    return;
                successRequest(resJo.result.items);
            }

            @Override
            public void onFailure(GetGroupTagsTask.QueryParams queryParams, Void pathVariable, GetGroupTagsTask.ResJO resJo) {
                ToastUtils.showFailure(mActivity, resJo);
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                ToastUtils.showError(mActivity);
                mViewTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                // Answers false once the activity is destroyed.
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * The parameter shadows the field but is passed the same list by goSave. On success that list
     * is written back into the launching intent, so the caller receives the saved selection.
     */
    private void saveData(final List<Label> mShowLabels) {
        mBlockDialog.show();
        GroupWebService.getInstance().editGroupInfo(EditGroupInfoTask.BodyJOBuilder.create()
                .groupTag(mShowLabels)
                .groupId(mGroupId), new MyAppServerTaskCallback<EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO>() {

            @Override
            public void onSuccess(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> stringObjectMap, EditGroupInfoTask.ResJO resJo) {
                mBlockDialog.dismiss();
                IntentExtra.setGroupLabels(mActivity.getIntent(), mShowLabels);
                setResult(RESULT_OK, getIntent());
                finish();
            }

            @Override
            public void onFailure(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> stringObjectMap, EditGroupInfoTask.ResJO resJo) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJo);
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void setViewTipModule() {
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        requestData();
                    }
                });
    }


    /**
     * Lists the teams, one row each, with their unselected labels in a GroupLabelView. mMap links
     * each teamid to the GroupLabelView currently showing it, so the activity can put a deselected
     * label straight into the visible row.
     */
    public class MyAdapter extends CommonAdapter<GroupTeam> {
        /**
         * These two fields are reassigned on every getView call and are only used within that
         * call.
         */
        TextView textName;
        GroupLabelView mGroupTagView;
        Map<String, GroupLabelView> mMap = new HashMap<>();

        public MyAdapter(Context context, int layoutId, List<GroupTeam> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = super.getView(position, convertView, parent);
            final GroupTeam groupTag = getItem(position);
            if (groupTag != null) {
                textName = (TextView) ViewHolder.get(convertView, R.id.text_name);
                mGroupTagView = (GroupLabelView) ViewHolder.get(convertView, R.id.group_tag_view);
                textName.setText(groupTag.teamname);
                // A recycled row view may still be mapped to the team it showed before. Removing
                // that entry first means getGroupLabelView returns only views that are bound to
                // their team now, and null otherwise.
                mMap.values().remove(mGroupTagView);
                mMap.put(groupTag.teamid, mGroupTagView);
                mGroupTagView.setTagLabel(groupTag.labels);
                mGroupTagView.setOnDataChangeListener(new GroupLabelView.OnDataChangeListener() {
                    @Override
                    public boolean addData(View clickView, int layoutPosition, Label label) {
                        groupTag.labels.add(layoutPosition, label);
                        return true;

                    }

                    @Override
                    public boolean removeData(View clickView, int layoutPosition) {
                        groupTag.labels.remove(layoutPosition);
                        return true;
                    }
                });

                mGroupTagView.setOnItemClickListener(new GroupLabelView.OnItemClickListener() {

                    @Override
                    public boolean onItemClick(View clickView, int clickPosition, int position) {
                        Label label = null;
                        Iterator<Label> iterator = groupTag.labels.iterator();
                        while (iterator.hasNext()) {
                            Label tmplabel = iterator.next();
                            if (tmplabel.position == position) {
                                label = tmplabel;
                                break;
                            }
                        }
                        return addTag(label);
                    }
                });

            }
            return convertView;
        }

        /**
         * Returns null for a team with no row bound right now.
         */
        public GroupLabelView getGroupLabelView(String str) {
            return mMap.get(str);
        }
    }
}
