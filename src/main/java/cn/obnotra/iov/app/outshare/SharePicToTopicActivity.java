/*
 * Same share entry flow as the friend variant, except that the collected image paths (at most
 * MAX_PIC) open the topic publishing screen with no page title. Without a logged-in account the
 * launch screen opens instead, and the activity finishes either way.
 */
package cn.obnotra.iov.app.outshare;

import android.os.Bundle;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

import java.util.ArrayList;

public class SharePicToTopicActivity extends BaseActivity {
    private static final int MAX_PIC = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppHelper.getInstance().existLoggedInAccount()) {
            PeldenoStatsCommonAgent.onEvent(SharePicToTopicActivity.this, "19990001", "3");
            ArrayList<CharSequence> imagePaths = OutShareIntentUtils.getOutSharePicFilePath(SharePicToTopicActivity.this, MAX_PIC);
            ActivityNav.discovery().startPublishTopicActivity(SharePicToTopicActivity.this, imagePaths);
        } else {
            ActivityNav.home().startLaunchActivity(SharePicToTopicActivity.this);
        }
        finish();
    }
}
