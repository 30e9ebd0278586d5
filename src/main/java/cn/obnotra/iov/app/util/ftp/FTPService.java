/*
 * Runs caller-supplied FTP jobs on a new background thread, one thread per call, and always
 * delivers the outcome on the main thread through the same Action object. getImagesFrom takes the
 * raw FTPFile listing from the job and reduces it to FileBean entries for picture files only.
 * copyFileToMobile passes the job's own string on unchanged. In both, an exception from onAction
 * becomes its message as the result, so onSuccess is called for failures too and callers must
 * compare the result with RESULT_SUCCESS.
 */
package cn.obnotra.iov.app.util.ftp;

import android.os.Handler;
import android.os.Looper;

import org.apache.commons.net.ftp.FTPFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Runs FTP jobs off the main thread and reports on it. Result "0" means success; a failure
 * reports the message of the exception (the error code).
 */
public class FTPService {

    /**
     * Only getImagesFrom sets this itself; in copyFileToMobile the job's return value is the
     * result, so the job must return "0" to report success.
     */
    public static final String RESULT_SUCCESS = "0";

    /** A job with one result. */
    public interface Action<T> {
        T onAction();

        void onSuccess(T result);
    }

    /** A job whose raw output R is turned into the reported data D. */
    public interface Action2<R, D> {
        R onAction() throws Exception;

        void onSuccess(String result, D data);
    }

    /**
     * Matched against the lower-cased file name, so upper-case extensions also count.
     */
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp"};

    /**
     * Bound to the main looper, so every onSuccess runs on the UI thread whichever thread called
     * this service.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /** Lists the directory; the data are its picture files. */
    public void getImagesFrom(final String directory, final Action2<FTPFile[], List<FileBean>> action) {
        // The listing runs on a fresh thread named "ftp-list"; nothing limits how many such
        // threads run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                final List<FileBean> images = new ArrayList<>();
                try {
                    FTPFile[] files = action.onAction();
                    // A null listing counts as success with an empty list, not as an error.
                    if (files != null) {
                        for (FTPFile file : files) {
                            // Directories, links and null entries are skipped; a missing timestamp
                            // is stored as time 0 rather than failing the whole listing.
                            if (file != null && file.isFile() && isImage(file.getName())) {
                                images.add(new FileBean(file.getName(), file.getSize(),
                                        file.getTimestamp() == null ? 0 : file.getTimestamp().getTimeInMillis()));
                            }
                        }
                    }
                    result = RESULT_SUCCESS;
                } catch (Exception e) {
                    // The pictures gathered before the exception are still delivered alongside the
                    // message. Unlike copyFileToMobile, a null message is passed on as null.
                    result = e.getMessage();
                }
                final String finalResult = result;
                // The list is complete before this post and is not touched by the worker
                // afterwards.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        action.onSuccess(finalResult, images);
                    }
                });
            }
        }, "ftp-list").start();
    }

    /**
     * The job's string becomes the result, on the same background-then-main-thread path as
     * getImagesFrom, under the thread name "ftp-copy".
     */
    public void copyFileToMobile(final Action<String> action) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    result = action.onAction();
                } catch (Exception e) {
                    result = e.getMessage();
                }
                // Maps a null return or a null exception message to "", so onSuccess never
                // receives null here.
                final String finalResult = result == null ? "" : result;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        action.onSuccess(finalResult);
                    }
                });
            }
        }, "ftp-copy").start();
    }

    private static boolean isImage(String name) {
        // Locale.ROOT keeps lower-casing independent of the device language. For example,
        // "IMG.JPG" becomes "img.jpg" and matches, while "a.jpg.txt" does not.
        String lower = name.toLowerCase(Locale.ROOT);
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
