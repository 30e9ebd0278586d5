/*
 * Binds the fragment's annotated view fields and click handlers to views in an inflated layout,
 * and later clears the field references. inject looks up each id through the ButterKnife finder,
 * casts the view to the field's type and stores it on the target. It then attaches listeners that
 * forward each click to a no-argument method on the fragment. reset undoes only the field
 * assignments, and inject must run after the layout has been inflated.
 */
package cn.obnotra.iov.app.discovery;

import android.view.View;

import butterknife.ButterKnife;

import cn.cstonline.peldeno3.R;

public class ActivitiesFragment$$ViewInjector {
  public static void inject( ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.ActivitiesFragment target, Object source ) {
    View view;
    // findRequiredView fails with the given description when the id is missing, so every view
    // named here must exist in the inflated layout.
    target.mLocationTv = ( ( android.widget.TextView ) finder.findRequiredView( source, R.id.tv_location, "field 'mLocationTv'" ) );
    target.mArrowIv = ( ( android.widget.ImageView ) finder.findRequiredView( source, R.id.iv_arrow, "field 'mArrowIv'" ) );
    target.mLine = ( android.view.View ) finder.findRequiredView( source, R.id.horizontal_line, "field 'mLine'" );
    target.mRecyclerView = ( ( com.handmark.pulltorefresh.library.PullToRefreshRecyclerView ) finder.findRequiredView( source, R.id.activities_list, "field 'mRecyclerView'" ) );
    target.mContentLayout = ( ( android.widget.RelativeLayout ) finder.findRequiredView( source, R.id.content_layout, "field 'mContentLayout'" ) );
    // Views that only need a click handler are held in a local variable and are never stored on
    // the fragment.
    view = finder.findRequiredView( source, R.id.location_layout, "method 'location'" );
    view.setOnClickListener( new android.view.View.OnClickListener() {
      @Override
      public void onClick( android.view.View p0 )
      {
        target.location();
      }
    } );
    view = finder.findRequiredView( source, R.id.tv_friends_activity, "method 'friendsActivity'" );
    view.setOnClickListener( new android.view.View.OnClickListener() {
      @Override
      public void onClick( android.view.View p0 )
      {
        target.friendsActivity();
      }
    } );
    view = finder.findRequiredView( source, R.id.tv_my_activity, "method 'myActivity'" );
    view.setOnClickListener( new android.view.View.OnClickListener() {
      @Override
      public void onClick( android.view.View p0 )
      {
        target.myActivity();
      }
    } );
    view = finder.findRequiredView( source, R.id.iv_filter, "method 'filterActivity'" );
    view.setOnClickListener( new android.view.View.OnClickListener() {
      @Override
      public void onClick( android.view.View p0 )
      {
        target.filterActivity();
      }
    } );
    view = finder.findRequiredView( source, R.id.search_layout, "method 'searchActivity'" );
    view.setOnClickListener( new android.view.View.OnClickListener() {
      @Override
      public void onClick( android.view.View p0 )
      {
        target.searchActivity();
      }
    } );
  }

  /**
   * Nulls only the five field references; the listeners already set on the views stay attached.
   */
  public static void reset( cn.obnotra.iov.app.discovery.ActivitiesFragment target ) {
    target.mLocationTv = null;
    target.mArrowIv = null;
    target.mLine = null;
    target.mRecyclerView = null;
    target.mContentLayout = null;
  }
}
