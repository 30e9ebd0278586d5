/*
 * Shows one music collection as a list row: its cover, name, introduction, play and praise counts,
 * and its praise, download and play/pause states. bindData gets the praise history for the current
 * user from KMSourceUtil and download eligibility from KMDownloadUtil. It takes the playing state
 * from the passed KplayStateEvent when that carries a MusicInfo, and otherwise asks KMusicPlayer.
 * onClick handles taps on the row, the play button, the praise area and the download area. After a
 * praise or download it rebinds with a null event and posts KplayRefershEvent so other views
 * refresh too.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.AnimationUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class VHForKplayCollection extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView mCollectionIcon;
    private TextView mCollectionName;
    private TextView mCollectionAuthor;
    private TextView mPlayNum;
    private TextView mPraiseNum;
    private TextView mDownloadBtn;
    private ImageView mSelectBtn;
    /**
     * Set only by bindData once the collection has a non-empty playid; until then onClick ignores
     * every tap.
     */
    private KMusicLst.Collection mCollection;

    private LinearLayout mPraiseLayout;
    private LinearLayout mDownloadLayout;
    private ImageView mPraiseIv;
    private ImageView mDownloadIv;

    /**
     * Singleton that answers whether a praise was already given and performs new praises.
     */
    private KMSourceUtil mKMSourceUtil;
    private Context mContext;
    private RelativeLayout mItemLayout;

    /**
     * The context must be a BaseActivity, because the row and download taps cast it to one.
     */
    public VHForKplayCollection(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mKMSourceUtil = KMSourceUtil.getInstance();
        mItemLayout = ((RelativeLayout) itemView.findViewById(R.id.item_layout));
        mCollectionIcon = ((ImageView) itemView.findViewById(R.id.item_icon));
        mCollectionName = ((TextView) itemView.findViewById(R.id.item_name_tv));
        mCollectionAuthor = ((TextView) itemView.findViewById(R.id.item_description_tv));
        mPlayNum = ((TextView) itemView.findViewById(R.id.item_play_num_tv));
        mPraiseNum = ((TextView) itemView.findViewById(R.id.kplay_collect_praise_num_tv));
        mDownloadBtn = ((TextView) itemView.findViewById(R.id.item_volume_download_tv));
        mSelectBtn = ((ImageView) itemView.findViewById(R.id.item_select_btn));
        mPraiseLayout = (LinearLayout) itemView.findViewById(R.id.kplay_collect_praise_num_layout);
        mDownloadLayout = (LinearLayout) itemView.findViewById(R.id.item_volume_download_layout);
        mPraiseIv = (ImageView) itemView.findViewById(R.id.kplay_collect_praise_num_iv);
        mDownloadIv = (ImageView) itemView.findViewById(R.id.item_volume_download_iv);

        // The download area gets its listener in bindData, and only when a download is possible.
        mItemLayout.setOnClickListener(this);
        mSelectBtn.setOnClickListener(this);
        mPraiseLayout.setOnClickListener(this);
    }

    public void bindData(KMusicLst.Collection collection, KplayStateEvent event) {
        // An unusable collection leaves the views and mCollection as they were.
        if (collection == null || TextUtils.isEmpty(collection.playid)) return;
        this.mCollection = collection;
        ImageLoaderHelper.displayImage(collection.ppath, mCollectionIcon,
                ImageLoaderHelper.OPTIONS_KPLAY_LIST_BG);
        mCollectionName.setText(collection.playname);
        mCollectionAuthor.setText(collection.introduce);
        // Both counts go through ViewUtils.getNumStr for display.
        mPlayNum.setText(ViewUtils.getNumStr(mContext, mCollection.pnum));
        mPraiseNum.setText(ViewUtils.getNumStr(mContext, mCollection.znum));

        String userId = AppHelper.getInstance().getUserId();
        // The praise history is keyed by current user id, Collection type and playid.
        boolean hasEverZan = mKMSourceUtil.hasEverAction(userId, KMusicPlayer.IDType.Collection, collection.playid);
        if (!hasEverZan) {
            mPraiseIv.setImageResource(R.drawable.ico_thumb_up);
            mPraiseNum.setTextColor(mContext.getResources().getColor(R.color.zan_num_text_color));
            // The listener is set again here because a recycled holder may have cleared it while
            // showing an already praised collection.
            mPraiseLayout.setOnClickListener(this);
        } else {
            mPraiseIv.setImageResource(R.drawable.ico_thumbed_up);
            mPraiseNum.setTextColor(mContext.getResources().getColor(R.color.zan_num_color));
            mPraiseLayout.setOnClickListener(null);
        }

        // The download check gets true only when xmFlag equals "2".
        boolean isCanDownload = KMDownloadUtil.getInstance().isCanDownload(collection.audioes, "2".equals(collection.xmFlag) ? true : false);
        if (isCanDownload) {
            mDownloadIv.setImageResource(R.drawable.collectlist_button_dowload);
            mDownloadLayout.setOnClickListener(this);
        } else {
            mDownloadIv.setImageResource(R.drawable.collect_xiazai);
            // A null listener makes the download area ignore taps.
            mDownloadLayout.setOnClickListener(null);
        }

        KMusicPlayer player = KMusicPlayer.getInstance();
        // An event that carries a MusicInfo takes priority over asking the player. For example, an
        // event whose colectionid equals this playid with play state 1 gives the pause icon and
        // playing_bg; any other state gives the play selector on white.
        if (event != null && event.getMusicInfo() != null) {
            MusicInfo matchMusic = event.getMusicInfo();
            boolean isPlaying = event.getPlayState() == 1;
            if (mCollection.playid.equals(matchMusic.colectionid)) {//定位到播放专辑
                if (isPlaying) {
                    mSelectBtn.setImageResource(R.drawable.kplaylist_button_pause);
                    mItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.playing_bg));
                } else {
                    mItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    mSelectBtn.setImageResource(R.drawable.channel_play_btn_selector);
                }
            } else {//不是播放专辑
                mItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                mSelectBtn.setImageResource(R.drawable.channel_play_btn_selector);
            }
        } else if (player.isPlaying(KMusicPlayer.IDType.Collection, collection.playid)) {//定位到播放专辑
            mSelectBtn.setImageResource(R.drawable.kplaylist_button_pause);
            mItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.playing_bg));
        } else {//不是播放专辑
            mSelectBtn.setImageResource(R.drawable.channel_play_btn_selector);
            mItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive before a successful bind are dropped.
        if (mCollection == null) return;
        switch (v.getId()) {
            case R.id.item_select_btn://播放
                KMusicPlayer player = KMusicPlayer.getInstance();
                KMSourceUtil.getInstance();
                // Toggles play: pauses if this collection is playing, otherwise starts it and
                // records two stats events.
                boolean isPlaying = player.isPlaying(KMusicPlayer.IDType.Collection, mCollection.playid);
                if (isPlaying) {
                    player.pause();
                } else {
                    player.playMusicCollection(mCollection.playid, mContext);
                    /*** 播放点击打点 ***/
                    PeldenoStatsCommonAgent.onEvent(mContext, "20070305", mCollection.playid);
                    PeldenoStatsCommonAgent.onADEvent(mContext, "ad3002", mCollection.channelId, mCollection.playid);
                }
                break;
            case R.id.item_layout://专辑信息
                // Opens the collection detail screen with the page info of the hosting
                // BaseActivity.
                ActivityNav.kPlay().startMusicform(mContext, mCollection.playid, ((BaseActivity) mContext).getPageInfo());
                PeldenoStatsCommonAgent.onADEvent(mContext, "ad3003", mCollection.channelId, mCollection.playid);
                break;
            case R.id.kplay_collect_praise_num_layout://点赞
                // The animation runs before the praise call and whatever its result.
                AnimationUtils.thumbUpAnim(mPraiseIv);
                // Only a successful praise rebinds and broadcasts; the stats event below is sent
                // either way.
                if (mKMSourceUtil.doActionZan(KMusicPlayer.IDType.Collection, mCollection.playid)) {//刷新界面
                    bindData(mCollection, null);
                    EventBusManager.global().post(new KplayRefershEvent());
                }

                /*** 点赞打点 ***/
                PeldenoStatsCommonAgent.onADEvent(mContext, "ad3004", mCollection.channelId, mCollection.playid);
                break;
            case R.id.item_volume_download_layout://下载
                KMDownloadUtil.getInstance().volumeDownloadMusics((BaseActivity) mContext, mCollection.audioes, mCollection.channelId, "2".equals(mCollection.xmFlag) ? true : false);
                // Rebinds and broadcasts right after the download request, whatever its result.
                bindData(mCollection, null);
                EventBusManager.global().post(new KplayRefershEvent());
                PeldenoStatsCommonAgent.onADEvent(mContext, "ad3005", mCollection.channelId, mCollection.playid);
                break;

        }
    }
}
