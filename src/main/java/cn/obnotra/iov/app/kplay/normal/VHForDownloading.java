/*
 * Shows one in-progress download in a list and lets the user pause, restart or delete it. bindData
 * uses musicInfo.state to choose between a progress bar with a size readout and a status text. The
 * click and long-press listeners read the same state at the moment of the gesture to choose a
 * KMDownloadUtil call. Items whose xmFlag is "2" get only the name: no status view, no tap action
 * and no delete dialog.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.XmDownloadUtil;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.cstonline.peldeno3.R;

public class VHForDownloading extends RecyclerView.ViewHolder{

    private final View mItemView;
    private final Context mContext;
    private final TextView mAudioName;
    private final TextView mDownloadText;
    private KMDownloadUtil mDownloadUtil;
    private final LinearLayout mProgressLayout;
    private ProgressBar mProgressBar;
    private TextView mProgressText;
    private View mShortLine;
    private View mLongLine;
    /**
     * Supplies the byte counts and size strings for the xmFlag "2" branch of setProgress.
     */
    private XmDownloadUtil mXmDownloadUtil;

    private <T extends View> T findById(int id){
        return MyViewUtils.findById(mItemView,id);
    }

    public VHForDownloading(View itemView,Context context) {
        super(itemView);
        this.mItemView = itemView;
        this.mContext = context;
        mDownloadUtil = KMDownloadUtil.getInstance();
        mXmDownloadUtil = XmDownloadUtil.getInstance();
        mAudioName = findById(R.id.music_name_tv);
        mDownloadText = findById(R.id.download_waiting_success_text);
        mProgressLayout = findById(R.id.download_progress_layout);
        mProgressBar = findById(R.id.download_progress);
        mProgressText = findById(R.id.download_progress_text);
        mShortLine = findById(R.id.list_line_short);
        mLongLine = findById(R.id.list_line_long);
    }

    public void bindData(final MusicInfo musicInfo){
        if (musicInfo == null) {
            return;
        }
        mAudioName.setText(musicInfo.adname);
        // States 1 to 4 each pick one display. Any other state, and any xmFlag "2" item, leaves
        // the progress layout and status text as they already were.
        if(!"2".equals(musicInfo.xmFlag)) {
            switch (musicInfo.state) {
                case 1:
                    setDownloading(musicInfo);
                    break;
                case 2:
                    pauseDownload();
                    break;
                case 3:
                    resumeDownload();
                    break;
                case 4:
                    waitDownload();
                    break;
                default:
                    break;
            }
        }

        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // musicInfo is captured by reference, so the state read here is the item's state
                // at tap time, which can differ from the one used for display.
                if(!"2".equals(musicInfo.xmFlag)) {
                    switch (musicInfo.state) {
                        case 1:
                            // These calls cast mContext to BaseActivity, so a tap in states 1 to 3
                            // throws ClassCastException unless the holder was built with a
                            // BaseActivity context.
                            mDownloadUtil.pauseDownload((BaseActivity) mContext, musicInfo, true);
                            break;
                        case 2:
                        case 3:
                            mDownloadUtil.startDownloadFromPause((BaseActivity) mContext, musicInfo);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        mItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MusicInfo tempInfo = KMusicPlayer.getInstance().getCurrentPlay();
                // The track currently loaded in the player is protected: returning false leaves
                // the long press unconsumed and shows no dialog.
                if (tempInfo != null && musicInfo.adid.equals(tempInfo.adid)) {
                    return false;
                } else {
                    if("2".equals(musicInfo.xmFlag)){
                        return true;
                    }
                    // Delete is offered only in states 6, 2, 3 and 4, and runs only when the
                    // dialog reports BUTTON_NEGATIVE. A state 1 item or an xmFlag "2" item just
                    // consumes the press.
                    if (6 == musicInfo.state || 2 == musicInfo.state || 3 == musicInfo.state || 4 == musicInfo.state) {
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
                                            mDownloadUtil.deleteDownload(musicInfo);
                                        }
                                    }
                                }
                        );
                    }
                    return true;
                }
            }
        });
    }

    /**
     * The three status helpers share one pattern: hide the progress layout, show the status text,
     * then set its string and color. Only the state 3 helper uses the kplay_download_fail_text
     * color.
     */
    private void waitDownload() {
        ViewUtils.gone(mProgressLayout);
        ViewUtils.visible(mDownloadText);
        mDownloadText.setText(mContext.getString(R.string.kplay_wait_download));
        mDownloadText.setTextColor(mContext.getResources().getColor(R.color.common_list_content_color));
    }

    private void resumeDownload() {
        ViewUtils.gone(mProgressLayout);
        ViewUtils.visible(mDownloadText);
        mDownloadText.setText(mContext.getString(R.string.kplay_re_download));
        mDownloadText.setTextColor(mContext.getResources().getColor(R.color.kplay_download_fail_text));
    }
    private void pauseDownload() {
        ViewUtils.gone(mProgressLayout);
        ViewUtils.visible(mDownloadText);
        mDownloadText.setText(mContext.getString(R.string.kplay_begin_download));
        mDownloadText.setTextColor(mContext.getResources().getColor(R.color.common_list_content_color));
    }

    private void setDownloading(MusicInfo musicInfo) {
        ViewUtils.visible(mProgressLayout);
        ViewUtils.gone(mDownloadText);
        setProgress(musicInfo);
    }

    /**
     * Fills the bar and the "downloaded/total" text. For xmFlag "2", both bar values and both
     * strings come from XmDownloadUtil, and an empty downloaded string is shown as "0M". Otherwise
     * the bar max is musicInfo.count, and the text pairs long2M(current) with fileSizeStr.
     */
    private void setProgress(MusicInfo musicInfo) {
        String progress = null;
        if("2".equals(musicInfo.xmFlag)){
            long downMax = mXmDownloadUtil.getDownloadSize(musicInfo);
            // The long sizes must fit in an int for the bar to be right, because the cast keeps
            // only the low 32 bits.
            mProgressBar.setMax((int)downMax);
            long currentDown = mXmDownloadUtil.getDownloadedSize(musicInfo);
            mProgressBar.setProgress((int)currentDown);
            progress = "".equals(mXmDownloadUtil.getDownloadedSizeStr(musicInfo)) ? "0M" : mXmDownloadUtil.getDownloadedSizeStr(musicInfo);
            mProgressText.setText(progress + "/" + mXmDownloadUtil.getDownloadSizeStr(musicInfo));
        }else{
            progress = "".equals(mDownloadUtil.long2M(musicInfo.current)) ? "0M" : mDownloadUtil.long2M(musicInfo.current);
            mProgressBar.setMax((int) musicInfo.count);
            // While the readout is "0M", the bar's progress is not written, so it keeps whatever
            // value it held before this bind. For example, an empty long2M result gives the text
            // "0M/" plus fileSizeStr and leaves the bar untouched.
            if (!"0M".equals(progress)) {
                mProgressBar.setProgress((int) musicInfo.current);
            }
            mProgressText.setText(progress + "/" + musicInfo.fileSizeStr);
        }
    }
}
