/*
 * Binds one row of the KPlay audio list and handles its two taps. bindData fills in the name and
 * the size. It then shows the download button or the downloaded label, based on the status that
 * the shared download helper reports. Last, it tints the row when that item is playing, judged
 * from the passed play-state event or, if there is none, from the shared player. onClick either
 * starts a download and posts a refresh event, or toggles playback of the row's item; both paths
 * also report statistics events.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.XmDownloadUtil;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

/**
 * Clicks act on mMusicInfo, which is set by the last bindData call that passed its guard.
 */
public class VHKPlayMusicList extends RecyclerView.ViewHolder implements View.OnClickListener {
	private TextView mAudioNameTv;
	private ImageView mDownLoadBtn;
	private TextView mDownLoadedTv;
	private TextView mMusicSize;  //音频文件大小
	private RelativeLayout mRelativeLayout;

	private MusicInfo mMusicInfo;
	private KMDownloadUtil mKMDownloadUtil;
	private XmDownloadUtil mXmDownloadUtil;
	private Context mContext;
	private KMusicPlayer mKPlayer;

	/**
	 * Takes the three singletons once per holder and registers this holder as the click listener
	 * for both the download icon and the whole row; onClick tells them apart by view id.
	 */
	public VHKPlayMusicList(View view, Context context) {
		super(view);
		mContext = context;
		mKMDownloadUtil = KMDownloadUtil.getInstance();
		mXmDownloadUtil = XmDownloadUtil.getInstance();
		mKPlayer = KMusicPlayer.getInstance();
		mRelativeLayout = view.findViewById(R.id.rel_music_item);
		mAudioNameTv = view.findViewById(R.id.music_name_tv);
		mDownLoadBtn = view.findViewById(R.id.music_download_iv);
		mDownLoadedTv = view.findViewById(R.id.music_downloaded_tv);
		mMusicSize = view.findViewById(R.id.music_size_tv);
		mDownLoadBtn.setOnClickListener(this);
		mRelativeLayout.setOnClickListener(this);
	}

	public void bindData(MusicInfo musicInfo, KplayStateEvent playState) {
		// Rows with no item or an empty channelid are left untouched, so they keep whatever the
		// recycled view showed before.
		if (musicInfo == null || TextUtils.isEmpty(musicInfo.channelid)) {
			return;
		}
		mMusicInfo = musicInfo;
		mAudioNameTv.setText(musicInfo.adname);
		if (musicInfo.fileSizeStr==null){
			ViewUtils.gone(mMusicSize);
		}
		mMusicSize.setText(musicInfo.fileSizeStr);
		// For xmFlag "2" the size text comes from the XM download helper instead, and the label is
		// forced visible, overriding the fileSizeStr step above.
		if ("2".equals(musicInfo.xmFlag)){
			mMusicSize.setText(mXmDownloadUtil.getDownloadSizeStr(musicInfo));
			ViewUtils.visible(mMusicSize);
		}
		// Both download views are reset before the switch, so CAN_NOT_DOWNLOAD, or any status that
		// matches no case, leaves the label gone and the button invisible but still taking its
		// space.
		ViewUtils.gone(mDownLoadedTv);
		ViewUtils.invisible(mDownLoadBtn);
		// 音频的下载状态
		String downloadStatus = mKMDownloadUtil.getMusicDownloadStauts(musicInfo);
		switch (downloadStatus) {
		// "In progress" and "not yet added" both show the button, with different icons; tapping
		// either one calls downloadSingleMusic.
		case "DOWNLOAD_ING":
			mDownLoadBtn.setImageResource(R.drawable.music_button_nodownload);
			ViewUtils.visible(mDownLoadBtn);
			break;
		case "DOWNLOAD_FINISH":
			ViewUtils.visible(mDownLoadedTv);
			break;
		case "DOWNLOAD_NOADD":
			mDownLoadBtn.setImageResource(R.drawable.music_button_download);
			ViewUtils.visible(mDownLoadBtn);
			break;
		case "CAN_NOT_DOWNLOAD":
			ViewUtils.gone(mDownLoadedTv);
			ViewUtils.invisible(mDownLoadBtn);
			break;

		}
		// Without an event that carries an item, asks the shared player whether this adid is
		// playing as audio.
		if (playState == null || playState.getMusicInfo() == null) {
            if (mKPlayer.isPlaying(KMusicPlayer.IDType.Audio, mMusicInfo.adid)) {
                mRelativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.playing_bg));
            } else {
                mRelativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
			return;
		}
		MusicInfo currentMusicInfo = playState.getMusicInfo();
		int currentState = playState.getPlayState();

		// With an event, the row is tinted only when its adid equals the event's and the state is
		// 1; any other state for the same item, such as paused, gives white.
		if (mMusicInfo.adid.equals(currentMusicInfo.adid) && currentState == 1) {
			mRelativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.playing_bg));
		} else {
			mRelativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.music_download_iv:
			// The context is cast to BaseActivity, so the holder must be built with an activity of
			// that type; the refresh event is posted right after the request.
			mKMDownloadUtil.downloadSingleMusic((BaseActivity) mContext, mMusicInfo);
			EventBusManager.global().post(new KplayRefershEvent());
            PeldenoStatsCommonAgent.onEvent(mContext, "20070308", mMusicInfo.adid);
            PeldenoStatsCommonAgent.onADEvent(mContext,"ad3010",mMusicInfo.channelid,mMusicInfo.colectionid,mMusicInfo.adid);
			break;
		case R.id.rel_music_item:
			// Tapping the playing row pauses it; tapping any other row, or a paused one, starts it
			// through playMusic.
			if (mKPlayer.isPlaying(KMusicPlayer.IDType.Audio, mMusicInfo.adid)) {
                mKPlayer.pause();
                PeldenoStatsCommonAgent.onEvent(mContext, "20070309", mMusicInfo.adid);
            } else {
                mKPlayer.playMusic(mMusicInfo, mContext);
                PeldenoStatsCommonAgent.onEvent(mContext, "1210005002");
                PeldenoStatsCommonAgent.onEvent(mContext, "20070307", mMusicInfo.adid);
                PeldenoStatsCommonAgent.onADEvent(mContext,"ad3008",mMusicInfo.channelid,mMusicInfo.colectionid,mMusicInfo.adid);
			}
			break;
		}
	}
}
