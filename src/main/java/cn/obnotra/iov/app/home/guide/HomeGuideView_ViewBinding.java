/*
 * Finds HomeGuideView's three guide views by id and assigns them to its fields. It routes their
 * clicks to the matching handlers through ButterKnife's DebouncingOnClickListener, which ignores
 * rapid repeat clicks. Each view is required, so a layout missing any id fails while binding.
 * unbind nulls the target's fields and detaches the listeners; a second call throws.
 */
package cn.obnotra.iov.app.home.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class HomeGuideView_ViewBinding implements Unbinder {
  private HomeGuideView target;

  /**
   * Kept so unbind can remove this view's listener after the target's field has been cleared.
   */
  private View view2131298060;

  private View view2131298061;

  private View view2131298062;

  @UiThread
  public HomeGuideView_ViewBinding(HomeGuideView target) {
    // Uses the target itself as the root for the id lookups.
    this(target, target);
  }

  @UiThread
  public HomeGuideView_ViewBinding(final HomeGuideView target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the error when the id isn't found.
    view = Utils.findRequiredView(source, R.id.lin_guide_1, "field 'mLin1' and method 'setOnClickForGuideView1'");
    target.mLin1 = view;
    view2131298060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickForGuideView1();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_guide_2, "field 'mLin2' and method 'setOnClickForGuideView2'");
    target.mLin2 = view;
    view2131298061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickForGuideView2();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_guide_3, "field 'mLin3' and method 'setOnClickForGuideView3'");
    target.mLin3 = view;
    view2131298062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickForGuideView3();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeGuideView target = this.target;
    // A cleared binding can't be unbound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLin1 = null;
    target.mLin2 = null;
    target.mLin3 = null;

    // Listeners are removed so the views no longer hold the target through the click callbacks.
    view2131298060.setOnClickListener(null);
    view2131298060 = null;
    view2131298061.setOnClickListener(null);
    view2131298061 = null;
    view2131298062.setOnClickListener(null);
    view2131298062 = null;
  }
}
