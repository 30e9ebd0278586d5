/*
 * Lets the user pick a chat to share content into. It loads the stored group chats, keeps only
 * types "1" and "6" (type "1" also goes into a separate P2P list), sorts both newest first, and
 * shows one of them under a header row. A tapped row, a chat returned from another screen, or
 * members handed to the members overload of setDialogUtils each lead to a confirmation dialog and
 * then shareMessageResolve. Members first need a group id from the server, either by creating a
 * group or by looking up the one-to-one group, with mBlockDialog shown while requests run. The
 * header row either opens the full contact list or adds a NewChatFragment, which the back key
 * removes again.
 */
package cn.obnotra.iov.app.share;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.model.GroupChatItem;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.sys.ActivityJump;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CreateGroupTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.Collection;

public class SelectSharingPlatformActivity extends BaseActivity {

    /**
     * Compared with the page title held in startStyle to choose which statistics event a row tap
     * records.
     */
    private static final String PINK = "设定分享时间";
    private static final String HISTORY_TRACK = "历史轨迹";

    /**
     * Intent extra keys. The use type takes one of the USE_TYPE values below and defaults to
     * USE_TYPE_DEFAULT.
     */
    public static final String SELECT_SHARE_PAGE_USE_TYPE = "select_share_page_use_type";
    public static final String TRANS_TEXT = "select_share_trans_text";

    @BindView(R.id.recent_chat_person_list)
    ListView recentChatPersonListView;

    private PageInfo pageInfo;
    /**
     * Starts as an empty string because a switch on a null String throws, and the item click
     * handler switches on it. Only a non-null page title replaces it.
     */
    private String startStyle = "";

    //新建聊天fragment
    private NewChatFragment mNewChatFragment;

    /**
     * Set when a NewChatFragment is added and cleared by removeFragment. It stops a second header
     * tap from stacking another fragment, and it lets the back key remove the fragment that is
     * shown.
     */
    private Boolean mIsShowFragment = false;
    //--------------------新建聊天fragment

    private SelectSharePlatformSearchListFragment mSearchListFragment;
    /**
     * Both lists are filled once in initData. The P2P list holds the same item objects as the type
     * "1" entries of the contact list.
     */
    private ArrayList<GroupChatItem> mRecentContactList;
    private ArrayList<GroupChatItem> mRecentP2PList;
    private ActivityJump mActivityJump;
    private BaseSendMessage mBaseSendMessage;
    private SelectSharePlatformListAdapt mSelectSharePlatformListAdapt;
    /**
     * When true, the page lists only P2P chats and the header opens the full contact list. A share
     * without an ActivityJump also leaves the page open.
     */
    private boolean mChatListType = false;

    private String mTransText;
    private int mUseType;
    public static int USE_TYPE_DEFAULT = 0;
    public static int USE_TYPE_TRANS_TEXT = 1;
    public static int USE_TYPE_OUT_SHARE_PIC = 2;

