/*
 * Runs a group chat screen with a service provider. Its group id, group type, merchant name and
 * merchant id come from the launching Intent. onCreate passes those values to the input fragment,
 * attaches an adapter over mChatBeanList, and requests the provider's service categories for the
 * fragment. onResume refetches the group members, reloads messages from local data, and registers
 * for EventBus. onPause unregisters, so message events are handled only while the screen is in the
 * foreground. Each event for this group reloads the whole list, and setStackFromEnd then chooses
 * top or bottom stacking depending on whether every message fits on screen.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.events.MessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageReceiverEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageSendEvent;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetServiceTypeTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.cstonline.peldeno3.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 服务商群聊页面
 */
public class ServiceProviderChatActivity extends BaseActivity {

    /**
     * Found by id in the layout during onCreate; it must be given the group and merchant values
     * before the user interacts with it.
     */
    private ServiceProviderChatInputFragment mChatInputFragment;

    private ChatAdapter mChatAdapter;
    @BindView(R.id.service_provider_chat_lv)
    RecyclerView mRecyclerView;
    @BindView(R.id.resize_layout)
    KeyBoardResizeLayout resizeLayout;
    /**
     * Shared with ChatAdapter; updateMsg clears and refills this same list in place so the adapter
     * keeps seeing it.
     */
    private List<Message> mChatBeanList = new ArrayList<>();

