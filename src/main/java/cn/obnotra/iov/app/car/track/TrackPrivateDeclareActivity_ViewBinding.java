/*
 * Binds TrackPrivateDeclareActivity's views: the enter-now text gets both a field and a click
 * handler calling useNow(), and the password-set button gets only a click handler calling
 * setPwd(). unbind() nulls the field and removes both listeners.
 */
package cn.obnotra.iov.app.car.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class TrackPrivateDeclareActivity_ViewBinding implements Unbinder {
  private TrackPrivateDeclareActivity target;

  private View mEnterTrackNowView;

  private View mTrackPwdSetView;

  @UiThread
  public TrackPrivateDeclareActivity_ViewBinding(TrackPrivateDeclareActivity target) {
    // With no root view given, the window's decor view is searched, so any view in the activity
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrackPrivateDeclareActivity_ViewBinding(final TrackPrivateDeclareActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.enter_track_now, "field 'mEnterNow' and method 'useNow'");
    target.mEnterNow = Utils.castView(view, R.id.enter_track_now, "field 'mEnterNow'", TextView.class);
    mEnterTrackNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useNow();
      }
    });
    // This button has no field on the activity; its view is kept here only so its listener can be
    // removed.
    view = Utils.findRequiredView(source, R.id.track_pwd_set_btn, "method 'setPwd'");
    mTrackPwdSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPwd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackPrivateDeclareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEnterNow = null;

    // Both listeners hold the activity, so clearing them stops clicks from reaching it after
    // unbinding.
    mEnterTrackNowView.setOnClickListener(null);
    mEnterTrackNowView = null;
    mTrackPwdSetView.setOnClickListener(null);
    mTrackPwdSetView = null;
  }
}
