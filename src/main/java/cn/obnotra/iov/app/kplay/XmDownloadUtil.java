/*
 * Queueing marks items as waiting, and startNext hands the first waiting item to KJHttp. Its
 * onFinish clears the running slot and starts the next, so downloads run in a chain. Each setState
 * and remove saves the whole list as JSON under the user id and posts an event. Items are matched
 * through KMDownloadUtil.getAudioId on both sides, so a list item finds its download copy.
 * setState and remove write mItems under mUserId, which items() sets, so they run after an items()
 * call in the same path.
 */
package cn.obnotra.iov.app.kplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.kplay.events.DownloadListDeleteEvent;
import cn.obnotra.iov.app.kplay.events.UpdateXmDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.FileUtils;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.DownloadController;
import org.kymjs.kjframe.http.HttpCallBack;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Downloads of the XM source's items (xmFlag "2"), one at a time, kept per user as a saved list
 * of download items (in the downloads channel, with their file); states as in MusicInfo: 1
 * loading, 2 paused, 3 failed, 4 waiting, 6 done (5 done and playing).
 */
public class XmDownloadUtil {


    /**
     * Formats to one decimal place, e.g. 1572864 bytes gives "1.5M".
     */
    private DecimalFormat mDF = new DecimalFormat("#0.0");

    private static XmDownloadUtil mInstance;
    private KMSourceUtil mKMSourceUtil;
    /**
     * One KJHttp instance is used, so getDownloadController can find the task that download
     * started.
     */
    private final KJHttp mKJHttp = new KJHttp();
    private ArrayList<MusicInfo> mItems;
    private String mUserId;
    /** The item downloading now, if any. */
    private MusicInfo mRunning;

    public XmDownloadUtil() {
        mKMSourceUtil = KMSourceUtil.getInstance();
    }

