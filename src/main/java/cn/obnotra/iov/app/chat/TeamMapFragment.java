/*
 * Runs a circle team's live map. onActivityCreated builds the map manager, then a data controller
 * that polls team data and calls back through DataListener, then a marker controller that draws
 * from that data. It also finds three child fragments from the layout: voice send, voice play and
 * join prompt. Polling is tied to being both resumed and not hidden, and it stops for good once
 * the team ends. Above the map either the voice player or a timed join prompt is shown. Team
 * actions such as editing the time, quitting, choosing a destination and navigating go through
 * popups, TeamUtils and other activities, and their results are written back into the data
 * controller.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.chat.ui.CountdownChronometer;
import cn.obnotra.iov.app.home.team.CircleTeamDataController;
import cn.obnotra.iov.app.home.team.CircleTeamJoinPromptFragment;
import cn.obnotra.iov.app.home.team.CircleTeamPlayVoiceFragment;
import cn.obnotra.iov.app.home.team.CircleTeamSendVoiceFragment;
import cn.obnotra.iov.app.home.team.DestinationActivity;
import cn.obnotra.iov.app.home.team.EditTeamTimePopupWindow;
import cn.obnotra.iov.app.home.team.SelectTimePopupWindow;
import cn.obnotra.iov.app.home.team.SwitchShowView;
import cn.obnotra.iov.app.home.team.TeamMapMarkerController;
import cn.obnotra.iov.app.home.team.TeamMemberActivity;
import cn.obnotra.iov.app.home.team.util.QuitTeamCallback;
import cn.obnotra.iov.app.home.team.util.TeamChangeTimeCallback;
import cn.obnotra.iov.app.home.team.util.TeamUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The team map of a circle: members' cars and people with their states, the leader's trace, the
 * destination and pass points, the team's voice messages and join prompts, the time left, and the
 * team actions (time, quit, members, captain transfer).
 */
