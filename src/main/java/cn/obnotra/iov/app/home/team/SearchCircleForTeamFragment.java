/*
 * Shows a filterable, sectioned list of the host activity's recent chats so the user can pick one
 * to start team sharing. onCreate casts the host to SelectCircleForTeamActivity, and
 * onActivityCreated takes the host's own list object as the search source. Each text change runs
 * searchRecentConversationBean, which refills the result list and rebuilds the section headers in
 * place. The adapter then gets the key and is notified after a delay. A tap on a result passes a
 * member list or group id to the host's setDialogUtils, which asks for confirmation before any
 * request is sent.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.model.GroupChatItem;
import cn.obnotra.iov.app.share.SelectSharePlatformListAdapt;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.cstonline.peldeno3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;

public class SearchCircleForTeamFragment extends Fragment {
    /**
     * This is the host's list object itself, so items the host adds to it later become searchable
     * without re-reading it.
     */
    ArrayList<GroupChatItem> mRecentContactList;//原数据
    /**
     * The same list object is given to the adapter in initView, so it is cleared and refilled in
     * place rather than replaced.
     */
    ArrayList<GroupChatItem> mRecentContactSrearchList = new ArrayList<>();
    @BindView(R.id.search_input)
    EditText serachContentText;
    @BindView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;
    @BindView(R.id.recent_chat_person_search_list)
    ListView recentChatPersonSearchListView;
    private Activity mActivity;
    private SelectCircleForTeamActivity mSelectSharingPlatformActivity;
    private SelectSharePlatformListAdapt mSelectSharePlatformListAdapt;
    private AppHelper mAppHelper;
    private SimpleSectionedListAdapter simpleListAdapter;
    private ArrayList<Integer> sectionLastItemPositions = new ArrayList<>();
    private ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();
    /**
     * Last key that produced results. An empty string means no search has run since the box was
     * last emptied.
     */
    String mSearchKeys = "";
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Throws ClassCastException if this fragment is hosted by any other activity.
        mSelectSharingPlatformActivity = (SelectCircleForTeamActivity) mActivity;
        mAppHelper = AppHelper.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.select_share_platform_list_search_fragment, container, false);
        // Views must be bound before initView and addListener, because both use the bound fields.
        ButterKnife.bind(this, root);
        initView();
        addListener();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecentContactList = mSelectSharingPlatformActivity.getRecentContactList();
    }

    private void initView() {
        mSelectSharePlatformListAdapt = new SelectSharePlatformListAdapt(mActivity, mRecentContactSrearchList);
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity, mSelectSharePlatformListAdapt, R.layout.circle_add_friend_item_header, R.id.header_tv);
        // Starts with no section headers; searchRecentConversationBean replaces them on every
        // successful search.
        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        recentChatPersonSearchListView.setAdapter(simpleListAdapter);
    }

    private void addListener() {
        recentChatPersonSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Any exception from the lookup, the cast or the dialog call is printed and
                    // the tap is ignored.
                    GroupChatItem entity = (GroupChatItem) adapterView.getItemAtPosition(i);
                    String groupType = entity.groupType;
                    // Type "1" sends a one-member create request built from the chat's group id.
                    // Other types ask to share in the existing group.
                    if ("1".equals(groupType)) {
                        ArrayList<TeamCreateRequest> memberArray = new ArrayList<>();
                        TeamCreateRequest t = new TeamCreateRequest();
                        t.mid = entity.groupId;
                        t.mtype = 1;
                        memberArray.add(t);
                        mSelectSharingPlatformActivity.setDialogUtils(memberArray, null, getString(R.string.share_newChat_create_circleAndSend), true);
                    } else {
                        mSelectSharingPlatformActivity.setDialogUtils(null, entity.groupId, getString(R.string.common_text_start_share_in_group, entity.name), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        recentChatPersonSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                // Returning false leaves the touch unconsumed, so scrolling and item clicks still
                // work after the keyboard is hidden.
                return false;
            }
        });

        serachContentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the trimmed box text, so input of only spaces counts as empty.
                String searchKey = serachContentText.getText().toString().trim();
                if (MyTextUtils.isEmpty(searchKey)) {
                    ViewUtils.gone(recentChatPersonSearchListView, mCleanBtn);
                    // Resetting the key lets the same text typed again rebuild the results instead
                    // of being skipped as a repeat.
                    mSearchKeys = "";
                } else {
                    ViewUtils.visible(recentChatPersonSearchListView, mCleanBtn);
                    boolean isRefresh = searchRecentConversationBean(searchKey);
                    // No rebuild happened (same key or no source data), so the adapter is left as
                    // it was.
                    if (!isRefresh) {
                        return;
                    }
                    // The key is set before the refresh so the redrawn rows use the current search
                    // text.
                    mSelectSharePlatformListAdapt.setSearchKey(searchKey);
                    refreshListView();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * 按包含的关系从最近联系人里面搜索
     *
     * @param searchKey
     */
    private boolean searchRecentConversationBean(String searchKey) {
        // Returns false when nothing was rebuilt. A repeat of the last key and an empty source
        // both keep the previous results.
        if (mSearchKeys.equals(searchKey)) return false;
        if (mRecentContactList == null || mRecentContactList.size() < 1) return false;
        mRecentContactSrearchList.clear();
        for (GroupChatItem entity : mRecentContactList) {
            // Matches by substring of the chat name. Matches keep source order until the sort
            // below.
            if (StringSearchUtils.matchByContain(entity.name, searchKey, true)) {
                mRecentContactSrearchList.add(entity);
            }
        }
        //分割排序(按type分割,再按时间排序)
        ListSortUtils.sort(mRecentContactSrearchList,
                new GroupChatItem.LastUpdateTimeDescComparator(),
                new GroupChatItem.GroupTypeSegmentor());
        //处理section显示区域
        int recent_group_count = 0;
        int recent_conversation_count = 0;
        for (int i = 0; i < mRecentContactSrearchList.size(); i++) {
            String groupType = mRecentContactSrearchList.get(i).groupType;
            switch (groupType) {
                case "1":
                    recent_group_count++;
                    break;
                case "6":
                    recent_conversation_count++;
                    break;
            }
        }
        // Headers assume the sort placed all type "1" items first. For example, 2 type-1 and 3
        // type-6 matches give headers at positions 0 and 2, with last-item positions 1 and 4.
        // Items of any other type are counted in no section.
        sections.clear();
        sectionLastItemPositions.clear();
        if (recent_group_count > 0) {
            sections.add(new SimpleSectionedListAdapter.Section(0, getString(R.string.linkman)));
            sectionLastItemPositions.add(recent_group_count - 1);
        }
        if (recent_conversation_count > 0) {
            sections.add(new SimpleSectionedListAdapter.Section(recent_group_count, getString(R.string.group)));
            sectionLastItemPositions.add(recent_group_count + recent_conversation_count - 1);
        }
        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        // The key is stored only after a rebuild, so a failed search is retried on the next
        // change.
        mSearchKeys = searchKey;
        return true;
    }


    @OnClick(R.id.edit_clear_btn)
    void onCleanText() {
        // Emptying the box fires the text watcher, which hides the list and the clear button and
        // resets mSearchKeys.
        serachContentText.setText("");
        hideInputMethod();
    }

    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    private void refreshListView() {
        // Each call posts its own delayed notify, and none is cancelled, so fast typing queues
        // several 300 ms refreshes.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                simpleListAdapter.notifyDataSetChanged();
            }
        }, 300);
    }
}
