/*
 * Lets the user search the recent chats that SelectSharingPlatformActivity supplies and pick one
 * to share to. onCreateView binds the views and installs a sectioned adapter that wraps
 * SelectSharePlatformListAdapt around the shared result list mRecentContactSrearchList. The
 * activity's lists are then read in onActivityCreated. Each edit of the search box filters the
 * chosen source list into that result list, sorts it, rebuilds the section headers and posts a
 * delayed redraw, and clearing the box hides the list and the clear button. Tapping a result
 * passes its name, groupId and groupType back to the activity.
 */
package cn.obnotra.iov.app.share;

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
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.cstonline.peldeno3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;

public class SelectSharePlatformSearchListFragment extends Fragment {

    @BindView(R.id.recent_chat_person_search_list)
    ListView recentChatPersonSearchListView;

    @BindView(R.id.search_input)
    EditText serachContentText;

    @BindView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;

    private AppHelper mAppHelper;
    private Activity mActivity;
    private SelectSharePlatformListAdapt mSelectSharePlatformListAdapt;
    private ArrayList<GroupChatItem> mRecentP2PList;
    private SimpleSectionedListAdapter simpleListAdapter;
    private SelectSharingPlatformActivity mSelectSharingPlatformActivity;

    /**
     * This list is filled in place on every search. The inner adapter holds this same object, so
     * it is cleared and refilled rather than replaced.
     */
    ArrayList<GroupChatItem> mRecentContactSrearchList = new ArrayList<>();

    ArrayList<GroupChatItem> mRecentContactList;
    private ArrayList<Integer>              sectionLastItemPositions = new ArrayList<>();
    private ArrayList<SimpleSectionedListAdapter.Section>    sections            = new ArrayList<>();
    private boolean mChatListType=false;
    /**
     * Holds the last key that was actually searched, which lets a repeated key skip the search. It
     * is reset to empty when the box is cleared, so typing the same key again searches anew.
     */
    String  mSearchKeys ="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = getActivity();
        // The cast ties this fragment to SelectSharingPlatformActivity; any other host activity
        // throws a ClassCastException here.
        mSelectSharingPlatformActivity = (SelectSharingPlatformActivity) mActivity;
        mAppHelper = AppHelper.getInstance();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.select_share_platform_list_search_fragment, container, false);
        ButterKnife.bind(this, inflate);
        initView();

        addListener();
        return inflate;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The source lists and mChatListType are fetched once, here, after the host activity
        // exists, and every later search uses these references.
        mRecentContactList = mSelectSharingPlatformActivity.getRecentContactList();
        mRecentP2PList = mSelectSharingPlatformActivity.getRecentP2PList();
        mChatListType=mSelectSharingPlatformActivity.getsChatListType();
    }

    private void initView() {
        mSelectSharePlatformListAdapt = new SelectSharePlatformListAdapt(mActivity, mRecentContactSrearchList);
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity, mSelectSharePlatformListAdapt,
                R.layout.circle_add_friend_item_header,
                R.id.header_tv);

        // The sections start empty and are filled by each search.
        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        recentChatPersonSearchListView.setAdapter(simpleListAdapter);

    }

    private void addListener() {
        //搜索结果列表设置点击事件

        recentChatPersonSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Positions here belong to the sectioned adapter, so the item is fetched
                    // through the parent rather than from the result list by index. Any exception
                    // from the lookup, the cast or the callback is printed and the tap is ignored.
                    GroupChatItem recentConversationBean = (GroupChatItem) parent.getItemAtPosition(position);
                    mSelectSharingPlatformActivity.setDialogUtils(recentConversationBean.name, recentConversationBean.groupId, recentConversationBean.groupType);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        //触摸listview 隐藏输入法
        recentChatPersonSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                // Returning false leaves the touch to the list, so scrolling and item clicks still
                // work.
                return false;
            }
        });

        serachContentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The key is read trimmed from the box rather than from s, so a box holding only
                // spaces counts as empty.
                String key = serachContentText.getText().toString().trim();
                if (MyTextUtils.isEmpty(key)) {
                    ViewUtils.gone(recentChatPersonSearchListView, mCleanBtn);
                    mSearchKeys="";
                } else {
                    ViewUtils.visible(recentChatPersonSearchListView, mCleanBtn);
                    // A redraw is posted only when a search actually ran.
                    if (searchRecentConversationBean(key)) {
                        refreshListView();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private boolean searchRecentConversationBean(String key) {

        // Skipping an unchanged key avoids re-sorting and rebuilding the sections, for example
        // when only trailing spaces were typed.
        if(mSearchKeys.equals(key)){
            return false;
        }

        // Only the list chosen by mChatListType is searched, so only that one must be non-empty.
        ArrayList<GroupChatItem> sourceList = mChatListType ? mRecentP2PList : mRecentContactList;
        if (sourceList != null && sourceList.size()>=1) {
            mRecentContactSrearchList.clear();
            ArrayList<GroupChatItem> tempList = new ArrayList<>();

            if (mChatListType){
               tempList.addAll(mRecentP2PList);
            }else{
                tempList.addAll(mRecentContactList);
            }

            for (GroupChatItem item : tempList) {
                if (StringSearchUtils.matchByContain(item.name, key, true)) {
                    mRecentContactSrearchList.add(item);
                }
            }
            // The section offsets below assume that, after sorting, every groupType "1" item comes
            // before the "6" items. Items of any other type are counted in neither section.
            ListSortUtils.sort(mRecentContactSrearchList, new GroupChatItem.LastUpdateTimeDescComparator(),
                    new GroupChatItem.GroupTypeSegmentor());
            int LimeManCount=0;
            int groupCount=0;
            for (int i=0;i<mRecentContactSrearchList.size();i++){
                String groupType=mRecentContactSrearchList.get(i).groupType;
                switch (groupType){
                    case        "1":
                        LimeManCount+=1;
                        break;
                    case        "6":
                        groupCount++;
                        break;
                }
            }
            sections.clear();
            sectionLastItemPositions.clear();
            // For example, two type "1" matches and three type "6" matches give a linkman header
            // at 0 and a group header at 2, with last positions 1 and 4.
            if (LimeManCount>0) {
                sections.add(new SimpleSectionedListAdapter.Section(0, getString(R.string.linkman)));
                sectionLastItemPositions.add(LimeManCount - 1);
            }
            if (groupCount>0) {
                sections.add(new SimpleSectionedListAdapter.Section(LimeManCount, getString(R.string.group)));
                sectionLastItemPositions.add(LimeManCount + groupCount - 1);
            }
            simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
            // The key is stored only after a search has run. An empty or missing source list
            // leaves it unchanged, so the next keystroke tries again.
            mSearchKeys=key;
            mSelectSharePlatformListAdapt.setSearchKey(key);
            return true;
        }
        return false;
    }
    @OnClick(R.id.edit_clear_btn)
    void onCleanText() {
        serachContentText.setText("");
        hideInputMethod();
    }

    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    private void refreshListView() {
        // The outer sectioned adapter is notified 300 ms later on the handler's thread;
        // setSearchKey has already notified the inner adapter.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                simpleListAdapter.notifyDataSetChanged();
            }
        }, 300);
    }

    /**
     * The handler is created while the fragment is constructed, so it posts to the looper of the
     * thread that built the fragment.
     */
    private Handler mHandler = new Handler();
}
