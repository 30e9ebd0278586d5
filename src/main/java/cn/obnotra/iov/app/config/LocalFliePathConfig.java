/*
 * Builds absolute paths under the app's external files folder, falling back to internal files.
 * Folder getters create their folder on every call. The file-name builders only compose names and
 * leave the file itself to the caller.
 */
package cn.obnotra.iov.app.config;

import android.content.Context;

import cn.obnotra.iov.app.PeldenoApplication;

import java.io.File;

/**
 * Folders and file names the app saves files under, in the app's own storage. Folder getters
 * create the folder.
 */
public final class LocalFliePathConfig {

    private static String dir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            // getExternalFilesDir returns null when shared storage is unavailable, hence the
            // internal fallback.
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private static String dir(String name) {
        return dir(PeldenoApplication.getInstance(), name);
    }

    public static String getADSavePath() {
        return dir("ad");
    }

    public static String getOfflineH5Path() {
        return dir("offline_h5");
    }

    /** File name of an offline H5 app's saved data. */
    public static String createXPFileName(String appId, String carId) {
        return "xp_" + appId + "_" + carId;
    }

    public static String getChatImageSavePath() {
        return dir("images");
    }

    /** Folder of one cached K-play audio of a user. */
    public static String getKPlayCacheFilePath(String userId, String audioId) {
        // Only the kplay folder is created here; the user and audio subfolders are not.
        return dir("kplay") + File.separator + userId + File.separator + audioId;
    }

    public static String getAvatarImageSaveFilePath() {
        return getChatImageSavePath() + File.separator + "avatar_" + System.currentTimeMillis()
                + ".jpg";
    }

    /** Where a viewed picture is saved; named after its source path or URL. */
    public static String getImageSaveFilePath(String srcPath) {
        String name = srcPath == null ? "" : srcPath;
        // Cuts the query first, then everything up to the last slash: "a/b/pic.jpg?x=1" gives
        // "pic.jpg". A null, empty or slash-ending source falls back to a timestamped .jpg name.
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        if (name.isEmpty()) {
            name = System.currentTimeMillis() + ".jpg";
        }
        return getChatImageSavePath() + File.separator + name;
    }

    public static String getPushSoundSavePath() {
        return dir("push_sound");
    }

    public static String createCircleAvatarImageSavePath(Context context, String groupId) {
        // One png per group id under circle_avatar, using the given context rather than the
        // application instance.
        return dir(context, "circle_avatar") + File.separator + groupId + ".png";
    }
}
