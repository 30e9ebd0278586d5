/*
 * Draws a bitmap masked by a second drawable through an Xfermode, by default DST_IN, which keeps
 * bitmap pixels only where the mask has alpha. Without a mask or a mode it draws as a plain
 * BitmapDrawable. The static drawXfermodeDrawable holds the compositing step the image views
 * reuse. fromDrawable turns arbitrary drawables into this type, recursing into layers.
 */
package com.obnotra.android.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import cn.obnotra.iov.app.util.Log;

import com.obnotra.android.graphics.GraphicUtils;

import java.io.InputStream;
import java.lang.reflect.Method;

public class XfermodeDrawable extends BitmapDrawable {

	private static final String TAG = "XfermodeDrawable";
	/**
	 * DST_IN scales the destination, the already drawn bitmap, by the mask's alpha.
	 */
	private static final Xfermode DEFAULT_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

	private Drawable mXfermodeSrcDrawable;
	private Xfermode mXfermode;

	public XfermodeDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
		init(DEFAULT_XFERMODE);
	}

	public XfermodeDrawable(Resources res, Bitmap bitmap, Xfermode xfermode) {
		super(res, bitmap);
		init(xfermode);
	}

	public XfermodeDrawable(Resources res, String filepath) {
		super(res, filepath);
		init(DEFAULT_XFERMODE);
	}

	public XfermodeDrawable(Resources res, String filepath, Xfermode xfermode) {
		super(res, filepath);
		init(xfermode);
	}

	public XfermodeDrawable(Resources res, InputStream is) {
		super(res, is);
		init(DEFAULT_XFERMODE);
	}

	public XfermodeDrawable(Resources res, InputStream is, Xfermode xfermode) {
		super(res, is);
		init(xfermode);
	}

	private void init(Xfermode xfermode) {
		mXfermode = xfermode;
	}

	@Override
	public void setXfermode(Xfermode xfermode) {
		// Uses reference comparison, so the drawable is invalidated only when a different object
		// is set.
		if (mXfermode != xfermode) {
			mXfermode = xfermode;
			invalidateSelf();
		}
	}

	public void setXfermodeSrcDrawable(Drawable srcDrawable) {
		if (mXfermodeSrcDrawable != srcDrawable) {
			mXfermodeSrcDrawable = srcDrawable;
			invalidateSelf();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (mXfermodeSrcDrawable == null || mXfermode == null) {
			super.draw(canvas);
			return;
		}
		// The offscreen layer makes the mask combine only with this bitmap, not with whatever is
		// already on the canvas. The bitmap must be drawn first as the destination and the mask
		// second as the source. restoreToCount then merges the layer back.
		int restoreCount = canvas.getSaveCount();
		canvas.saveLayer(null, null, Canvas.MATRIX_SAVE_FLAG |
				Canvas.CLIP_SAVE_FLAG |
				Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
				Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
				Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		super.draw(canvas);
		drawXfermodeDrawable(canvas);
		canvas.restoreToCount(restoreCount);
	}

	private void drawXfermodeDrawable(Canvas canvas) {
		XfermodeDrawable.drawXfermodeDrawable(canvas, mXfermodeSrcDrawable, mXfermode, getBounds());
	}

	/**
	 * Changes the mask drawable itself: its bounds become rect, and its paint, if one is found,
	 * keeps the given mode after the call. When no paint is found, the mask is drawn with its
	 * normal blending.
	 */
	public static void drawXfermodeDrawable(Canvas canvas, Drawable xfermodeDrawable, Xfermode xfermode, Rect rect) {
		if (xfermodeDrawable == null) {
			return;
		}
		if (xfermode != null) {
			Paint paint = getDrawablePaint(xfermodeDrawable);
			if (paint != null) {
				paint.setXfermode(xfermode);
			}
		}
		xfermodeDrawable.setBounds(rect);
		xfermodeDrawable.draw(canvas);
	}

	// Walks up the class hierarchy looking for a declared getPaint() method
	private static Paint getDrawablePaint(Drawable drawable) {
		// getCurrent resolves container drawables to their active child before the search.
		if (drawable == null)
			return null;
		Drawable current = drawable.getCurrent();
		if (current == null)
			return null;
		String classNameOfObject = Object.class.getName();
		final Class<?> overallClass = current.getClass();

		Paint retPaint = null;
		String className = overallClass.getName();
		// Each class without a declared getPaint throws and is logged, and the search moves to the
		// superclass. It stops at the first non-null paint or when it reaches Object.
		for (Class<?> currentClass = overallClass; className != null && !className.equals(classNameOfObject); currentClass = currentClass.getSuperclass(), className = currentClass.getName()) {
			Method getPaint;
			try {
				getPaint = currentClass.getDeclaredMethod("getPaint");
				if (getPaint != null) {
					retPaint = (Paint) getPaint.invoke(current);
				}
				if (retPaint != null) {
					Log.i(TAG, "find getPaint method in class " + className);
					break;
				}
			} catch (Exception e) {
				Log.i(TAG, "cannot find getPaint method in class " + className);
			}
		}

		return retPaint;
	}

	/**
	 * Returns null for null, and returns an existing instance of this type unchanged. A
	 * LayerDrawable has each layer converted in place and is returned as the same object. Other
	 * drawables are rasterised and wrapped, or returned unchanged if rasterising fails, so the
	 * result is not always this type.
	 */
	public static Drawable fromDrawable(Resources res, Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof XfermodeDrawable) {
			return drawable;
		}
		if (drawable instanceof LayerDrawable) {
			LayerDrawable layerDrawable = (LayerDrawable) drawable;
			final int numberOfLayers = layerDrawable.getNumberOfLayers();
			for (int i = 0; i < numberOfLayers; i++) {
				Drawable subDrawable = layerDrawable.getDrawable(i);
				subDrawable = fromDrawable(res, subDrawable);
				// Each converted layer replaces the original through the layer's id.
				layerDrawable.setDrawableByLayerId(layerDrawable.getId(i), subDrawable);
			}
			return layerDrawable;
		}
		Bitmap bitmap = GraphicUtils.drawableToBitmap(drawable);
		if (bitmap == null) {
			Log.w(TAG, "Failed to create bitmap from drawable!");
			return drawable;
		}
		return new XfermodeDrawable(res, bitmap);
	}
}
