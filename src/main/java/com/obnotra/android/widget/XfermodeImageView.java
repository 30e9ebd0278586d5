/*
 * An ImageView that masks its content with a second drawable, like AdjustBoundsXfermodeImageView.
 * Here the mode is chosen on every draw from the content drawable's intrinsic size: DST_ATOP when
 * the image is below a minimum width or height, otherwise DST_IN. The minimum is the view's
 * suggested minimum if nonzero, else 46x40 dp. Each draw reuses the static XfermodeDrawable helper
 * inside an offscreen layer.
 */
package com.obnotra.android.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obnotra.android.R;
import com.obnotra.android.graphics.GraphicUtils;
import com.obnotra.android.graphics.drawable.XfermodeDrawable;

public class XfermodeImageView extends ImageView {

	private static final Xfermode DEFAULT_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	/**
	 * DST_ATOP gives output the mask's shape, keeping image pixels where the image is opaque and
	 * showing the mask's own colour elsewhere inside it.
	 */
	private static final Xfermode DEFAULT_XFERMODE_DEST_TOP = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);

	private Drawable mXfermodeSrcDrawable;
	private int mXfermodeSrcResource;
	private Xfermode mXfermode;
	/**
	 * Minimum sizes in pixels; they start from the dp constants and may be replaced during onDraw.
	 */
	private int minWidth;
	private int minHeight;

	private static final int CHAT_IMAGE_THUMBNAIL_WIDTH_MIN_DP = 46;

	private static final int CHAT_IMAGE_THUMBNAIL_HEIGHT_MIN_DP = 40;

	public XfermodeImageView(Context context) {
		super(context);
		initView(context, null, 0, 0);
	}

	public XfermodeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs, 0, 0);
	}

	public XfermodeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs, defStyleAttr, 0);
	}

	@TargetApi(21)
	public XfermodeImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context, attrs, defStyleAttr, defStyleRes);
	}

	private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		mXfermode = DEFAULT_XFERMODE;
		// At a density of 2.0, 46 dp becomes 92 px and 40 dp becomes 80 px.
		minWidth = dip2px(CHAT_IMAGE_THUMBNAIL_WIDTH_MIN_DP);

		minHeight = dip2px(CHAT_IMAGE_THUMBNAIL_HEIGHT_MIN_DP);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XfermodeImageView, defStyleAttr, defStyleRes);

			mXfermodeSrcDrawable = a.getDrawable(R.styleable.XfermodeImageView_cst_xfermode_src);

			a.recycle();
		}
	}

	/**
	 * Does not invalidate, so the new mask appears on the next redraw.
	 */
	public void setXfermodeSrcDrawable(Drawable drawable) {
		if (mXfermodeSrcDrawable != drawable) {
			mXfermodeSrcResource = 0;
			mXfermodeSrcDrawable = drawable;
		}
	}

	public int dip2px(float dpValue) {

		final float scale = getResources().getDisplayMetrics().density;

		// Adding 0.5 before truncating rounds positive values to the nearest pixel; at a density
		// of 1.5, 46 dp gives 69.5, which becomes 69.
		return (int) (dpValue * scale + 0.5f);
	}

	public void setXfermodeSrcBitmap(Bitmap bitmap) {
		setXfermodeSrcDrawable(new BitmapDrawable(getResources(), bitmap));
	}

	public void setXfermodeSrcResource(int resource) {
		if (mXfermodeSrcResource != resource) {
			setXfermodeSrcDrawable(GraphicUtils.getDrawable(getContext(), resource));
			// Stored after the call, because setXfermodeSrcDrawable resets the id to 0.
			mXfermodeSrcResource = resource;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Requires a content drawable; getDrawable returns null when none is set.
		Drawable drawable = getDrawable();
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// A nonzero suggested minimum overwrites the stored field, so it stays in effect even if
		// the suggestion later becomes 0.
		minWidth = getSuggestedMinimumWidth() == 0 ? minWidth : getSuggestedMinimumWidth();
		minHeight = getSuggestedMinimumHeight() == 0 ? minHeight : getSuggestedMinimumHeight();

		// images smaller than the minimum size use DST_ATOP instead of DST_IN
		if (width < minWidth || height < minHeight) {
			// For example, a 40x60 image with a 92x80 minimum fails the width test and gets
			// DST_ATOP.
			mXfermode = DEFAULT_XFERMODE_DEST_TOP;
		} else {
			mXfermode = DEFAULT_XFERMODE;
		}

		// The mode was just assigned and cannot be null, so only a missing mask reaches the plain
		// draw.
		if (mXfermodeSrcDrawable == null || mXfermode == null) {
			super.onDraw(canvas);
			return;
		}
		int restoreCount = canvas.getSaveCount();
		// The layer limits compositing to the image drawn by super.onDraw.
		canvas.saveLayer(null, null, Canvas.MATRIX_SAVE_FLAG |
				Canvas.CLIP_SAVE_FLAG |
				Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
				Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
				Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		super.onDraw(canvas);

		// The mask spans the whole view, padding included.
		Rect rect = new Rect(0, 0, getWidth(), getHeight());

		XfermodeDrawable.drawXfermodeDrawable(canvas, mXfermodeSrcDrawable, mXfermode, rect);

		canvas.restoreToCount(restoreCount);
	}

}
