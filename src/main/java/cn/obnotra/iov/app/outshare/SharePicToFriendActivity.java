/*
 * Entry point for images shared in from other apps, forwarding them to the friend picker. For a
 * logged-in user it records a statistics event, collects up to MAX_PIC image paths and opens the
 * publish-to-friend screen with its page title; anyone else is sent to the launch screen. The
 * activity finishes in both cases, so it never stays on the back stack.
 */
package cn.obnotra.iov.app.outshare;

import android.os.Bundle;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class SharePicToFriendActivity extends BaseActivity {
    private static final int MAX_PIC = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppHelper.getInstance().existLoggedInAccount()) {
            PeldenoStatsCommonAgent.onEvent(SharePicToFriendActivity.this, "19990001", "3");
            ArrayList<CharSequence> imagePaths = OutShareIntentUtils.getOutSharePicFilePath(SharePicToFriendActivity.this, MAX_PIC);
            PageInfo currentPage = new PageInfo();
            currentPage.setTitle(getString(R.string.choose_share_friend));
            ActivityNav.chat().startPublishPicToFriendActivity(SharePicToFriendActivity.this, imagePaths, currentPage);
        } else {
            ActivityNav.home().startLaunchActivity(SharePicToFriendActivity.this);
        }
        finish();
    }
}
