/*
 * Static helpers for Android bitmaps: reading image sizes, building chat thumbnails, fixing EXIF
 * rotation, shrinking images to a byte budget, rotating and overlaying drawables, drawing round
 * group avatars and saving share or licence images to temp files. The thumbnail path goes
 * getChatListImageThumbnail, getImageThumbnail, BitmapBoundsInfo,
 * computeChatListImageThumbnailSize, then a sampled decode and a center-crop. The upload path goes
 * scaleImageByShortSide, BitmapBoundsInfo, getResizedImageData, getExifOrientation and
 * rotateBitmap, then repeated JPEG encodes. Each temp-file saver and its matching path getter use
 * the same TempFileProvider type number. Most methods catch OutOfMemoryError and return null,
 * false or the unchanged input.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Size;
import android.view.View;

import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.widget.circle.JoinBitmaps;
import cn.cstonline.peldeno3.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * @className：ImageUtils 主要涉及了对于bitmap、byte等的转换，绘制等方法
 * <p>避免OOM的方法：通过BitmapFactory.Options属性设置对一个图片进行一次或多次采样
 */
public final class ImageUtils {

    /**
     * Upload limit for the short side, in pixels. scaleImageByShortSide gives this limit to the
     * shorter dimension and Integer.MAX_VALUE to the longer one.
     */
    private static final int CHAT_IMAGE_SHORT_SIDE_SIZE_LIMIT = 1440;
    /**
     * Byte budget for the JPEG built by getResizedImageData: 160 * 1024 = 163840 bytes.
     */
    private static final int CHAT_IMAGE_BYTE_LIMIT = 160 * 1024; // 160 KB
    /**
     * Starting JPEG quality for getResizedImageData, and the fixed quality used by bitmap2Bytes.
     */
    private static final int IMAGE_COMPRESSION_QUALITY = 95;
    /**
     * Caps both loops in getResizedImageData. Each counter starts at 1 and the loop runs while it
     * is below 4, so each loop makes at most three passes.
     */
    private static final int NUMBER_OF_RESIZE_ATTEMPTS = 4;
    /**
     * Lowest quality the proportional reduction may reach, so one large overshoot cannot push the
     * quality below 75.
     */
    private static final int MINIMUM_IMAGE_COMPRESSION_QUALITY = 75;

    /**
     * Three-way result of comparing one original dimension against its [min, max] range in
     * computeChatListImageThumbnailSize. A value equal to either bound counts as IN.
     */
    private static final int SIZE_COMPARE_RESULT_LESS = -1;
    private static final int SIZE_COMPARE_RESULT_GREATER = 1;
    private static final int SIZE_COMPARE_RESULT_IN = 0;
    /**
     * 聊天图片LISTVIEW的缩略图的宽和高的范围
     */
    private static final int CHAT_IMAGE_THUMBNAIL_WIDTH_MIN_DP = 46;
    /**
     * These limits are in dp. getChatListImageThumbnail converts them to pixels with dip2px before
     * use.
     */
    private static final int CHAT_IMAGE_THUMBNAIL_HEIGHT_MIN_DP = 40;
    private static final int CHAT_IMAGE_THUMBNAIL_WIDTH_MAX_DP = 161;
    private static final int CHAT_IMAGE_THUMBNAIL_HEIGHT_MAX_DP = 155;

