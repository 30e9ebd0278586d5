/*
 * Shows one downloaded audio track in a list and lets the user play, pause or delete it. bindData
 * sets the names, then picks the play/pause icon and row color. It takes them from a
 * KplayStateEvent that names a track, or, without one, asks the shared KMusicPlayer whether this
 * track's adid is playing. A tap toggles playback through the same player. A long press offers
 * deletion through XmDownloadUtil or KMDownloadUtil, chosen by the item's xmFlag and state.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.XmDownloadUtil;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.cstonline.peldeno3.R;

public class VHForDownload extends RecyclerView.ViewHolder {

    private final View mItemView;
    private final Context mContext;
    private final TextView mAudioName;
    private final TextView mAudioSetName;
    private final ImageView mPlayBtn;
    private KMDownloadUtil downloadUtil;
    private KMusicPlayer mKPlayer;
    private View mShortLine;
    private View mLongLine;

    private <T extends View> T findById(int id) {
        return MyViewUtils.findById(mItemView, id);
    }

    public VHForDownload(View itemView, Context context) {
        super(itemView);
        this.mItemView = itemView;
        this.mContext = context;
        downloadUtil = KMDownloadUtil.getInstance();
        mKPlayer = KMusicPlayer.getInstance();
        mAudioName = findById(R.id.music_name_tv);
        mAudioSetName = findById(R.id.music_set_name_tv);
        mPlayBtn = findById(R.id.download_play_or_pause_icon);
        mShortLine = findById(R.id.list_line_short);
        mLongLine = findById(R.id.list_line_long);
    }

    /**
     * event may be null. If its music info matches this track's adid, that info decides the shown
     * state. A non-matching one forces the paused look, and the player is queried only when the
     * event has no music info. musicInfo.adid must be non-null, since equals is called on it.
     */
    public void bindData(final MusicInfo musicInfo, KplayStateEvent event) {
        if (musicInfo == null) {
            return;
        }
        // Every branch below ends in setPlayOrPauseBtn, which sets the final row color over this
        // one.
        mItemView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        mAudioName.setText(musicInfo.adname);
        mAudioSetName.setText(musicInfo.colectionName);
        if (event != null && event.getMusicInfo() != null) {
            final MusicInfo tempInfo = event.getMusicInfo();
            if (musicInfo.adid.equals(tempInfo.adid)) {
                // play state 1 means playing
                if (event.getPlayState() == 1) {
                    setPlayOrPauseBtn(true);
                } else {
                    setPlayOrPauseBtn(false);
                }
            } else {
                setPlayOrPauseBtn(false);
            }
        } else {
            boolean isPlaying = mKPlayer.isPlaying(KMusicPlayer.IDType.Audio, musicInfo.adid);
            if(isPlaying) {
                setPlayOrPauseBtn(true);
            } else {
                setPlayOrPauseBtn(false);
            }
        }

        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback state is checked at tap time rather than taken from the bind, so the
                // toggle follows whatever the player is doing now.
                if (mKPlayer.isPlaying(KMusicPlayer.IDType.Audio, musicInfo.adid)) {
                    mKPlayer.pause();
                } else {
                    mKPlayer.playMusic(musicInfo,mContext);
                }
            }
        });

        mItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // For the track now loaded in the player, returning false leaves the long press
                // unconsumed, and no deletion is offered for it.
                MusicInfo playInfo = mKPlayer.getCurrentPlay();
                if (playInfo != null && musicInfo.adid.equals(playInfo.adid)) {
                    return false;
                } else if ("2".equals(musicInfo.xmFlag)) {
                    DialogUtils.showAlertDialogChoose(mContext,
                            mContext.getResources().getString(R.string.tip),
                            mContext.getResources().getString(R.string.kplay_delete_or_not),
                            mContext.getResources().getString(R.string.cancel),
                            mContext.getResources().getString(R.string.delete),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogObj, int which) {
                                    dialogObj.dismiss();
                                    // Deletion runs only when the dialog reports BUTTON_NEGATIVE;
                                    // any other button just closes it.
                                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                                        XmDownloadUtil.getInstance().clearDownloadedMusicInfo(musicInfo);
                                    }
                                }
                            }
                    );
                } else if (6 == musicInfo.state || 2 == musicInfo.state || 3 == musicInfo.state || 4 == musicInfo.state) {
                    DialogUtils.showAlertDialogChoose(mContext,
                            mContext.getResources().getString(R.string.tip),
                            mContext.getResources().getString(R.string.kplay_delete_or_not),
                            mContext.getResources().getString(R.string.cancel),
                            mContext.getResources().getString(R.string.delete),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogObj, int which) {
                                    dialogObj.dismiss();
                                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                                        downloadUtil.deleteDownload(musicInfo);
                                    }
                                }
                            }
                    );
                }
                // Every other case still consumes the long press, even when no dialog was shown.
                return true;
            }
        });
    }

    /**
     * Playing rows get the pause icon on the playing_bg color; all others get the play selector on
     * white.
     */
    private void setPlayOrPauseBtn(boolean isPlay) {
        mPlayBtn.setImageResource(isPlay ? R.drawable.kplaylist_button_pause : R.drawable.channel_play_btn_selector);
        mItemView.setBackgroundColor(isPlay ? mContext.getResources().getColor(R.color.playing_bg) : mContext.getResources().getColor(R.color.white));
    }

}
