/*
 * Builds the drive-mode music screen from the channel list held by KMSourceUtil. The cached list
 * shows at once, and a server fetch re-reads that list when it succeeds. showChannels copies the
 * list into mChannels, which the inner adapter binds. After layout, it records the pager height
 * and the centred position in the statics and calls centre, which the page-change listener also
 * calls on every page move. Player and push events arrive through the global event bus, but only
 * between onStart and onStop. The nearby and voice panels are child fragments that are created on
 * first use and afterwards only shown or hidden.
 */
package cn.obnotra.iov.app.drive.drivekplay;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.drive.DriveNearFragment;
import cn.obnotra.iov.app.drive.NavVoiceFragment;
import cn.obnotra.iov.app.drive.data.DriveModeNotifyHolder;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.service.AudioService;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.GroupData;
import cn.obnotra.iov.app.sys.data.AppPushMessage;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.NearInstructionEvent;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CommonLightGuideView;
import cn.obnotra.iov.app.widget.looppager.LoopRecyclerViewPager;
import cn.obnotra.iov.app.widget.looppager.RecyclerViewPager;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * KPlay in drive mode: a looping pager of channels (ChannelInfoView each; the centred one opens
 * its tracks), next/previous, the way to the full KPlay pages, and an empty page while no channel
 * has loaded. Over it: the nearby panel (DriveNearFragment; a kind picked searches it around the
 * phone), the voice panel (NavVoiceFragment) and banners of the pushes that arrive. The statics tell the channel views the pager's state: mCurrPosition the centred
 * loop position, mPagerHeight/mSpacing its size (px), pageState 1 while a move made by this
 * fragment must not start playback, 2 otherwise.
 */
public class KplayFragment extends BaseFragment implements OnSwitchFragmentListener {
    public static int mCurrPosition;
    public static int mPagerHeight;
    public static float mSpacing;
    /**
     * Starts at 2. Within this class only showChannels assigns it, always setting it to 1 before
     * the adapter rebinds.
     */
    public static int pageState = 2;

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and are null before that.
     */
    LoopRecyclerViewPager mChannelPager;
    LinearLayout mMainOpView;
    RelativeLayout mRootLayout;
    LinearLayout mKplayDefaultLayout;
    RelativeLayout mKplayArrowLayout;
    ImageView mRightArraw;
    ImageView mLeftArraw;
    View mBtnPop;
    CommonLightGuideView mGuideView;
    ImageView mImageButton;

    /**
     * This is the adapter's backing list. It is never reassigned, only cleared and refilled, so
     * the adapter always reads the same instance.
     */
    private final List<KMusicLst.BaseInfo> mChannels = new ArrayList<>();
    private ChannelAdapter mAdapter;
    /**
     * The banner holder is created in onCreateView; the two panel fragments stay null until they
     * are first requested.
     */
    private DriveModeNotifyHolder mNotifyHolder;
    private DriveNearFragment mNearFragment;
    private NavVoiceFragment mVoiceFragment;

