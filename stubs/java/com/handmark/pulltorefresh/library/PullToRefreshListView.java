/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshListView (handmark PullToRefresh, not
 * served on Maven Central): a PullToRefreshBase around a ListView whose first and last rows hold the
 * header and footer texts, so data rows start at position 1.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // attrs is ignored and no id is set; handmark builds its internal ListView from attrs and
        // gives it android.R.id.list.
        return new ListView(context);
    }

    @Override
    protected void addLoadingViews(ListView listView, TextView header, TextView footer) {
        FrameLayout headerRow = new FrameLayout(getContext());
        headerRow.addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listView.addHeaderView(headerRow, null, false);
        FrameLayout footerRow = new FrameLayout(getContext());
        footerRow.addView(footer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listView.addFooterView(footerRow, null, false);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollList(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollList(1);
    }

    public ListView getRefreshListView() {
        return getRefreshableView();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
