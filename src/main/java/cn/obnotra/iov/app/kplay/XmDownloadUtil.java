package cn.obnotra.iov.app.kplay;

import android.text.TextUtils;

import cn.obnotra.iov.app.kplay.model.MusicInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class XmDownloadUtil {


    /**
     * One decimal place with at least one integer digit, e.g. 1.5 gives "1.5" and 3 gives "3.0".
     */
    private DecimalFormat mDF = new DecimalFormat("#0.0");

    private static XmDownloadUtil mInstance;
    private KMSourceUtil mKMSourceUtil;

    public XmDownloadUtil() {
        mKMSourceUtil = KMSourceUtil.getInstance();
    }

    /**
     * The instance is created at most once through here, with the null check repeated under the
     * class lock. The constructor is public, so other instances remain possible.
     */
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

    public ArrayList<MusicInfo> getDownloadMusicInfos(boolean isNeedSaved) {
        return  new ArrayList<MusicInfo>();
    }

    public void pauseAllDownloads() {


    }

    public void resumeAllDownloads() {


    }

    public boolean isCanDownload(ArrayList<MusicInfo> musicInfos) {
        return false;
    }

    public int getDownloadingMusicInfosNum() {
        return 0;
    }

    public String getDownloadSizeStr(MusicInfo musicInfo) {
       return  "0M";
    }
    public long getDownloadSize(MusicInfo musicInfo) {
       return 0L;
    } //音频总大小
    public long getDownloadedSize(MusicInfo musicInfo) {
        return 0L;
    } //已下载大小

    public String getDownloadedSizeStr(MusicInfo musicInfo) {
        long downloadedSize = getDownloadedSize(musicInfo);
        String downloadedSizeStr = "";
        if (downloadedSize > 0) {
            // Converts bytes to MiB by dividing by 1024 twice, e.g. 1572864 bytes becomes 1.5 and
            // then "1.5M".
            float size = (float) (downloadedSize / 1024.0 / 1024.0);
            // Anything below 0.1 MiB, about 104858 bytes, is left empty. For example, 52428 bytes
            // (0.05) ends up as "0M".
            if (size >= 0.1) {
                downloadedSizeStr = mDF.format(size) + "M";
            }
        }
        // Both zero or negative sizes and sizes under 0.1 MiB end up here as "0M", never as an
        // empty string.
        if (TextUtils.isEmpty(downloadedSizeStr)) {
            downloadedSizeStr = "0M";
        }
        return downloadedSizeStr;
    } //已下载大小


    public void pauseDownloadSingleMusicInfo(MusicInfo musicInfo) {

    }

    public void resumeDownloadSingleMusicInfo(MusicInfo musicInfo) {

    }

    public void cancelDownloadSingleMusicInfo(MusicInfo musicInfo) {

    }

    public void clearDownloadedMusicInfo(MusicInfo musicInfo) {

    }

    public void downloadMusicInfos(ArrayList<MusicInfo> musicInfos) {

    }

    public void batchClearDownloadedMusicInfos(ArrayList<MusicInfo> musicInfos) {

    }

    public boolean isAllDownloadSuccess(ArrayList<MusicInfo> musicInfos) {
        return false;
    }

    public void batchCancelDownloadMusicInfos(ArrayList<MusicInfo> musicInfos) {

    }
}