    private String url = "http://file.example/resize/image/appfile/20151209/99a76a4e91d1429ea3abe0589a854b91_resize_480x480_1080x1920";
    private Boolean mIsPicOrText;
    /**
     * Returns the field itself rather than a copy.
     */
    public ArrayList<GroupChatItem> getRecentContactList() {
        return mRecentContactList;
    }
    public ArrayList<GroupChatItem> getRecentP2PList() {
        return mRecentP2PList;
    }
    public boolean getsChatListType(){
        return mChatListType;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_share_platform);
        bindHeaderView();
        ButterKnife.bind(this);
        // initData must run before initView, because initView picks the list by mChatListType and
        // builds the adapter over the lists that initData fills.
        initData();
        initView();
    }

    private void initData() {
        final Intent intent = getIntent();
        mBaseSendMessage = IntentExtra.getBaseSendMessage(intent);
        mActivityJump = IntentExtra.getActivityJump(intent);
        mIsPicOrText = IntentExtra.getIsPicText(intent);
        mChatListType = IntentExtra.getPorsonChatType(intent);
        pageInfo = IntentExtra.getPageInfo(intent);
        mRecentContactList = new ArrayList<>();
        mRecentP2PList = new ArrayList<>();
        if (pageInfo.getTitle() != null){
            startStyle = pageInfo.getTitle();
        }
        mUseType = intent.getIntExtra(SELECT_SHARE_PAGE_USE_TYPE, USE_TYPE_DEFAULT);
        mTransText = intent.getStringExtra(TRANS_TEXT);

        CardsData cardsData = new CardsData();
        // Loads the current user's stored group chats into cardsData, which is read back below
        // through the values of its groupIdToGroupChatCard map.
        DbHelperGroupChat.getGroupChats(cardsData, getUserId_2(), null);

        Collection<GroupChatCard> groupChatCards = cardsData.groupIdToGroupChatCard.values();
        for (GroupChatCard c : groupChatCards) {
            if(c != null) {
                c.update();
                GroupChat groupChat = c.getGroupChat();
                if (groupChat == null) {
                    continue;
                }
                String groupType = groupChat.groupType;
                // Only group types "1" and "6" are offered. For example, cards of types "1", "6"
                // and "3" give two contact entries and one P2P entry, and the "3" card is skipped.
                if (!"1".equals(groupType) && !"6".equals(groupType)) {
                    continue;
                }
                GroupChatItem item = new GroupChatItem();
                item.groupId = c.getGroupId();
                item.groupType = groupType;
                item.name = c.getName();
                item.avatarPath = c.getAvatarPath();
                item.lastUpdateTime = groupChat.lastUpdateTime;
                mRecentContactList.add(item);
                if ("1".equals(groupType)){
                    mRecentP2PList.add(item);
                }

            }
        }
        // Both lists use the descending last-update comparator, so the most recently updated chats
        // come first.
        ListSortUtils.sort(mRecentContactList, new GroupChatItem.LastUpdateTimeDescComparator());
        ListSortUtils.sort(mRecentP2PList, new GroupChatItem.LastUpdateTimeDescComparator());
    }

    private void initView() {

        setLeftTitle();
        setHeaderTitle(getString(R.string.select));
        setPageInfoStatic();

        // The header is added before setAdapter, which older Android versions require for ListView
        // header views.
        addListHeaderView();

        mBlockDialog = new BlockDialog(mActivity);

        mSearchListFragment = (SelectSharePlatformSearchListFragment) getFragmentManager().findFragmentById(R.id.select_share_platform_search_area);
        // P2P mode lists only type "1" chats; otherwise every kept type "1" and "6" chat is
        // listed.
        if (mChatListType == true){
            mSelectSharePlatformListAdapt = new SelectSharePlatformListAdapt(this, mRecentP2PList);
        }else {
            mSelectSharePlatformListAdapt = new SelectSharePlatformListAdapt(this, mRecentContactList);
        }
        recentChatPersonListView.setAdapter(mSelectSharePlatformListAdapt);

        recentChatPersonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object adapterItem = parent.getItemAtPosition(position);
                // The position counts the header row, whose item is not a GroupChatItem, so this
                // type check filters out header taps.
                if (adapterItem instanceof GroupChatItem) {
                    // 按来源页面统计点击事件
                    switch (startStyle) {
                        case HISTORY_TRACK:
                            StatisticsUtils.onEvent(mActivity, "history_share_choose");
                            break;
                        case PINK:
                            StatisticsUtils.onEvent(mActivity, "main_pick_talk");
                            break;
                    }
                    GroupChatItem groupChatItem = (GroupChatItem) adapterItem;
                    // Nothing is sent yet; the share runs only after the user confirms in the
                    // dialog.
                    setDialogUtils(groupChatItem.name, groupChatItem.groupId, groupChatItem.groupType);
                }

            }
        });

        //隐藏软键盘
        recentChatPersonListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                // Returning false lets the list still handle the touch for scrolling and clicks
                // once the keyboard is hidden.
                return false;
            }
        });
    }

    private void addListHeaderView() {
        final View headerView = LayoutInflater.from(mActivity).inflate(R.layout.select_share_platform_person_list_head, null);
        recentChatPersonListView.addHeaderView(headerView);
        final View createNewChatItem = headerView.findViewById(R.id.create_new_chat_item);
        final TextView createChatText = (TextView) headerView.findViewById(R.id.select_btn);
        // In P2P mode the header leads to the full contact list, passing the same message and page
        // info. Otherwise it opens a new-chat fragment on this page.
        if (mChatListType == true) {
            createChatText.setText(getString(R.string.common_text_title_all_contact));
            createNewChatItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavCommon.getInstance().startContactsListActivity(mActivity, mBaseSendMessage, getPageInfo());
                }
            });
        } else {

            createNewChatItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIsShowFragment) {
                        //fragment已经显示的话，直接返回
                        return;
                    }
                    ViewUtils.hideSoftInput(mActivity);
                    mNewChatFragment = new NewChatFragment();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    // The fragment goes into R.id.fragment_container and is kept in
                    // mNewChatFragment so that removeFragment can take it out later.
                    transaction.add(R.id.fragment_container, mNewChatFragment);
                    transaction.commit();
                    mIsShowFragment = true;
                }
            });
        }

    }

    /**
     * Sends content to the chosen group and then moves on. Picture sharing returns early, so it
     * skips both the text message and the ActivityJump. The other modes can send a prepared
     * message and the transferred text to the same group.
     */
    private void shareMessageResolve(final String groupId, final String groupType) {
        if (mUseType == USE_TYPE_OUT_SHARE_PIC) {
            final ArrayList<CharSequence> picPathList = IntentExtra.getOutSharePicList(getIntent());
            mBlockDialog.show();
            // Created on the UI thread, so messages posted from the worker thread run there. A
            // what of 1 shows the completion toast, a what of 0 means nothing was sent, and both
            // finish the page without dismissing mBlockDialog first.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 1) {
                        ToastUtils.showSuccess(mActivity, getString(R.string.out_share_complete));
                    }
                    finish();
                }
            };

            // Images are sent off the UI thread. Null or empty paths are skipped, but what 1 is
            // still posted whenever the list had any entries.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (picPathList == null || picPathList.size() == 0) {
                        handler.sendEmptyMessage(0);
                        return;
                    }

                    for (CharSequence picPath : picPathList) {
                        if (picPath != null && !TextUtils.isEmpty(picPath)) {
                            MessageUtils.sendImageMessage(mActivity, groupId, groupType, picPath.toString());
                        }
                    }
                    handler.sendEmptyMessage(1);
                }
            }).start();
            return;

        } else if (mBaseSendMessage != null) {
            // The boolean returned by shareByMessage alone chooses between the success toast and
            // the failure toast.
            if (mBaseSendMessage.shareByMessage(mActivity, groupId, groupType)) {
                ToastUtils.showSuccess(mActivity, getString(R.string.share_success));
            } else {
                ToastUtils.showFailure(mActivity, getString(R.string.share_failure));
            }

        }

        // Text goes out only in the text use type and only when it is not blank. It is sent as a
        // new outgoing text message from the current user to the chosen group.
        if (mUseType == USE_TYPE_TRANS_TEXT && MyTextUtils.isNotBlank(mTransText)) {
            OutgoingMessageFactory outgoingMessageFactory = new OutgoingMessageFactory(getAppHelper().getUserId(),
                    groupId, groupType);
            cn.obnotra.iov.app.data.content.Message message = outgoingMessageFactory.createTextMessage(mTransText);
            AppHelper.getInstance().getMessageController().sendMessage(getAppHelper().getUserId(), message);
        }

        // An ActivityJump from the intent takes precedence. Without one the page finishes, except
        // in P2P mode, where it stays open.
        if (mActivityJump != null) {
            mActivityJump.jump(mActivity);
        } else if(mChatListType == false){
            finish();
        }
    }

    /**
     * Expects mNewChatFragment to be set. The back key calls this only while the fragment is
     * shown.
     */
    public void removeFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.remove(mNewChatFragment);
        transaction.commit();
        mIsShowFragment = false;
    }

    /**
     * Confirms sending to members the user chose. With isCreateCircle, a new group is created from
     * the whole list; otherwise only the first member is used to find the one-to-one group, so the
     * list needs at least one entry.
     */
    public void setDialogUtils(final ArrayList<RequestMembers> members, String headMessage, final String title, final boolean isCreateCircle) {
        DialogUtils.showAlertDialogChoose(mActivity, headMessage, title, getString(R.string.share_newChat_cancel), getString(R.string.send),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only BUTTON_NEGATIVE starts the work; any other button just closes the
                        // dialog.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            if (isCreateCircle) {
                                createCircleRequest(members);
                            } else {
                                onRequestGroupId(members.get(0).mid);
                            }
                        }
                    }
                });
    }

    /**
     * Confirmation for an existing group, used both by list taps and by results from another
     * screen. The title is the group's display name.
     */
    public void setDialogUtils(final String title, final String groupId, final String groupType) {
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.share_newChat_send), title, getString(R.string.share_newChat_cancel), getString(R.string.send),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            shareMessageResolve(groupId, groupType);
                        }
                    }
                });
    }

    //请求创建群组
    private void createCircleRequest(ArrayList<RequestMembers> mMids) {

        mBlockDialog.show();

        GetGroupDetailTask.GroupInfo groupInfo = new GetGroupDetailTask.GroupInfo();

        // A null list leaves groupInfo.members as it is instead of setting it to null.
        if (mMids != null) {
            groupInfo.members = mMids;
        }

        GroupWebService.getInstance().createGroup(mActivity, groupInfo,
                new MyAppServerTaskCallback<CreateGroupTask.QueryParams, CreateGroupTask.Body, CreateGroupTask.ResJO>() {
                    @Override
                    public void onSuccess(CreateGroupTask.QueryParams queryParams, CreateGroupTask.Body body, CreateGroupTask.ResJO response) {

                        // The server tip is shown only when it is not blank. The share then goes
                        // to the new group, with gtype turned into a string to match how group
                        // types are compared elsewhere on this page.
                        if (MyTextUtils.isNotBlank(response.result.tip)) {
                            ToastUtils.showSuccess(mActivity, response.result.tip);
                        }
                        mBlockDialog.dismiss();
                        shareMessageResolve(response.result.gid, String.valueOf(response.result.gtype));

                    }

                    @Override
                    public void onFailure(CreateGroupTask.QueryParams queryParams, CreateGroupTask.Body body, CreateGroupTask.ResJO response) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, response);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Reports that responses are wanted only while the activity has not been
                        // destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * First step for a single member: looks up the member's type "1" group. Success does not
     * dismiss mBlockDialog, because requestGroupMembersInfo keeps it shown until its own request
     * ends.
     */
    void onRequestGroupId(String mMid) {//群组是单聊时，需要获取单聊的GroupId
        mBlockDialog.show();
        final String groupType = "1";
        GroupWebService.getInstance().getGroup(true, mMid, groupType,
                new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO response) {
                        requestGroupMembersInfo(response.result.gid);
                    }

                    @Override
                    public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO response) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, response);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Second step after onRequestGroupId. It fetches group info and members for gId, then shares
     * into the gid and gtype that this response returns. The super calls let the base callback
     * handle each outcome before this page dismisses the dialog and shows its toast.
     */
    void requestGroupMembersInfo(String gId) {
        GroupWebService.getInstance().getGroupInfoAndMember(true, gId,
                new GetGroupInfoAndMemberTaskCallback() {
                    @Override
                    public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void ignore, GetGroupInfoAndMemberTask.ResJO response) {
                        super.onSuccess(queryParams, ignore, response);
                        mBlockDialog.dismiss();
                        shareMessageResolve(response.result.gid, String.valueOf(response.result.gtype));
                    }

                    @Override
                    public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void ignore, GetGroupInfoAndMemberTask.ResJO response) {
                        super.onFailure(queryParams, ignore, response);
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, response);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with request code 2022 and RESULT_OK carries a chosen group's id, display name
        // and type. These go through the same confirmation as a list tap.
        if (requestCode == 2022 && resultCode == Activity.RESULT_OK) {
            String gid = IntentExtra.getGroupId(data);
            String title = IntentExtra.getDisplayName(data);
            String groupType = IntentExtra.getGroupType(data);
            setDialogUtils(title, gid, groupType);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first removes a shown NewChatFragment and consumes the key; otherwise the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mNewChatFragment != null && mIsShowFragment) {
                //如果fragment已经显示，删除fragment,停止默认操作
                removeFragment();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


}
