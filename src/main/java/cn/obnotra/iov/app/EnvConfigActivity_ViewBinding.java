/*
 * Connects the six environment buttons of EnvConfigActivity to its click methods and later
 * detaches them. The constructor finds each view by id under a root view, keeps it in a field and
 * sets a DebouncingOnClickListener that calls the matching method. unbind clears the target,
 * removes every listener and drops the view references, and it can run only once.
 */
package cn.obnotra.iov.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class EnvConfigActivity_ViewBinding implements Unbinder {
  private EnvConfigActivity target;

  /**
   * Each view field holds one bound button so that unbind can remove its listener.
   */
  private View view2131297026;

  private View view2131297031;

  private View view2131297030;

  private View view2131297028;

  private View view2131297027;

  private View view2131297029;

  @UiThread
  public EnvConfigActivity_ViewBinding(EnvConfigActivity target) {
    // Uses the window's decor view as the root, so it must be called after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnvConfigActivity_ViewBinding(final EnvConfigActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source; the string names the method in
    // that error.
    view = Utils.findRequiredView(source, R.id.config_dev, "method 'devClick'");
    view2131297026 = view;
    // The debouncing listener filters rapid repeat clicks, so one tap does not run devClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.devClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.config_test_ip, "method 'testIPClick'");
    view2131297031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testIPClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.config_test_domain, "method 'testDomainClick'");
    view2131297030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testDomainClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.config_pre_ip, "method 'preIPClick'");
    view2131297028 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preIPClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.config_pre_domain, "method 'preDomainClick'");
    view2131297027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preDomainClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.config_release, "method 'releaseClick'");
    view2131297029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.releaseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners drops the anonymous listeners that hold the activity, so the views no
    // longer reference it.
    view2131297026.setOnClickListener(null);
    view2131297026 = null;
    view2131297031.setOnClickListener(null);
    view2131297031 = null;
    view2131297030.setOnClickListener(null);
    view2131297030 = null;
    view2131297028.setOnClickListener(null);
    view2131297028 = null;
    view2131297027.setOnClickListener(null);
    view2131297027 = null;
    view2131297029.setOnClickListener(null);
    view2131297029 = null;
  }
}