    private String mGroupId;
    private String mMerchantName;
    private String mMerchantId;
    private String mGroupType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_provider_chat);
        bindHeaderView();
        // Binding must happen after setContentView and before addViewListener or the adapter
        // setup, which use the bound views; getIntentData must run before the fragment setters
        // that pass its fields.
        ButterKnife.bind(this);
        getIntentData();
        setLeftTitle();
        setHeaderTitle(mMerchantName);
        setRightIcon(R.drawable.friend_chat_head_detail_btn);
        mChatInputFragment = (ServiceProviderChatInputFragment) getFragmentManager().findFragmentById(R.id.service_provider_input_fragment);
        mChatInputFragment.setGroupId(mGroupId);
        mChatInputFragment.setGroupType(mGroupType);
        mChatInputFragment.setServiceProviderId(mMerchantId);
        mChatInputFragment.setMerchantName(mMerchantName);
        addViewListener();
        mChatAdapter = new ChatAdapter(mChatBeanList, mActivity, getUserId_2(), "1");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mChatAdapter);
        getServieType();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        mMerchantName = IntentExtra.getMerchantName(intent);
        mMerchantId = IntentExtra.getMerchantId(intent);
    }

    private void addViewListener() {
        // When the keyboard opens or closes, stacking is re-checked 50 ms later, after the resized
        // list has had a chance to lay out.
        resizeLayout.setKeyBoardStateListener(new KeyBoardResizeLayout.KeyBoardStateListener() {
            @Override
            public void stateChange(int keyBoardState) {
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setStackFromEnd();
                    }
                }, 50);
            }
        });

        // Touching the list hides the input panels; returning false lets the RecyclerView still
        // handle the scroll.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mChatInputFragment.hidePanleForTouch();
                return false;
            }
        });
    }


    /**
     * Builds an array of category names in the same order as categoryList and hands both to the
     * fragment. A null response shows a toast, while failures and errors are ignored. The code
     * assumes resJo.result and its category list are present.
     */
    public void getServieType() {
        UserWebService.getInstance().getServiceType(true, mMerchantId, mGroupType, new MyAppServerGetTaskCallback<GetServiceTypeTask.QueryParams, GetServiceTypeTask.ResJO>() {
            @Override
            public void onSuccess(GetServiceTypeTask.QueryParams queryParams, Void aVoid, GetServiceTypeTask.ResJO resJo) {
                if (resJo == null) {
                    ToastUtils.showFailure(mActivity, getString(R.string.return_service_list_null));
                } else {
                    ArrayList<GetServiceTypeTask.ResJO.Result.ResultItem> categoryList = resJo.result.category;
                    String[] servieItems = new String[categoryList.size()];
                    for (int i = 0; i < categoryList.size(); i++) {
                        servieItems[i] = categoryList.get(i).name;
                    }
                    mChatInputFragment.setServieItem(servieItems);
                    mChatInputFragment.setServiceItemList(categoryList);
                }
            }

            // Responses that arrive after the activity is destroyed are discarded.
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFailure(GetServiceTypeTask.QueryParams queryParams, Void aVoid, GetServiceTypeTask.ResJO resJO) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getGroupMembers();
        updateMsg(false);
        // The isRegistered guard keeps repeated resumes from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void getGroupMembers() {
        GroupWebService.getInstance().getGroupInfoAndMember(true, mGroupId, new GetGroupInfoAndMemberTaskCallback());
    }

    private void updateMsg(boolean ifScroll) {
        // The group is marked read before its messages are loaded, so opening or refreshing the
        // screen clears its unread state.
        getAppHelper().getMessageController().setGroupMessageRead(getUserId_2(), mGroupId);
        ArrayList<Message> groupMsgList = getAppHelper().getMessageData().
                getGroupMessageList(getUserId_2(), mGroupId);
        mChatBeanList.clear();
        mChatBeanList.addAll(groupMsgList);
        mChatAdapter.notifyDataSetChanged();
        // Scrolls only when asked and the list is non-empty; with 10 messages it scrolls to
        // position 9.
        if (ifScroll && mChatBeanList.size() > 0) {
            mRecyclerView.scrollToPosition(mChatBeanList.size() - 1);
        }
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setStackFromEnd();
            }
        }, 50);
    }

    /**
     * Retries every 50 ms until layout reports completely visible items. If the first and last
     * messages are both fully visible, the list stacks from the top; otherwise it stacks from the
     * end. For example, 3 messages at positions 0 to 2 give false, while 30 messages with 0 to 7
     * visible give true.
     */
    private void setStackFromEnd() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
        if (firstVisibleItem == -1 || lastVisibleItem == -1) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setStackFromEnd();
                }
            }, 50);
        } else {
            if (firstVisibleItem == 0 && lastVisibleItem == mChatBeanList.size() - 1) {
                layoutManager.setStackFromEnd(false);
            } else {
                layoutManager.setStackFromEnd(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Input panels are hidden before the normal back handling finishes the screen;
        // onBackBtnClick does the same for the title-bar button.
        if (mChatInputFragment != null) {
            mChatInputFragment.hidePanleForTouch();
        }
        super.onBackPressed();
    }

    @Override
    protected void onBackBtnClick() {
        if (mChatInputFragment != null) {
            mChatInputFragment.hidePanleForTouch();
        }
        super.onBackBtnClick();
    }


    @OnClick(R.id.title_bar_right_btn)
    public void setHeaderRightBtn() {
        // Opens the merchant's home page, built from the merchant id and group type, in the common
        // web view.
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.getMerchantHomeUrl(mMerchantId, mGroupType), null);
    }


    /**
     * Changed messages for this group trigger a reload without scrolling.
     */
    public void onEventMainThread(MessageChangeEvent event) {
        Message message = event.getMessage();
        if (message != null && message.groupId != null) {
            if (message.groupId.equals(mGroupId)) {
                updateMsg(false);
            }
        }
    }

    public void onEventMainThread(MessageReceiverEvent event) {
        Set<String> groupIds = event.getGroupIds();
        if (groupIds != null) {
            if (groupIds.contains(mGroupId)) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int lastCompletePos = layoutManager.findLastCompletelyVisibleItemPosition();
                // Auto-scrolls only if the user was already looking at the last message. With 20
                // messages and position 19 fully visible, the list follows the new message; with
                // position 15 as the last visible one, it stays put.
                boolean ifScroll = lastCompletePos == mChatBeanList.size() - 1;
                updateMsg(ifScroll);
            }
        }
    }

    public void onEventMainThread(MessageSendEvent event) {
        Set<String> groupIds = event.getGroupIds();
        if (groupIds != null) {
            if (groupIds.contains(mGroupId)) {
                // Messages sent to this group always scroll to the newest one.
                updateMsg(true);
            }
        }
    }

    public void onEventMainThread(MessageDeleteEvent event) {
        String groupId = event.getGroupId();
        if (groupId != null) {
            // Deleting a message from this group reloads the list without scrolling.
            if (groupId.equals(mGroupId)) {
                updateMsg(false);
            }
        }
    }
}