    public static KplayFragment newInstance() {
        return new KplayFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kplay, container, false);
        ButterKnife.bind(this, view);
        // Converts 8 dp to pixels for the channel views, e.g. 16 px on a screen with density 2.
        mSpacing = ViewUtils.dip2px(mActivity, 8);
        // A vertical layout manager, so channel pages stack and move up and down.
        mChannelPager.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new ChannelAdapter();
        mChannelPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void onPageChanged(boolean b, int oldPosition, int newPosition) {
                // Stored before centre runs, because centre compares each holder's adapter
                // position with this value.
                mCurrPosition = newPosition;
                centre();
            }
        });
        mChannelPager.setAdapter(mAdapter);
        // The banner area is wrapped by the holder and starts hidden.
        mNotifyHolder = new DriveModeNotifyHolder(view.findViewById(R.id.drive_mode_notify));
        ViewUtils.gone(view.findViewById(R.id.drive_mode_notify));
        mBtnPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty searchType presets no keyword in the nearby panel.
                switchToNearFragment("");
            }
        });
        view.findViewById(R.id.kplay_voice_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToVoiceFragment();
            }
        });
        view.findViewById(R.id.drive_group_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCarGroups();
            }
        });
        // Runs last because showChannels needs the adapter and the pager already set up.
        loadChannels();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard avoids registering twice if onStart runs again before onStop.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here means player, push and nearby events are not handled while the
        // fragment is stopped.
        EventBusManager.global().unregister(this);
    }

    private void loadChannels() {
        // Shows the locally held list first, so the screen is filled while the server request is
        // in flight.
        showChannels(KMSourceUtil.getInstance().getChannelList());
        KMSourceUtil.getInstance().getKPlayListFromServer(getUserId(), new KMSourceUtil.GetKPlayListCallBack() {
            @Override
            public void onSuccess(KMusicLst parseData) {
                // The reply can arrive after the fragment is destroyed, when its views must not be
                // touched.
                if (!isDestroyedCompat()) {
                    // Reads the list back from KMSourceUtil rather than using parseData.
                    showChannels(KMSourceUtil.getInstance().getChannelList());
                }
            }

            // Errors and failures leave the list that was shown from the cache.
            @Override
            public void onError() {
            }

            @Override
            public void onFail() {
            }
        });
    }

    private void showChannels(List<KMusicLst.BaseInfo> channels) {
        mChannels.clear();
        // A null list is treated as empty, which leads to the empty page below.
        if (channels != null) {
            mChannels.addAll(channels);
        }
        // Example: with 0 channels, the default layout shows while the pager and arrows hide; with
        // 1 or more, the reverse.
        boolean empty = mChannels.isEmpty();
        ViewUtils.setVisible(mKplayDefaultLayout, empty);
        ViewUtils.setVisible(mChannelPager, !empty);
        ViewUtils.setVisible(mKplayArrowLayout, !empty);
        // Set before notifyDataSetChanged so that the rebound channel views see the "do not start
        // playback" state.
        pageState = 1;
        mAdapter.notifyDataSetChanged();
        // Posted so it runs after the pager has been laid out; before layout, getHeight returns 0.
        mChannelPager.post(new Runnable() {
            @Override
            public void run() {
                // Skips the work if the field has been cleared by the time the posted task runs.
                if (mChannelPager != null) {
                    mPagerHeight = mChannelPager.getHeight();
                    mCurrPosition = mChannelPager.getCurrentPosition();
                    centre();
                }
            }
        });
    }

    /** Opens the tracks of the centred channel and closes the others. */
    private void centre() {
        // Only currently attached children are visited; a view scrolled in later gets its state
        // when bound.
        for (int i = 0; i < mChannelPager.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = mChannelPager.getChildViewHolder(mChannelPager.getChildAt(i));
            if (holder instanceof ChannelInfoView) {
                // The holder at the centred position opens its tracks; every other holder is
                // scaled to 0.9.
                if (holder.getAdapterPosition() == mCurrPosition) {
                    ((ChannelInfoView) holder).scalEnd();
                } else {
                    ((ChannelInfoView) holder).scalling(0.9f);
                }
            }
        }
    }

    /**
     * Returns null when there is no pager or when the centred position has no laid-out holder.
     */
    private ChannelInfoView centred() {
        RecyclerView.ViewHolder holder = mChannelPager == null ? null
                : mChannelPager.findViewHolderForAdapterPosition(mCurrPosition);
        return holder instanceof ChannelInfoView ? (ChannelInfoView) holder : null;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(KplayStateEvent event) {
        ChannelInfoView holder = centred();
        // An event that arrives before any channel view is centred is dropped.
        if (holder == null) {
            return;
        }
        // Any state other than STATE_PLAY is handled as a stop for the given track.
        if (event.getPlayState() == AudioService.STATE_PLAY) {
            holder.jumpToMusicPosition(event.getMusicInfo());
        } else {
            holder.onMusicStop(event.getMusicInfo());
        }
    }

    /** A push while driving shows as a banner. */
    @SuppressWarnings("unused")
    public void onEventMainThread(AppPushMessage message) {
        // Messages are queued in the holder, so several pushes in a row are not lost.
        mNotifyHolder.addMessageToQueue(message);
    }

    /** A kind picked in the nearby panel: back closes it, any other is searched around the phone. */
    @SuppressWarnings("unused")
    public void onEventMainThread(NearInstructionEvent event) {
        NearInstructionEnum kind = event.getInstruction();
        // A null instruction is handled the same way as BACK.
        if (kind == null || kind == NearInstructionEnum.BACK) {
            switchToKPlayFragment();
        } else {
            // The cast requires the host activity to be a BaseActivity.
            ActivityNav.car().startNaviInputLoc(mActivity, 3, -1, null, kind.getPoiKeywords(), "", kind, true,
                    ((BaseActivity) mActivity).getPageInfo());
        }
    }

    @Override
    public void switchToNearFragment(String searchType) {
        // searchType is only used when the panel is created; later calls show the existing panel
        // without passing it a new keyword.
        if (mNearFragment == null) {
            mNearFragment = DriveNearFragment.newInstance(searchType);
            getChildFragmentManager().beginTransaction().add(R.id.drive_near_container, mNearFragment).commit();
        } else {
            getChildFragmentManager().beginTransaction().show(mNearFragment).commit();
        }
    }

    @Override
    public void switchToVoiceFragment() {
        if (mVoiceFragment == null) {
            mVoiceFragment = NavVoiceFragment.newInstance("");
            // Configured before the add transaction, so the panel starts with these settings.
            mVoiceFragment.setToInputLocPage(true).setJumpData(null, 1, -1);
            getChildFragmentManager().beginTransaction().add(R.id.drive_voice_container, mVoiceFragment).commit();
        } else {
            getChildFragmentManager().beginTransaction().show(mVoiceFragment).commit();
        }
    }

    @Override
    public void hideVoiceFragment() {
        // Does nothing if the voice panel was never opened.
        if (mVoiceFragment != null) {
            getChildFragmentManager().beginTransaction().hide(mVoiceFragment).commit();
        }
    }

    /** Back to the channels alone. */
    @Override
    public void switchToKPlayFragment() {
        // Hides both panels, uncovering the channel pager; neither fragment is removed, so
        // reopening keeps its state.
        hideVoiceFragment();
        if (mNearFragment != null) {
            getChildFragmentManager().beginTransaction().hide(mNearFragment).commit();
        }
    }

    @Override
    public void switchToMapFragment() {
    }

    @Override
    public void showMapMask() {
    }

    @Override
    public void onDestroyView() {
        // The banner queue is cleared before super tears down the views it drives.
        mNotifyHolder.clear();
        super.onDestroyView();
    }

    void playNext() {
        // Both delegate to the shared KMusicPlayer instance, so they act on the current playlist
        // whatever channel is centred.
        KMusicPlayer.getInstance().playNext();
    }

    void playPrew() {
        KMusicPlayer.getInstance().playPrew();
    }

    void toKplayMainPage() {
        ActivityNav.kPlay().startKplayChannelform(mActivity);
    }

    /** The groups that one of the user's cars is in, to pick the one whose map opens. */
    private void toCarGroups() {
        // Example: the user is in groups A and B with a car only in B, so only B's id is passed;
        // the array can be empty.
        String userId = getUserId();
        GroupData groupData = GroupData.getInstance(mActivity);
        List<String> groupIds = new ArrayList<>();
        for (GroupInfo group : groupData.getAllCircleInfo(userId)) {
            if (!groupData.getMyCarListInGroup(userId, group.groupId).isEmpty()) {
                groupIds.add(group.groupId);
            }
        }
        ActivityNav.car().startCarJoinGroupActivity(mActivity, groupIds.toArray(new String[0]),
                ((BaseActivity) mActivity).getPageInfo());
    }

    void finishKplayFragment() {
        // Finishes the whole host activity, not just this fragment.
        mActivity.finish();
    }

    /** Back from another page: the list may have changed there. */
    public void onRestart() {
        // Null before onCreateView has bound the views, in which case there is nothing to refresh.
        if (mChannelPager != null) {
            showChannels(KMSourceUtil.getInstance().getChannelList());
        }
    }

    /**
     * Binds mChannels to ChannelInfoView holders; the item count follows the list size, so an
     * empty list shows no pages.
     */
    private class ChannelAdapter extends RecyclerView.Adapter<ChannelInfoView> {
        @Override
        public ChannelInfoView onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChannelInfoView(mActivity, LayoutInflater.from(mActivity)
                    .inflate(R.layout.item_drive_kplay_channel_view, parent, false));
        }

        @Override
        public void onBindViewHolder(ChannelInfoView holder, int position) {
            // The position and total are passed so each view knows where it sits among the
            // channels.
            holder.setChannelInfo(mChannels.get(position), position, mChannels.size());
        }

        @Override
        public int getItemCount() {
            return mChannels.size();
        }
    }
}
