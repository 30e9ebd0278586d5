/*
 * Manages audio downloads for the user id held by AppHelper. Each request passes a network check
 * in showDownLoadDialog, is saved to the download table and joins an in-memory queue whose head is
 * handed to KJHttp; when a task finishes or fails, setDownloadTask starts the next head. Two
 * shared structures drive this: mCacheList, the ordered queue, and mStatusList, which marks queued
 * ids as waiting ("4") or running ("3") and overrides the stored status when list items are built.
 * The database keeps the lasting status ("0" paused, "1" done, "2" failed), and status changes are
 * also posted on the global event bus so views can refresh. Items flagged as XM are passed to
 * XmDownloadUtil instead of this queue.
 */
package cn.obnotra.iov.app.kplay;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import cn.obnotra.iov.app.config.LocalFliePathConfig;
import cn.obnotra.iov.app.data.content.KPlayDownloadInfo;
import cn.obnotra.iov.app.data.database.DbHelperKPlayerConfig;
import cn.obnotra.iov.app.data.database.DbHelperKPlayerDownload;
import cn.obnotra.iov.app.kplay.events.CreateDownloadEvent;
import cn.obnotra.iov.app.kplay.events.DownloadListDeleteEvent;
import cn.obnotra.iov.app.kplay.events.DownloadNumNoticeEvent;
import cn.obnotra.iov.app.kplay.events.UpdateDownloadProgressEvent;
import cn.obnotra.iov.app.kplay.events.UpdateDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.kplay.normal.DeleteDownloadFailShowDialogEvent;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.android.commons.codec.digest.DigestUtils;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.DownloadController;
import org.kymjs.kjframe.http.DownloadTaskQueue;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 下载工具类
 */
public class KMDownloadUtil {
    private static final String TAG = "KMDownloadUtil";
    /**
     * The four strings below are the only results of getMusicDownloadStauts.
     */
    public static final String DOWNLOAD_FINISH = "DOWNLOAD_FINISH";
    public final static String DOWNLOAD_ING = "DOWNLOAD_ING";
    public final static String DOWNLOAD_NOADD = "DOWNLOAD_NOADD";
    public final static String CAN_NOT_DOWNLOAD = "CAN_NOT_DOWNLOAD";
    public static final int TYPE_DOWNLOAD_SUCCESS = 1;
    public static final int TYPE_DOWNLOAD_ING = 2;
    public static final int TYPE_FAVOURITE = 3;

    public static final String STRING_SEPARATOR = "_";//下载歌曲ID分隔符

    /**
     * Joined with STRING_SEPARATOR to form the "download_channel_" prefix that list items carry on
     * adid and colectionid, and that getAudioId removes again.
     */
    public static final String MY_DOWNLOAD_CHANNEL = "download_channel";

    /**
     * Keyed by the id without prefixes. "4" is set when an item is queued and "3" when its
     * transfer starts, and the entry is removed when the item leaves the queue. A value here wins
     * over the stored status when list items are built.
     */
    private Map<String, String> mStatusList = new HashMap<>();//保存当前状态列表
    /**
     * Queue order is download order. Only mCacheList.get(0) is ever handed to downloadMusic, and
     * an item stays at the head until removeCacheQueueInfo takes it out.
     */
    private ArrayList<MusicInfo> mCacheList = new ArrayList<>();//缓存下载列表
    /**
     * Holds the queue returned by the most recent KJHttp.download call, which is what
     * clearDownloadCache clears.
     */
    private DownloadTaskQueue mDownloadTaskQueue = null; //下载任务队列
    private KJHttp mKJHttp;

    private KMSourceUtil mKMSourceUtil;

    private Context mContext;
    /**
     * One decimal place with at least one integer digit, so 3 prints as "3.0" and 12.34 as "12.3".
     */
    private DecimalFormat mDF = new DecimalFormat("#0.0");

    private static KMDownloadUtil mInstance;

    /**
     * mContext is read for message strings, so AppHelper must already hold a context when the
     * first getInstance call runs.
     */
    public KMDownloadUtil() {
        mContext = AppHelper.getInstance().getContext();
        mKJHttp = new KJHttp();
        mKMSourceUtil = KMSourceUtil.getInstance();
    }


    /**
     * Creates the shared instance lazily on the first call and returns that same object
     * afterwards, so every caller of getInstance shares one queue and one status map.
     */
    public static KMDownloadUtil getInstance() {
        if (mInstance == null) {
            mInstance = new KMDownloadUtil();
        }
        return mInstance;
    }

    /***
     * 已完成
     */
    public ArrayList<MusicInfo> getDownloadedSuccessData() {
        // Completed items are those mapped to state 5 (done and playing) or 6 (done). XM downloads
        // reported as finished are appended after them.
        ArrayList<MusicInfo> list = new ArrayList<>();
        for (MusicInfo info : getKPlayDownloadData()) {
            if (5 == info.state || 6 == info.state) {
                list.add(info);
            }
        }
        list.addAll(XmDownloadUtil.getInstance().getDownloadMusicInfos(true));
        return list;
    }

    /**
     * The size of the downloaded files, e.g. "1.5M".
     */
    public String getDownloadedSuccessDataSize() {
        // Sums file lengths read from disk rather than stored sizes, and File.length gives 0 for a
        // missing file. Example: files of 1,048,576 and 524,288 bytes add up to 1,572,864 bytes,
        // which is 1.5 MB and prints as "1.5M".
        long size = 0;
        for (MusicInfo info : getDownloadedSuccessData()) {
            if (info.localPath != null) {
                size += new File(info.localPath).length();
            }
        }
        return mDF.format(size / 1024.0 / 1024.0) + "M";
    }

