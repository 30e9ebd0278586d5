/*
 * Lets the pull-to-refresh base track vertical pulls at the start and end of an
 * AutoLoadRecyclerView. The base builds the inner list through createRefreshableView. It asks
 * isReadyForPullStart and isReadyForPullEnd whether a pull may begin at each end. The other public
 * methods pass straight through to the inner list, so callers set it up as they would a plain
 * RecyclerView.
 */
package cn.obnotra.iov.app.discovery.life.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PullToRefreshAutoLoadRecyclerView extends PullToRefreshBase<AutoLoadRecyclerView> {

    public PullToRefreshAutoLoadRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshAutoLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Mode picks which ends accept a pull and is handed to the base unchanged.
     */
    public PullToRefreshAutoLoadRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    public void setAdapter(final RecyclerView.Adapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    //    设置LayoutManager
    public void setLayoutManager(final RecyclerView.LayoutManager layout) {
        getRefreshableView().setLayoutManager(layout);
    }

    public void addItemDecoration(final RecyclerView.ItemDecoration decor) {
        getRefreshableView().addItemDecoration(decor);
    }

    public void addOnScrollListener(final RecyclerView.OnScrollListener listener) {
        getRefreshableView().addOnScrollListener(listener);
    }

    public void scrollToPosition(int position) {
        getRefreshableView().scrollToPosition(position);
    }

    /**
     * Handed to the inner list, which receives the image loader and whether loading pauses while
     * scrolling or flinging.
     */
    public void setOnPauseParams(ImageLoader imageLoader, boolean pauseOnScroll,
            boolean pauseOnFling) {
        getRefreshableView().setOnPauseParams(imageLoader, pauseOnScroll, pauseOnFling);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        // Vertical, so the base measures pulls along the y axis, matching the top and bottom
        // checks below.
        return Orientation.VERTICAL;
    }

    @Override
    protected AutoLoadRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        // The XML attributes go to the inner list, and it gets a fixed id from resources whatever
        // id the wrapper itself has; Android's saved view state is keyed on ids.
        AutoLoadRecyclerView recyclerView = new AutoLoadRecyclerView(context, attrs);
        recyclerView.setId(R.id.recyclerview);
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // An empty list counts as ready, so a pull works even before any item is shown.
        if (getRefreshableView().getChildCount() <= 0) {
            return true;
        }

        boolean isBottom = false;
        // Ready only when the last attached child is bound to the adapter's last item or beyond
        // and its bottom edge is not below the list's bottom; with 20 items the last child must be
        // position 19.
        if (getRefreshableView().getChildAdapterPosition(
                getRefreshableView().getChildAt(getRefreshableView().getChildCount() - 1)) >=
                getRefreshableView().getAdapter().getItemCount() - 1) {
            if (getRefreshableView().getChildAt(
                    getRefreshableView().getChildCount() - 1).getBottom() <=
                    getRefreshableView().getBottom()) {
                isBottom = true;
            }
        }
        return isBottom;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // An empty list counts as ready at the top as well.
        if (getRefreshableView().getChildCount() <= 0) {
            return true;
        }

        boolean isTop = false;
        // Ready only when the first attached child is adapter position 0 and its top sits exactly
        // at the top padding; a row scrolled up by even one pixel blocks the pull.
        if (getRefreshableView().getChildAdapterPosition(getRefreshableView().getChildAt(0)) == 0) {
            if (getRefreshableView().getChildAt(0).getTop() ==
                    getRefreshableView().getPaddingTop()) {
                isTop = true;
            }
        }
        return isTop;
    }

}
