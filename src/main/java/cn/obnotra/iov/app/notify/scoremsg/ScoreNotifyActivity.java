/*
 * Reuses the whole service notice screen, changing only the header title and the stored type that
 * the screen loads, marks read and deletes.
 */
package cn.obnotra.iov.app.notify.scoremsg;

import cn.obnotra.iov.app.notify.servemsg.ServerNotifyActivity;
import cn.cstonline.peldeno3.R;

/**
 * Score notices (stored under type "score"), shown like the service notices.
 */
public class ScoreNotifyActivity extends ServerNotifyActivity {

    @Override
    protected String getNotifyType() {
        return "score";
    }

    @Override
    protected int getTitleRes() {
        return R.string.score_notification;
    }
}
