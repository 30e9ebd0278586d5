/*
 * Stand-in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable; the served AAR needs its native
 * decoder, which does not load under Robolectric): shows the GIF's first frame, decoded with
 * BitmapFactory, scaled to the drawable's bounds. It does not animate.
 */
package pl.droidsonroids.gif;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class GifDrawable extends Drawable {

    private final Bitmap mFrame;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public GifDrawable(ContentResolver resolver, Uri uri) throws IOException {
        this(readAndClose(resolver.openInputStream(uri)));
    }

    public GifDrawable(AssetFileDescriptor afd) throws IOException {
        this(readAndClose(afd.createInputStream()));
    }

    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        this(readAndClose(assets.open(assetName)));
    }

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        this(readAndClose(res.openRawResource(id)));
    }

    public GifDrawable(File file) throws IOException {
        this(file.getPath());
    }

    public GifDrawable(FileDescriptor fd) throws IOException {
        this(BitmapFactory.decodeFileDescriptor(fd));
    }

    /**
     * Takes any stream, whereas the library's constructor throws IllegalArgumentException when the
     * stream does not support mark.
     */
    public GifDrawable(InputStream stream) throws IOException {
        this(BitmapFactory.decodeStream(stream));
    }

    public GifDrawable(String filePath) throws IOException {
        this(BitmapFactory.decodeFile(filePath));
    }

    /**
     * Accepts a heap buffer as well, whereas the library needs a direct ByteBuffer and throws
     * IllegalArgumentException for any other.
     */
    public GifDrawable(ByteBuffer buffer) throws IOException {
        this(bytesOf(buffer));
    }

    public GifDrawable(byte[] bytes) throws IOException {
        this(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }

    private GifDrawable(Bitmap frame) throws IOException {
        if (frame == null) {
            throw new IOException("cannot decode GIF");
        }
        mFrame = frame;
    }

    private static Bitmap readAndClose(InputStream stream) throws IOException {
        if (stream == null) {
            throw new IOException("no GIF data");
        }
        try (InputStream in = stream) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static byte[] bytesOf(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        return bytes;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(mFrame, null, getBounds(), mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
