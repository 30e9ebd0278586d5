/*
 * Binds QuotePreviewFragment's views with ButterKnife. preview_layout becomes the previewLayout
 * field and calls previewQuote when tapped, and delete_btn calls deletQuote. findRequiredView
 * takes a text naming the field and method for its error when the view is absent. reset clears
 * previewLayout once the views are released.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.cstonline.peldeno3.R;

public class QuotePreviewFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final QuotePreviewFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.preview_layout, "field 'previewLayout' and method 'previewQuote'");
    target.previewLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.previewQuote();
        }
      });
    view = finder.findRequiredView(source, R.id.delete_btn, "method 'deletQuote'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.deletQuote();
        }
      });
  }

  public static void reset(QuotePreviewFragment target) {
    target.previewLayout = null;
  }
}
