/*
 * Collects local file paths of images that another app shared into this one, reading the single or
 * multiple stream extras of the launching intent. A URI whose path contains
 * "external/images/media" is resolved by querying its data column, and any other URI's path is
 * used directly. Each candidate then passes through isAppPrivatePath, which drops files that
 * resolve inside this app's own data directory. In the multiple case the number of URIs is capped
 * at the caller's limit.
 */
package cn.obnotra.iov.app.outshare;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class OutShareIntentUtils {

    /**
     * Returns an empty list for any other action or for a type that does not start with image/.
     * maxPicNumber bounds how many shared URIs are examined, not how many paths survive filtering.
     */
    public static ArrayList<CharSequence> getOutSharePicFilePath(Activity activity, int maxPicNumber) {
        ArrayList<CharSequence> imagePath = new ArrayList<>();
        Intent intent = activity.getIntent();
        String action = intent.getAction();

        if (Intent.ACTION_SEND.equals(action)) {
            String type = intent.getType();
            if (type.startsWith("image/")) {
                Uri imageUri = (Uri) intent
                        .getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri != null) {
                    // A path without the media store segment is used as the file path as it
                    // stands.
                    if (!imageUri.getPath().contains("external/images/media")) {
                        if (!isAppPrivatePath(activity, imageUri.getPath())) {
                            imagePath.add(imageUri.getPath());
                        }
                    } else {
                        Cursor actualimagecursor = null;
                        String ActualfilePath = null;
                        try {
                            String[] proj = {MediaStore.Images.Media.DATA};
                            actualimagecursor = activity.managedQuery(imageUri,
                                    proj, null, null, null);
                            // A missing or empty cursor ends the method with the list still empty.
                            if (actualimagecursor == null || !actualimagecursor.moveToFirst()) {
                                return imagePath;
                            }
                            int actual_image_column_index = actualimagecursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            ActualfilePath = actualimagecursor
                                    .getString(actual_image_column_index);
                            // The resolved path is filtered the same way as a direct path.
                            if (!isAppPrivatePath(activity, ActualfilePath)) {
                                imagePath.add(ActualfilePath);
                            }
                        } finally {
                            if (actualimagecursor != null) {
                                actualimagecursor.close();
                            }
                        }
                    }
                }
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            String type = intent.getType();
            if (type.startsWith("image/")) {
                ArrayList<Uri> imagesUris = intent
                        .getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (imagesUris != null) {
                    int maxShowImg = 0;
                    // When there are fewer URIs than the limit, all of them are examined;
                    // otherwise only the first maxPicNumber are, and a toast is shown. For
                    // example, 12 shared URIs with a limit of 9 examines 9, and exactly 9 with a
                    // limit of 9 also shows the toast.
                    if (imagesUris.size() < maxPicNumber) {
                        maxShowImg = imagesUris.size();
                    } else {
                        maxShowImg = maxPicNumber;
                        ToastUtils.showToast(activity, activity.getString(R.string.max_9), true);
                    }
                    for (int i = 0; i < maxShowImg; i++) {
                        if (!imagesUris.get(i).getPath().contains("external/images/media")) {
                            if (!isAppPrivatePath(activity, imagesUris.get(i).getPath())) {
                                imagePath.add(imagesUris.get(i).getPath());
                            }
                        } else {
                            Cursor actualimagecursor = null;
                            String ActualfilePath = null;
                            try {
                                String[] proj = {MediaStore.Images.Media.DATA};
                                actualimagecursor = activity.managedQuery(imagesUris.get(i),
                                        proj, null, null, null);
                                if (actualimagecursor == null || !actualimagecursor.moveToFirst()) {
                                    // A URI that cannot be resolved is skipped and the loop moves
                                    // on; the finally block still closes any cursor that was
                                    // obtained.
                                    continue;
                                }
                                int actual_image_column_index = actualimagecursor
                                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                ActualfilePath = actualimagecursor
                                        .getString(actual_image_column_index);
                                if (!isAppPrivatePath(activity, ActualfilePath)) {
                                    imagePath.add(ActualfilePath);
                                }
                            } finally {
                                if (actualimagecursor != null) {
                                    actualimagecursor.close();
                                }
                            }
                        }
                    }
                }
            }
        }
        return imagePath;
    }

    /**
     * Both paths are canonicalised, so ".." segments and symlinks are resolved before the
     * comparison. With data directory /data/data/app, "/data/data/app/files/a.jpg" matches, but
     * "/data/data/app2/x.jpg" does not, because a separator is appended before the prefix test. A
     * null path returns false, and a path that cannot be canonicalised counts as private, so it is
     * left out.
     */
    private static boolean isAppPrivatePath(Activity activity, String path) {
        if (path == null) {
            return false;
        }
        try {
            String canonical = new File(path).getCanonicalPath();
            String dataDir = new File(activity.getApplicationInfo().dataDir).getCanonicalPath();
            return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

}