    public static XmDownloadUtil getInstance() {
        if (mInstance == null) {
            synchronized (XmDownloadUtil.class) {
                if (mInstance == null) {
                    mInstance = new XmDownloadUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * The finished downloads (isNeedSaved) or the others.
     */
    public ArrayList<MusicInfo> getDownloadMusicInfos(boolean isNeedSaved) {
        // Finished items get state 5 or 6 as the player stands now, in memory only and without
        // saving. Example: a finished item playing at the moment is returned as 5, and as 6 once
        // playback stops. Unfinished items are returned as they are.
        ArrayList<MusicInfo> list = new ArrayList<>();
        for (MusicInfo item : items()) {
            boolean done = item.state >= MusicInfo.VALUE_STATUS_PLAY;
            if (done == isNeedSaved) {
                if (done) {
                    item.state = KMusicPlayer.getInstance().isPlaying(KMusicPlayer.IDType.Audio, item.adid)
                            ? MusicInfo.VALUE_STATUS_PLAY : MusicInfo.VALUE_STATUS_PLAY_PAUSE;
                }
                list.add(item);
            }
        }
        return  list;
    }

    /**
     * Pausing the running item lets startNext begin the next waiting one. The loop then reaches
     * that item in state 1 and pauses it as well.
     */
    public void pauseAllDownloads() {
        for (MusicInfo item : items()) {
            if (item.state == MusicInfo.VALUE_STATUS_DOWNLOAD || item.state == MusicInfo.VALUE_STATUS_WAIT_DOWNLOAD) {
                pauseDownloadSingleMusicInfo(item);
            }
        }
    }

    /**
     * Failed items (3) are retried along with paused ones. All are queued first, and a single
     * startNext then begins the first.
     */
    public void resumeAllDownloads() {
        for (MusicInfo item : items()) {
            if (item.state == MusicInfo.VALUE_STATUS_DOWNLOAD_PAUSE || item.state == MusicInfo.VALUE_STATUS_RELOAD) {
                setState(item, MusicInfo.VALUE_STATUS_WAIT_DOWNLOAD);
            }
        }
        startNext();
    }

    /**
     * True when one of the items may be downloaded and is not yet.
     */
    public boolean isCanDownload(ArrayList<MusicInfo> musicInfos) {
        // Null entries are skipped; an empty list gives false.
        for (MusicInfo info : musicInfos) {
            if (info != null && MusicInfo.VALUE_CAN_DOWNLOAD.equals(info.download) && find(info) == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts state 1 only; waiting items (4) are not counted.
     */
    public int getDownloadingMusicInfosNum() {
        int num = 0;
        for (MusicInfo item : items()) {
            if (item.state == MusicInfo.VALUE_STATUS_DOWNLOAD) {
                num++;
            }
        }
        return num;
    }

    /**
     * Example: 3145728 bytes gives "3.0M". With no size known, the item's own size text is used,
     * else "0M".
     */
    public String getDownloadSizeStr(MusicInfo musicInfo) {
        long size = getDownloadSize(musicInfo);
        if (size > 0) {
            return mDF.format(size / 1024.0 / 1024.0) + "M";
        }
        return TextUtils.isEmpty(musicInfo.fileSizeStr) ? "0M" : musicInfo.fileSizeStr;
    }
    /**
     * count is the total reported by the loading callback, so a queued item with no report yet can
     * give 0 here.
     */
    public long getDownloadSize(MusicInfo musicInfo) {
        MusicInfo item = find(musicInfo);
        return item == null ? musicInfo.fileSize : item.count;
    } //音频总大小
    /**
     * A finished item reports its full size; an unfinished one reports bytes received so far, kept
     * in memory from onLoading.
     */
    public long getDownloadedSize(MusicInfo musicInfo) {
        MusicInfo item = find(musicInfo);
        if (item == null) {
            return 0L;
        }
        return item.state >= MusicInfo.VALUE_STATUS_PLAY ? item.count : item.current;
    } //已下载大小

    /**
     * Under 0.1 MB shows as "0M". Example: 52428 bytes is 0.05 MB and gives "0M".
     */
    public String getDownloadedSizeStr(MusicInfo musicInfo) {
        long downloadedSize = getDownloadedSize(musicInfo);
        String downloadedSizeStr = "";
        if (downloadedSize > 0) {
            float size = (float) (downloadedSize / 1024.0 / 1024.0);
            if (size >= 0.1) {
                downloadedSizeStr = mDF.format(size) + "M";
            }
        }
        if (TextUtils.isEmpty(downloadedSizeStr)) {
            downloadedSizeStr = "0M";
        }
        return downloadedSizeStr;
    } //已下载大小


    /**
     * Finished items are left alone. The transfer is stopped only when this item is the running
     * one, and the next waiting item then starts.
     */
    public void pauseDownloadSingleMusicInfo(MusicInfo musicInfo) {
        MusicInfo item = find(musicInfo);
        if (item == null || item.state >= MusicInfo.VALUE_STATUS_PLAY) {
            return;
        }
        stopRunning(item);
        setState(item, MusicInfo.VALUE_STATUS_DOWNLOAD_PAUSE);
        startNext();
    }

    /**
     * Only paused (2) or failed (3) items go back into the queue.
     */
    public void resumeDownloadSingleMusicInfo(MusicInfo musicInfo) {
        MusicInfo item = find(musicInfo);
        if (item != null && (item.state == MusicInfo.VALUE_STATUS_DOWNLOAD_PAUSE || item.state == MusicInfo.VALUE_STATUS_RELOAD)) {
            setState(item, MusicInfo.VALUE_STATUS_WAIT_DOWNLOAD);
            startNext();
        }
    }

    /**
     * Only unfinished items are cancelled; their directory is deleted with them.
     */
    public void cancelDownloadSingleMusicInfo(MusicInfo musicInfo) {
        MusicInfo item = find(musicInfo);
        if (item != null && item.state < MusicInfo.VALUE_STATUS_PLAY) {
            remove(item);
            startNext();
        }
    }

    /**
     * Only finished items are cleared, together with their directory.
     */
    public void clearDownloadedMusicInfo(MusicInfo musicInfo) {
        MusicInfo item = find(musicInfo);
        if (item != null && item.state >= MusicInfo.VALUE_STATUS_PLAY) {
            remove(item);
        }
    }

    /**
     * Queues the XM items that may be downloaded and are not yet, and starts the first.
     */
    public void downloadMusicInfos(ArrayList<MusicInfo> musicInfos) {
        KMDownloadUtil download = KMDownloadUtil.getInstance();
        for (MusicInfo info : musicInfos) {
            // Non-XM items, items not marked downloadable and items already in the list are
            // skipped, so calling this twice queues nothing new.
            if (info == null || !MusicInfo.VALUE_XM_FLAG.equals(info.xmFlag)
                    || !MusicInfo.VALUE_CAN_DOWNLOAD.equals(info.download) || find(info) != null) {
                continue;
            }
            String audioId = download.getAudioId(info.adid);
            MusicInfo item = new MusicInfo(info);
            // The copy's ids are built from the downloads channel name, the separator and the
            // audio id. find compares getAudioId of the copy's adid with that of the asked item.
            item.adid = KMDownloadUtil.MY_DOWNLOAD_CHANNEL + KMDownloadUtil.STRING_SEPARATOR + audioId;
            item.channelid = KMDownloadUtil.MY_DOWNLOAD_CHANNEL;
            item.colectionid = KMDownloadUtil.MY_DOWNLOAD_CHANNEL + KMDownloadUtil.STRING_SEPARATOR + info.colectionid;
            item.fileSizeStr = info.fileSizeStr;
            item.localPath = download.getAudioFilePath(mUserId, audioId);
            items().add(item);
            // Each item added saves the whole list at once.
            setState(item, MusicInfo.VALUE_STATUS_WAIT_DOWNLOAD);
        }
        startNext();
        download.sendNotice();
    }

    public void batchClearDownloadedMusicInfos(ArrayList<MusicInfo> musicInfos) {
        for (MusicInfo info : musicInfos) {
            if (info != null && MusicInfo.VALUE_XM_FLAG.equals(info.xmFlag)) {
                clearDownloadedMusicInfo(info);
            }
        }
    }

    /**
     * Null entries are ignored, and an empty list gives true.
     */
    public boolean isAllDownloadSuccess(ArrayList<MusicInfo> musicInfos) {
        for (MusicInfo info : musicInfos) {
            MusicInfo item = info == null ? null : find(info);
            if (info != null && (item == null || item.state < MusicInfo.VALUE_STATUS_PLAY)) {
                return false;
            }
        }
        return true;
    }

    public void batchCancelDownloadMusicInfos(ArrayList<MusicInfo> musicInfos) {
        for (MusicInfo info : musicInfos) {
            if (info != null && MusicInfo.VALUE_XM_FLAG.equals(info.xmFlag)) {
                cancelDownloadSingleMusicInfo(info);
            }
        }
    }

    /**
     * The signed-in user's downloads, read when the user changes; nothing runs after a restart, so
     * unfinished ones come back paused.
     */
    private ArrayList<MusicInfo> items() {
        String userId = AppHelper.getInstance().getUserId();
        if (mItems == null || !TextUtils.equals(userId, mUserId)) {
            mUserId = userId;
            mItems = new ArrayList<>();
            mRunning = null;
            // The key is String.valueOf(userId), which is "null" when no user is signed in.
            String json = prefs().getString(String.valueOf(userId), null);
            if (!TextUtils.isEmpty(json)) {
                mItems.addAll(Arrays.asList(MyJsonUtils.jsonToBean(json, MusicInfo[].class)));
            }
            for (MusicInfo item : mItems) {
                if (item.state < MusicInfo.VALUE_STATUS_PLAY) {
                    item.state = MusicInfo.VALUE_STATUS_DOWNLOAD_PAUSE;
                }
            }
        }
        return mItems;
    }

    private SharedPreferences prefs() {
        return AppHelper.getInstance().getContext().getSharedPreferences("kplay_xm_download", Context.MODE_PRIVATE);
    }

    /** The download of the same audio as info, or null. */
    private MusicInfo find(MusicInfo info) {
        KMDownloadUtil download = KMDownloadUtil.getInstance();
        String audioId = download.getAudioId(info.adid);
        for (MusicInfo item : items()) {
            if (download.getAudioId(item.adid).equals(audioId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The event carries the bare audio id, not the download copy's prefixed adid.
     */
    private void setState(MusicInfo item, int state) {
        item.state = state;
        prefs().edit().putString(String.valueOf(mUserId), MyJsonUtils.beanToJson(mItems)).apply();
        EventBusManager.global().post(new UpdateXmDownloadStatusEvent(KMDownloadUtil.getInstance().getAudioId(item.adid), state));
    }

    /**
     * Nothing is cancelled unless item is the running one. The controller is found by the same
     * path and URL that download used.
     */
    private void stopRunning(MusicInfo item) {
        if (item == mRunning) {
            DownloadController controller = mKJHttp.getDownloadController(item.localPath, item.adurl);
            if (controller != null) {
                controller.removeTask();
            }
            mRunning = null;
        }
    }

    private void remove(MusicInfo item) {
        stopRunning(item);
        items().remove(item);
        // Deletes the parent directory of the file, not only the file itself.
        FileUtils.deleteDir(new File(item.localPath).getParent());
        prefs().edit().putString(String.valueOf(mUserId), MyJsonUtils.beanToJson(mItems)).apply();
        EventBusManager.global().post(new DownloadListDeleteEvent(item.adid));
    }

    /** Starts the first waiting download unless one runs. */
    private void startNext() {
        if (mRunning != null) {
            return;
        }
        for (final MusicInfo item : items()) {
            if (item.state != MusicInfo.VALUE_STATUS_WAIT_DOWNLOAD) {
                continue;
            }
            // mRunning is set before download starts, so a nested startNext returns at once.
            mRunning = item;
            setState(item, MusicInfo.VALUE_STATUS_DOWNLOAD);
            mKJHttp.download(item.localPath, item.adurl, new HttpCallBack() {
                @Override
                public void onLoading(long count, long current) {
                    // Progress is kept only in memory until the next setState saves the list.
                    item.count = count;
                    item.current = current;
                }

                @Override
                public void onSuccess(byte[] t) {
                    // The size is read from the written file, not from the reported count.
                    item.fileSize = new File(item.localPath).length();
                    setState(item, MusicInfo.VALUE_STATUS_PLAY_PAUSE);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    // A failed item (3) can be requeued by either resume method.
                    setState(item, MusicInfo.VALUE_STATUS_RELOAD);
                }

                @Override
                public void onFinish() {
                    // Frees the running slot and starts the next waiting item; this chain is what
                    // keeps the queue moving.
                    stopRunning(item);
                    startNext();
                }
            });
            // Only one download is started per call.
            return;
        }
    }
}