    /***
     * 下载的数据
     */
    public ArrayList<MusicInfo> getKPlayDownloadData() {
        // Builds display items from every stored row for this user. Ids gain the download_channel_
        // prefix, and state is taken from mStatusList first and from the stored status only when
        // the map has no entry.
        String uid = AppHelper.getInstance().getUserId();
        ArrayList<KPlayDownloadInfo> kPlayDownloadInfos = DbHelperKPlayerDownload.getKPlayDownloadData(uid);
        if (kPlayDownloadInfos == null) {
            return new ArrayList<>();
        }
        ArrayList<MusicInfo> musicInfos = new ArrayList<>();
        for (KPlayDownloadInfo downloadInfo : kPlayDownloadInfos) {
            if (downloadInfo == null) {
                continue;
            }
            MusicInfo info = new MusicInfo();
            info.channelid = MY_DOWNLOAD_CHANNEL;
            info.colectionid = MY_DOWNLOAD_CHANNEL + STRING_SEPARATOR + downloadInfo.audioSetId;
            info.colectionName = downloadInfo.audioSetName;
            info.adid = MY_DOWNLOAD_CHANNEL + STRING_SEPARATOR + downloadInfo.audioId;
            info.adname = downloadInfo.audioName;
            info.adurl = downloadInfo.audioUrl;
            info.localPath = downloadInfo.audioPath;
            info.type = downloadInfo.audioType;
            info.adpath = downloadInfo.audioIconUrl;
            info.fileSizeStr = downloadInfo.fileSizeStr;

            // The in-memory status takes precedence. "4" (queued) gives state 4 and "3"
            // (transferring) gives state 1, even if the row still says "1". Any other map value
            // leaves state unset.
            String status = getDownloadStatus(downloadInfo.audioId);
            if (MyTextUtils.isNotEmpty(status)) {
                if ("4".equals(status)) {
                    info.state = 4;
                } else if ("3".equals(status)) {
                    info.state = 1;//正在加载
                }
            } else {
                // Without a map entry the row decides. "1" gives 5 or 6, depending on whether the
                // player is playing this prefixed id; "2" gives 3; any other non-null value, such
                // as the "0" a pause writes, gives 2. A null status leaves state at its default.
                if (downloadInfo.status != null) {
                    switch (downloadInfo.status) {
                        case "1":
                            if (KMusicPlayer.getInstance().isPlaying(KMusicPlayer.IDType.Audio, info.adid)) {
                                //下载的正在播放
                                info.state = 5;
                            } else {
                                //下载完成
                                info.state = 6;
                            }
                            break;
                        case "2":
                            info.state = 3;
                            break;
                        default:
                            info.state = 2;
                            break;
                    }
                }
            }

            musicInfos.add(info);
        }
        return musicInfos;
    }

    /**
     * Unfinished kplay rows come first, followed by XM items not yet downloaded. The list returned
     * by getKPlayDownloadingData is extended in place.
     */
    public ArrayList<MusicInfo> getAllKPlayDownloadingData() {
        ArrayList<MusicInfo> kPlayDownloadData = getKPlayDownloadingData();
        List<MusicInfo> xmMusicInfos = XmDownloadUtil.getInstance().getDownloadMusicInfos(false);
        kPlayDownloadData.addAll(xmMusicInfos);
        return kPlayDownloadData;
    }

    /**
     * Applies the same mapping as getKPlayDownloadData to the rows that
     * DbHelperKPlayerDownload.getKPlayDownloadingData returns.
     */
    private ArrayList<MusicInfo> getKPlayDownloadingData() {
        String uid = AppHelper.getInstance().getUserId();
        ArrayList<KPlayDownloadInfo> kPlayDownloadingInfos = DbHelperKPlayerDownload.getKPlayDownloadingData(uid);
        if (kPlayDownloadingInfos == null) {
            return new ArrayList<>();
        }
        ArrayList<MusicInfo> musicInfos = new ArrayList<>();
        for (KPlayDownloadInfo downloadInfo : kPlayDownloadingInfos) {
            if (downloadInfo == null) {
                continue;
            }
            MusicInfo info = new MusicInfo();

            info.channelid = MY_DOWNLOAD_CHANNEL;
            info.colectionid = MY_DOWNLOAD_CHANNEL + STRING_SEPARATOR + downloadInfo.audioSetId;
            info.colectionName = downloadInfo.audioSetName;
            info.adid = MY_DOWNLOAD_CHANNEL + STRING_SEPARATOR + downloadInfo.audioId;
            info.adname = downloadInfo.audioName;
            info.adurl = downloadInfo.audioUrl;
            info.localPath = downloadInfo.audioPath;
            info.type = downloadInfo.audioType;
            info.adpath = downloadInfo.audioIconUrl;
            info.fileSizeStr = downloadInfo.fileSizeStr;

            String status = getDownloadStatus(downloadInfo.audioId);
            if (MyTextUtils.isNotEmpty(status)) {
                if ("4".equals(status)) {
                    info.state = 4;
                } else if ("3".equals(status)) {
                    info.state = 1;//正在加载
                }
            } else {
                if (downloadInfo.status != null) {
                    switch (downloadInfo.status) {
                        case "1":
                            if (KMusicPlayer.getInstance().isPlaying(KMusicPlayer.IDType.Audio, info.adid)) {
                                //下载的正在播放
                                info.state = 5;
                            } else {
                                //下载完成
                                info.state = 6;
                            }
                            break;
                        case "2":
                            info.state = 3;
                            break;
                        default:
                            info.state = 2;
                            break;
                    }
                }
            }

            musicInfos.add(info);
        }
        return musicInfos;
    }

    /**
     * Counts only items in state 1, which comes from a "3" in mStatusList (a transfer that
     * onPreStart has begun), plus XmDownloadUtil's own count. Queued items in state 4 are not
     * included.
     */
    public int getDownloadingNumFromList() {
        ArrayList<MusicInfo> kPlayDownloadingData = getKPlayDownloadingData();
        int size1 = XmDownloadUtil.getInstance().getDownloadingMusicInfosNum();

        if (kPlayDownloadingData == null) {
            return size1;
        }
        int size = size1;
        for (MusicInfo downloadInfo : kPlayDownloadingData) {
            if (downloadInfo == null) {
                continue;
            }
            if (1 == downloadInfo.state) {
                size++;
            }
        }
        return size;
    }

