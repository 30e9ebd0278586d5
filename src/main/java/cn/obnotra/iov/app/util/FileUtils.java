/*
 * Wraps the java.io file work used across the app: building paths, listing and deleting
 * directories, copying, writing, appending and reading files, MD5 hashing and saving Bitmaps.
 * Writers first create the target's parent directories through createDirForFile, then stream with
 * try-with-resources so the streams close on every path. IO failures become false or null, and
 * some are logged under TAG. The shared copy loop moves data in 8 KB blocks for both copying and
 * reading.
 */
package cn.obnotra.iov.app.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers. Methods returning boolean report success and do not throw.
 */
public final class FileUtils {

    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /** Joins path parts with the file separator. */
    public static String joinPath(String first, String... more) {
        // Each part is resolved against the previous one, so joinPath("a", "b", "c.jpg") gives
        // "a/b/c.jpg" on Android.
        File file = new File(first);
        for (String part : more) {
            file = new File(file, part);
        }
        return file.getPath();
    }

    /** The last path segment, e.g. "a/b/c.jpg" -> "c.jpg". */
    public static String getFileName(String path) {
        return path == null ? null : new File(path).getName();
    }

    /** Creates the parent directories of the file. */
    public static boolean createDirForFile(File file) {
        // The path is made absolute first, so a bare name such as "x.txt" still has a parent
        // directory to check.
        File parent = file.getAbsoluteFile().getParentFile();
        // True when the directory already exists or was created; false when there is no parent or
        // mkdirs fails.
        return parent != null && (parent.isDirectory() || parent.mkdirs());
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        // Only regular files: a directory or a missing path gives false without deleting anything.
        return file != null && file.isFile() && file.delete();
    }

    /** Deletes the directory and everything in it. */
    public static boolean deleteDir(String path) {
        return path != null && deleteRecursively(new File(path));
    }

    /** Empties the directory, keeping the directory itself. */
    public static void deleteAllFileInPath(String path) {
        // listFiles gives null for a missing path or a non-directory, and the loop is then
        // skipped.
        File[] children = path == null ? null : new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
    }

    /** Deletes every file in the directory except the one named keepName. */
    public static void deleteOtherFiles(String dirPath, String keepName) {
        File[] children = new File(dirPath).listFiles();
        if (children != null) {
            for (File child : children) {
                // The name is compared exactly, so only the direct child called keepName survives;
                // its contents are left alone.
                if (!child.getName().equals(keepName)) {
                    deleteRecursively(child);
                }
            }
        }
    }

    private static boolean deleteRecursively(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory. For a
        // plain file listFiles is null, so the file is deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // The result reports only this entry; failures on children are ignored but leave it
        // non-empty, which then makes this delete fail too.
        return file.delete();
    }

    /** Names of the files in the directory; empty when there are none. */
    public static List<String> getFilesNameInDir(String dirPath) {
        List<String> names = new ArrayList<>();
        File[] children = dirPath == null ? null : new File(dirPath).listFiles();
        if (children != null) {
            for (File child : children) {
                // Subdirectories are skipped; only regular files are listed.
                if (child.isFile()) {
                    names.add(child.getName());
                }
            }
        }
        return names;
    }

    /** Absolute paths of the files in the directory; empty when there are none. */
    public static List<String> getFilePathsInDir(String dirPath) {
        List<String> paths = new ArrayList<>();
        File[] children = dirPath == null ? null : new File(dirPath).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile()) {
                    paths.add(child.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    /** Copies the file to destDir/destName. */
    public static boolean copyFile(String srcPath, String destDir, String destName) {
        File dest = new File(destDir, destName);
        // The result is not checked; if the directory is missing, opening the output stream
        // throws, and the method returns false.
        createDirForFile(dest);
        // A missing source throws FileNotFoundException, an IOException, so it is caught below.
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            Log.w(TAG, "copyFile " + srcPath, e);
            return false;
        }
    }

    public static boolean writeBytes(File file, byte[] data) {
        createDirForFile(file);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            Log.w(TAG, "writeBytes " + file, e);
            return false;
        }
    }

    public static boolean writeString(String path, String content, String charsetName) {
        try {
            // An unknown charset name throws UnsupportedEncodingException, an IOException, so it
            // also gives false.
            return writeBytes(new File(path), content.getBytes(charsetName));
        } catch (IOException e) {
            return false;
        }
    }

    /** Appends the text to dirPath/filename, creating both as needed. */
    public static boolean appendStringToFile(String dirPath, String filename, String content) {
        File file = new File(dirPath, filename);
        createDirForFile(file);
        // The true flag opens the file for appending, so existing content is kept; it is encoded
        // as UTF-8.
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            Log.w(TAG, "appendStringToFile " + file, e);
            return false;
        }
    }

    /** The file's text, or null when it cannot be read. */
    public static String readString(String path, String charsetName) {
        try (InputStream in = new FileInputStream(path)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            copy(in, out);
            // Decoded only after the whole file is read, so multi-byte characters are never split;
            // an unknown charset gives null.
            return out.toString(charsetName);
        } catch (IOException e) {
            return null;
        }
    }

    /** Lower-case hex MD5 of the file, or null when it cannot be read. */
    public static String getMd5ByFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md5.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md5.digest()) {
                // %02x pads each byte to two hex digits and prints negative bytes as unsigned, so
                // the result is always 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** As JPEG, full quality. */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        return saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG, 100);
    }

    /** As JPEG, quality 60. */
    public static boolean saveBitmapToFile60(Bitmap bitmap, String path) {
        return saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG, 60);
    }

    public static boolean saveBitmapToPngFile(Bitmap bitmap, String path) {
        // PNG is lossless, so Bitmap.compress ignores the quality value here.
        return saveBitmap(bitmap, path, Bitmap.CompressFormat.PNG, 100);
    }

    private static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        createDirForFile(file);
        try (OutputStream out = new FileOutputStream(file)) {
            // compress returns false when encoding fails, which is passed on as the result.
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            Log.w(TAG, "saveBitmap " + path, e);
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at end of stream, which ends the loop.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
