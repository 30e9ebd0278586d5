/*
 * Fills the activity's three view fields from their layout ids when constructed, and sets them
 * back to null in unbind.
 */
package cn.obnotra.iov.app.publics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class PublicServersDetailActivity_ViewBinding implements Unbinder {
  private PublicServersDetailActivity target;

  @UiThread
  public PublicServersDetailActivity_ViewBinding(PublicServersDetailActivity target) {
    // This searches the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicServersDetailActivity_ViewBinding(PublicServersDetailActivity target, View source) {
    this.target = target;

    // A required lookup throws when the id is missing or the view has a different type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_servers, "field 'mListView'", ListView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.server_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.server_data_layout, "field 'mDataLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicServersDetailActivity target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
  }
}