    /**
     * Converts bytes to megabytes with one decimal. Zero, a negative count or anything below 0.1
     * MB gives an empty string. Example: 3,145,728 bytes is 3.0 MB and gives "3.0M"; 50,000 bytes
     * is about 0.048 MB and gives "".
     */
    public String long2M(long b) {
        if (b > 0) {
            double l = (float) (b / 1024.0 / 1024.0);
            if (l >= 0.1) {
                return mDF.format(l) + "M";
            }
        }
        return "";
    }

    /**
     * Counts stored rows whose status is "0", which pauseDownload and pauseAllDownload write, plus
     * every XM item not yet downloaded. sendNotice posts this number.
     */
    public int getDownloadingNum() {
        String uid = AppHelper.getInstance().getUserId();
        ArrayList<KPlayDownloadInfo> kPlayDownloadInfos = DbHelperKPlayerDownload.getKPlayDownloadData(uid);

        int size1 = XmDownloadUtil.getInstance().getDownloadMusicInfos(false).size();

        if (kPlayDownloadInfos == null) {
            return size1;
        }
        int size = size1;
        for (KPlayDownloadInfo downloadInfo : kPlayDownloadInfos) {
            if (downloadInfo == null) {
                continue;
            }
            if ("0".equals(downloadInfo.status)) {
                size++;
            }
        }
        return size;
    }

    public KPlayDownloadInfo getKPlayDownloadInfo(String uid, String audioId) {
        KPlayDownloadInfo kPlayDownloadInfos = DbHelperKPlayerDownload.getKPlayDownloadInfo(uid, audioId);
        return kPlayDownloadInfos;
    }


    /**
     * The path is the per-user cache directory for the stripped id, plus the MD5 hex of that id as
     * the file name. The directory is created when missing; an empty id, or a failed mkdirs, gives
     * null. The same path is stored as audioPath and passed to KJHttp, which lets pause and delete
     * find the download controller again.
     */
    public String getAudioFilePath(String userId, String adid) {
        if (MyTextUtils.isEmpty(adid)) {
            return null;
        }
        adid = getAudioId(adid);

        String filePaht = LocalFliePathConfig.getKPlayCacheFilePath(userId, adid);
        File file = new File(filePaht);
        if (file.exists()) {
            return filePaht + File.separator + DigestUtils.md5Hex(adid);
        } else {
            boolean mksuc = file.mkdirs();
            if (mksuc) {
                return filePaht + File.separator + DigestUtils.md5Hex(adid);
            }
            return null;
        }
    }

    /**
     * 保存下载歌曲数据到数据库
     */
    public boolean saveDownloadData(MusicInfo info) {
        // Returns false without writing when the info is null or no file path can be made.
        if (info == null) {
            return false;
        }
        int position = KMSourceUtil.getInstance().findMusicPositionInChannel(info);

        String uid = AppHelper.getInstance().getUserId();
        String filePaht = getAudioFilePath(uid, info.adid);
        if (MyTextUtils.isEmpty(filePaht)) {
            return false;
        }
        // Row values come from the given info, with audioPath set to the computed file path and
        // downloadTime set to the current epoch milliseconds. The row is keyed by the user id and
        // info.adid exactly as given.
        ContentValues values = new KPlayDownloadInfo.ContentValuesBuilder()
                .putChannelId(info.channelid)
                .putAudioSetId(info.colectionid)
                .putAudioSetName(info.colectionName)
                .putAudioId(info.adid)
                .putAudioName(info.adname)
                .putAudioUrl(info.adurl)
                .putAudioPath(filePaht)
                .putAudioType(info.type)
                .putDownloadTime(String.valueOf(System.currentTimeMillis()))
                .putPosition(position)
                .putAudioIconUrl(info.adpath)
                .putFileSize(info.fileSizeStr).build();
        return saveDownloadData(uid, info.adid, values);
    }

    private boolean saveDownloadData(String uid, String adid, ContentValues values) {
        return DbHelperKPlayerDownload.saveKPlayDownloadInfo(uid, adid, values);
    }

    /**
     * Returns a path only when the row exists, its status is "1", and both the file and its
     * directory are still on disk. Otherwise it returns null.
     */
    public String getFilePathDownloaded(String uid, String adid) {
        if (MyTextUtils.isEmpty(uid) || MyTextUtils.isEmpty(adid)) {
            return null;
        }
        KPlayDownloadInfo info = getKPlayDownloadInfo(uid, getAudioId(adid));
        if (info != null && !MyTextUtils.isEmpty(info.audioPath) && "1".equals(info.status)) {
            File file = new File(info.audioPath);
            if (file.getParentFile().exists() && file.exists()) {
                return info.audioPath;
            }
        }

        return null;
    }

    public boolean isCachedToDB(String adid) {
        if (MyTextUtils.isEmpty(adid)) {
            return false;
        }
        // Only the "FAVORITE" marker is removed here, not the download_channel_ prefix, so the
        // rest of the id is looked up exactly as the caller supplied it.
        adid = adid.replaceFirst("FAVORITE", "");

        String uid = AppHelper.getInstance().getUserId();
        return DbHelperKPlayerDownload.isHasInfo(uid, adid);
    }

    /**
     * True only when a row exists for this user and its status is "1". A queued, paused or failed
     * row returns false.
     */
    public boolean isCachedSuccess(String adid) {
        if (MyTextUtils.isEmpty(adid)) {
            return false;
        }
        KPlayDownloadInfo info = getKPlayDownloadInfo(AppHelper.getInstance().getUserId(),
                adid.replaceFirst("FAVORITE", ""));
        if (info != null && "1".equals(info.status)) {
            return true;
        }
        return false;
    }

    public boolean isHasDataLoadedSuc() {
        return DbHelperKPlayerDownload.isHasDataLoadedSuc(AppHelper.getInstance().getUserId());
    }

