/*
 * Binds OfflineMapActivity's views for ButterKnife. It looks up the two tab text views and the
 * back view in the given source view, stores the tabs in the activity's fields, and attaches
 * debouncing click listeners that call the activity's matching handlers. The clicked views are
 * kept so that unbind can detach their listeners. unbind clears the fields and works only once,
 * because a second call finds no target and throws IllegalStateException.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class OfflineMapActivity_ViewBinding implements Unbinder {
  private OfflineMapActivity target;

  private View view2131298112;

  private View view2131296939;

  private View view2131298008;

  @UiThread
  public OfflineMapActivity_ViewBinding(OfflineMapActivity target) {
    // Uses the window's decor view as the search root for the whole activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineMapActivity_ViewBinding(final OfflineMapActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the ID is absent from the source
    // view, and castView checks the view's type before the field is set.
    view = Utils.findRequiredView(source, R.id.load_manage_text, "field 'mLoadManageTv' and method 'changeToLoadMange'");
    target.mLoadManageTv = Utils.castView(view, R.id.load_manage_text, "field 'mLoadManageTv'", TextView.class);
    view2131298112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeToLoadMange();
      }
    });
    view = Utils.findRequiredView(source, R.id.city_list_text, "field 'mCityListTv' and method 'changeToCityList'");
    target.mCityListTv = Utils.castView(view, R.id.city_list_text, "field 'mCityListTv'", TextView.class);
    view2131296939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeToCityList();
      }
    });
    view = Utils.findRequiredView(source, R.id.left_back_text, "method 'backToLast'");
    view2131298008 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToLast();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a repeated call hits the exception above.
    this.target = null;

    target.mLoadManageTv = null;
    target.mCityListTv = null;

    view2131298112.setOnClickListener(null);
    view2131298112 = null;
    view2131296939.setOnClickListener(null);
    view2131296939 = null;
    view2131298008.setOnClickListener(null);
    view2131298008 = null;
  }
}
