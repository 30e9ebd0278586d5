/*
 * Wires DetailDataHolder's views from its row and sends taps on the comment count and the like
 * layout to commentActivity and thumbUp. The two clickable views are kept in fields, so unbind can
 * remove their listeners after it nulls the holder's fields. Unbind can run only once.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class DetailDataHolder_ViewBinding implements Unbinder {
  private DetailDataHolder target;

  /**
   * Holds the comment count view so that its click listener can be removed in unbind.
   */
  private View view2131296974;

  /**
   * Holds the like layout view so that its click listener can be removed in unbind.
   */
  private View view2131299300;

  @UiThread
  public DetailDataHolder_ViewBinding(final DetailDataHolder target, View source) {
    this.target = target;

    View view;
    // The view is looked up once as a plain View, so the same reference can be cast into the field
    // and also given the click listener.
    view = Utils.findRequiredView(source, R.id.comment_number_tv, "field 'mCommentsTv' and method 'commentActivity'");
    target.mCommentsTv = Utils.castView(view, R.id.comment_number_tv, "field 'mCommentsTv'", TextView.class);
    view2131296974 = view;
    // DebouncingOnClickListener ignores any click that arrives before it has re-enabled itself
    // after the previous click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commentActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.thumb_up_layout, "field 'mThumbUpLayout' and method 'thumbUp'");
    target.mThumbUpLayout = Utils.castView(view, R.id.thumb_up_layout, "field 'mThumbUpLayout'", LinearLayout.class);
    view2131299300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.thumbUp();
      }
    });
    target.mThumbUpNumTv = Utils.findRequiredViewAsType(source, R.id.thumb_up_number_tv, "field 'mThumbUpNumTv'", TextView.class);
    target.mThumbUpIv = Utils.findRequiredViewAsType(source, R.id.thumb_up_iv, "field 'mThumbUpIv'", ImageView.class);
    target.mScannsTv = Utils.findRequiredViewAsType(source, R.id.browse_number_tv, "field 'mScannsTv'", TextView.class);
    target.mEmptyTopView = Utils.findRequiredView(source, R.id.empty_top_view, "field 'mEmptyTopView'");
    target.mEmptyBottomView = Utils.findRequiredView(source, R.id.empty_bottom_view, "field 'mEmptyBottomView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailDataHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentsTv = null;
    target.mThumbUpLayout = null;
    target.mThumbUpNumTv = null;
    target.mThumbUpIv = null;
    target.mScannsTv = null;
    target.mEmptyTopView = null;
    target.mEmptyBottomView = null;

    // The listeners are cleared after the fields, so these views stop calling back into a holder
    // whose fields are now null.
    view2131296974.setOnClickListener(null);
    view2131296974 = null;
    view2131299300.setOnClickListener(null);
    view2131299300 = null;
  }
}
