/*
 * Serves temp image files through a ContentProvider, so a content URI can be handed out to write
 * into this app's cache. init must run first with the app's authority: it builds the base URIs and
 * the UriMatcher. openFile maps a URI to a code, the code to a path, then opens that file
 * read-write, creating and truncating it. Topic image URIs are registered later, one per index, in
 * getTopicImageUri. The static path helpers also give callers the same files directly.
 */
package cn.obnotra.iov.app.data.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 用于获取FileDescriptor的ContentProvider, 临时文件
 */
public final class TempFileProvider extends ContentProvider {

    public static final int CODE_CAPTURE_IMAGE    = 101;
    public static final int CODE_CROP_IMAGE       = 102;
    public static final int CODE_SHARE_IMAGE      = 103;
    public static final int CODE_QUOTE_IMAGE      = 104;

    /**
     * Topic codes span 1040 to 33807, that is 1040 plus an index of 0 to 0x7fff (32767);
     * getTempFilePath tests this range.
     */
    private static final int CODE_TOPIC_IMAGE_FIRST = 1040;
    private static final int CODE_TOPIC_IMAGE_MAX = 33807;

    private static final String CONTENT_PATH_CAPTURE_IMAGE = "captureimage.jpg";
    private static final String CONTENT_PATH_CROP_IMAGE    = "cropimage";
    private static final String CONTENT_PATH_TOPIC_IMAGE   = "topicimage";


    /**
     * These, and sURLMatcher, are null until init runs, and the static URI methods and openFile
     * depend on them.
     */
    private static Uri AUTHORITY_URI;
    public static Uri CONTENT_URI_CAPTURE_IMAGE;
    public static Uri CONTENT_URI_CROP_IMAGE;

    private static UriMatcher sURLMatcher;

    /**
     * 初始化必须使用不同的APP的authority
     * 
     * @param authority
     *            不同的APP必须使用不同的authority
     */
    public static void init(String authority) {

        AUTHORITY_URI = Uri.parse("content://"
                + authority);

        CONTENT_URI_CAPTURE_IMAGE = Uri.withAppendedPath(AUTHORITY_URI,
                CONTENT_PATH_CAPTURE_IMAGE);
        CONTENT_URI_CROP_IMAGE = Uri.withAppendedPath(AUTHORITY_URI,
                CONTENT_PATH_CROP_IMAGE);

        // Only capture and crop get URI paths here. The share and quote codes are never matched by
        // a URI and are reached only through getTempFilePath.
        sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sURLMatcher.addURI(authority, CONTENT_PATH_CAPTURE_IMAGE,
                CODE_CAPTURE_IMAGE);
        sURLMatcher
                .addURI(authority, CONTENT_PATH_CROP_IMAGE, CODE_CROP_IMAGE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Reports a wildcard type for every URI.
        return "*/*";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
            throws FileNotFoundException {
        // An unmatched URI gives NO_MATCH (-1), so getTempFilePath returns null. new File(null)
        // then throws, the catch turns it into a null result, and no descriptor is returned.
        final int code = sURLMatcher.match(uri);
        return getTempFilePfd(code);
    }

    private ParcelFileDescriptor getTempFilePfd(int code) {
        String filePath = getTempFilePath(getContext(), code);
        try {
            File file = new File(filePath);
            File dir = file.getParentFile();
            // Creates the parent directory when it is missing; if that fails, no descriptor is
            // returned.
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }

            // MODE_TRUNCATE empties an existing file on every open, so bytes from an earlier image
            // cannot survive past a shorter new one.
            return ParcelFileDescriptor.open(file,
                    ParcelFileDescriptor.MODE_READ_WRITE
                            | ParcelFileDescriptor.MODE_CREATE
                            | ParcelFileDescriptor.MODE_TRUNCATE);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds the same URI as CONTENT_URI_CAPTURE_IMAGE again on each call.
     */
    public static Uri getCaptureImageUri() {
        return Uri.withAppendedPath(AUTHORITY_URI,
                CONTENT_PATH_CAPTURE_IMAGE);
    }

    public static Uri getTopicImageUri(int index) {
        // The check accepts indices 0 through 0x7fff (32767).
        if (index < 0 || index > 0x7fff) {
            throw new IllegalArgumentException("index的范围必须在0~8");
        }

        int code = CODE_TOPIC_IMAGE_FIRST + index;
        String path = CONTENT_PATH_TOPIC_IMAGE + index;

        sURLMatcher.addURI(AUTHORITY_URI.getAuthority(), path, code);

        return Uri.withAppendedPath(AUTHORITY_URI, path);
    }

    /**
     * Returns the same file that openFile writes for that topic index.
     */
    public static String getTopicImageFilePath(Context context, int index) {
        return getTempFilePath(context, CODE_TOPIC_IMAGE_FIRST + index);
    }

    public static String getTempFilePath(Context context, int code) {
        // The topic range is tested before the fixed codes, so those codes never reach the switch.
        if(code>=CODE_TOPIC_IMAGE_FIRST&&code<= CODE_TOPIC_IMAGE_MAX){
            return getInternalTempFilePath(context, "topicimage_"
                    + code + ".jpg");
        }

        switch (code) {
        // Capture and crop files go in internal cache, while share and quote go in external cache;
        // any other code returns null.
        case CODE_CAPTURE_IMAGE:
            return getInternalTempFilePath(context, "captureimage.jpg");
        case CODE_CROP_IMAGE:
            return getInternalTempFilePath(context, "cropimage.jpg");
        case CODE_SHARE_IMAGE:
            return getExternalTempFilePath(context, "shareimage.jpg");
        case CODE_QUOTE_IMAGE:
            return getExternalTempFilePath(context, "quoteimage.jpg");
        default:
            return null;
        }
    }

    public static String getTempFilePathForUploadImage(Context context) {
        return getTempFilePathForUploadImage(context, 0);
    }

    public static String getTempFilePathForUploadImage(Context context,
            int index) {
        // Upload images always go in external storage, one file per index; index 0 gives
        // uploadimage0.jpg.
        return getExternalTempFilePath(context, "uploadimage" + index + ".jpg");
    }

    private static String getInternalTempFilePath(Context context,
            String fileName) {
        // Joins the app's cache directory with '/' and the file name.
        return new StringBuilder(context.getCacheDir().getAbsolutePath())
                .append('/').append(fileName).toString();
    }

    private static String getExternalTempFilePath(Context context,
            String fileName) {
        String externalTempFilePath = "";
        try {
            // Above API 7 the app's external cache directory is used; otherwise the root of
            // external storage. When getExternalCacheDir returns null because storage is
            // unavailable, the exception is caught and "" is returned.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                externalTempFilePath = new StringBuilder(context
                        .getExternalCacheDir().getAbsolutePath()).append('/')
                        .append(fileName).toString();
            } else {
                externalTempFilePath = new StringBuilder(Environment
                        .getExternalStorageDirectory().getAbsolutePath())
                        .append('/').append(fileName).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return externalTempFilePath;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // query, insert, delete and update do nothing, so openFile is the provider's only working
        // operation.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

}
