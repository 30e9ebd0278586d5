/*
 * Binds SelectCircleForTeamActivity's list view for ButterKnife. The one-argument constructor
 * searches the window's decor view, and the two-argument constructor searches the given root.
 * Binding fails if the id is missing. unbind nulls the field and may run only once.
 */
package cn.obnotra.iov.app.home.team;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class SelectCircleForTeamActivity_ViewBinding implements Unbinder {
    private SelectCircleForTeamActivity target;

    @UiThread
    public SelectCircleForTeamActivity_ViewBinding(SelectCircleForTeamActivity target) {
        // The decor view covers the whole window, so the lookup finds the list anywhere in the
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectCircleForTeamActivity_ViewBinding(SelectCircleForTeamActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.select_circle_for_team_list, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectCircleForTeamActivity target = this.target;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
