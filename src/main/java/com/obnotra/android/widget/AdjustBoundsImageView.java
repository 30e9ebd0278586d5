/*
 * An ImageView that always adjusts its bounds to the drawable. When the app runs on or targets API
 * 17 or lower, onMeasure derives the free dimension itself. If only one measure spec is EXACTLY,
 * it computes the other from the drawable's aspect ratio and passes both to the superclass as
 * exact specs.
 */
package com.obnotra.android.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AdjustBoundsImageView extends ImageView {

	/**
	 * Computed once at construction and never changed afterwards.
	 */
	private boolean mAdjustViewBoundsCompat = false;

	public AdjustBoundsImageView(Context context) {
		super(context);
		initImageView(context);
	}

	public AdjustBoundsImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initImageView(context);
	}

	public AdjustBoundsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initImageView(context);
	}

	@TargetApi(21)
	public AdjustBoundsImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initImageView(context);
	}

	private void initImageView(Context context) {
		setAdjustViewBounds(true);

		// Either condition alone turns the compatibility path on.
		mAdjustViewBoundsCompat = Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1 || context.getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final Drawable userDrawable = getDrawable();

		if (mAdjustViewBoundsCompat && userDrawable != null) {
			final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
			final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

			final boolean widthIsFixed = widthSpecMode == MeasureSpec.EXACTLY;
			final boolean heightIsFixed = heightSpecMode == MeasureSpec.EXACTLY;

			// True when the width is exact and the height is free; the branch below then computes
			// the height.
			final boolean widthWrapContent = !heightIsFixed && widthIsFixed;

			final boolean heightWrapContent = !widthIsFixed && heightIsFixed;

			// derive the unfixed dimension from the fixed one using the drawable's aspect ratio
			if (widthWrapContent || heightWrapContent) {
				int drawableWidth = userDrawable.getIntrinsicWidth();
				int drawableHeight = userDrawable.getIntrinsicHeight();
				// Intrinsic sizes of zero or below, such as -1 for drawables without a size, are
				// treated as 1 to avoid dividing by zero.
				drawableWidth = drawableWidth > 0 ? drawableWidth : 1;
				drawableHeight = drawableHeight > 0 ? drawableHeight : 1;

				if (widthWrapContent) {
					float desiredAspect = (float) drawableWidth / (float) drawableHeight;

					final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
					// For a 200x100 drawable and an exact width of 300, the aspect is 2.0, giving
					// an exact height of 150; the cast truncates any fraction.
					int widthSizeOverwrite = (int) (widthSize / desiredAspect);

					heightMeasureSpec = MeasureSpec.makeMeasureSpec(widthSizeOverwrite, MeasureSpec.EXACTLY);

				} else {
					float desiredAspect = (float) drawableHeight / (float) drawableWidth;

					final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
					// For a 200x100 drawable and an exact height of 90, the aspect is 0.5, giving
					// an exact width of 180.
					int heightSizeOverwrite = (int) (heightSize / desiredAspect);

					widthMeasureSpec = MeasureSpec.makeMeasureSpec(heightSizeOverwrite, MeasureSpec.EXACTLY);
				}
			}
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
