/*
 * GifDrawable whose reported intrinsic width and height are rescaled from a source density to the
 * screen's density, the way a density-specific bitmap would be sized. Every constructor decodes
 * through the matching GifDrawable constructor and then reads the target density from the Context.
 * The source density starts at the 160 dpi baseline and can be changed with setDensity. Both size
 * getters pass the superclass size through scaleFromDensity.
 */
package cn.obnotra.iov.app.ui.graphics.drawable;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 按屏幕密度缩放固有尺寸的 GifDrawable
 *
 */

public class DensityGifDrawable extends GifDrawable {

    private int mDensity = DisplayMetrics.DENSITY_DEFAULT;
    /**
     * Equal to the source until init replaces it with the display's densityDpi; equal densities
     * mean no scaling.
     */
    private int mTargetDensity = mDensity;

    public DensityGifDrawable(Context context, ContentResolver resolver, Uri uri) throws
            IOException {
        super(resolver, uri);
        init(context);
    }

    public DensityGifDrawable(Context context, AssetFileDescriptor afd) throws IOException {
        super(afd);
        init(context);
    }

    public DensityGifDrawable(Context context, AssetManager assets, String assetName) throws
            IOException {
        super(assets, assetName);
        init(context);
    }

    public DensityGifDrawable(Context context, Resources res, int id) throws
            Resources.NotFoundException, IOException {
        super(res, id);
        init(context);
    }

    public DensityGifDrawable(Context context, File file) throws IOException {
        super(file);
        init(context);
    }

    public DensityGifDrawable(Context context, FileDescriptor fd) throws IOException {
        super(fd);
        init(context);
    }

    public DensityGifDrawable(Context context, InputStream stream) throws IOException {
        super(stream);
        init(context);
    }

    public DensityGifDrawable(Context context, String filePath) throws IOException {
        super(filePath);
        init(context);
    }

    public DensityGifDrawable(Context context, ByteBuffer buffer) throws IOException {
        super(buffer);
        init(context);
    }

    public DensityGifDrawable(Context context, byte[] bytes) throws IOException {
        super(bytes);
        init(context);
    }

    private void init(Context context) {
        mTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
    }

    public int getDensity() {
        return mDensity;
    }

    /**
     * Takes effect the next time the intrinsic size is queried.
     */
    public void setDensity(int density) {
        mDensity = density;
    }

    @Override
    public int getIntrinsicWidth() {
        return scaleFromDensity(super.getIntrinsicWidth(), mDensity, mTargetDensity);
    }

    @Override
    public int getIntrinsicHeight() {
        return scaleFromDensity(super.getIntrinsicHeight(), mDensity, mTargetDensity);
    }

    /**
     * Adding half the source density before integer division rounds to nearest: 33 px from 160 to
     * 240 dpi gives (7920 + 80) / 160 = 50, where 33 × 1.5 is 49.5.
     */
    private static int scaleFromDensity(int size, int sdensity, int tdensity) {
        // A zero density on either side, or equal densities, returns the size unchanged, which
        // also keeps the division below from dividing by zero.
        if (sdensity == 0 || tdensity == 0 || sdensity == tdensity) {
            return size;
        }

        // Scale by tdensity / sdensity, rounding to nearest.
        return (size * tdensity + (sdensity >> 1)) / sdensity;
    }
}
