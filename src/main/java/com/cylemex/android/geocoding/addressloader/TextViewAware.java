package com.cylemex.android.geocoding.addressloader;

import android.widget.TextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class TextViewAware implements TextAware {

	/**
	 * A weak reference, so a pending task does not keep the TextView or its Context alive.
	 */
	protected Reference<TextView> mTextViewRef;

	/**
	 * Constructor.<br />
	 * <b>Note:</b> View is considered as collected once it has been garbage collected.
	 * 
	 * @param textView
	 *            {@link TextView} view which will be used as {@link TextAware}
	 */
	public TextViewAware(TextView textView) {
		mTextViewRef = new WeakReference<TextView>(textView);
	}

	@Override
	public TextView getWrappedView() {
		return mTextViewRef.get();
	}

	@Override
	public boolean isCollected() {
		return mTextViewRef.get() == null;
	}

	@Override
	public int getId() {
		TextView view = mTextViewRef.get();
		// Once the view is collected, this wrapper's own hash keeps the id defined, but it no
		// longer equals the view's id.
		return view == null ? super.hashCode() : view.hashCode();
	}

	@Override
	public boolean setText(CharSequence address) {
		TextView tv = mTextViewRef.get();
		if (tv != null) {
			tv.setText(address);
			return true;
		}
		// False tells the caller the view is gone and nothing was shown.
		return false;
	}
}
