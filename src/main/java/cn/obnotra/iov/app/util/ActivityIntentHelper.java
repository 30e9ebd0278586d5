/*
 * Builds Intents for picking, capturing and cropping images. The pick and capture helpers wrap
 * their request in a chooser, and the capture helpers point the camera's output at a
 * TempFileProvider URI. Every crop helper funnels into getCropImageIntent with its own fixed size.
 * The caller launches the Intent and later reads the image from the URI it supplied.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import cn.obnotra.iov.app.data.content.TempFileProvider;

import com.cylemex.android.carter.activity.cropimage.CropImageActivity;

public final class ActivityIntentHelper {

    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final String IMAGE_JPEG = "image/jpeg";

    /**
     * Width and height are equal in both pairs, so these crops are square; the same numbers become
     * both the aspect extras and the output size.
     */
    private static final int CONFIG_CROPIMAGE_USER_AVATAR_WIDTH = 640;
    private static final int CONFIG_CROPIMAGE_USER_AVATAR_HEIGHT = 640;
    private static final int CONFIG_CROPIMAGE_BACKGROUND_WIDTH = 800;
    private static final int CONFIG_CROPIMAGE_BACKGROUND_HEIGHT = 800;

    public static Intent getSelectImageIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(IMAGE_UNSPECIFIED);
        // The chooser gets a null title and wraps a request for any image type.
        return Intent.createChooser(intent, null);
    }

    public static Intent getCaptureImageIntent(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app is asked to write the photo to this provider URI instead of returning it
        // inside the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI_CAPTURE_IMAGE);
        return Intent.createChooser(intent, null);
    }

    public static Intent getTopicImageIntent(Context context, int index) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The output URI comes from TempFileProvider and depends on index.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.getTopicImageUri(index));
        return Intent.createChooser(intent, null);
    }

    public static Intent getCropCarAvatarIntent(Context context, Uri inFile, Uri outFile) {
        // Car avatars use the same 640 by 640 crop as user avatars.
        return getCropUserAvatarIntent(context, inFile, outFile);
    }

    public static Intent getCropUserAvatarIntent(Context context, Uri inFile, Uri outFile) {
        return getCropImageIntent(context, inFile, outFile, CONFIG_CROPIMAGE_USER_AVATAR_WIDTH,
                CONFIG_CROPIMAGE_USER_AVATAR_HEIGHT);
    }

    public static Intent getCropBackgroundIntent(Context context, Uri inFile, Uri outFile) {
        return getCropImageIntent(context, inFile, outFile, CONFIG_CROPIMAGE_BACKGROUND_WIDTH,
                CONFIG_CROPIMAGE_BACKGROUND_HEIGHT);
    }

    /**
     * x and y serve as both the aspect ratio and the output size, so 640, 640 asks for a 1:1 crop
     * written as a 640 by 640 JPEG to outFile. The settings travel to CropImageActivity under
     * these string keys, so the names here and there must match.
     */
    public static Intent getCropImageIntent(Context context, Uri inFile, Uri outFile, int x, int y) {
        Intent intent = new Intent(context, CropImageActivity.class);
        intent.setData(inFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.name());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("aspectX", x);
        intent.putExtra("aspectY", y);
        intent.putExtra("outputX", x);
        intent.putExtra("outputY", y);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        return intent;
    }

}
