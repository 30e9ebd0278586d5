/*
 * Drives one channel card in a pager of music channels: it shows the channel icon and name, and
 * when the card is centred it flips the icon to the current track's cover, grows it, and then
 * reveals a horizontal pager of the channel's tracks. setChannelInfo fills the track list and
 * works out the selected index. scalEnd starts the reveal through a chain of delayed Handler
 * runnables, while scalling and resetChannelView move the card back to its collapsed icon state.
 * Swipes in the track pager play the chosen track, but only after scalEnd has run and only on the
 * card that matches KplayFragment.mCurrPosition. jumpToMusicPosition and onMusicStop keep the
 * pager and its spinning disc in step with the player.
 */
package cn.obnotra.iov.app.drive.drivekplay;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ShowLightGuideViewEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.looppager.LoopRecyclerViewPager;
import cn.obnotra.iov.app.widget.looppager.RecyclerViewPager;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class ChannelInfoView extends RecyclerView.ViewHolder{

    LoopRecyclerViewPager mViewPager;
    ImageView mChannelIconView;
    TextView mChannelNameView;
    TextView mMusicNameView;
    RelativeLayout mMusicNameLayout;
    ImageView mCircleTop;
    ImageView mMiddleCircleTop;
    ImageView mCircleBottom;
    ImageView mCircleMiddleBottom;
    ImageView mArrowIcon;

    /**
     * The inflated item view itself; the constructor casts it, so the item layout's root must be a
     * RelativeLayout.
     */
    private RelativeLayout mContainView;

    private Context mContext;
    private MusicPagerAdapter mPagerAdapter;
    /**
     * Stays false until scalEnd runs, so page-change events from the initial scrollToPosition
     * calls are ignored.
     */
    private boolean isPagerRead =false;
    private LinearLayoutManager mLinearLayoutManager;

    /**频道信息 资源获取类，当前播放信息类*/
    private KMSourceUtil mSourceUtil;
    private KMusicPlayer mMusicPlayer;

    private KMusicLst.BaseInfo mChannelInfo;
    private String mChannelId;
    private MusicInfo mMusicInfo;

    /**
     * Backs the adapter; setChannelInfo refills this same list in place so the adapter sees the
     * new tracks.
     */
    private ArrayList<MusicInfo> mMusicInfos = new ArrayList<>();

    /**
     * Raw pager position, which can be larger than the list size; code maps it to a track with %
     * mMusicInfos.size().
     */
    private int mChoosePosition = 0;
    /**
     * Index of this card among channels, with mChannelSize, used to test whether
     * KplayFragment.mCurrPosition % mChannelSize points at this card.
     */
    private int mChannelPosition;
    private int mChannelSize;

    /**
     * Set by scalEnd and cleared by resetChannelView; aniFinshAct reads it to decide whether to
     * open the pager or fall back to the collapsed view.
     */
    private boolean isCenter = false;

    private AnimatorSet mAnimatorSet = new AnimatorSet();
    private Handler mHandler = new Handler();
    /**
     * Cancels any reveal still running, then plays a 500 ms flip (rotationY -180 to 0) followed by
     * a 500 ms scale from 1x to 3x. aniFinshAct is scheduled 1000 ms later to match the combined
     * length.
     */
    private Runnable mAnimRunnable = new Runnable() {
        @Override
        public void run() {
            mAnimatorSet.cancel();
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playSequentially(createRotationAnimation(mChannelIconView,-180,0),
                    createScaleAnimation(mChannelIconView,1.0f,3.0f));
            mAnimatorSet.start();
            mHandler.removeCallbacks(aniFinshAct);
            mHandler.postDelayed(aniFinshAct,1000);
        }
    };

    /**
     * Ends the reveal. If the card is still centred it shows the track pager, otherwise it
     * restores the collapsed channel view.
     */
    private Runnable aniFinshAct = new Runnable() {
        @Override
        public void run() {
            mAnimatorSet.cancel();
            if (isCenter){
                visibleViewPager();
            }else {
                resetChannelView();
            }
        }
    };

    /**
     * Syncs the disc of the selected track with the player: it spins and drops the pause image
     * while playing, and stops and shows the pause image otherwise. It does nothing if that
     * position has no bound holder yet.
     */
    private Runnable mCircleAnim = new Runnable() {
        @Override
        public void run() {
            MusicInfoView musicInfoView = getMusicHolder(mChoosePosition);
            if (musicInfoView == null){
                return;
            }
            Log.e("BMA","[ChannelInfoView] mCircleAnim isPlaying = "+mMusicPlayer.isPlaying()+
                    " & mChoosePosition = "+ mChoosePosition);
            if (mMusicPlayer.isPlaying()) {
                musicInfoView.removePauseImg();
                musicInfoView.startCircleAnim();
            }else {
                musicInfoView.stopCircleAnim();
                musicInfoView.addPauseImg();
            }
        }
    };

    private int initTimes = 0;

    /**
     * The arrow shows only in portrait, and the pager starts hidden so the card opens in its
     * collapsed state.
     */
    public ChannelInfoView(Context context,View itemView) {
        super(itemView);
        mSourceUtil = KMSourceUtil.getInstance();
        mMusicPlayer = KMusicPlayer.getInstance();
        mContext = context;
        mContainView = (RelativeLayout) itemView;
        mViewPager= (LoopRecyclerViewPager) mContainView.findViewById(R.id.music_view_pager);
        mChannelIconView = (ImageView) mContainView.findViewById(R.id.channel_icon);
        mChannelNameView = (TextView) mContainView.findViewById(R.id.channel_name);
        mMusicNameView = (TextView) mContainView.findViewById(R.id.music_name);
        mMusicNameLayout = (RelativeLayout) mContainView.findViewById(R.id.music_name_layout);
        mCircleTop = (ImageView) mContainView.findViewById(R.id.top_circle);
        mMiddleCircleTop = (ImageView) mContainView.findViewById(R.id.middle_top_circle);
        mCircleBottom = (ImageView) mContainView.findViewById(R.id.bottom_circle);
        mCircleMiddleBottom = (ImageView) mContainView.findViewById(R.id.middle_bottom_circle);
        mArrowIcon = (ImageView) mContainView.findViewById(R.id.icon_arrow);
        if (ViewUtils.isPortrait(mContext)){
            mArrowIcon.setVisibility(View.VISIBLE);
        }else {
            mArrowIcon.setVisibility(View.GONE);
        }
        initViewPager();
        hideViewPager();
        if (ViewUtils.isPortrait(mContext)){
            // In portrait the circle layout is posted to the Handler queue instead of running
            // inline, so it runs after the constructor has returned.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    initViewProperty();
                }
            });
        }

    }

    /**
     * Sets up a horizontal, non-reversed pager. Its page-change listener turns a finished swipe
     * into playback for this card.
     */
    private void initViewPager() {
        mPagerAdapter = new MusicPagerAdapter();
        mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

        mViewPager.setTriggerOffset(0.3f);
        mViewPager.setFlingFactor(0.25f);
        mViewPager.setLayoutManager(mLinearLayoutManager);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setItemViewCacheSize(3);
        mViewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void onPageChanged(boolean b, int oldPosition, int newPosition) {
                // Only the card for the current channel reacts, and only after scalEnd. Example:
                // mCurrPosition 7 with 3 channels gives 7 % 3 = 1, so only the card with
                // mChannelPosition 1 gets past this check.
                if (!isPagerRead || mChannelSize == 0 || mChannelPosition != KplayFragment.mCurrPosition%mChannelSize){
                    return;
                }
                if (mMusicInfos.isEmpty()){
                    return;
                }
                // Restarts the 500 ms disc sync so that only the last of several quick page
                // changes updates the animation.
                mHandler.removeCallbacks(mCircleAnim);
                mHandler.postDelayed(mCircleAnim,500);
                Log.e("BMA","[ChannelInfoView] onPageChanged mChoosePosition = "+ newPosition +
                        " & KplayFragment.pageState = "+KplayFragment.pageState);
                mChoosePosition = Math.abs(newPosition);
                // pageState 1 means this page change should not start playback. It is switched to
                // 2 so later swipes play normally, and this one only records the position.
                if (KplayFragment.pageState == 1) {
                    //取消播放
                    KplayFragment.pageState = 2;
                    return;
                }

                // The raw position is wrapped onto the list. Example: position 12 with 5 tracks
                // selects index 2.
                mMusicInfo = mMusicInfos.get(mChoosePosition%mMusicInfos.size());
                ImageLoaderHelper.displayAvatar(mMusicInfo.adpath,mChannelIconView);

                // A track that is already the player's current item is not restarted, so landing
                // back on it keeps playback going.
                if (mMusicInfo != null && !mMusicInfo.equals(mMusicPlayer.getCurrentPlay())){
                    mMusicPlayer.playMusic(mMusicInfo, mContext);
                }

                setMusicNameView();

                // Logs a statistics event whose id depends on the swipe direction, one id for a
                // lower new position and one otherwise.
                if (newPosition<oldPosition){
                    PeldenoStatsCommonAgent.onEvent(mContext,"200709");
                }else {
                    PeldenoStatsCommonAgent.onEvent(mContext,"200708");
                }

            }
        });
    };

    /**
     * Names longer than 8 characters are cut to their first 8 plus "...". Example: "ABCDEFGHIJ"
     * shows as "ABCDEFGH...". A missing track or empty name clears the text.
     */
    private void setMusicNameView(){
        if (mMusicInfo == null || TextUtils.isEmpty(mMusicInfo.adname)) {
            mMusicNameView.setText("");
            return;
        }
        String mname = mMusicInfo.adname;
        int mLength = mname.length();
        if (mLength>8){
            mname = mname.substring(0,8) + "...";
        }
        mMusicNameView.setText(mname);
    }

    /**
     * Adapter for the track pager. It has one item per track and binds each position to a track.
     */
    private class MusicPagerAdapter extends RecyclerView.Adapter<MusicInfoView>{

        @Override
        public MusicInfoView onCreateViewHolder(ViewGroup parent, int viewType) {
            View musicview = LayoutInflater.from(mContext).inflate(R.layout.item_drive_kplay_audio_view, parent, false);
            return new MusicInfoView(mContext,musicview);
        }

        @Override
        public void onBindViewHolder(MusicInfoView holder, int position) {
            if (mMusicInfos.isEmpty()){
                return;
            }
            // The modulo keeps the index inside the list. Stopping the disc on bind means a
            // recycled holder does not keep the previous track spinning.
            holder.setMusicInfo(mMusicInfos.get(position % mMusicInfos.size()));
            holder.stopCircleAnim();
        }

        @Override
        public int getItemCount() {
            return mMusicInfos.size();
        }
    }

    /**
     * Returns the bound holder at a raw pager position, or null if the position is negative or not
     * currently laid out.
     */
    private MusicInfoView getMusicHolder(int position){
        if (position < 0){
            return null;
        }
        RecyclerView.ViewHolder viewHolder = mViewPager.findViewHolderForAdapterPosition(position);
        if (viewHolder != null){
            return (MusicInfoView) viewHolder;
        }
        return null;
    }

    /**
     * Returns a new centred WRAP_CONTENT params object each time, so rules added for one circle
     * never carry over to another.
     */
    private RelativeLayout.LayoutParams getCircleParams(){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return params;
    }

    /**
     * Places the four decorative circles from KplayFragment.mPagerHeight and mSpacing. Example:
     * with pager height 600, spacing 20 and dp2px(36)=72, the top circle's topMargin is 300-72-40
     * = 188.
     */
    private void initViewProperty(){
        if (initTimes>0){
            initTimes ++ ;
            return;
        }

        RelativeLayout.LayoutParams params = getCircleParams();
        float margin = (KplayFragment.mPagerHeight / 2.0f) - ScreenUtils.dp2px(36) - 2 * (KplayFragment.mSpacing);
        params.topMargin = (int)margin;
        mCircleTop.setLayoutParams(params);

        params = getCircleParams();
        // The second circle sits one spacing below the top circle.
        int circleSpacing = (int)KplayFragment.mSpacing;
        params.topMargin = circleSpacing;
        params.addRule(RelativeLayout.BELOW,R.id.top_circle);
        mMiddleCircleTop.setLayoutParams(params);

        // The bottom margin is half the pager height minus 71 dp and two spacings, raised to 1 px
        // when negative. Example: 300-142-40 = 118.
        margin = (KplayFragment.mPagerHeight / 2.0f ) - ScreenUtils.dp2px(71) - 2 * (KplayFragment.mSpacing);
        circleSpacing = (int)margin;
        if (circleSpacing < 0){
            circleSpacing = 1;
        }
        int bottomMargin = circleSpacing;
        params = getCircleParams();
        params.bottomMargin = bottomMargin;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mCircleBottom.setLayoutParams(params);

        // The lower middle circle sits above the bottom circle, halfway through the space left.
        // Example: (300-130-118)/2 = 26.
        margin = ((KplayFragment.mPagerHeight / 2.0f) - ScreenUtils.dp2px(65) - bottomMargin) / 2.0f;
        circleSpacing = (int)margin;
        params = getCircleParams();
        params.bottomMargin = circleSpacing;
        params.addRule(RelativeLayout.ABOVE,R.id.bottom_circle);
        mCircleMiddleBottom.setLayoutParams(params);
    }

    /**
     * Binds a channel to this card. pposition and listSize are the card's place among the
     * channels. With a null channel, an empty id or no tracks it returns early and keeps the
     * previous state.
     */
    public void setChannelInfo(final KMusicLst.BaseInfo channelInfo, final int pposition, final int listSize){
        if (channelInfo == null || TextUtils.isEmpty(channelInfo.channelid)){
            Log.e("BMA","[ChannelInfoView] setChannelInfo 传入对象为null");
            return;
        }

        mChannelPosition = pposition;
        mChannelSize = listSize;
        mChannelInfo = channelInfo;
        mChannelId = mChannelInfo.channelid;
        ArrayList<MusicInfo> musicList = mSourceUtil.
                getMusicListByChannel(mChannelId);
        if (musicList == null || musicList.isEmpty()){
            Log.e("BMA","[ChannelInfoView] setChannelInfo 频道下音频文件为空！");
            return;
        }
        mMusicInfos.clear();
        mMusicInfos.addAll(musicList);

        // The selected track comes from the source utility, and its index in the channel becomes
        // the starting pager position.
        mMusicInfo = mSourceUtil.getMusicInfoByChannel(mChannelId);
        mChoosePosition = mSourceUtil.findMusicPositionInChannel(mMusicInfo);

        // The arrow is hidden in landscape, and in portrait when the selected track is live.
        if ((mMusicInfo.isLive && ViewUtils.isPortrait(mContext)) || (!ViewUtils.isPortrait(mContext))){
            ViewUtils.gone(mArrowIcon);
        }else {
            ViewUtils.visible(mArrowIcon);
        }

        // The list is refreshed before the scroll so that the target position exists in the
        // adapter.
        mPagerAdapter.notifyDataSetChanged();
        mViewPager.scrollToPosition(mChoosePosition);

        String channelName = mChannelInfo.cname;
        // The channel's own name is kept only for drive channels (drive "1") or the favourites
        // channel. Every other channel shows the generic temporary-channel label.
        if (!"1".equals(mChannelInfo.drive)
                && !"myfavorit0001".equals(mChannelInfo.channelid)) {
            channelName = mContext.getString(R.string.kplay_temp_channel);
        }
        mChannelNameView.setText(channelName);
        mChannelNameView.setTranslationY(ScreenUtils.dp2px(10));
        setMusicNameView();

        // The download channel and non-drive channels use fixed "top" drawables. Drive channels
        // load their topimage.
        if (mChannelId.equals("download_channel")) {
            mChannelIconView.setImageResource(R.drawable.icon_drive_kplay_my_download_top);
        } else {
            if (!mChannelInfo.drive.equals("1")) {
                mChannelIconView.setImageResource(R.drawable.icon_drive_kplay_temp_channel_top);
            } else {
                ImageLoaderHelper.displayAvatar(mChannelInfo.topimage, mChannelIconView);
            }
        }

        if (!ViewUtils.isPortrait(mContext)){
            ViewUtils.gone(mCircleTop,mMiddleCircleTop,mCircleBottom,mCircleMiddleBottom);
        }

        // Clears any scale, offset, alpha or flip left on the icon by an earlier reveal, because
        // this holder may be reused.
        resetView(mChannelIconView);
    }

    /**
     * Collapses the card. The disc on the selected holder is stopped first, but only if the pager
     * was showing and the index is inside the list. Then the icon comes back and the pager and
     * track name are hidden.
     */
    public void hideViewPager(){
        if (mViewPager.getVisibility() == View.VISIBLE
                && mMusicInfos.size()>mChoosePosition && mChoosePosition>-1) {
            MusicInfoView musicInfoView = getMusicHolder(mChoosePosition);
            if (musicInfoView != null){
                musicInfoView.removePauseImg();
                musicInfoView.stopCircleAnim();
            }
        }
        if (ViewUtils.isPortrait(mContext)){
            ViewUtils.visible(mCircleTop,mMiddleCircleTop,mCircleBottom,mCircleMiddleBottom);
        }else {
            ViewUtils.gone(mCircleTop,mMiddleCircleTop,mCircleBottom,mCircleMiddleBottom);
        }
        ViewUtils.visible(mChannelIconView);
        ViewUtils.gone(mViewPager,mMusicNameLayout);
    }

    /**
     * Opens the track pager at the end of the reveal. In portrait with the arrow showing, it can
     * also post a one-off guide bubble pointing at the arrow.
     */
    private void visibleViewPager(){
        ViewUtils.visible(mViewPager);
        ViewUtils.gone(mCircleTop,mMiddleCircleTop,mCircleBottom,mCircleMiddleBottom);

        // The bubble is centred on the arrow horizontally (x + w/2) and sits 1 px above its top.
        // Screen y is made window-relative by removing the visible frame's top (the status bar
        // height). It is posted only while the stored preference returns false.
        if (ViewUtils.isPortrait(mContext) && mArrowIcon.getVisibility() == View.VISIBLE){
            int[] location = new int[2];
            mArrowIcon.getLocationOnScreen(location);

            boolean displayChangeMusic = SharedPreferencesUtils.isDisplayChangeMusic(mContext);
            float x = location[0];
            float w = mArrowIcon.getWidth();
            float y = location[1];
            float h = mArrowIcon.getHeight();
            Log.e("TAG_GUIDE", "&x" + x + "&y" + y + "&w" + w + "&h" + h);
            // The cast to Activity means this holder must be built with an Activity context.
            Rect visibleRect = new Rect();
            ((Activity) mContext).getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(visibleRect);
            int statusBarHeight = visibleRect.top;
            ShowLightGuideViewEvent.GuideMode guideMode = new ShowLightGuideViewEvent.GuideMode();
            guideMode.content = mContext.getString(R.string.user_collect_this_tip);
            guideMode.marginLR = ViewUtils.dip2px(mContext, 30);
            guideMode.x = x + w / 2.0f;
            guideMode.y = y - statusBarHeight - 1.0f;
            guideMode.type = 2;
            guideMode.isTop = false;
            if (!displayChangeMusic){
                EventBusManager.global().post(new ShowLightGuideViewEvent(guideMode));
            }
        }
        
        // The selected holder re-arms its disc, and both neighbours reset their animation state so
        // they do not show stale transforms when swiped in.
        MusicInfoView musicInfoView = getMusicHolder(mChoosePosition);
        if (musicInfoView != null){
            musicInfoView.reInitCircleAnim();
        }

        musicInfoView = getMusicHolder(mChoosePosition + 1);
        if (musicInfoView != null){
            musicInfoView.resetHolderAnim();
        }

        musicInfoView = getMusicHolder(mChoosePosition - 1);
        if (musicInfoView != null){
            musicInfoView.resetHolderAnim();
        }

        // After 100 ms the enlarged icon is hidden and the pager is snapped back to the selected
        // position.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.invisible(mChannelIconView);
                mViewPager.scrollToPosition(mChoosePosition);
            }
        },100);
    }

    /**
     * Keeps the collapse animation so repeated scalling calls during one gesture do not start it
     * again while it runs.
     */
    private AnimatorSet iconBackSet = new AnimatorSet();
    /**
     * Applies a live scale to the collapsed icon as the card moves. The name offset is
     * dp2px(10)*(pScale-1)*2. Example: pScale 0.9 with dp2px(10)=20 gives -4.
     */
    public void scalling(float pScale){
        // If the pager is open, the first call plays the inflated back animators and a 500 ms name
        // slide together, then collapses the pager.
        if (mViewPager.getVisibility() == View.VISIBLE) {
            if (!iconBackSet.isRunning()) {
                Animator scaleback = AnimatorInflater.loadAnimator(mContext, R.animator.kplay_channel_icon_back);
                scaleback.setTarget(mChannelIconView);
                scaleback.start();
                Animator nameback = AnimatorInflater.loadAnimator(mContext, R.animator.kplay_channel_name_back);
                nameback.setTarget(mChannelIconView);
                nameback.start();
                ObjectAnimator oa = ObjectAnimator.ofFloat(mChannelNameView, "translationY", mChannelNameView.getTranslationY(), ScreenUtils.dp2px(10) * (pScale - 0.5f));
                oa.setDuration(500);
                iconBackSet = new AnimatorSet();
                iconBackSet.playTogether(scaleback, nameback, oa);
                iconBackSet.start();
                hideViewPager();
            }
        }
        ViewUtils.visible(mChannelIconView);
        mChannelIconView.setScaleX(pScale);
        mChannelIconView.setScaleY(pScale);
        mChannelNameView.setTranslationY(ScreenUtils.dp2px(10) * (pScale-1.0f) * 2);
    }

    /**
     * Returns the card to its collapsed state. isCenter is cleared before the null check, so a
     * pending aniFinshAct will not open the pager even for an unbound card.
     */
    public void resetChannelView(){
        isCenter = false;
        if (mChannelInfo == null){
            return;
        }
        hideViewPager();
        resetView(mChannelIconView,mChannelNameView);
        // The channel name is shown slightly smaller (0.9) in the collapsed state.
        mChannelNameView.setScaleX(0.9f);
        mChannelNameView.setScaleY(0.9f);
        ViewUtils.visible(mChannelNameView);
        if ("download_channel".equals(mChannelId)){
            mChannelIconView.setImageResource(R.drawable.icon_drive_kplay_my_download_top);
        }else {
            if (!mChannelInfo.drive.equals("1")) {
                mChannelIconView.setImageResource(R.drawable.icon_drive_kplay_temp_channel_top);
            } else {
                // Drive channels reload their topimage here through displayImage with the Kplay
                // drive option set.
                ImageLoaderHelper.displayImage(mChannelInfo.topimage, mChannelIconView, ImageLoaderHelper.OPTIONS_KPLAY_DRIVE_BG);
            }
        }
        mChannelIconView.setScaleX(1.0f);
        mChannelIconView.setScaleY(1.0f);

        MusicInfoView musicInfoView = getMusicHolder(mChoosePosition);
        if (musicInfoView != null){
            musicInfoView.stopCircleAnim();
        }
    }

    /**
     * Swaps the arrow between up and down images, only while the arrow is visible.
     */
    public void updateArrowIcon(boolean isTop) {
        if (mArrowIcon != null && mArrowIcon.getVisibility() == View.VISIBLE) {
            mArrowIcon.setImageResource(isTop ? R.drawable.top_arrow_icon :R.drawable.bottom_arrow_icon);
        }
    }

    /**
     * Resets scale, vertical offset, alpha and Y rotation on each view passed.
     */
    private void resetView(View... views){
        if (views == null){
            return;
        }
        for (View view : views) {
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
            view.setTranslationY(0.0f);
            view.setAlpha(1.0f);
            view.setRotationY(0.0f);
        }
    }

    /**
     * Called when this card becomes centred. It marks it centred and enables page-change handling,
     * switches the icon to its "middle" artwork, and schedules the reveal.
     */
    public void scalEnd(){
        isCenter = true;
        if (!ViewUtils.isPortrait(mContext)){
            ViewUtils.gone(mCircleTop,mMiddleCircleTop,mCircleBottom,mCircleMiddleBottom);
        }

        if (mChannelInfo == null){
            return;
        }

        Log.e("BMA","[ChannelInfoView] scalEnd 开始动画：mChannelInfo.cname = " +mChannelInfo.cname +
                " & mCurrPosition = " + mChoosePosition);

        isPagerRead = true;

        if ("download_channel".equals(mChannelId)){
            mChannelIconView.setImageResource(R.drawable.icon_drive_kplay_my_download_middle);
        }else {
            if (!mChannelInfo.drive.equals("1")) {
                mChannelIconView.setImageResource(R.drawable.icon_drive_kplay_temp_channel_middle);
            } else {
                mChannelIconView.setImageBitmap(null);
                ImageLoaderHelper.displayAvatar(mChannelInfo.middleimage, mChannelIconView);
            }
        }

        // Any pending reveal is removed before the new one is posted, so repeated calls within 200
        // ms start only one.
        mHandler.removeCallbacks(mAnimRunnable);
        mHandler.postDelayed(mAnimRunnable,200);
    }

    /**
     * Builds the 500 ms Y-axis flip. When it ends, the icon shows the selected track's cover if it
     * has a path, so the cover shows as the flip finishes.
     */
    private ObjectAnimator createRotationAnimation( View moveView, int sValue, int eValue){
        ObjectAnimator animator = ObjectAnimator.ofFloat(moveView,"rotationY",sValue,eValue);
        animator.setDuration(500);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mMusicInfo!= null && !TextUtils.isEmpty(mMusicInfo.adpath)){
                    ImageLoaderHelper.displayAvatar(mMusicInfo.adpath,mChannelIconView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animator;
    }

    /**
     * Builds the 500 ms growth of the icon. As it starts, it shows the name area, hides the
     * circles and starts the channel-name and track-name animators. Cancelling it also cancels
     * those two, so cancelling mAnimatorSet stops the text animations too.
     */
    private ObjectAnimator createScaleAnimation( View moveView, float sValue, float eValue ){

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX",sValue,eValue);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY",sValue,eValue);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder( moveView , scaleX , scaleY );
        animator.setDuration(500);

        animator.addListener(new Animator.AnimatorListener() {
            private Animator cNameAnimator, pNameAnimator;
            @Override
            public void onAnimationStart(Animator animation) {
                ViewUtils.visible(mMusicNameLayout,mChannelNameView);
                ViewUtils.gone(mCircleTop,mMiddleCircleTop,mCircleBottom,mCircleMiddleBottom);
                cNameAnimator = AnimatorInflater.loadAnimator(mContext, R.animator.kplay_channel_name_move);
                cNameAnimator.setTarget(mChannelNameView);
                cNameAnimator.start();
                pNameAnimator = AnimatorInflater.loadAnimator(mContext, R.animator.kplay_music_name_out);
                pNameAnimator.setTarget(mMusicNameLayout);
                pNameAnimator.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (cNameAnimator != null) {
                    cNameAnimator.cancel();
                }
                if (pNameAnimator != null) {
                    pNameAnimator.cancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        return animator;
    }

    /**
     * Moves the pager to a track the player switched to. It acts only for this card's channel and
     * only when pageState is 2.
     */
    public void jumpToMusicPosition(final MusicInfo musicInfo){
        if (musicInfo == null || mChannelInfo == null
                || !musicInfo.channelid.equals(mChannelInfo.channelid)
                || KplayFragment.pageState != 2) {
            return;
        }

        int position = -1;
        // Linear search by adid, ignoring null entries and empty ids. If ids repeat, the last
        // match wins.
        for (int i = 0;i< mMusicInfos.size();i++){
            MusicInfo info = mMusicInfos.get(i);
            if (info != null && !TextUtils.isEmpty(info.adid) && info.adid.equals(musicInfo.adid)){
                position = i;
            }
        }
        if (position == -1){
            return;
        }

        Log.e("BMA","[ChannelInfoView] jumpToMusicPosition 开始跳转 "
                +"mChannelInfo.cname = "+mChannelInfo.cname+" & mChoosePosition = "+mChoosePosition);

        // The scroll keeps the raw position's loop offset and moves only by the difference.
        // Example: raw 7 with 5 tracks is index 2; target index 4 gives an offset of 2, so it
        // scrolls to 9.
        if (mChoosePosition % mMusicInfos.size() != position){
            int offset = position - mChoosePosition%mMusicInfos.size();
            mViewPager.smoothScrollToPosition(mChoosePosition + offset);
        }else {
            // Already on the right track: it takes the pager's own position and refreshes the disc
            // after 500 ms.
            mChoosePosition = mViewPager.getCurrentPosition();
            mHandler.removeCallbacks(mCircleAnim);
            mHandler.postDelayed(mCircleAnim,500);
        }
    }

    /**
     * Reacts to playback stopping for this channel while pageState is 2. After 100 ms, if the
     * stopped track is the one on screen, its disc stops and the pause image is shown.
     */
    public void onMusicStop(final MusicInfo musicInfo){
        if (musicInfo == null || mChannelInfo == null
                || !musicInfo.channelid.equals(mChannelInfo.channelid)
                || KplayFragment.pageState != 2) {
            return;
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int position = mSourceUtil.findMusicPositionInChannel(musicInfo);
                if (mChoosePosition % mMusicInfos.size() == position){
                    MusicInfoView musicInfoView = getMusicHolder(mChoosePosition);
                    if (musicInfoView == null){
                        return;
                    }
                    musicInfoView.stopCircleAnim();
                    musicInfoView.addPauseImg();
                }
            }
        },100);
    }

    /**
     * Returns the track chosen by setChannelInfo or the last handled page change. It may be null
     * before any channel is bound.
     */
    public MusicInfo getCurrentSelectedMusic(){
        return mMusicInfo;
    }

}