    /***
     * 显示是否进行下载弹窗
     */
    public void showDownLoadDialog(final Context context, DialogCallBack callBack) {
        // Decides whether a network action may run now. callBack.onAct is called with 0 when it
        // may, and not at all when the network type is 0 or the prompt is closed with the second
        // extra button.
        if (context == null || callBack == null) {
            Log.e(TAG, "[showTrafficTipDailog] 传入数据异常！ ");
            return;
        }

        final KMusicPlayer kPlayer = KMusicPlayer.getInstance();
        final String userId = AppHelper.getInstance().getUserId();
        String wifiSwitch = DbHelperKPlayerConfig.queryKMusicSetWIFISwitch(userId);
        // A missing setting counts as "1", the prompting mode.
        if (MyTextUtils.isEmpty(wifiSwitch)) {
            wifiSwitch = "1";
        }
        final String wifiArgs = wifiSwitch;

        int netType = NetworkUtils.getInstance().getNetworkType();

        if (netType == 0) {
            ToastUtils.show(context, mContext.getString(R.string.kplay_play_or_download_no_network));
            return;
        }

        // The prompt applies only when the switch is "1" and the network type is 2; otherwise the
        // action proceeds. If isAllowOnce is set on the shared player, the prompt is skipped, and
        // a context that is not an Activity proceeds without being asked.
        if ("1".equals(wifiArgs)
                && netType == 2) {
            if (kPlayer.isAllowOnce) {
                callBack.onAct(0);
                return;
            }
            if (context instanceof Activity) {
                DialogUtils.showTrafficAlertDialog(context
                        , context.getString(R.string.kplay_traffic_tip_title)
                        , mContext.getString(R.string.kplay_traffic_tip_content)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                switch (which) {
                                    // Proceeds and sets isAllowOnce, so later checks skip the
                                    // prompt until the flag is set to false again.
                                    case DialogInterface.BUTTON_NEUTRAL:
                                        //流量模式播放
                                        kPlayer.isAllowOnce = true;
                                        PeldenoStatsCommonAgent.onEvent(context, "2009");
                                        callBack.onAct(0);
                                        break;
                                    // Clears the flag and does not call back, so the requested
                                    // download or resume does not start.
                                    case DialogUtils.BUTTON_EXTRA_2:
                                        kPlayer.isAllowOnce = false;
                                        break;
                                    // Stores "0" for this user, so future checks proceed without a
                                    // prompt, and then proceeds.
                                    case DialogUtils.BUTTON_EXTRA_1:
                                        //停止提示
                                        ToastUtils.showToast(context, mContext.getString(R.string.kplay_traffic_tip_toast), false);
                                        DbHelperKPlayerConfig.saveKMusicSetWIFISwitch(userId, "0");
                                        PeldenoStatsCommonAgent.onEvent(context, "2010");
                                        callBack.onAct(0);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
            } else {
                callBack.onAct(0);
            }
        } else {
            callBack.onAct(0);
        }
    }

    /***
     * kplay 批量下载
     */
    public void volumeDownload(final Activity activity, final ArrayList<MusicInfo> musicList, String from) {
        if (musicList == null || musicList.size() < 1) {
            return;
        }
        showDownLoadDialog(activity, new DialogCallBack() {
            @Override
            public void onAct(final int action) {
                // Captured before any item is added. A running download's onFinish starts the next
                // head on its own, so this call only starts the queue when it was idle.
                boolean cacheIsEmpty = false;
                if (mCacheList.size() < 1) {
                    cacheIsEmpty = true;
                }
                for (MusicInfo info : musicList) {
                    // Items whose download flag is not "1" are skipped.
                    if (info == null || !isCanDownload(info.download)) {
                        continue;
                    }
                    handleDownloadData(info, false);
                }
                if (mCacheList.size() < 1) {
                    return;
                }
                if (cacheIsEmpty) {
                    downloadMusic(activity, mCacheList.get(0));
                }
                //发通知更新下载数量
                Handler handler = new Handler();
                // The delayed post uses a Handler bound to the calling thread's Looper, so this
                // callback has to run on a thread that has one.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendNotice();
                    }
                }, 200);
            }
        });
        // Recorded once per call with the source name, right after the check starts and whether or
        // not the callback later runs.
        PeldenoStatsCommonAgent.onEvent(mContext, "20070306", from);
    }

    //kplay 单独下载
    public void singleDownload(final Activity activity, final MusicInfo info) {
        if (info == null) {
            return;
        }

        showDownLoadDialog(activity, new DialogCallBack() {
            @Override
            public void onAct(final int action) {
                boolean cacheIsEmpty = false;
                if (mCacheList.size() < 1) {
                    cacheIsEmpty = true;
                }
                //发通知到我的下载
                EventBusManager.global().post(new CreateDownloadEvent(info.adid));
                // With isSingle true, handleDownloadData sends the count notice itself.
                handleDownloadData(info, true);
                // Starts the new item only if the queue was idle before this call; otherwise it
                // waits behind the running head.
                if (cacheIsEmpty && mCacheList.size() > 0) {
                    downloadMusic(activity, mCacheList.get(0));
                }
            }
        });
    }

    //kplay批量继续下载
    public void startAllDownloadFromPause(final Context activity, final ArrayList<MusicInfo> musicInfoList) {
        if (musicInfoList == null || musicInfoList.size() < 1) {
            return;
        }
        showDownLoadDialog(activity, new DialogCallBack() {
            @Override
            public void onAct(int action) {
                // The kplay queue is rebuilt only when unfinished rows exist. XM downloads are
                // handled separately below.
                if (!getKPlayDownloadingData().isEmpty()) {
                    // Rebuilds the queue from scratch: any running task is stopped, both the queue
                    // and the status map are cleared, every listed item is re-queued, and the head
                    // is started. Items already downloaded are skipped by handleDownloadData but
                    // still get a waiting event.
                    clearDownloadCache();
                    for (MusicInfo info : musicInfoList) {
                        if (info == null) {
                            continue;
                        }
                        handleDownloadData(info, false);
                        EventBusManager.global().post(new UpdateDownloadStatusEvent(info.adid, 4));
                    }
                    if (mCacheList.size() < 1) {
                        return;
                    }
                    downloadMusic(activity, mCacheList.get(0));
                }
                // XM downloads are resumed whenever any are unfinished, whatever the state of the
                // kplay rows.
                if (!XmDownloadUtil.getInstance().getDownloadMusicInfos(false).isEmpty()) {
                    XmDownloadUtil.getInstance().resumeAllDownloads();
                }
            }
        });
    }

    /***
     * 单独继续下载
     */
    public void startDownloadFromPause(final Activity activity, final MusicInfo info) {
        if (info == null) {
            return;
        }
        showDownLoadDialog(activity, new DialogCallBack() {
            @Override
            public void onAct(int action) {
                boolean cacheIsEmpty = false;
                if (mCacheList.size() < 1) {
                    cacheIsEmpty = true;
                }
                handleDownloadData(info, false);
                // With an idle queue the item starts at once, and onPreStart posts its running
                // status. Otherwise it is marked as waiting (state 4) behind the running head.
                if (cacheIsEmpty) {
                    if (mCacheList.size() > 0) {
                        downloadMusic(activity, mCacheList.get(0));
                    }
                } else {
                    EventBusManager.global().post(new UpdateDownloadStatusEvent(info.adid, 4));
                }
            }
        });
    }

    /***
     * 保存到数据库和缓存队列
     */
    private void handleDownloadData(MusicInfo info, boolean isSingle) {
        // Drops items with a blank URL and items whose row already has status "1".
        if (info == null || MyTextUtils.isBlank(info.adurl)) {
            return;
        }
        String audioId = getAudioId(info.adid);
        if (isCachedSuccess(audioId)) {//判断是否下载
            return;
        }

        //准备保存数据到数据库
        MusicInfo cloneMusicInfo = KMSourceUtil.getInstance().getMusicInfoByid(audioId);
        if (cloneMusicInfo == null) {
            return;
        }
        if (!saveDownloadData(cloneMusicInfo)) {
            return;
        }

        //保存到缓存队列
        boolean isContain = false;

        // The row is saved before this check, so an item already in the queue has its row written
        // again but is not added twice. Matching compares stripped ids, so "FAVORITE123" and
        // "download_channel_123" count as the same item.
        for (MusicInfo cacheinfo : mCacheList) {
            //判断是否已存在队列,进行剔除
            if (cacheinfo != null && info.adid != null && audioId.equals(getAudioId(cacheinfo.adid))) {
                isContain = true;
                break; // 找到直接跳出当前循环
            }
        }
        if (!isContain) {
            // The passed info is what gets queued, not the copy, and downloadMusic later reads its
            // URL and name.
            mCacheList.add(info);
            mStatusList.put(audioId, "4");//设置等待下载
        }
        if (isSingle) {
            sendNotice();
        }
    }

    private void downloadMusic(final Context context, final MusicInfo info) {
        if (info == null || MyTextUtils.isBlank(info.adurl)) {
            return;
        }
        // Two forms of the id are used. The stripped one keys the status map, the database and the
        // file path; the prefixed one matches the adid of items built by getKPlayDownloadData and
        // is carried in events.
        final String audioIdNoPrefix = getAudioId(info.adid);
        final String localPath = getAudioFilePath(AppHelper.getInstance().getUserId(), audioIdNoPrefix);
        final String audioIdHasPrefix = MY_DOWNLOAD_CHANNEL + STRING_SEPARATOR + audioIdNoPrefix;

        if (MyTextUtils.isBlank(info.adurl)) {
            //失败
            onFailed(info, audioIdNoPrefix, audioIdHasPrefix);
        } else {
            // The returned task queue replaces mDownloadTaskQueue, so clearDownloadCache acts on
            // the queue of the latest call.
            mDownloadTaskQueue = mKJHttp.download(localPath, info.adurl, new HttpCallBack() {
                // Created in onPreStart and reused. Each onLoading call overwrites its fields and
                // posts the same object again.
                private UpdateDownloadProgressEvent mProgressEvent;

                @Override
                public void onPreStart() {
                    super.onPreStart();
                    KJLoger.debug("【" + info.adname + "】下载开始");
                    mProgressEvent = new UpdateDownloadProgressEvent();
                    // Changes the map entry from "4" to "3". List items then show state 1, and
                    // deleteVolumeData keeps this item when a track is playing.
                    mStatusList.put(audioIdNoPrefix, "3");
                    EventBusManager.global().post(new UpdateDownloadStatusEvent(audioIdHasPrefix, 1));
                }

                @Override
                public void onLoading(long count, long current) {
                    super.onLoading(count, current);
                    KJLoger.debug("【" + info.adname + "】    [" + count + "，" + current + "]");
                    mProgressEvent.setAudioId(audioIdHasPrefix);
                    mProgressEvent.setCount(count);
                    mProgressEvent.setCurrent(current);
                    EventBusManager.global().post(mProgressEvent);
                }

                @Override
                public void onSuccess(byte[] t) {
                    super.onSuccess(t);
                    KJLoger.debug("【" + info.adname + "】下载完成");
                    PeldenoStatsCommonAgent.onEvent(mContext, "20070310", audioIdNoPrefix);

                    // The item leaves the queue before its status is stored as "1", so by the time
                    // onFinish runs the head is the next waiting item.
                    removeCacheQueueInfo(audioIdNoPrefix);
                    updateDownloadInfo(audioIdNoPrefix, "1");
                    EventBusManager.global().post(new UpdateDownloadStatusEvent(audioIdHasPrefix, 6));
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    onFailed(info, audioIdNoPrefix, audioIdHasPrefix);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    KJLoger.debug("【" + info.adname + "】下载结束");
                    // Drops the finished task using the same (path, url) pair that started it.
                    // setDownloadTask then starts whatever is now at the head, after a new network
                    // check.
                    DownloadController downloadController = mKJHttp.getDownloadController(localPath, info
                            .adurl);
                    if (downloadController != null) {
                        downloadController.removeTask();
                    }
                    setDownloadTask(context);
                }
            });
        }
    }

    /**
     * Removes the item from the queue and stores status "2", which list building maps to state 3;
     * the event carries state 3 as well.
     */
    private void onFailed(MusicInfo info, String audioIdNoPrefix, String audioIdHasPrefix) {
        KJLoger.debug("【" + info.adname + "】下载失败");

        removeCacheQueueInfo(audioIdNoPrefix);
        updateDownloadInfo(audioIdNoPrefix, "2");
        EventBusManager.global().post(new UpdateDownloadStatusEvent(audioIdHasPrefix, 3));
    }

    /***
     * 全部暂停
     */
    public void pauseAllDownload(final Context context, ArrayList<MusicInfo> musicInfoList, boolean isWaitList) {
        // Runs only when unfinished rows exist. The head's transfer is stopped first with
        // isFromInternet false, so no next item is started while the rest are being paused.
        if (!getKPlayDownloadingData().isEmpty()) {
            if (mCacheList.size() > 0) {
                pauseDownload(context, mCacheList.get(0), false);
            }
            ArrayList<MusicInfo> list = new ArrayList<>();
            list.addAll(musicInfoList);
            for (int i = 0; i < list.size(); i++) {
                // With isWaitList, items in state 3 (failed) are left as they are. Every other
                // listed item gets status "0", leaves the queue and is reported as state 2.
                if (isWaitList && list.get(i).state == 3) {
                    continue;
                }
                EventBusManager.global().post(new UpdateDownloadStatusEvent(list.get(i).adid, 2));
                final String audioId = getAudioId(list.get(i).adid);
                updateDownloadInfo(audioId, "0");
                removeCacheQueueInfo(audioId);
            }
        }
        if (!XmDownloadUtil.getInstance().getDownloadMusicInfos(false).isEmpty()) {
            XmDownloadUtil.getInstance().pauseAllDownloads();
        }

    }

    /**
     * 暂停单个下载
     */
    public void pauseDownload(Context context, MusicInfo info, boolean isFromInternet) {
        // Needs both the URL and the local path, because together they identify the KJHttp
        // controller. The local path is the stored audioPath, the same value downloadMusic passed
        // to KJHttp.
        if (info == null || MyTextUtils.isBlank(info.adurl) || MyTextUtils.isBlank(info
                .localPath)) {
            return;
        }
        DownloadController downloadController = mKJHttp.getDownloadController(info.localPath, info.adurl);
        if (downloadController != null) {
            downloadController.removeTask();
        }
        final String audioId = getAudioId(info.adid);
        updateDownloadInfo(audioId, "0");
        removeCacheQueueInfo(audioId);
        // When true, the next queued item is started after this one stops. pauseAllDownload passes
        // false to avoid that.
        if (isFromInternet) {
            setDownloadTask(context);
        }
        EventBusManager.global().post(new UpdateDownloadStatusEvent(info.adid, 2));
    }

    /**
     * Result flags shared by deleteDownload and deleteVolumeData. Both reset them,
     * deleteDownloadProcess or the batch loop may set them, and they are then sent in a
     * DeleteDownloadFailShowDialogEvent.
     */
    boolean showDialog;
    boolean isPlayOrPauseFail;

    public void deleteDownload(MusicInfo info) {
        showDialog = false;
        isPlayOrPauseFail = false;
        deleteDownloadProcess(info, true);
        // Type 1 marks a single delete. showDialog is true only if the row could not be deleted.
        EventBusManager.global().post(new DeleteDownloadFailShowDialogEvent(1, showDialog, isPlayOrPauseFail));
    }

    private void deleteDownloadProcess(MusicInfo info, boolean judgeFail) {
        if (info == null || MyTextUtils.isBlank(info.adurl) || MyTextUtils.isBlank(info
                .localPath)) {
            return;
        }
        DownloadController downloadController = mKJHttp.getDownloadController(info.localPath, info.adurl);
        if (downloadController != null) {
            downloadController.removeTask();
        }
        final String audioIdNoPrefix = getAudioId(info.adid);
        //删除缓存下载列表数据
        removeCacheQueueInfo(audioIdNoPrefix);
        //删除数据库数据
        String uid = AppHelper.getInstance().getUserId();
        String cPath = LocalFliePathConfig.getKPlayCacheFilePath(uid, audioIdNoPrefix);

        // The transfer has already been stopped and the item taken off the queue, whatever happens
        // next. Files are removed only after the row is deleted; if the row delete fails, the
        // directory is kept, and with judgeFail the flags report a failure that is not due to
        // playback.
        if (DbHelperKPlayerDownload.delete(uid, audioIdNoPrefix)) {
            FileUtils.deleteDir(cPath);
            //更新下载界面
            EventBusManager.global().post(new DownloadListDeleteEvent(info.adid));
        } else {
            if (judgeFail) {
                showDialog = true;
                isPlayOrPauseFail = false;
            }
        }
    }

    /**
     * 根据状态获取对应类表
     */
    public ArrayList<MusicInfo> getVolumeDeleteData(int state) {
        ArrayList<MusicInfo> dList = getKPlayDownloadData();
        if (dList == null) {
            return new ArrayList<>();
        }
        KMusicPlayer.getInstance().getCurrentPlay();
        ArrayList<MusicInfo> finishedList = new ArrayList<>();
        ArrayList<MusicInfo> downloadingList = new ArrayList<>();
        for (MusicInfo info : dList) {
            if (info == null) {
                continue;
            }
            // States 1 to 4 (running, paused, failed, queued) go to finishedList. Everything else,
            // including 5, 6 and items left without a state, goes to downloadingList.
            if (1 == info.state || 2 == info.state || 3 == info.state || 4 == info.state) {
                finishedList.add(info);
            } else {
                downloadingList.add(info);
            }

        }
        ArrayList<MusicInfo> muiscInfos = new ArrayList<>();
        // State 1 returns downloadingList plus XM items already downloaded, state 2 returns
        // finishedList plus XM items not yet downloaded, and any other value returns an empty
        // list.
        switch (state) {
            case 1:
                muiscInfos.clear();
                muiscInfos.addAll(downloadingList);
                List<MusicInfo> downloadedXmMusicInfos = XmDownloadUtil.getInstance().getDownloadMusicInfos(true);
                muiscInfos.addAll(downloadedXmMusicInfos);
                break;
            case 2:
                muiscInfos.clear();
                muiscInfos.addAll(finishedList);
                List<MusicInfo> downloadingXmMusicInfos = XmDownloadUtil.getInstance().getDownloadMusicInfos(false);
                muiscInfos.addAll(downloadingXmMusicInfos);
                break;
        }
        return muiscInfos;
    }

    //批量删除数据
    private void deleteVolumeData(Activity activity, ArrayList<MusicInfo> dataList) {
        if (dataList == null || dataList.size() < 1) {
            return;
        }
        showDialog = false;
        isPlayOrPauseFail = false;

        for (MusicInfo info : dataList) {
            if (info == null) {
                continue;
            }
            // An item is kept, and flagged in the shared result, when it is the track now playing;
            // when nothing plays and it is the default track from KMSourceUtil; or when a track
            // plays and this item's transfer is running ("3"). Items with xmFlag "2" pass each of
            // these checks.
            MusicInfo playingInfo = KMusicPlayer.getInstance().getCurrentPlay();
            String audioId = getAudioId(info.adid);
            if (playingInfo != null && info.adid.equals(playingInfo.adid)
                    && !"2".equals(playingInfo.xmFlag)) {
                showDialog = true;
                isPlayOrPauseFail = true;
                continue;
            }
            //排除待机页播放歌曲
            if (playingInfo == null) {
                Object[] objects = KMSourceUtil.getInstance().getDefaultMusicInfo(AppHelper.getInstance().getUserId());
                if (objects != null && ((MusicInfo) objects[0]).adid.equals(info.adid) && !"2".equals(((MusicInfo) objects[0]).xmFlag)) {
                    showDialog = true;
                    isPlayOrPauseFail = true;
                    continue;
                }
            } else {
                if (mStatusList.containsKey(audioId)
                        && "3".equals(mStatusList.get(audioId))
                        && !"2".equals(playingInfo.xmFlag)) {
                    showDialog = true;
                    isPlayOrPauseFail = true;
                    continue;
                }
            }
            deleteDownloadProcess(info, true);
        }
        // Type 2 marks a batch delete. Afterwards setDownloadTask starts the current head of the
        // queue, since the deleted items may have included the running one.
        EventBusManager.global().post(new DeleteDownloadFailShowDialogEvent(2, showDialog, isPlayOrPauseFail));
        //更新任务列表
        setDownloadTask(activity);
    }

    /**
     * Only the exact string "1" allows a download; null or any other value does not.
     */
    public boolean isCanDownload(String luacode) {
        if ("1".equals(luacode)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when at least one non-null item may be downloaded and has no stored row yet. A null or
     * empty list gives false, and XM lists are decided by XmDownloadUtil.
     */
    public boolean isCanDownload(ArrayList<MusicInfo> musicInfos, boolean isXM) {
        if (musicInfos == null || musicInfos.size() < 1) {
            return false;
        }
        if (isXM) {
            return XmDownloadUtil.getInstance().isCanDownload(musicInfos);
        }

        for (MusicInfo info : musicInfos) {
            if (info == null) {
                continue;
            }
            //判断是否可以下载和已经下载列表中存在

            if (isCanDownload(info.download) && !isCachedToDB(info.adid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when every non-null item has a row with status "1". A list holding only nulls
     * therefore gives true, while a null or empty list gives false.
     */
    public boolean isDownloadSuccess(ArrayList<MusicInfo> musicInfos, boolean isXM) {
        if (musicInfos == null || musicInfos.size() < 1) {
            return false;
        }
        if (isXM) {
            return XmDownloadUtil.getInstance().isAllDownloadSuccess(musicInfos);
        }

        for (MusicInfo info : musicInfos) {
            if (info == null) {
                continue;
            }
            //判断是否已下载成功
            if (!isCachedSuccess(info.adid)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only a positive count is posted, so a drop to zero sends no event.
     */
    public void sendNotice() {
        //更新通知
        int downingNum = getDownloadingNum();
        if (downingNum > 0) {
            EventBusManager.global().post(new DownloadNumNoticeEvent(downingNum));
        }
    }

    /**
     * Strips the first "FAVORITE" and then the first "download_channel_" found anywhere in the id.
     * Example: "FAVORITEdownload_channel_42" becomes "download_channel_42" and then "42". Null or
     * empty ids are returned unchanged.
     */
    public String getAudioId(String adid) {
        if (MyTextUtils.isEmpty(adid)) {
            return adid;
        }
        String result = adid;
        result = result.replaceFirst("FAVORITE", "");
        result = result.replaceFirst(MY_DOWNLOAD_CHANNEL + STRING_SEPARATOR, "");
        return result;
    }

    /**
     * 删除下载列表数据
     */
    private void removeCacheQueueInfo(String audioIdNoPrefix) {
        // Iterates over a copy while removing from mCacheList. Only the first matching entry is
        // removed, and its status entry is dropped as well.
        ArrayList<MusicInfo> infos = new ArrayList<>(mCacheList);
        for (MusicInfo info : infos) {
            if (info != null && audioIdNoPrefix.equals(getAudioId(info.adid))) {
                mCacheList.remove(info);
                break;
            }
        }
        if (mStatusList != null && mStatusList.size() > 0) {
            if (mStatusList.containsKey(audioIdNoPrefix)) {
                mStatusList.remove(audioIdNoPrefix);
            }
        }
    }

    /**
     * 设置任务
     */
    private void setDownloadTask(final Context activity) {
        // Each next item passes showDownLoadDialog again. With no network or a declined prompt the
        // chain stops, and the remaining items stay queued until a later start.
        if (mCacheList.size() > 0) {
            showDownLoadDialog(activity, new DialogCallBack() {
                @Override
                public void onAct(int action) {
                    downloadMusic(activity, mCacheList.get(0));
                }
            });
        }
    }

    /**
     * Returns null when the id is not queued, which sends list building to the stored status.
     */
    private String getDownloadStatus(String audioId) {
        return mStatusList.containsKey(audioId) ? mStatusList.get(audioId) : null;
    }

    private void updateDownloadInfo(String adid, String status) {
        // Only the status column is set, through the same save call that stores whole rows. A
        // failed write is logged and otherwise ignored.
        ContentValues values = new KPlayDownloadInfo.ContentValuesBuilder().putStatus(status).build();
        if (!saveDownloadData(AppHelper.getInstance().getUserId(), adid, values)) {
            Log.d(TAG, ":音频文件更新失败");
        }
    }

    public void clearDownloadCache() {
        // Clears the latest KJHttp task queue and then both in-memory structures. Rows in the
        // database are left as they are.
        if (mDownloadTaskQueue != null) {
            mDownloadTaskQueue.clearAll();
        }
        mStatusList.clear();
        mCacheList.clear();
    }

    public void doWithNetChange(Context context) {
        String uid = AppHelper.getInstance().getUserId();
        final String wifiSwitch = DbHelperKPlayerConfig.queryKMusicSetWIFISwitch(uid);
        String wifiArgs = wifiSwitch;
        if (MyTextUtils.isEmpty(wifiSwitch)) {
            wifiArgs = "1";
        }


        // Type 0 shows a message and pauses everything, keeping failed items; type 1 rebuilds and
        // resumes the queue; type 2 pauses everything only when the switch is "1" (or unset) and
        // isAllowOnce is not set. Other types do nothing.
        switch (NetworkUtils.getInstance().getNetworkType()) {
            case 0:
                ToastUtils.show(context, context.getString(R.string.kplay_play_or_download_no_network));
                pauseAllDownload(context, getKPlayDownloadingData(), true);
                break;
            case 1:
                //开启继续下载
                startAllDownloadFromPause(context, getKPlayDownloadingData());
                break;
            case 2:
                if ("1".equals(wifiArgs)
                        && !KMusicPlayer.getInstance().isAllowOnce) {
                    pauseAllDownload(context, getKPlayDownloadingData(), true);
                }
                break;
        }
    }

    public void deleteMusics(Activity activity, ArrayList<MusicInfo> dataList) {
        // The same list goes to the kplay batch delete and then to both the XM clear and XM cancel
        // calls.
        deleteVolumeData(activity, dataList);
        XmDownloadUtil.getInstance().batchClearDownloadedMusicInfos(dataList);
        XmDownloadUtil.getInstance().batchCancelDownloadMusicInfos(dataList);
    }

    public void volumeDownloadMusics(final Activity activity, final ArrayList<MusicInfo> audioes, final String from, boolean isXM) {
        // XM items get the same network check before XmDownloadUtil handles them. Other items go
        // through volumeDownload with the source name.
        if (isXM) {
            showDownLoadDialog(activity, new DialogCallBack() {
                @Override
                public void onAct(int action) {
                    XmDownloadUtil.getInstance().downloadMusicInfos(audioes);
                }
            });
        } else {
            volumeDownload(activity, audioes, from);
        }
    }

    public void pauseXmDownloadSingleMusicInfo(MusicInfo musicInfo) {
        XmDownloadUtil.getInstance().pauseDownloadSingleMusicInfo(musicInfo);
    }

    /**
     * Resuming waits for the network check, while the pause above runs at once.
     */
    public void resumeXmDownloadSingleMusicInfo(final Activity activity, final MusicInfo musicInfo) {
        showDownLoadDialog(activity, new DialogCallBack() {
            @Override
            public void onAct(int action) {
                XmDownloadUtil.getInstance().resumeDownloadSingleMusicInfo(musicInfo);
            }
        });
    }

    public void downloadSingleMusic(Activity activity, MusicInfo info) {
        if (info == null) {
            return;
        }
        // XM-flagged items go down the batch path as a list of one, with the channel id passed as
        // the source name, which the XM branch does not use.
        if (MusicInfo.VALUE_XM_FLAG.equals(info.xmFlag)) {
            ArrayList<MusicInfo> list = new ArrayList<>();
            list.add(info);
            volumeDownloadMusics(activity, list, info.channelid, true);
        } else {
            singleDownload(activity, info);
        }
    }

    /**
     * DOWNLOAD_FINISH when downloaded, DOWNLOAD_NOADD when it may be downloaded and is not yet,
     * DOWNLOAD_ING when its download is under way or paused, else CAN_NOT_DOWNLOAD.
     */
    public String getMusicDownloadStauts(MusicInfo info) {
        // The checks run in order: finished, then downloadable and not yet stored, then the
        // download flag. Example: a flag of "1" with a stored row whose status is "0" fails the
        // first two checks and returns DOWNLOAD_ING, while a flag of "0" with no row returns
        // CAN_NOT_DOWNLOAD.
        if (info == null) {
            return CAN_NOT_DOWNLOAD;
        }
        ArrayList<MusicInfo> list = new ArrayList<>();
        list.add(info);
        boolean isXM = MusicInfo.VALUE_XM_FLAG.equals(info.xmFlag);
        if (isDownloadSuccess(list, isXM)) {
            return DOWNLOAD_FINISH;
        }
        if (isCanDownload(list, isXM)) {
            return DOWNLOAD_NOADD;
        }
        return isCanDownload(info.download) ? DOWNLOAD_ING : CAN_NOT_DOWNLOAD;
    }
}
