/*
 * Adds masking to AdjustBoundsImageView. The mask comes from the cst_xfermode_src XML attribute or
 * from one of the setters, and the normal image output is composited with it using DST_IN over the
 * whole view. Drawing falls back to the plain image when no mask is set.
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

import com.obnotra.android.R;
import com.obnotra.android.graphics.GraphicUtils;
import com.obnotra.android.graphics.drawable.XfermodeDrawable;

public class AdjustBoundsXfermodeImageView
		extends AdjustBoundsImageView {

	private static final Xfermode DEFAULT_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

	private Drawable mXfermodeSrcDrawable;
	/**
	 * The id of the last resource-loaded mask, which lets the same id skip a reload; 0 means the
	 * mask did not come from a resource.
	 */
	private int mXfermodeSrcResource;
	private Xfermode mXfermode;

	public AdjustBoundsXfermodeImageView(Context context) {
		super(context);
		initView(context, null, 0, 0);
	}

	public AdjustBoundsXfermodeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs, 0, 0);
	}

	public AdjustBoundsXfermodeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs, defStyleAttr, 0);
	}

	@TargetApi(21)
	public AdjustBoundsXfermodeImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context, attrs, defStyleAttr, defStyleRes);
	}

	private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		// This is the only assignment, so the mode is always DST_IN here.
		mXfermode = DEFAULT_XFERMODE;

		if (attrs != null) {
			// Styled attributes are read only when the view is inflated with an attribute set.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XfermodeImageView, defStyleAttr, defStyleRes);

			mXfermodeSrcDrawable = a.getDrawable(R.styleable.XfermodeImageView_cst_xfermode_src);

			a.recycle();
		}
	}

	/**
	 * The resource id is reset so that a later setXfermodeSrcResource with the old id loads again.
	 * The view is not invalidated here, so the new mask shows on the next redraw.
	 */
	public void setXfermodeSrcDrawable(Drawable drawable) {
		if (mXfermodeSrcDrawable != drawable) {
			mXfermodeSrcResource = 0;
			mXfermodeSrcDrawable = drawable;
		}
	}

	public void setXfermodeSrcBitmap(Bitmap bitmap) {
		setXfermodeSrcDrawable(new BitmapDrawable(getResources(), bitmap));
	}

	public void setXfermodeSrcResource(int resource) {
		if (mXfermodeSrcResource != resource) {
			// setXfermodeSrcDrawable resets the stored id to 0, so the id must be stored after
			// that call.
			setXfermodeSrcDrawable(GraphicUtils.getDrawable(getContext(), resource));
			mXfermodeSrcResource = resource;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mXfermodeSrcDrawable == null || mXfermode == null) {
			super.onDraw(canvas);
			return;
		}
		int restoreCount = canvas.getSaveCount();
		// The layer keeps the mask's compositing confined to the image drawn by super.onDraw.
		canvas.saveLayer(null, null, Canvas.MATRIX_SAVE_FLAG |
				Canvas.CLIP_SAVE_FLAG |
				Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
				Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
				Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		super.onDraw(canvas);

		// The mask covers the full view, including padding, not just the scaled image.
		Rect rect = new Rect(0, 0, getWidth(), getHeight());
		XfermodeDrawable.drawXfermodeDrawable(canvas, mXfermodeSrcDrawable, mXfermode, rect);

		canvas.restoreToCount(restoreCount);
	}

}
