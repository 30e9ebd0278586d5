/*
 * Chooses which FragmentManager serves a fragment's children: its child manager from API 17 on,
 * its own manager below that.
 */
package cn.obnotra.iov.app.util.ui;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;

import com.obnotra.android.os.OsUtils;

public final class MyFragmentUtils {

    @SuppressWarnings("unchecked")
    @TargetApi(17)
    public static <T extends Fragment> T findChildFragmentById(Fragment parent, int id) {
        Fragment childFromParent = parent.getFragmentManager().findFragmentById(id);
        if (childFromParent != null || !OsUtils.isSdkVersionNoLessThan(17)) {
            return (T) childFromParent;
        } else {
            return (T) parent.getChildFragmentManager().findFragmentById(id);
        }
    }

    @TargetApi(17)
    public static FragmentManager getChildFragmentManager(Fragment parent) {
        FragmentManager childFromParent = parent.getFragmentManager();
        return OsUtils.isSdkVersionNoLessThan(17) ? parent.getChildFragmentManager() : (childFromParent);
    }

}
