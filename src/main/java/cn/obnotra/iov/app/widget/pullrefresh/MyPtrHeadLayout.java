/*
 * Pull-to-refresh layout that, on construction, creates a header view and a bottom view and gives
 * each a default size when it has none. It passes this layout to each view through
 * onUIRefreshLoading, then installs them with setHeaderView and setBottomView from MyPtrLayout.
 */
package cn.obnotra.iov.app.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cn.obnotra.iov.app.util.ViewUtils;

/**
 * 可以自定义headerView和BottomView
 */

public class MyPtrHeadLayout extends MyPtrLayout {
    PtrHeaderView mHeaderView;
    PtrHeaderBottomView mBottomView;
    public MyPtrHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MyPtrHeadLayout(Context context) {
        super(context);
        initViews();
    }


    /**
     * Both constructors run this. An existing LayoutParams is kept; otherwise the header is full
     * width and 148dp tall, and the bottom view is full width and 58dp tall.
     */
    private void initViews() {
        mHeaderView =  new PtrHeaderView(getContext());
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        if (lp == null) {
            // dip2px converts 148dp to pixels for the device's screen density, so the header
            // height scales with density.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(getContext(), 148f));
        }
        mHeaderView.setLayoutParams(lp);
        mHeaderView.onUIRefreshLoading(this);
        setHeaderView(mHeaderView);
        //设置bottomView
        mBottomView = new PtrHeaderBottomView(getContext());
        ViewGroup.LayoutParams bottomLayoutParams = mBottomView.getLayoutParams();
        if (bottomLayoutParams == null){
            // The bottom view falls back the same way, with 58dp converted to pixels.
            bottomLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(getContext(), 58f));
        }
        mBottomView.setLayoutParams(bottomLayoutParams);
        mBottomView.onUIRefreshLoading(this);
        setBottomView(mBottomView);
    }
}
