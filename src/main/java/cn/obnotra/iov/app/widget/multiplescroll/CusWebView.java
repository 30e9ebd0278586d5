/*
 * A WebView for use inside CusMultipleScrollView that scrolls its page until the outer scroll
 * should take over the drag. The root, and this view's offset within it, are looked up on the
 * first touch. Down and up events forbid interception. A move allows it when the root is not
 * aligned with this view or the page is at its top or bottom edge, and consumes the event without
 * passing it to the WebView.
 */
package cn.obnotra.iov.app.widget.multiplescroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

public class CusWebView extends WebView {
    private ViewGroup mParentView;
    private float mTouchedY;
    private int mTop;

    public CusWebView(Context context) {
        this(context, null);
    }

    public CusWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mParentView == null) {
            findParentScrollView();
            mTop = getViewTop(this);
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mParentView.requestDisallowInterceptTouchEvent(true);
            mTouchedY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            // Content height in view pixels: the page's height scaled by the zoom factor.
            float contentHeight = this.getContentHeight() * getScale();  //webview内容的高度
            //非滚动状态
            if (CusMultipleScrollView.getRootScrollY() != mTop) {
                mParentView.requestDisallowInterceptTouchEvent(false);
                return true;
                //拉倒顶端
            } else if (event.getY() > mTouchedY && this.getScrollY() == 0) {
                mParentView.requestDisallowInterceptTouchEvent(false);
                return true;
                //拉到底端
            } else if (event.getY() < mTouchedY && contentHeight == this.getMeasuredHeight() + this.getScrollY()) {
                mParentView.requestDisallowInterceptTouchEvent(false);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
            mParentView.requestDisallowInterceptTouchEvent(true);
            break;
        }
        return super.onTouchEvent(event);
    }

    private void findParentScrollView() {
        ViewParent parent = this.getParent();
        while (parent != null && (parent instanceof ViewGroup)) {
            ViewGroup viewGroup = (ViewGroup) parent;
            if (viewGroup instanceof CusMultipleScrollView) {
                mParentView = viewGroup;
                return;
            }
            parent = viewGroup.getParent();
        }
        // Without a CusMultipleScrollView ancestor the direct parent is used.
        mParentView = (ViewGroup) this.getParent();
    }

    private int getViewTop(View view) {
        int Top = view.getTop();
        ViewGroup parent = (ViewGroup) view.getParent();
        while (parent != null && !(parent instanceof CusMultipleScrollView)) {
            Top += parent.getTop();
            parent = (ViewGroup) parent.getParent();
        }
        return Top;
    }

}
