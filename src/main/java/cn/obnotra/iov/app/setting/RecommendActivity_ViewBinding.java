/*
 * Attaches debouncing click listeners for four share buttons in a RecommendActivity and removes
 * them again. The constructor finds each required view under a root, keeps it in a private field
 * and routes its clicks to the matching share method on the activity; no activity fields are
 * written. unbind may succeed only once: it drops the target, then detaches and forgets each of
 * the four views.
 */
package cn.obnotra.iov.app.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class RecommendActivity_ViewBinding implements Unbinder {
  private RecommendActivity target;

  private View weixinClickView;
  private View wxFriendsClickView;
  private View qqClickView;
  private View moreClickView;

  @UiThread
  public RecommendActivity_ViewBinding(RecommendActivity target) {
    // The decor view is the search root, so the activity's layout has to be inflated before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendActivity_ViewBinding(final RecommendActivity target, View source) {
    this.target = target;

    View view;
    // Fails when share_weixin_btn is absent from the layout; the description names the handler
    // method for that error.
    view = Utils.findRequiredView(source, R.id.share_weixin_btn, "method 'shareByWeixin'");
    weixinClickView = view;
    // The debouncing listener filters rapid repeat taps, so a double tap does not start two
    // shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareByWeixin();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wxfriends_btn, "method 'shareByFriends'");
    wxFriendsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareByFriends();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq_btn, "method 'shareByQQ'");
    qqClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareByQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_more_btn, "method 'moreByShare'");
    moreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreByShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw at the check above.
    this.target = null;

    // Removing each listener releases the activity captured by its anonymous class.
    weixinClickView.setOnClickListener(null);
    weixinClickView = null;
    wxFriendsClickView.setOnClickListener(null);
    wxFriendsClickView = null;
    qqClickView.setOnClickListener(null);
    qqClickView = null;
    moreClickView.setOnClickListener(null);
    moreClickView = null;
  }
}
