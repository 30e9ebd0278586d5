/*
 * Checks that the share platform dialog shows or hides its targets by the scene code given to
 * ShareUtils. The dialog is opened twice on one bare host activity, and each target view's
 * visibility is read.
 */
package cn.obnotra.iov.app.share;

import android.app.Activity;
import android.view.View;

import cn.obnotra.iov.app.share.listener.BaseShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.cstonline.peldeno3.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ShareUtilsTest extends ShareTestBase {

    /**
     * If the view is missing, findViewById returns null and the test fails with a
     * NullPointerException.
     */
    private static int shown(View dialog, int id) {
        return dialog.findViewById(id).getVisibility();
    }

    /** A position share offers no link to copy or quote; the app's own share goes to no chat or topic. */
    @Test
    public void platformsFollowTheScene() {
        Activity a = host();
        ShareUtils.showSharePlatformDialog(a, 102, new BaseShareListener(), "t", null);
        View position = shareDialog().findViewById(android.R.id.content);
        assertEquals(View.GONE, shown(position, R.id.share_to_copy));
        assertEquals(View.GONE, shown(position, R.id.share_to_find));
        assertEquals(View.VISIBLE, shown(position, R.id.share_to_peldeno));
        // Second dialog, with null text. shareDialog returns the latest dialog, so this reads the
        // new one and not the first.
        ShareUtils.showSharePlatformDialog(a, 205, new BaseShareListener(), null, null);
        View app = shareDialog().findViewById(android.R.id.content);
        assertEquals(View.GONE, shown(app, R.id.share_to_peldeno));
        assertEquals(View.GONE, shown(app, R.id.share_to_find));
        assertEquals(View.VISIBLE, shown(app, R.id.share_to_sms));
    }
}