public class TeamMapFragment extends BaseFragment implements CircleTeamDataController.DataListener,
        TeamMapMarkerController.MapControlListener {

    /**
     * Argument keys that newInstance writes into the fragment's arguments.
     */
    private static final String ARG_GROUP_ID = "groupId";
    private static final String ARG_GROUP_TYPE = "groupType";
    /**
     * Request code that onActivityResult matches to take the chosen pass points back from
     * DestinationActivity.
     */
    private static final int REQUEST_DESTINATION = 1;
    /** A join prompt stays 3 s. */
    private static final long JOIN_PROMPT_MILLIS = 3 * 1000;

    /** Told when a dialog the map opened has done its work. */
    public interface DialogDismissCallBack {
        /**
         * Called once the chosen marker action has run; here it is used to hide the map info
         * window.
         */
        void dismiss();
    }

    /**
     * Filled by ButterKnife.bind in onCreateView.
     */
    LinearLayout mLinAboveMap;
    SwitchShowView mSwitchShowView;
    CountdownChronometer mChronometer;
    ImageButton mNavBtn;
    TextView mMapPeopleNum;
    ImageView mLocationWithHeader;
    MapTrafficSwitchButton mMapTrafficSwitchButton;
    ImageView mDestinationBtn;

    private Unbinder mUnbinder;
    private String mGroupId;
    private PeldenoMapManager mMapManager;
    private CircleTeamDataController mDataController;
    private TeamMapMarkerController mMarkerController;
    private CircleTeamSendVoiceFragment mSendVoiceFragment;
    private CircleTeamPlayVoiceFragment mPlayVoiceFragment;
    private CircleTeamJoinPromptFragment mJoinPromptFragment;
    private SelectTimePopupWindow mTimePopup;
    private EditTeamTimePopupWindow mEditTimePopup;
    /**
     * True while the send-voice prompt is up; new-member prompts are skipped during that time.
     */
    private boolean mIsVoicePromptShowing;
    /**
     * Set by onTeamEnd and never cleared in this class, so startUpdates does nothing after it.
     */
    private boolean mIsTeamEnd;
    /**
     * Bound to the looper of the thread that creates the fragment; it is used only to time the
     * join prompt.
     */
    private final Handler mHandler = new Handler();
    /**
     * Swaps the join prompt back to the voice player.
     */
    private final Runnable mHideJoinPrompt = new Runnable() {
        @Override
        public void run() {
            showPrompts(true, false);
        }
    };

    /**
     * The arguments bundle keeps the group id when the fragment is recreated.
     */
    public static TeamMapFragment newInstance(String groupId, String groupType) {
        TeamMapFragment fragment = new TeamMapFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GROUP_ID, groupId);
        args.putString(ARG_GROUP_TYPE, groupType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The group id is read before binding, because everything built in onActivityCreated needs
        // it.
        mGroupId = getArguments().getString(ARG_GROUP_ID);
        View view = inflater.inflate(R.layout.team_map_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map manager comes first because both controllers take it.
        mMapManager = PeldenoMapManager.create(mActivity, this, R.id.team_map_view);
        mMapTrafficSwitchButton.setMapManager(mMapManager);
        // The listener is set right after construction, so the first update already reaches
        // onDataUpdate.
        mDataController = new CircleTeamDataController(mActivity, mGroupId, mMapManager, true);
        mDataController.setDataListener(this);
        mMarkerController = new TeamMapMarkerController(mActivity, mMapManager, mDataController, mGroupId, false, this);

        // These child fragments must be declared in the layout, or findFragmentById returns null
        // and the calls that follow fail.
        mSendVoiceFragment = (CircleTeamSendVoiceFragment) getChildFragmentManager().findFragmentById(R.id.send_voice_fragment);
        mSendVoiceFragment.setParams(mGroupId);
        mSendVoiceFragment.setSendVoiceListener(new CircleTeamSendVoiceFragment.SendVoiceListener() {
            @Override
            public void onVoicePromptShow() {
                mIsVoicePromptShowing = true;
                showPrompts(false, false);
            }

            @Override
            public void onVoicePromptDismiss() {
                mIsVoicePromptShowing = false;
                showPrompts(true, false);
            }
        });
        mPlayVoiceFragment = (CircleTeamPlayVoiceFragment) getChildFragmentManager().findFragmentById(R.id.play_voice_fragment);
        mPlayVoiceFragment.setParams(mGroupId);
        mPlayVoiceFragment.startPlayVoice();
        mJoinPromptFragment = (CircleTeamJoinPromptFragment) getChildFragmentManager().findFragmentById(R.id.join_prompt_fragment);
        // Runs after all three lookups, because it shows or hides both the player and the join
        // prompt.
        showPrompts(true, false);
        // Starts the countdown from the end time the data controller holds now; onDataUpdate later
        // refreshes it.
        setCountdown(mDataController.getTeamEndTime());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment the host has hidden stays idle while resumed; onHiddenChanged starts it when
        // it is shown.
        if (!isHidden()) {
            startUpdates();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopUpdates();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopUpdates();
        } else {
            startUpdates();
        }
    }

    /**
     * Returns early before onActivityCreated has run (the controller is still null) and after the
     * team has ended. A team found no longer ongoing is closed through onTeamEnd, which sets the
     * flag so later resumes return early.
     */
    private void startUpdates() {
        if (mDataController == null || mIsTeamEnd) {
            return;
        }
        mMapManager.onResume();
        if (mDataController.isTeamOngoing()) {
            mMarkerController.resetStatusIsFrame();
            mDataController.startUpdateTeamData();
        } else {
            onTeamEnd();
        }
    }

    private void stopUpdates() {
        if (mDataController != null) {
            mDataController.stopUpdateTeamData();
            // Stops polling first, then pauses the markers, so no update arrives while they are
            // paused.
            mMarkerController.pause();
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the pending hide, which would otherwise run a transaction on child fragments
        // after the view is gone.
        mHandler.removeCallbacks(mHideJoinPrompt);
        if (mPlayVoiceFragment != null) {
            mPlayVoiceFragment.stopPlayVoice();
        }
        if (mMarkerController != null) {
            mMarkerController.destroy();
        }
        if (mMapManager != null) {
            mMapManager.onDestroy();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }

    /** The voice player (default) or the join prompt above the map. */
    private void showPrompts(boolean showVoicePlay, boolean showJoinPrompt) {
        FragmentTransaction tran = getChildFragmentManager().beginTransaction();
        if (showVoicePlay) {
            tran.show(mPlayVoiceFragment);
            mPlayVoiceFragment.onShow();
        } else {
            mPlayVoiceFragment.onDismiss();
            tran.hide(mPlayVoiceFragment);
        }
        if (showJoinPrompt) {
            tran.show(mJoinPromptFragment);
        } else {
            tran.hide(mJoinPromptFragment);
        }
        tran.commitAllowingStateLoss();
    }

    /** endTime in seconds. */
    private void setCountdown(long endTime) {
        // The base is in milliseconds, so an end time of 100 s becomes base 100000. Each call
        // replaces the complete listener and restarts the timer, which stops itself when it
        // completes.
        mChronometer.setBase(endTime * 1000);
        mChronometer.setOnCompleteListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                chronometer.stop();
            }
        });
        mChronometer.start();
    }

    // ------------------- team data -------------------

    @Override
    public void onDataUpdate() {
        // Shows the count of joined members. The end time is read again on every update because
        // the captain can change it.
        mMapPeopleNum.setText(getString(R.string.team_people_number, mDataController.getJoinMembersData().size()));
        GetGroupTeamMemberListTask.ResJO.Member me = mDataController.getMemberForId(getUserId());
        if (me != null) {
            mSwitchShowView.setShowType(me.show_type);
        }
        setCountdown(mDataController.getTeamEndTime());
        mMarkerController.setMapMarker();
    }

    @Override
    public void onTeamEnd() {
        // The flag is set first so that no later resume restarts polling. After that the timer and
        // both voice fragments are stopped. It also runs when the user quits.
        mIsTeamEnd = true;
        mDataController.stopUpdateTeamData();
        mChronometer.stop();
        mSendVoiceFragment.onTeamEnd();
        mPlayVoiceFragment.onTeamEnd();
        ToastUtils.show(mActivity, getString(R.string.team_has_ended));
    }

    @Override
    public void clearMask() {
        // clearMask and hiddenMask both only remove the loading mask.
        mSwitchShowView.setLoadingGone();
    }

    @Override
    public void hiddenMask() {
        mSwitchShowView.setLoadingGone();
    }

    /** New members are shown for 3 s, unless a voice message is being recorded. */
    @Override
    public void onNewUserJoin(ArrayList<GetGroupTeamMemberListTask.ResJO.Member> newMember) {
        // While recording, the call returns before anything else, so no hide is scheduled either.
        if (mIsVoicePromptShowing) {
            return;
        }
        // Any pending hide is removed so the 3 s count starts from the latest join. With an empty
        // list the hide is still posted, and it brings back the voice player.
        mHandler.removeCallbacks(mHideJoinPrompt);
        if (newMember != null && newMember.size() > 0) {
            mJoinPromptFragment.setData(newMember);
            showPrompts(false, true);
        }
        mHandler.postDelayed(mHideJoinPrompt, JOIN_PROMPT_MILLIS);
    }

    // ------------------- buttons -------------------

    /** Shows me as person, car, or both (1, 2, 3 in turn). */
    void setSwitchPersonOrCar() {
        GetGroupTeamMemberListTask.ResJO.Member me = mDataController.getMemberForId(getUserId());
        if (me == null) {
            return;
        }
        // Cycles "1" to "2", "2" to "3", and anything else, including "3" or null, to "1".
        final String next = "1".equals(me.show_type) ? "2" : "2".equals(me.show_type) ? "3" : "1";
        TeamUtils.getObjectSwitchTeam(mActivity, mGroupId, next, mSwitchShowView, new TeamUtils.TaskCallBack() {
            @Override
            public void onSuccess(boolean success) {
                // The view and the markers change only when the server call reports success.
                if (success) {
                    mSwitchShowView.setShowType(next);
                    mMarkerController.setPersonOrCarModel(next);
                }
            }
        });
    }

    /** Navigates from here to the team's destination. */
    void setNavBtn() {
        PassPointResJo destination = null;
        // Takes the pass point with type 1. If there are several, the last one in the map's
        // iteration order is used.
        for (PassPointResJo point : mDataController.getPassPoints().values()) {
            if (point != null && point.type == 1) {
                destination = point;
            }
        }
        if (destination == null) {
            ToastUtils.show(mActivity, getString(R.string.team_no_destination));
            return;
        }
        // Starts from the map's current location.
        PeldenoMapNavigation.startBaiduNavi(mActivity, mMapManager.getCurrLocation(),
                new PeldenoMapLatLng(destination.lat, destination.lng));
    }

    void locationWithHeader() {
        // Centres on the leader's person and car.
        mMarkerController.locMemberAndCarPosition(mDataController.getHeadMemberId());
    }

    void lookLocation() {
        // Centres on my own position.
        mMarkerController.locateMemberPosition(getUserId());
    }

    void setDestination() {
        Intent intent = new Intent(mActivity, DestinationActivity.class);
        IntentExtra.setGroupId(intent, mGroupId);
        // Passes a copy of the pass points to DestinationActivity, which returns the edited set.
        IntentExtra.setPassPoints(intent, new ArrayList<>(mDataController.getPassPoints().values()));
        startActivityForResult(intent, REQUEST_DESTINATION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result that carries data replaces the pass points and redraws the
        // markers.
        if (requestCode == REQUEST_DESTINATION && resultCode == Activity.RESULT_OK && data != null) {
            mDataController.setPassPoints(IntentExtra.getPassPoints(data));
            mMarkerController.setMapMarker();
        }
    }

    void goBackChat() {
        ((CircleChatActivity) mActivity).changeFragment(false, false);
    }

    /** The team's members; the captain hands over the team from there. */
    void lookJoinNum() {
        Intent intent = new Intent(mActivity, TeamMemberActivity.class);
        IntentExtra.setGroupId(intent, mGroupId);
        // The leader's id goes in as the user id extra, so the member screen knows who the captain
        // is.
        IntentExtra.setUserId(intent, mDataController.getHeadMemberId());
        IntentExtra.setTeamMemberList(intent, mDataController.getJoinMembersData());
        startActivity(intent);
    }

    /** Time left; the captain can change it, anyone can leave the team. */
    void setSelectTime() {
        // The popup is made on first use and reused after that.
        if (mTimePopup == null) {
            mTimePopup = new SelectTimePopupWindow();
        }
        final boolean isHead = mDataController.isHeadUser(getUserId());
        mTimePopup.showSelectPop(mActivity, (RelativeLayout) getView(), mDataController.getTeamStartTime(),
                mDataController.getTeamEndTime(), isHead, new SelectTimePopupWindow.OnClickListener() {
                    @Override
                    public void onUpdateClick() {
                        // Each action first calls deleter on the time popup, then opens the next
                        // step.
                        mTimePopup.deleter();
                        editTime();
                    }

                    @Override
                    public void onStopClick() {
                        mTimePopup.deleter();
                        quitTeam();
                    }
                });
    }

    private void editTime() {
        if (mEditTimePopup == null) {
            mEditTimePopup = new EditTeamTimePopupWindow();
        }
        // Seconds left before the end: an end time of 1000 with now at 400 gives 600. A team past
        // its end gives 0, not a negative value.
        long left = Math.max(0, mDataController.getTeamEndTime() - System.currentTimeMillis() / 1000);
        mEditTimePopup.showEditSelectPop(mActivity, (RelativeLayout) getView(), left,
                new EditTeamTimePopupWindow.OnClickListener() {
                    @Override
                    public void onConfirmClick(int intervalTime) {
                        mEditTimePopup.deleter();
                        // the team lasts intervalTime seconds from now
                        final long end = System.currentTimeMillis() / 1000 + intervalTime;
                        TeamUtils.getUpdateTeam(mActivity, new BlockDialog(mActivity), mGroupId, intervalTime,
                                new TeamChangeTimeCallback() {
                                    @Override
                                    public void changeTime(long time) {
                                        // The time passed to the callback is not used; the end
                                        // computed on confirm is saved and the countdown restarts
                                        // from it.
                                        mDataController.saveCircleTeamEndTime(mGroupId, end);
                                        setCountdown(end);
                                    }
                                });
                    }

                    @Override
                    public void onCancelClick() {
                        mEditTimePopup.deleter();
                    }
                });
    }

    private void quitTeam() {
        // Once the server confirms, the team is closed here just as when it ends, and the view
        // goes back to the chat.
        TeamUtils.getQuoteTeam(mActivity, new BlockDialog(mActivity), mGroupId, new QuitTeamCallback() {
            @Override
            public void callback() {
                onTeamEnd();
                goBackChat();
            }
        });
    }

    /**
     * Route plan or navigation from me to a marker (not to my own); showRoutePlan offers the
     * route as well.
     */
    public void showNavActionSheetDialog(final boolean showRoutePlan, String markerType, final PeldenoMapMarker marker) {
        // markerType is compared with my user id, so tapping my own marker offers nothing.
        if (marker == null || getUserId().equals(markerType)) {
            return;
        }
        // Navigation is always item 0 and the route plan item 1, so position == 0 tells
        // setStartPosition whether to navigate.
        List<DialogListAdapter.Item> items = new ArrayList<>();
        DialogListAdapter.Item navigation = new DialogListAdapter.Item();
        navigation.des = getString(R.string.navigation);
        items.add(navigation);
        if (showRoutePlan) {
            DialogListAdapter.Item route = new DialogListAdapter.Item();
            route.des = getString(R.string.team_route_plan);
            items.add(route);
        }
        DialogUtils.showListItenChooseDiadog(mActivity, items, new DialogListAdapter.CallBack() {
            @Override
            public void onItemClick(int position, DialogListAdapter.Item item) {
                mMarkerController.setStartPosition(getUserId(), marker, position == 0, new DialogDismissCallBack() {
                    @Override
                    public void dismiss() {
                        // Once the action has run, the marker's info window is closed.
                        mMapManager.hideInfoWindow();
                    }
                });
            }
        });
    }
}
