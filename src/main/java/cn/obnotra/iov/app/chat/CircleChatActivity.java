/*
 * Runs the screen of one chat group, whose id and type come from the intent; a blank id reports an
 * init error and stops before any view is looked up. The id and type go to the input fragment, and
 * the base class fills the message list. A car chat ("2") gets a voice controller, whose callbacks
 * at the end turn speech into messages. A circle ("6") gets a header button to its members.
 * changeFragment swaps the chat layout for the team map, and Back undoes that before leaving. The
 * map fragment is made once on first show and after that is only hidden and shown.
 */
package cn.obnotra.iov.app.chat;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.obnotra.iov.app.ChatBaseFragment;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.voice.VoiceCarChatController;
import cn.obnotra.iov.app.messages.voice.msc.result.SpeechMsg;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

/**
 * The chat of one group: a circle ("6"), a friend ("1") or one of my cars ("2"). Below the
 * messages sits the input bar; a circle can switch to its team map (TeamMapFragment) and back. In
 * a car chat the speech button asks the car by voice.
 */
public class CircleChatActivity extends ChatBaseFragment implements VoiceCarChatController.VoiceCarChatListener {

    /**
     * Found in onCreate and used by the touch, map and avatar paths; it stays null when the group
     * id was blank.
     */
    private FriendChatInputFragment mInputFragment;
    /**
     * Created by the first changeFragment(true, …) and kept afterwards, so its state survives
     * being hidden; null until the map was first shown.
     */
    private TeamMapFragment mTeamMapFragment;
    private View mChatLayout;
    private View mMapContainer;
    /**
     * Set only for car chats; null otherwise, which onDestroy checks.
     */
    private VoiceCarChatController mVoiceCarChatController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_chat);
        bindHeaderView();
        setLeftTitle();
        mGroupId = IntentExtra.getGroupId(getIntent());
        mGroupType = IntentExtra.getGroupType(getIntent());
        // Returning here leaves every view field unset, so nothing below runs without a group id.
        if (MyTextUtils.isBlank(mGroupId)) {
            onInitError(true);
            return;
        }
        mChatLayout = findViewById(R.id.circle_chat_layout);
        mMapContainer = findViewById(R.id.team_map_container);
        mInputFragment = (FriendChatInputFragment) getFragmentManager().findFragmentById(R.id.friend_chat_input_fragment);
        // The input bar picks its panels from the type, so this must come after both values are
        // read from the intent.
        mInputFragment.setParams(mGroupId, mGroupType);

        PullToRefreshRecyclerView listView = (PullToRefreshRecyclerView) findViewById(R.id.circle_chat_lv);
        // Touching the message list closes the smiley and more panels and the keyboard. Returning
        // false leaves the touch to the list, so it still scrolls.
        listView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mInputFragment.hidePanels();
                return false;
            }
        });
        // The list is passed in so the base class can drive it; both calls belong to the base
        // class.
        initChatBaseFragmentAndGetMeg(listView);
        updateGroupInfoAndMember();

        ImageView carVoiceBtn = (ImageView) findViewById(R.id.car_voice_chat_iv);
        // Only a car chat shows the speech button. This activity is the controller's listener, so
        // its results arrive in the onVoiceRecord methods below.
        if ("2".equals(mGroupType)) {
            ViewUtils.visible(carVoiceBtn);
            mVoiceCarChatController = new VoiceCarChatController(this, carVoiceBtn, this);
        }
        // In a circle the right header icon opens CircleMembersActivity, carrying the group id and
        // this page's info.
        if ("6".equals(mGroupType)) {
            setRightIcon(R.drawable.friend_chat_head_detail_btn);
            findViewById(R.id.header_right_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, CircleMembersActivity.class);
                    IntentExtra.setGroupId(intent, mGroupId);
                    IntentExtra.setPageInfo(intent, getPageInfo());
                    startActivity(intent);
                }
            });
        }
        // An intent flag opens the screen straight on the map, without the fade.
        if (IntentExtra.getIsShowMap(getIntent())) {
            changeFragment(true, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume rather than once in onCreate, so the title follows the group
        // data of that moment.
        setHeaderTitle(getChatTitle());
    }

    /** The circle's name, or the friend's / car's name in a one-to-one chat. */
    private String getChatTitle() {
        // Falls back to the group's name when the car or friend lookup gives no usable name, and
        // to the chat_title string when that is missing too. For example, a friend chat whose peer
        // has a blank nickname shows the group's name.
        String userId = getUserId_2();
        if ("2".equals(mGroupType)) {
            CarInfo car = getAppHelper().getGroupData().getCarInfoInPersonToCarGroup(userId, mGroupId);
            if (car != null && MyTextUtils.isNotBlank(car.getDisplayName())) {
                return car.getDisplayName();
            }
        } else if ("1".equals(mGroupType)) {
            UserInfo peer = getAppHelper().getGroupData().getUserInfoInPersonToPersonGroup(userId, mGroupId);
            if (peer != null && MyTextUtils.isNotBlank(peer.getNickname())) {
                return peer.getNickname();
            }
        }
        GroupInfo group = getAppHelper().getGroupData().getGroupInfo(userId, mGroupId);
        return group != null && MyTextUtils.isNotBlank(group.groupName) ? group.groupName : getString(R.string.chat_title);
    }

    /**
     * Shows the circle's team map (showMap) or the chat. animate fades the map in.
     */
    public void changeFragment(boolean showMap, boolean animate) {
        // Only the map is a fragment here; the chat is swapped by view visibility after the
        // commit.
        FragmentTransaction tran = getFragmentManager().beginTransaction();
        if (animate) {
            // The exit animation is 0, so only an entering map fades; hiding it happens at once.
            tran.setCustomAnimations(R.animator.fade_in, 0);
        }
        if (showMap) {
            if (mTeamMapFragment == null) {
                mTeamMapFragment = TeamMapFragment.newInstance(mGroupId, mGroupType);
                tran.add(R.id.team_map_container, mTeamMapFragment);
            } else {
                tran.show(mTeamMapFragment);
            }
            // Open panels or the keyboard are closed so they do not stay over the map.
            mInputFragment.hidePanels();
        } else if (mTeamMapFragment != null) {
            tran.hide(mTeamMapFragment);
        }
        // commitAllowingStateLoss lets the switch go through even after the state was saved, but
        // the change is then lost if the activity is restored.
        tran.commitAllowingStateLoss();
        ViewUtils.setVisible(mMapContainer, showMap);
        ViewUtils.setVisible(mChatLayout, !showMap);
        // The header is hidden while the map shows and comes back with the chat.
        setTitleVisibility(showMap ? View.GONE : View.VISIBLE);
    }

    public boolean isMapShowing() {
        // Judged by the container's visibility, which changeFragment sets; false while the view
        // was never found.
        return mMapContainer != null && mMapContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Route or navigation from me to a marker of the team map; showRoutePlan also offers the route.
     */
    public void showNavActionSheetDialog(boolean showRoutePlan, String markerType, PeldenoMapMarker marker) {
        // Ignored until the map has been shown once, since there is no fragment to pass the call
        // to.
        if (mTeamMapFragment != null) {
            mTeamMapFragment.showNavActionSheetDialog(showRoutePlan, markerType, marker);
        }
    }

    /** A long press on a car's avatar addresses that car in the input. */
    public void onCircleCarHeaderLongClick(String carId) {
        // The car is looked up in my car data, not in the group; an unknown id does nothing.
        CarInfo car = getAppHelper().getCarData().getCarInfo(getUserId_2(), carId);
        if (car != null) {
            mInputFragment.appendAtName(car.getDisplayName());
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the map for the chat; only from the chat does it reach the base
        // handling.
        if (isMapShowing()) {
            changeFragment(false, false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The controller exists only in a car chat and is released before the base teardown.
        if (mVoiceCarChatController != null) {
            mVoiceCarChatController.destroyControl();
        }
        super.onDestroy();
    }

    // ------------------- voice chat with my car -------------------

    @Override
    public boolean messageCanPlay() {
        // the car's spoken answers are read aloud in a car chat
        return "2".equals(mGroupType);
    }

    @Override
    public void onVoiceRecordStart() {
        cleanVoiceQueue();
    }

    /**
     * A request the car knows (a scene) goes to the car; otherwise the words and the answer found
     * by the speech service are only added here.
     */
    @Override
    public void onVoiceRecordSuccess(SpeechMsg speechMsg, String speechTag) {
        String userId = getUserId_2();
        CarInfo car = getAppHelper().getGroupData().getCarInfoInPersonToCarGroup(userId, mGroupId);
        // With no matching car the id is empty, and the messages below still go out with that
        // empty id and an empty avatar path.
        String carId = car != null ? car.carId : "";
        // A non-null scene whose type is not -1 becomes one instruct message to the car. The
        // method then returns without adding the local text or the answer.
        if (speechMsg.scene != null && speechMsg.scene.type != -1) {
            Message request = new OutgoingMessageFactory(userId, mGroupId, mGroupType)
                    .createInstructCarChatScene(carId, speechMsg);
            getAppHelper().getMessageController().sendMessage(userId, request);
            return;
        }
        // Otherwise the spoken text and the service's answer are each added only if not blank. The
        // text is added as a local sent message, the answer as a message received from the car.
        if (MyTextUtils.isNotBlank(speechMsg.sendTxt)) {
            getAppHelper().getMessageController().addLocalXunFeiSendTextMessage(userId, mGroupId, mGroupType,
                    speechMsg.sendTxt, true);
        }
        if (MyTextUtils.isNotBlank(speechMsg.receiveTxt)) {
            // The sender name is getChatTitle(), so it follows the same fallback as the header.
            Message answer = getAppHelper().getMessageController().createCarAnswerMessage(null, speechMsg.receiveTxt,
                    mGroupId, mGroupType, carId, getChatTitle(), car != null ? car.avatarPath : "", "");
            // The speech result's playable flag is copied onto the answer before it is received.
            answer.isPlayable = speechMsg.isplayable;
            getAppHelper().getMessageController().receiveMessage(userId, answer, false);
        }
    }

    @Override
    public void onVoiceRecordFailed(String speechTag) {
        // A failed recording shows the generic try-again toast.
        ToastUtils.show(mActivity, getString(R.string.chat_voice_no_try));
    }

    @Override
    public void onVoiceRecordCancel(String speechTag) {
    }

    @Override
    public void onVoiceRecordError(String msg, String speechTag) {
        // Shows the service's own message, or the generic try-again text when that message is
        // blank.
        ToastUtils.show(mActivity, MyTextUtils.isBlank(msg) ? getString(R.string.chat_voice_no_try) : msg);
    }

    @Override
    public void onVoiceRecordDestroy() {
    }
}
