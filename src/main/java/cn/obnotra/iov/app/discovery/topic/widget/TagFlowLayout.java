/*
 * Lays each item of a TagAdapter out as a clickable tag inside the FlowLayout parent. setAdapter
 * rebuilds every child from the adapter, wrapping each tag view in a FrameLayout that carries its
 * item, and clicks on those wrappers go to the single OnTagClickListener.
 */
package cn.obnotra.iov.app.discovery.topic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.cstonline.peldeno3.R;

public class TagFlowLayout extends FlowLayout {


    public interface OnTagClickListener {
        void onTagClick(View child);
    }

    private TagAdapter mTagAdapter;

    private OnTagClickListener mOnTagClickListener;

    private boolean mTouchSuppout = true;

    public TagFlowLayout(Context context) {
        super(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor reads the styled attribute at index 0 (default true) and passes it to
     * setClickable; the other two constructors leave the field at its initial true and never call
     * setClickable.
     */
    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        mTouchSuppout = typedArray.getBoolean(0, true);
        typedArray.recycle();
        this.setClickable(mTouchSuppout);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    /**
     * All existing children are removed first, so a second call replaces the tags instead of
     * appending to them.
     */
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        this.removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            FrameLayout tagViewContainer = new FrameLayout(getContext());
            tagViewContainer.setTag(mTagAdapter.getItem(i));
            View tagView = adapter.getView(this, mTagAdapter.getItem(i));
            // The inner view copies the wrapper's pressed and selected states, since clicks land
            // on the wrapper.
            tagView.setDuplicateParentStateEnabled(true);
            tagViewContainer.setLayoutParams(tagView.getLayoutParams());
            tagViewContainer.addView(tagView);
            this.addView(tagViewContainer);
            // The listener receives the wrapper, whose getTag() returns the adapter item; the
            // field is read at click time, so a listener set after setAdapter still fires.
            tagViewContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(v);
                    }
                }
            });
        }
    }
}
