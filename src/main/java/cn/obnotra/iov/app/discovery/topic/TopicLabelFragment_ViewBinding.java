/*
 * Binds TopicLabelFragment's flow layout and label container from a view tree and routes clicks on
 * the exchange control to changeLabel through a debouncing listener. unbind clears those fields
 * and that listener, and it can run only once.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.discovery.topic.widget.TagFlowLayout;
import cn.cstonline.peldeno3.R;

public class TopicLabelFragment_ViewBinding implements Unbinder {
  private TopicLabelFragment target;

  private View topicExchangeLyView;

  @UiThread
  public TopicLabelFragment_ViewBinding(final TopicLabelFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // expected class.
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.topic_flow_layout, "field 'mFlowLayout'", TagFlowLayout.class);
    target.mLabelLayout = Utils.findRequiredViewAsType(source, R.id.label_layout, "field 'mLabelLayout'", LinearLayout.class);
    // This view is kept only so unbind can detach its click listener.
    view = Utils.findRequiredView(source, R.id.topic_exchange_ly, "method 'changeLabel'");
    topicExchangeLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeLabel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicLabelFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlowLayout = null;
    target.mLabelLayout = null;

    topicExchangeLyView.setOnClickListener(null);
    topicExchangeLyView = null;
  }
}
