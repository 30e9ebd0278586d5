/*
 * Connects the settings screen's views to SettingActivity. The constructor looks up nine views
 * under a root view and stores the about button in the activity's aboutBtn field. It gives each of
 * the nine views a debounced click listener that calls one activity method. Each view is also kept
 * in a field of this object so unbind can later detach its listener. Binding must come before
 * unbind, and unbind works only once; a second call throws.
 */
package cn.obnotra.iov.app.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.cstonline.peldeno3.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null is the marker that the bindings were already
   * cleared.
   */
  private SettingActivity target;

  /**
   * Each of these view fields is kept only so unbind can remove the click listener it was given.
   */
  private View view2131296268;

  private View view2131299083;

  private View view2131299062;

  private View view2131299063;

  private View view2131298478;

  private View view2131299066;

  private View view2131299069;

  private View view2131299068;

  private View view2131299081;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the activity window's decor view as the lookup root, so the activity's content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Fails if the id is absent under the root; the description text names the field and method in
    // the error that is raised.
    view = Utils.findRequiredView(source, R.id.about, "field 'aboutBtn' and method 'aboutClick'");
    // Checks that the found view is a FullHorizontalButton before assigning it to the activity's
    // field.
    target.aboutBtn = Utils.castView(view, R.id.about, "field 'aboutBtn'", FullHorizontalButton.class);
    view2131296268 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a fast double tap calls the activity method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutClick();
      }
    });
    // The remaining views are bound for clicks only; no activity field receives them.
    view = Utils.findRequiredView(source, R.id.setting_my_account, "method 'onSetMyAccount'");
    view2131299069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetMyAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_message, "method 'onSetMessage'");
    view2131299068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_privacy, "method 'onSetPrivacy'");
    view2131299081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_clean_chat_record, "method 'cleanChatRecord'");
    view2131299062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanChatRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_clean_temp_data, "method 'cleanTempData'");
    view2131299063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanTempData();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_kplay_setting, "method 'kplaySetting'");
    view2131299066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kplaySetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.offline_map, "method 'offlineMap'");
    view2131298478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.offlineMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_sign_out_btn, "method 'onSignOutBtn'");
    view2131299083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignOutBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call hits the guard above.
    this.target = null;

    target.aboutBtn = null;

    // Each listener captures the activity through target; removing it drops that reference from
    // the view.
    view2131296268.setOnClickListener(null);
    view2131296268 = null;
    view2131299069.setOnClickListener(null);
    view2131299069 = null;
    view2131299068.setOnClickListener(null);
    view2131299068 = null;
    view2131299081.setOnClickListener(null);
    view2131299081 = null;
    view2131299062.setOnClickListener(null);
    view2131299062 = null;
    view2131299063.setOnClickListener(null);
    view2131299063 = null;
    view2131299066.setOnClickListener(null);
    view2131299066 = null;
    view2131298478.setOnClickListener(null);
    view2131298478 = null;
    view2131299083.setOnClickListener(null);
    view2131299083 = null;
  }
}
