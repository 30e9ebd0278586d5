/*
 * Keeps a local folder of push sounds in step with a server-supplied list, and reports which valid
 * files remain. savePushSound stores each listed file's expected digest in shared preferences. It
 * starts an asynchronous download when the local copy is missing or its MD5 differs, then deletes
 * any file in the folder whose name is not in the list. postPushSound, on a background thread,
 * checks each local file's MD5 against its stored digest, deletes mismatches and posts the
 * surviving names to the web service. Both methods locate the folder through getSdCardPath.
 */
package cn.obnotra.iov.app.manager;

import android.os.Environment;
import android.os.StatFs;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.config.LocalFliePathConfig;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.task.GetSoundListTask;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class PushSoundManager {

    /**
     * 保存推送声音的文件夹
     */
    public static final String SOUND_DIR_NAME = "server_sound";

    /**
     * 根据声音列表更新本地声音
     * @param list 接口返回的声音列表
     */
    public static void savePushSound(ArrayList<GetSoundListTask.Result> list) {
        // Used as a set of names from the list; the values are unused. A name is added even when
        // saveFileIfNotExist returned early, so an existing local copy with that name is kept.
        Map<String, String> hashMap = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            GetSoundListTask.Result result = list.get(i);
            //当声音文件名为空或者为空字串时不进行处理
            if (result.filename == null || result.filename.equals("")) {
                continue;
            }
            // Any download runs asynchronously, so the pruning below does not wait for it.
            saveFileIfNotExist(result);
            hashMap.put(result.filename, "");
        }
        // Example: the list names a.mp3 and b.mp3 and the folder holds a.mp3 and c.mp3, so only
        // c.mp3 is deleted. An empty list, or one whose names are all empty, deletes every file in
        // the folder.
        List<String> fileList = FileUtils.getFilesNameInDir(getSdCardPath());
        for (int i = 0; i < fileList.size(); i++) {
            if (!hashMap.containsKey(fileList.get(i))) {
                FileUtils.deleteFile(getSdCardPath() + File.separator + fileList.get(i));
            }
        }
    }

    /**
     * 提交本地存在的声音列表
     */
    public static void postPushSound() {
        // Hashing each file is disk I/O, so the work runs off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> fileList = FileUtils.getFilesNameInDir(getSdCardPath());
                // Walks backwards so that fileList.remove(i) cannot shift entries that are still
                // to be checked.
                for (int i = fileList.size() - 1; i >= 0; i--) {
                    File file = new File(getSdCardPath() + File.separator + fileList.get(i));
                    String md5ByFile = FileUtils.getMd5ByFile(file);
                    // The stored digest is looked up by file name and lowercased before the exact
                    // string comparison below.
                    String strMd5DstData = SharedPreferencesUtils.getSoundAbstrackInfo(PeldenoApplication.getInstance(), fileList.get(i)).toLowerCase();
                    // A mismatch, including a file whose stored digest differs, deletes the file
                    // and drops its name, so only matching names are posted.
                    if (!strMd5DstData.equals(md5ByFile)) {
                        Log.v("md5", strMd5DstData.toLowerCase());
                        FileUtils.deleteFile(file);
                        fileList.remove(i);
                    }
                }
                CommonDataWebService.getInstance().postLocalSoundFileNames(fileList, null);
            }
        }).start();
    }

    /**
     * 如果SD卡上不存在这个文件，则保存到SD
     *
     * @param result       声音的信息
     */
    private static void saveFileIfNotExist(GetSoundListTask.Result result) {
        // Skips when external storage is not mounted or less than 10 MB is free, since
        // getSdCardLeastSize reports whole megabytes.
        if (!existSDCard() || getSdCardLeastSize() < 10) {
            return;
        }
        // Rejects names that resolve outside the folder or into a subfolder, such as "../x.mp3" or
        // "sub/x.mp3".
        if (!isInSoundDir(result.filename)) {
            return;
        }

        // The expected digest is recorded before any download, so postPushSound can later validate
        // the downloaded file against it.
        SharedPreferencesUtils.setSoundAbstrackInfo(PeldenoApplication.getInstance(), result.abstract_info, result.filename);
        boolean needDownload;
        // isFileExist also creates the folder when it is missing, so the download below has a
        // parent directory to write into.
        if (isFileExist(result.filename)) {
            File dir = new File(getSdCardPath());
            File file = new File(dir, result.filename);
            String strMd5DstData = FileUtils.getMd5ByFile(file);
            // Downloads again when no hash can be computed or it differs from abstract_info. This
            // comparison is case-sensitive, while postPushSound lowercases the stored value.
            needDownload = (strMd5DstData == null || !strMd5DstData.equals(result.abstract_info));
        } else {
            needDownload = true;
        }
        if (needDownload) {
            File dir = new File(getSdCardPath());
            File file = new File(dir, result.filename);
            // The handler writes the response body into the target file. Both callbacks are empty,
            // so neither success nor failure is reported or retried.
            AsyncHttpClient httpClient = new AsyncHttpClient();
            httpClient.get(result.url, new FileAsyncHttpResponseHandler(file) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {

                }
            });
        }
    }

    /**
     * 判断文件名是否直接位于声音文件夹内
     *
     * @param filename 文件名
     * @return true：表示位于声音文件夹内
     */
    private static boolean isInSoundDir(String filename) {
        try {
            // Canonical forms resolve ".." and links, so the parent check compares real paths. Any
            // IOException counts as outside the folder.
            File dir = new File(getSdCardPath()).getCanonicalFile();
            File file = new File(dir, filename).getCanonicalFile();
            return dir.equals(file.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 判断sd卡是否存在
     *
     * @return true：表示存在
     */
    private static boolean existSDCard() {
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获得sd卡剩余容量，即可用大小
     *
     * @return 剩余容量，单位MB
     */
    private static long getSdCardLeastSize() {
        // Measures the external storage root, not the configured sound folder itself.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        long blockSize = stat.getBlockSize();
        // blockSize is a long, so the product is computed in long arithmetic. Example: 2,560
        // blocks × 4,096 bytes = 10,485,760 bytes, which divided by 1024 twice gives 10 MB; any
        // remainder is truncated.
        return stat.getAvailableBlocks() * blockSize / 1024L / 1024L;
    }

    /**
     * 判断本地是否有这个文件
     *
     * @param filename 文件名
     * @return true：表示存在
     */
    private static boolean isFileExist(String filename) {
        File dir = new File(getSdCardPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, filename);
        return file.exists();
    }

    /**
     * 获取获取推送声音的地址
     *
     * @return 地址
     */
    public static String getSdCardPath() {
        // For example, the configured path followed by the separator and "server_sound".
        return LocalFliePathConfig.getPushSoundSavePath() + File.separator + SOUND_DIR_NAME;
    }
}
