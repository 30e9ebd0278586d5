/*
 * Binds the topic search screen's input box, clear button and search button onto the activity's
 * fields, and sends clicks on the two buttons to setCleanClick and setSearchClick; reset puts the
 * three fields back to null.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.view.View;

import butterknife.ButterKnife;

import cn.cstonline.peldeno3.R;

public class TopicSearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.topic.TopicSearchActivity target, Object source) {
    View view;
    // Each lookup carries a label naming the target field and method, which the finder uses to
    // report a required view that is not found.
    view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
    target.mEditText = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'setCleanClick'");
    target.mCleanBtn = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setCleanClick();
        }
      });
    view = finder.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn' and method 'setSearchClick'");
    target.mSearchBtn = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setSearchClick();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.discovery.topic.TopicSearchActivity target) {
    target.mEditText = null;
    target.mCleanBtn = null;
    target.mSearchBtn = null;
  }
}