    /**
     * @param maxWidth        the resulted thumbnail's narrow side must <= maxWidth
     * @param maxHeight       the resulted thumbnail's high side must <= maxHeight
     * @param minWidth        the resulted thumbnail's narrow side must >= minWidth
     * @param minHeight       the resulted thumbnail's high side must >= minHeight
     * @return null if cannot read
     * @throws IllegalArgumentException if every size parameter <= 0
     */
    public static Bitmap getImageThumbnail(Context context, String imagePath,
                                           int minWidth, int minHeight, int maxWidth, int maxHeight) {
        //第一步：前期准备和边界检测
        Bitmap thumbnail = null;
        // Only OutOfMemoryError is caught here, so an IllegalArgumentException from
        // computeChatListImageThumbnailSize reaches the caller.
        try {
            File file = new File(imagePath);
            //如果文件不存在，直接推出
            if (file.exists() == false)
                return null;
            Uri imgUri = Uri.fromFile(file);
            // BitmapBoundsInfo decodes only the image header, so the dimensions are known without
            // allocating pixels. If the stream cannot be opened or decoded, the values are 0 or -1
            // and the check below returns null.
            BitmapBoundsInfo boundsInfo = new ImageUtils.BitmapBoundsInfo(context, imgUri);

            int originalImageWidth = boundsInfo.getWidth();
            int originalImageHeight = boundsInfo.getHeight();

            if (originalImageWidth < 1 || originalImageHeight < 1)
                return null;
            //第二步：针对不同的大小进行压缩
            Size size = computeChatListImageThumbnailSize(originalImageWidth, originalImageHeight, maxWidth,
                    maxHeight, minWidth, minHeight);

            if (size == null || size.getWidth() < 1 || size.getHeight() < 1)
                return null;
            int thumbnailWidth = size.getWidth();
            int thumbnailHeight = size.getHeight();
            //第三步：解码并进行缩略图绘制
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Sample size is the truncated ratio of original width to target width. For example,
            // 3000 / 483 = 6.2 becomes 6. The decoder rounds this down to a power of two, so it
            // decodes at 1/4 size (750 px wide). A ratio below 1 truncates to 0, which the decoder
            // treats as 1.
            int sampleSizeAtExpectedResultSize = (int) ((double) originalImageWidth / (double) thumbnailWidth);
            options.inSampleSize = sampleSizeAtExpectedResultSize;
            Bitmap resultBitmap = BitmapFactory.decodeFile(imagePath, options);
            // extractThumbnail scales and center-crops to exactly the computed size. This also
            // absorbs any aspect change the size computation made. OPTIONS_RECYCLE_INPUT frees the
            // decoded bitmap once the thumbnail exists.
            thumbnail = ThumbnailUtils.extractThumbnail(resultBitmap, thumbnailWidth, thumbnailHeight,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // After an out-of-memory error, thumbnail is still null and null is returned.
            System.gc();
        }
        return thumbnail;
    }

    /**
     * @return null if cannot read
     * @throws IllegalArgumentException if every size parameter <= 0
     */
    //聊天列表图片缩略图
    public static Bitmap getChatListImageThumbnail(Context context, String imgPath) {
        // Converts the dp limits with the current density. At density 3.0 the width range is
        // 46–161 dp, which is 138–483 px, and the height range is 40–155 dp, which is 120–465 px.
        int maxImageWidth = ImageUtils.dip2px(context, CHAT_IMAGE_THUMBNAIL_WIDTH_MAX_DP);
        int maxImageHeight = ImageUtils.dip2px(context, CHAT_IMAGE_THUMBNAIL_HEIGHT_MAX_DP);
        int minImageWidth = ImageUtils.dip2px(context, CHAT_IMAGE_THUMBNAIL_WIDTH_MIN_DP);
        int minImageHeight = ImageUtils.dip2px(context, CHAT_IMAGE_THUMBNAIL_HEIGHT_MIN_DP);
        return getImageThumbnail(context, imgPath, minImageWidth, minImageHeight, maxImageWidth, maxImageHeight);
    }

    /**
     * @throws IllegalArgumentException if every size parameter <= 0
     */
    private static Size computeChatListImageThumbnailSize(int originalImageWidth, int originalImageHeight,
                                                          int maxWidth, int maxHeight, int minWidth, int minHeight) {
        // Range order is checked before positivity, so an inverted range reports the max/min
        // message even when values are also non-positive.
        if (maxWidth < minWidth)
            throw new IllegalArgumentException("maxWidth:" + maxWidth + " must >= minWidth:" + minWidth);
        if (maxHeight < minHeight)
            throw new IllegalArgumentException("maxHeight:" + maxHeight + " must >= minHeight:" + minHeight);
        if (originalImageWidth < 1 || originalImageHeight < 1 ||
                maxWidth < 1 || maxHeight < 1 || minWidth < 1 || minHeight < 1)
            throw new IllegalArgumentException("every size must > 0");

        // The default result is the original size. It is kept when the governing side is below its
        // minimum.
        float thumbnailWidth = originalImageWidth;
        float thumbnailHeight = originalImageHeight;
        //判断图片在给定的范围内
        int widthRelation = SIZE_COMPARE_RESULT_IN;
        // Greater-than-max is tested before less-than-min, so with a valid range a dimension gets
        // exactly one relation.
        if (originalImageWidth - maxWidth > 0) {
            widthRelation = SIZE_COMPARE_RESULT_GREATER;
        } else if (minWidth - originalImageWidth > 0) {
            widthRelation = SIZE_COMPARE_RESULT_LESS;
        }

        int heightRelation = SIZE_COMPARE_RESULT_IN;
        if (originalImageHeight - maxHeight > 0) {
            heightRelation = SIZE_COMPARE_RESULT_GREATER;
        } else if (minHeight - originalImageHeight > 0) {
            heightRelation = SIZE_COMPARE_RESULT_LESS;
        }
        // Width decides for landscape images and also for squares (difference 0). Height decides
        // only when the image is taller than wide.
        if (originalImageWidth - originalImageHeight >= 0)//横向图
        {
            //根据宽来调整图片的大小
            switch (widthRelation) {
                // Example with the 3.0-density limits: 300x200 is IN, so width becomes 138 and
                // height becomes 200/300*138 = 92. The cap of 465 leaves 92, giving 138x92. The
                // height is not raised to its minimum here.
                case SIZE_COMPARE_RESULT_IN: {
                    //宽在范围内，按宽度下限等比缩放
                    thumbnailWidth = minWidth;
                    thumbnailHeight = originalImageHeight / (float) originalImageWidth * thumbnailWidth;
                    //调整高度避免太大
                    thumbnailHeight = Math.min(thumbnailHeight, maxHeight);
                }
                break;
                // Example: 3000x2000 has width above 483, so the result is 483 x 2000/3000*483 =
                // 483x322. Height is not capped in this branch.
                case SIZE_COMPARE_RESULT_GREATER: {
                    //宽比上限比较大，需要将图片缩小
                    thumbnailWidth = maxWidth;
                    thumbnailHeight = originalImageHeight / (float) originalImageWidth * thumbnailWidth;
                }
                break;
                // LESS: a width below its minimum keeps the original size, e.g. 100x80 stays
                // 100x80.
                default: {
                    //宽比下限小时保持原有大小
                }
                break;
            }
        } else if (originalImageWidth - originalImageHeight < 0) {
            //根据高来调整图片的大小-竖向图
            switch (heightRelation) {
                // Example: 200x300 has height in range, so height becomes 120 and width becomes
                // 200/300*120 = 80. The width is then raised to 138, giving 138x120. The aspect
                // ratio changes, and the center-crop later handles it.
                case SIZE_COMPARE_RESULT_IN: {
                    //高在范围内，按高度下限等比缩放
                    thumbnailHeight = minHeight;
                    thumbnailWidth = originalImageWidth / (float) originalImageHeight * thumbnailHeight;
                    //调整宽度避免太小
                    thumbnailWidth = Math.max(thumbnailWidth, minWidth);
                }
                break;
                // Example: 2000x3000 gives height 465 and width 2000/3000*465 = 310.
                case SIZE_COMPARE_RESULT_GREATER: {
                    thumbnailHeight = maxHeight;
                    thumbnailWidth = originalImageWidth / (float) originalImageHeight * thumbnailHeight;
                }
                break;
                default: {
                    //高比下限小时保持原有大小
                }
                break;
            }
        }
        // Adding 0.5 before the int cast rounds the positive float sizes to the nearest pixel.
        return new Size((int) (thumbnailWidth + 0.5f), (int) (thumbnailHeight + 0.5f));
    }

    /**
     * @return 0, if failed to read exif, or the exif tag Orientation's value (90, 180, 270)
     */
    public static int getExifOrientation(String imgPath) {
        // Stays null when the ExifInterface constructor throws IOException for an unreadable file.
        // The method then returns 0.
        ExifInterface exifReadable = null;
        try {
            exifReadable = new ExifInterface(imgPath);
        } catch (IOException e) {
            Log.e("getExifOrientation", "cannot read exif", e);
        }
        if (exifReadable != null) {
            // -1 marks a missing tag. Normal, mirrored and transposed orientations fall to the
            // default branch and also give 0.
            int orientation = exifReadable.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90: {
                        return 90;
                    }
                    case ExifInterface.ORIENTATION_ROTATE_180: {
                        return 180;
                    }
                    case ExifInterface.ORIENTATION_ROTATE_270: {
                        return 270;
                    }
                    default:
                        break;
                }
            }
        }
        return 0;
    }

    /**
     * Angle 0 returns the same bitmap. On success the input is recycled, so callers must only use
     * the returned bitmap. On out-of-memory the original, unrotated and not recycled, is returned.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        if (angle == 0)
            return bitmap;
        Bitmap result = bitmap;
        Matrix mat = new Matrix();
        mat.postRotate(angle);
        try {
            // filter=true smooths pixels resampled by the rotation.
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
            bitmap.recycle();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        }
        return result;
    }

    /**
     * @return true if sucess
     */
    public static boolean scaleImageByShortSide(Context context, String sourceFilePath, String destFilePath) {
        // Returns false at each failed step: empty paths, missing source, unreadable bounds,
        // failed resize and failed write.
        if (TextUtils.isEmpty(sourceFilePath) || TextUtils.isEmpty(destFilePath))
            return false;

        File sourceFile = new File(sourceFilePath);
        if (sourceFile.exists() == false)
            return false;
        Uri selectedImageUri = Uri.fromFile(sourceFile);

        BitmapBoundsInfo boundsInfo = new BitmapBoundsInfo(context, selectedImageUri);

        int imageWidth = boundsInfo.getWidth();
        int imageHeight = boundsInfo.getHeight();

        if (imageWidth < 1 || imageHeight < 1)
            return false;

        int widthLimit;
        int heightLimit;
        // The shorter side gets the limit. For 4000x3000 the height is limited to 1440 and the
        // width is unbounded. Squares take the else branch, which is equivalent.
        if (imageWidth > imageHeight) {
            widthLimit = Integer.MAX_VALUE;
            heightLimit = CHAT_IMAGE_SHORT_SIDE_SIZE_LIMIT;
        } else {
            widthLimit = CHAT_IMAGE_SHORT_SIDE_SIZE_LIMIT;
            heightLimit = Integer.MAX_VALUE;
        }
        // The source is decoded through a file Uri, while EXIF is read from the plain path. Both
        // refer to the same file.
        byte[] resizedImageData = getResizedImageData(imageWidth, imageHeight, widthLimit, heightLimit,
                CHAT_IMAGE_BYTE_LIMIT, selectedImageUri, context, sourceFilePath);

        if (resizedImageData == null)
            return false;

        File destinationFile = new File(destFilePath);
        if (FileUtils.writeBytes(destinationFile, resizedImageData) == false) {
            return false;
        }
        return true;
    }

    private static byte[] getResizedImageData(int imageWidth, int imageHeight,
                                              int reqWidth, int reqHeight, int reqBytes, Uri uri, Context context, String filePath) {

        byte[] imgBytes = null;

        // For 90 and 270 degree EXIF rotation, the dimensions and limits are swapped so the limits
        // apply to the upright image. A stored 4000x3000 photo rotated 90 becomes 3000x4000 with
        // reqWidth 1440 and reqHeight MAX_VALUE.
        int exifRotation = getExifOrientation(filePath);
        if (exifRotation == 90 || exifRotation == 270) {
            int tmp = imageWidth;
            imageWidth = imageHeight;
            imageHeight = tmp;
            tmp = reqWidth;
            reqWidth = reqHeight;
            reqHeight = tmp;
        }

        int w = imageWidth, h = imageHeight;
        int wLimit = reqWidth, hLimit = reqHeight;

        // 计算满足宽高限制的缩放比例
        float ratio = 1.0f;
        // Shrinks the ratio in 0.75 steps until both scaled sides fit. For w = 3000 and wLimit =
        // 1440 the ratios are 0.75 (2250), 0.5625 (1687) and 0.421875 (1265), so the loop stops at
        // 0.421875.
        while (w * ratio > wLimit || h * ratio > hLimit)
            ratio *= 0.75f;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap srcBitmap = null;
            int inSampleSize = 1;
            int safeCount = 1;
            // The stream is reopened each pass because a consumed stream cannot be rewound. An
            // out-of-memory error doubles inSampleSize (1, 2, 4) and retries. A plain null decode
            // returns null at once.
            do {
                InputStream inputStream = context.getContentResolver().openInputStream(uri);
                options.inSampleSize = inSampleSize;
                try {
                    srcBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    if (srcBitmap == null)
                        return null;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    inSampleSize *= 2;
                    ++safeCount;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            } while (srcBitmap == null && safeCount < NUMBER_OF_RESIZE_ATTEMPTS);

            if (srcBitmap == null)
                return null;

            int imgQuality = IMAGE_COMPRESSION_QUALITY;
            int safeCountTmp = 1;

            // Rotation happens before any scaling, so the bitmap matches the swapped w and h used
            // for the target size.
            Bitmap newBitmap = rotateBitmap(srcBitmap, exifRotation);

            ByteArrayOutputStream baos = null;
            do {
                try {
                    // The first pass scales when the decoded, sampled, unrotated size exceeds a
                    // limit. Later passes scale when the previous JPEG exceeded the budget. The
                    // target is the upright w and h times the current ratio, so each rescale is
                    // 0.75 of the previous one.
                    if (options.outWidth > wLimit || options.outHeight > hLimit
                            || (baos != null && baos.size() > reqBytes)) {
                        newBitmap = Bitmap.createScaledBitmap(newBitmap,
                                (int) ((float) w * ratio), (int) ((float) h * ratio), false);
                        if (newBitmap == null)
                            return null;
                    }
                    baos = new ByteArrayOutputStream();
                    newBitmap.compress(CompressFormat.JPEG, imgQuality, baos);
                    int reqBytesCompareResult = baos.size();//此时ByteArrayOutputStream中的字节长度就是byte[] 的长度
                    // Quality falls in proportion to the overshoot. For a 180000-byte result,
                    // 95*163840/180000 = 86. For 250000 bytes it gives 62, which is raised to 75.
                    // The reduced quality carries into later passes.
                    if (reqBytesCompareResult > reqBytes) {
                        imgQuality = imgQuality * reqBytes / reqBytesCompareResult;
                        if (imgQuality < MINIMUM_IMAGE_COMPRESSION_QUALITY)
                            imgQuality = MINIMUM_IMAGE_COMPRESSION_QUALITY;
                        baos = new ByteArrayOutputStream();
                        newBitmap.compress(CompressFormat.JPEG, imgQuality, baos);
                    }
                } catch (OutOfMemoryError e1) {
                    e1.printStackTrace();
                }
                // The ratio shrinks after every pass, but the loop exits as soon as the last
                // output fits the budget.
                ratio *= 0.75f;
                ++safeCountTmp;
            } while ((baos == null || baos.size() > reqBytes) && safeCountTmp < NUMBER_OF_RESIZE_ATTEMPTS);
            newBitmap.recycle();
            imgBytes = baos == null ? null : baos.toByteArray();//此时ByteArrayOutputStream中的字节长度就是byte[] 的长度
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        } catch (OutOfMemoryError e3) {
            e3.printStackTrace();
        }
        return imgBytes;
    }

    /**
     * Multiplies by the display density and adds 0.5 to round. At density 2.75, 46 dp gives 126.5
     * + 0.5 = 127 px.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding. At density 3.0, 483 px gives 161 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * @param angle 旋转的角度，为90的正整数倍；
     * @Description: 旋转Drawable
     */
    public static Drawable rotateImage(Resources res, int id, float angle) {
        //默认缩放比例为1.0f
        return rotateImage(res, id, angle, 1.0f);
    }

    /**
     * @param angle 旋转的角度，为90的正整数倍；
     * @param scale 缩放的比例
     * @Description: 旋转Drawable
     */
    public static Drawable rotateImage(Resources res, int id, float angle, float scale) {
        // An angle below 1 (including any negative angle) returns the resource unrotated and
        // ignores scale. If the resource cannot be decoded as a bitmap, bm is null and the
        // resulting NullPointerException is caught, so null is returned.
        BitmapDrawable drawable = null;
        try {
            if (angle < 1.0f)
                return res.getDrawable(id);
            //拿到位图
            Bitmap bm = BitmapFactory.decodeResource(res, id);
            //拿到宽高
            int width = bm.getWidth();
            int height = bm.getHeight();
            // 创建操作图片的Matrix对象
            Matrix matrix = new Matrix();
            // 设置旋转角度
            matrix.postRotate(angle);
            // 设置缩放级别
            matrix.postScale(scale, scale);
            // 创建经过旋转和缩放操作后的Bitmap位图对象
            Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
            // createBitmap makes a new bitmap from bm through the matrix, so bm can be recycled
            // once the drawable wraps the result.
            drawable = new BitmapDrawable(res, bitmap);
            //回收
            bm.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }


    /**
     * @Description: 旋转Bitmap
     */
    public static BitmapDrawable rotateImage(Context context, Bitmap bm, float angle) {
        return rotateImage(context, bm, angle, 1.0f);
    }

    /**
     * @param angle 旋转的角度，为90的正整数倍；
     * @param scale 缩放的比例
     */
    public static BitmapDrawable rotateImage(Context context, Bitmap bm, float angle, float scale) {
        BitmapDrawable drawable = null;

        // An angle below 1 only wraps bm, unscaled. bm is never recycled here, so the caller keeps
        // ownership. An out-of-memory error during rotation returns null.
        if (angle < 1.0f) {
            drawable = new BitmapDrawable(context.getResources(), bm);
            return drawable;
        }
        try {
            int width = bm.getWidth();
            int height = bm.getHeight();
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            matrix.postScale(scale, scale);
            Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return drawable;
    }


    public Bitmap getBitmap(byte[] b) {
        return null;
    }

    /**
     * 将字节数组转换为Bitmap
     */
    public static Bitmap bytes2Bimap(byte[] bytes) {
        // An empty array returns null. decodeByteArray also gives null for data it cannot decode.
        // A null array throws NullPointerException.
        if (bytes.length != 0) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else {
            return null;
        }
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap, CompressFormat compressFormat) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Fixed quality 95. Lossless formats such as PNG ignore the quality value.
        bitmap.compress(compressFormat, IMAGE_COMPRESSION_QUALITY, baos);
        return baos.toByteArray();
    }

    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        int width;
        int height;

        // Takes a square whose side is the shorter dimension, copied from the top-left corner. For
        // 800x600, the region is (0,0)–(600,600).
        if (bmp.getHeight() > bmp.getWidth()) {
            width = bmp.getWidth();
            height = bmp.getWidth();
        } else {
            width = bmp.getHeight();
            height = bmp.getHeight();
        }
        // RGB_565 drops alpha. Transparent areas turn opaque before the quality-50 JPEG encode.
        Bitmap srcBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(srcBitmap);
        while (true) {
            canvas.drawBitmap(bmp, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);
            // With needRecycle set, bmp is recycled right after it is drawn, so the caller must
            // not use it afterwards.
            if (needRecycle) {
                bmp.recycle();
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            srcBitmap.compress(CompressFormat.JPEG, 50, output);
            srcBitmap.recycle();
            byte[] result = output.toByteArray();
            try {
                output.close();
                return result;
            } catch (Exception e) {
                width = bmp.getHeight();
                height = bmp.getHeight();
            }
        }
    }

    /**
     * @Description: Base64编码的字符串转化为二进制数组
     */
    public static byte[] base64ToByteArray(String base64) {
        // Base64.DEFAULT decoding throws IllegalArgumentException on malformed input.
        return Base64.decode(base64, Base64.DEFAULT);
    }

    /**
     * 获取分享的图片
     */
    private static Bitmap getShareViewBitmap(View shareView, View captureView) {
        Bitmap bitmap = null;
        try {
            //截屏前先去掉分享nearContent对应的View，把背景图和整个内容的View截取出来，在进行填充分享
            shareView.setVisibility(View.INVISIBLE);
            shareView.invalidate();
            bitmap = ScreenshotUtils.takeShot(captureView);
            //截屏后，对应的View可见
            shareView.setVisibility(View.VISIBLE);
            shareView.invalidate();
        } catch (Exception e) {

        }
        return bitmap;
    }

    /**
     * 获取分享的View的bitmap，并保存的临时文件中
     */
    public static boolean getShareView(Context context, View shareView, View captureView) {
        boolean result = false;
        try {
            // Returns false when the capture gives null or the save fails.
            Bitmap bitmap = getShareViewBitmap(shareView, captureView);
            result = saveShareImageToTempFile(context, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 保存分享的临时图片文件
     */
    public static boolean saveShareImageToTempFile(Context context, Bitmap bitmap) {
        boolean result = false;

        if (bitmap != null) {
            try {
                // Type 103 is the same one getShareImageTempFilePath uses, so that getter returns
                // the path written here. The quote methods pair the same way on 104.
                if (FileUtils.saveBitmapToFile(bitmap, TempFileProvider.getTempFilePath(context, 103)))
                    result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getShareImageTempFilePath(Context context) {
        return TempFileProvider.getTempFilePath(context, 103);
    }

    /**
     * 保存问答分享的图片
     */
    public static boolean saveQuoteImageTempFilePath(Context context, Bitmap bitmap) {
        boolean result = false;
        if (bitmap != null) {
            try {
                if (FileUtils.saveBitmapToFile(bitmap, TempFileProvider.getTempFilePath(context, 104)))
                    result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static String getQuoteImageTempFilePath(Context context) {
        return TempFileProvider.getTempFilePath(context, 104);
    }

    /**
     * 根据overlay图片与base图片叠加成新的BitmapDrawable
     *
     * @param baseImgId 底层图片资源
     * @param overImgId 叠加图片资源
     * @param angle     需要旋转的角度
     */
    public static BitmapDrawable carOverLay(Context context, int baseImgId, int overImgId, float angle) {
        // Decodes the base from resources and delegates. The output has the overlay's size, not
        // the base's.
        Bitmap base = BitmapFactory.decodeResource(context.getResources(), baseImgId);
        return carOverLay(context, base, overImgId, angle);
    }

    public static BitmapDrawable carOverLay(Context context, int baseImgId, int overImgId, float angle,
                                            float scale) {
        Bitmap base = BitmapFactory.decodeResource(context.getResources(), baseImgId);
        return carOverLay(context, base, overImgId, angle, scale);
    }

    /**
     * Decodes the overlay resource and wraps the combined bitmap with the context's resources so
     * density is applied.
     */
    public static BitmapDrawable carOverLay(Context context, Bitmap base, int overImgId, float angle) {
        BitmapDrawable result = null;
        Resources res = context.getResources();
        Bitmap over = BitmapFactory.decodeResource(res, overImgId);
        Bitmap bm = carOverLay(base, over, angle);
        result = new BitmapDrawable(res, bm);
        return result;
    }

    public static BitmapDrawable carOverLay(Context context, Bitmap base, int overImgId, float angle, float scale) {
        BitmapDrawable result = null;
        Resources res = context.getResources();
        Bitmap over = BitmapFactory.decodeResource(res, overImgId);
        Bitmap bm = carOverLay(base, over, angle, scale);
        result = new BitmapDrawable(res, bm);
        return result;
    }


    public static Bitmap carOverLay(Bitmap base, Bitmap overlapped, float angle) {
        return carOverLay(base, overlapped, angle, 1.0f);
    }

    /**
     * @param base       绘制在下层的图片
     * @param overlapped 叠加在上层的图片
     * @param angle      需要旋转的角度
     * @param scale      缩放的比例
     */
    public static Bitmap carOverLay(Bitmap base, Bitmap overlapped, float angle, float scale) {
        // createBitmap then copy gives a mutable ARGB_8888 copy of the overlay, which a Canvas
        // needs to draw on.
        Bitmap bmOut = Bitmap.createBitmap(overlapped).copy(Config.ARGB_8888, true);
        // DST_OVER draws the base underneath the existing pixels. Opaque overlay pixels stay on
        // top and the base shows through transparent ones. The base is drawn at the origin, and
        // anything outside the overlay's bounds is clipped.
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
        Paint p = new Paint();
        p.setXfermode(xfermode);
        Canvas newCanvas = new Canvas(bmOut);
        newCanvas.drawBitmap(base, 0, 0, p);
        // 设置图片偏移及旋转大小
        Matrix matrix = new Matrix();
        // 设置旋转角度
        matrix.postRotate(angle);
        // 设置缩放级别
        matrix.postScale(scale, scale);
        // Rotation and scale apply to the combined image. Angles that are not multiples of 90
        // enlarge the bounds, with transparent corners.
        Bitmap bmOut2 = Bitmap.createBitmap(bmOut, 0, 0, bmOut.getWidth(), bmOut.getHeight(), matrix, true);
        return bmOut2;
    }

    public static Bitmap getNewGroupBitmap(Context context, int bitmapWidth, int bitmapHeight, List<Bitmap> bitmaps) {
        // The default group icon is decoded on each call and returned when
        // JoinBitmaps.createBitmap yields null.
        Bitmap def = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_def_ring_avatar_group);
        Bitmap newGroupBitmap = JoinBitmaps.createBitmap(bitmapWidth, bitmapHeight, bitmapHeight, bitmaps);
        if (newGroupBitmap == null) {
            newGroupBitmap = def;
        }
        return newGroupBitmap;
    }

    public static Bitmap getGroupBitmap(Context context, int def, int degSize, Bitmap... bmp) {
        Bitmap def_bmp = BitmapFactory.decodeResource(context.getResources(), def);
        Bitmap dstbmp = null;
        // 约等于（degSize * 0.967 / 2）
        int width = (int) (degSize * 29.0f / 30.0f / 2.0f - 0.5);
        Paint mPaint = null;
        try {
            dstbmp = Bitmap.createBitmap(degSize, degSize, Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(dstbmp);
            mPaint = new Paint();
            mPaint.setFilterBitmap(false);
            mPaint.setAntiAlias(true);
            // The caller's array is changed in place. Null entries become the default image, then
            // each entry is replaced by its circular width-by-width copy.
            for (int i = 0, size = bmp.length; i < size; i++) {
                if (bmp[i] == null) {
                    bmp[i] = def_bmp;
                }
                bmp[i] = getSrcBitMap(bmp[i], width, width);
            }
            // One image is centered; two sit top-right and bottom-left; three sit top-center and
            // in both bottom corners; four fill the corners. Other counts, including zero, return
            // null. For one image at degSize 120 and width 57, the offset is 60 - 28 = 32.
            switch (bmp.length) {
                case 1:
                    mCanvas.drawBitmap(bmp[0], degSize / 2 - width / 2, degSize / 2 - width / 2, mPaint);
                    break;
                case 2:
                    mCanvas.drawBitmap(bmp[0], degSize - width, 0, mPaint);
                    mCanvas.drawBitmap(bmp[1], 0, degSize - width, mPaint);
                    break;
                case 3:
                    mCanvas.drawBitmap(bmp[0], degSize / 2 - width / 2, 0, mPaint);
                    mCanvas.drawBitmap(bmp[1], 0, degSize - width, mPaint);
                    mCanvas.drawBitmap(bmp[2], degSize - width, degSize - width, mPaint);
                    break;
                case 4:
                    mCanvas.drawBitmap(bmp[0], 0, 0, mPaint);
                    mCanvas.drawBitmap(bmp[1], degSize - width, 0, mPaint);
                    mCanvas.drawBitmap(bmp[2], 0, degSize - width, mPaint);
                    mCanvas.drawBitmap(bmp[3], degSize - width, degSize - width, mPaint);
                    break;
                default:
                    dstbmp = null;
                    break;
            }
        } catch (OutOfMemoryError e) {
            dstbmp = null;
        } finally {
            // Recycling the default is allowed here because the array entries now hold the new
            // circular copies made by getSrcBitMap, not def_bmp itself.
            def_bmp.recycle();
        }
        return dstbmp;
    }

    private static Bitmap getSrcBitMap(Bitmap bmp, int width, int height) {
        Bitmap dstbmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(dstbmp);
        //去锯齿
        Paint mPaint = new Paint();
        mPaint.setFilterBitmap(false);
        mPaint.setAntiAlias(true);
        RectF rect = new RectF(0, 0, width, height);
        // The oval is drawn first, then SRC_IN keeps source pixels only where the oval has alpha.
        // This gives a circular cut of the center-cropped source.
        mCanvas.drawOval(rect, mPaint);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        bmp = ThumbnailUtils.extractThumbnail(bmp, width, height);
        mCanvas.drawBitmap(bmp, 0, 0, mPaint);
        return dstbmp;
    }

    /**
     * 简单的将drawable转成bitmap
     *
     * @param drawable 拿一个drawable图片
     * @return 返回一个转换成的bitmap图片
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Uses the intrinsic size. Drawables with no intrinsic size report -1, and createBitmap
        // then throws IllegalArgumentException.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * <p>
     * 通过图片文件的路径获取文件的Bitmap图片资源
     * </p>
     *
     * @param filePath 文件路径
     * @return 返回获取到的文件Bitmap图片
     */
    public static Bitmap getBitmapByPath(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return null;
        // Decodes at full size with no sampling. Returns null for an empty path or a file that
        // cannot be decoded.
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inPreferredConfig = Bitmap.Config.ARGB_8888;
        WeakReference<Bitmap> weak = new WeakReference<>(BitmapFactory.decodeFile(filePath, op));
        return weak.get();
    }


    /**
     * Reads image dimensions once, in the constructor, and exposes them read-only. Width and
     * height stay 0 if the Uri cannot be opened, and are -1 if the data is not a decodable image.
     * Callers treat any value below 1 as failure.
     */
    public static final class BitmapBoundsInfo {

        private int mWidth;
        private int mHeight;

        public BitmapBoundsInfo(Context context, Uri imgUri) {
            decodeBoundsInfo(context, imgUri);
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }

        private void decodeBoundsInfo(Context context, Uri imgUri) {
            InputStream in = null;
            try {
                in = context.getContentResolver().openInputStream(imgUri);
                BitmapFactory.Options o = new BitmapFactory.Options();
                // With inJustDecodeBounds, decodeStream allocates no pixels and returns null. It
                // only fills outWidth and outHeight.
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, o);
                mWidth = o.outWidth;
                mHeight = o.outHeight;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

    }

    /**
     * Front images use type 102 and back images 101. getCarLicenseImageTempFilePath maps isFront
     * the same way, so it returns the path written here.
     */
    public static boolean saveCarLicenseImageToFile(Context context, Bitmap bitmap, boolean isFront) {
        boolean result = false;

        if (bitmap == null) {
            return false;
        }

        // 临时文件类型
        int type = 102;

        if (!isFront) {
            type = 101;
        }
        try {
            if (FileUtils
                    .saveBitmapToFile60(bitmap, TempFileProvider.getTempFilePath(context, type))) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String getCarLicenseImageTempFilePath(Context context, boolean isFront) {

        // 临时文件类型
        int type = 102;

        if (!isFront) {
            type = 101;
        }

        return TempFileProvider.getTempFilePath(context, type);
    }

}
