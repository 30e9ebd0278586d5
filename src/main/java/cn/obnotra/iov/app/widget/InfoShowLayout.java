/*
 * Builds a horizontal row that holds exactly three child views. The children are cached once
 * inflation finishes. They are then measured right first, then center, then left, so the left
 * child only gets the width the other two leave over. onFinishInflate must run before onMeasure or
 * onLayout, because both use the cached views. onLayout pins the right child to the right edge,
 * puts the left child at x 0, and places the center child just after the left child's measured
 * width.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class InfoShowLayout extends LinearLayout {
    private View viewLeft;
    private View viewCenter;
    private View viewRight;

    public InfoShowLayout(Context context) {
        super(context);
    }

    public InfoShowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoShowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        // Only exactly three children are accepted: two or fewer throw, and four or more throw, so
        // after a successful inflate none of the three fields is null.
        if (childCount <= 2) {
            throw new IllegalStateException("MyPtrLayout must host 3 elements");
        } else if (childCount > 3) {
            throw new IllegalStateException("MyPtrLayout only can host 3 elements");
        } else {
            viewLeft = getChildAt(0);
            viewCenter = getChildAt(1);
            viewRight = getChildAt(2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass pass runs first so that getMeasuredWidth() already holds this layout's
        // own width, which the MATCH_PARENT branches below give to a child as an exact size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams layoutParams = null;
        //限制父layout总宽度
        int widthLayout = widthMeasureSpec;
        // The size part of the incoming width spec is the total budget that the left child is
        // checked against.
        int parentMsureWidth = MeasureSpec.getSize(widthLayout);
        //0.首先measure右部分宽度，不会超过给定大小
        //对右部分的measureSpec处理
        int widthMsureSpec;
        layoutParams = viewRight.getLayoutParams();
        // A MATCH_PARENT child gets this layout's full measured width exactly; wrap_content or a
        // fixed width goes through getChildMeasureSpec against the incoming spec with zero
        // padding.
        if (layoutParams.width == LayoutParams.MATCH_PARENT) {
            widthMsureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);//确定尺寸
        } else {
            //右部分的宽度为wrap_content或者确定的值
            widthMsureSpec = getChildMeasureSpec(widthLayout, 0, layoutParams.width);
        }

        viewRight.measure(widthMsureSpec, heightMeasureSpec);
        //1.measure中间部分宽度，不会超过给定的大小
        layoutParams = viewCenter.getLayoutParams();
        if (layoutParams.width == LayoutParams.MATCH_PARENT) {
            widthMsureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);//确定宽度
        } else {
            //中间部分的宽度为wrap_content或者确定的值
            widthMsureSpec = getChildMeasureSpec(widthLayout, 0, layoutParams.width);
        }

        viewCenter.measure(widthMsureSpec, heightMeasureSpec);

        //measure左边部分宽度，不能超过父view宽度减去右部分和中间部分的宽度
        layoutParams = viewLeft.getLayoutParams();
        // The right and center widths come from this pass, while the left value still holds its
        // result from the superclass measure above; getSize keeps only the size bits of each
        // value.
        int mDesWidth = MeasureSpec.getSize(viewLeft.getMeasuredWidth());
        int cDesWidth = MeasureSpec.getSize(viewCenter.getMeasuredWidth());
        int rDesWidth = MeasureSpec.getSize(viewRight.getMeasuredWidth());
        // For example, with a 1000 px parent, a 300 px right child and a 200 px center child, a
        // left child narrower than 500 px keeps its own width request, while one of 500 px or more
        // is given exactly 1000 - 300 - 200 = 500 px.
        if (layoutParams.width == LayoutParams.MATCH_PARENT) {
            widthMsureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);//确定尺寸
        } else if ((mDesWidth + cDesWidth) < (parentMsureWidth - rDesWidth)) {
            //左部分的宽度为wrap_content或者确定的值
            widthMsureSpec = getChildMeasureSpec(widthLayout, 0, layoutParams.width);
        } else {
            //左部分宽度限制为剩余可用宽度
            widthMsureSpec = getChildMeasureSpec(widthLayout, 0, parentMsureWidth - rDesWidth - cDesWidth);
        }

        viewLeft.measure(widthMsureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed in this layout's local coordinates, starting at top 0 and spanning
        // its full height.
        int width = r - l;
        int height = b - t - 0;
        int left = 0;
        int top = 0;

        if (viewRight.getVisibility() != GONE) {
            // The right child starts at the width minus its own measured width, so it sits against
            // the right edge.
            left = width - viewRight.getMeasuredWidth();
            viewRight.layout(left, top, r, top + height);
        }

        if (viewLeft.getVisibility() != GONE) {
            viewLeft.layout(0, top, viewLeft.getMeasuredWidth(), top + height);
        }
        if (viewCenter.getVisibility() != GONE) {
            // The center child starts at the left child's measured width even when the left child
            // is GONE and was not laid out.
            viewCenter.layout(viewLeft.getMeasuredWidth(), 0, viewLeft.getMeasuredWidth() + viewCenter.getMeasuredWidth(), top + height);
        }
    }

}
