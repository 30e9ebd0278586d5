/*
 * Draws one favourite track row and handles its clicks. bindData stores the MusicInfo and fills
 * the name, size and set name. It picks the download indicator from KMDownloadUtil's status and
 * tints the row when that track is playing. Clicking the row toggles play and pause, and clicking
 * the download icon starts a download. A long press asks to remove the track from favourites and
 * ends in a KplayFavouriteDeleteEvent that makes the activity reload.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.XmDownloadUtil;
import cn.obnotra.iov.app.kplay.events.KplayFavouriteDeleteEvent;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class VHFMyFavourite extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private Context mContext;

    private MusicInfo mMusicInfo;
    private KMusicPlayer mKPlayer;
    private KMDownloadUtil mKMDownloadUtil;
    private XmDownloadUtil mXmDownloadUtil;
    private final View mItemView;

    private RelativeLayout mRelativeLayout;
    private TextView mAudioNameTv;
    private TextView mAudioSetName;
    private ImageView mDownLoadBtn;
    private ImageView mUnDownLoadBtn;
    private TextView mDownLoadedTv;
    private TextView mMusicSize;

    /**
     * Searches only inside this row's view; used here for the set-name text.
     */
    private <T extends View> T findById(int id) {
        return MyViewUtils.findById(this.mItemView, id);
    }

    /**
     * The context is cast to BaseActivity on download clicks, so the adapter must be built with
     * such an activity.
     */
    public VHFMyFavourite(View itemView, Context context) {
        super(itemView);
        mItemView = itemView;
        this.mContext = context;
        mKPlayer = KMusicPlayer.getInstance();
        mKMDownloadUtil = KMDownloadUtil.getInstance();
        mXmDownloadUtil = XmDownloadUtil.getInstance();
        mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.download_list_item);
        mAudioNameTv = (TextView) itemView.findViewById(R.id.music_name_tv);
        mAudioSetName = (TextView) findById(R.id.music_set_name_tv);
        mDownLoadBtn = (ImageView) itemView.findViewById(R.id.download_icon);
        mUnDownLoadBtn = (ImageView) itemView.findViewById(R.id.undownload_icon);
        mDownLoadedTv = (TextView) itemView.findViewById(R.id.downloaded_tv);
        mMusicSize = (TextView) itemView.findViewById(R.id.music_size_tv);

        mDownLoadBtn.setOnClickListener(this);
        mRelativeLayout.setOnClickListener(this);
        mRelativeLayout.setOnLongClickListener(this);
    }


    public void bindData(MusicInfo bean) {
        // A null bean, or one missing channelid or adid, returns before anything changes, so the
        // row and mMusicInfo keep what was bound earlier.
        if (bean == null || TextUtils.isEmpty(bean.channelid) || TextUtils.isEmpty(bean.adid)) {
            return;
        }
        // Indicators are reset first because holders are reused. A status outside the four cases
        // below leaves the download icon INVISIBLE, still taking its space, and the other two
        // GONE.
        ViewUtils.gone(mDownLoadedTv,mUnDownLoadBtn);
        ViewUtils.invisible(mDownLoadBtn);

        mMusicInfo = bean;
        mAudioNameTv.setText(bean.adname);
        mMusicSize.setText(bean.fileSizeStr);
        mAudioSetName.setText(bean.playname);
        String status = mKMDownloadUtil.getMusicDownloadStauts(bean);
        // DOWNLOAD_FINISH shows the downloaded text; DOWNLOAD_ING and CAN_NOT_DOWNLOAD both show
        // the undownload icon; DOWNLOAD_NOADD shows the download button with its image reset.
        switch (status) {
            case "DOWNLOAD_FINISH":
                ViewUtils.visible(mDownLoadedTv);
                ViewUtils.gone(mUnDownLoadBtn ,mDownLoadBtn);
                break;
            case "DOWNLOAD_ING":
                ViewUtils.visible(mUnDownLoadBtn);
                ViewUtils.gone(mDownLoadedTv,mDownLoadBtn);
                break;
            case "DOWNLOAD_NOADD":
                mDownLoadBtn.setImageResource(R.drawable.music_button_download);
                ViewUtils.visible(mDownLoadBtn);
                ViewUtils.gone(mDownLoadedTv,mUnDownLoadBtn);
                break;
            case "CAN_NOT_DOWNLOAD":
                ViewUtils.visible(mUnDownLoadBtn);
                ViewUtils.gone(mDownLoadedTv, mDownLoadBtn);
                break;
        }
        // The row whose adid is playing gets the playing background and every other row gets
        // white. The activity's notifyData on each player state event keeps this current.
        if (mKPlayer.isPlaying(KMusicPlayer.IDType.Audio, bean.adid)) {
            mRelativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.playing_bg));
        } else {
            mRelativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_list_item:
                // mMusicInfo is set only by bindData, so a click relies on a successful bind. If
                // this row's track is playing, the click pauses it; in any other state it starts
                // this track.
                if (mKPlayer.isPlaying(KMusicPlayer.IDType.Audio, mMusicInfo.adid)) {
                    mKPlayer.pause();
                } else {
                    mKPlayer.playMusic(mMusicInfo, mContext);
                }
                break;
            case R.id.download_icon:
                mKMDownloadUtil.downloadSingleMusic((BaseActivity) mContext, mMusicInfo);
                // Posted right after the download request so that listeners of KplayRefershEvent
                // can refresh.
                EventBusManager.global().post(new KplayRefershEvent());
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.download_list_item:
                DialogUtils.showAlertDialogChoose(
                        mContext,
                        mContext.getString(R.string.tip),
                        mContext.getString(R.string.kplay_delete_or_not),
                        mContext.getString(R.string.cancel),
                        mContext.getString(R.string.delete),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Only BUTTON_NEGATIVE goes on to removal; any other button just
                                // closes the dialog.
                                if (which != DialogInterface.BUTTON_NEGATIVE) {
                                    return;
                                }
                                ArrayList<String> ids = new ArrayList<String>();
                                ids.add(mMusicInfo.adid);
                                // Called with false and a one-id list. On success it posts
                                // KplayFavouriteDeleteEvent, which the activity handles by
                                // reloading the favourites; on error or failure nothing changes.
                                KMSourceUtil.getInstance().favouriteAddOrdel(false,ids, new KMSourceUtil.FavouriteCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        // mMusicInfo is read when the callback runs, so it holds
                                        // whatever this holder is bound to at that moment.
                                        EventBusManager.global().post(new KplayFavouriteDeleteEvent(mMusicInfo.adid));
                                    }

                                    @Override
                                    public void onError() {

                                    }

                                    @Override
                                    public void onFail() {

                                    }
                                });
                            }
                        });
                break;
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
