/*
 * Builds and fires Intents for the home screen, the launch screen, the contact pages, the friend
 * chooser and the notify popup, all from one shared instance reached through getInstance. Every
 * method creates an explicit Intent for one activity class, picks its back-stack flags, writes
 * extras through IntentExtra and calls startActivity at once, keeping nothing between calls. The
 * home entry points differ mainly in flags: the task-clearing ones reset the whole task, while the
 * clear-top ones keep whatever lies below an existing MainActivity.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.mainmenu.ChooseFriendActivity;
import cn.obnotra.iov.app.mainmenu.ContactActivity;
import cn.obnotra.iov.app.popupdialog.NotifyActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.cstonline.peldeno3.R;

public class ActivityNavHome {

    /**
     * Created eagerly at class load; the class has no fields, so every caller shares an instance
     * that carries no state.
     */
    private static ActivityNavHome ourInstance = new ActivityNavHome();

    private ActivityNavHome() {
    }

    public void startHomeActivityWithExtraData(Context context,
                                        int pushMessageType,
                                        String webViewUrl,
                                        String adUrlJumpMode,
                                        boolean dismissLockScreen) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK with CLEAR_TASK finishes every activity in the target task and makes
        // MainActivity its new root, so Back leaves the app; NEW_TASK also lets a non-Activity
        // context such as a service or receiver start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        IntentExtra.setWebViewUrl(intent, webViewUrl);
        IntentExtra.setAdUrlJumpMode(intent, adUrlJumpMode);
        IntentExtra.setPushMessageType(intent, pushMessageType);
        // The home routes here always write a null page info, whatever the caller passed
        // elsewhere.
        IntentExtra.setPageInfo(intent, null);
        IntentExtra.setDismissLockScreen(intent, dismissLockScreen);
        context.startActivity(intent);
    }

    public void startHomeActivityWithUrl(Context context, String webViewUrl, String adUrlJumpMode) {

        // Same as the full variant, with push message type 0 and dismissLockScreen false.
        startHomeActivityWithExtraData(context, 0, webViewUrl, adUrlJumpMode, false);
    }

    public void startHomeActivity(Context context) {

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        IntentExtra.setPageInfo(intent, null);
        context.startActivity(intent);
    }

    public void startLaunchActivity(Context context) {

        Intent intent = new Intent(context, LaunchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        IntentExtra.setPageInfo(intent, null);
        context.startActivity(intent);
    }

    public void startHomeFlagIsClearTop(Context context, String jumpFunId) {

        Intent intent = new Intent(context, MainActivity.class);
        // Only CLEAR_TOP is added, with no NEW_TASK: if MainActivity is already in the task, every
        // activity above it is finished; callers pass an Activity context, since no NEW_TASK flag
        // is set.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        IntentExtra.setJumpFunId(intent, jumpFunId);
        IntentExtra.setPageInfo(intent, null);
        context.startActivity(intent);
    }

    public void startHomeFlagIsClearTop(Context context) {

        startHomeFlagIsClearTop(context, null);
    }

    public void startHomeFlagIsClearTopAndSingleTask(Context context, String jumpFunId) {

        Intent intent = new Intent(context, MainActivity.class);
        // SINGLE_TOP together with CLEAR_TOP makes an existing MainActivity receive this intent
        // through onNewIntent instead of being finished and recreated, so the jump id arrives
        // there in that case.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        IntentExtra.setJumpFunId(intent, jumpFunId);
        IntentExtra.setPageInfo(intent, null);
        context.startActivity(intent);
    }

    public void startContactActivity(Context context, PageInfo pageInfo) {

        Intent intent = new Intent(context, ContactActivity.class);

        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startChooseFriendActivity(Activity activity, PageInfo pageInfo) {
        Intent intent = new Intent(activity, ChooseFriendActivity.class);

        IntentExtra.setPageInfo(intent, pageInfo);

        activity.startActivity(intent);

        // Must run right after startActivity so the push_bottom_in and push_stay animations
        // replace the default transition for this start.
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_stay);
    }

    public void startContactFlagIsClearTop(Context context) {
        Intent intent = new Intent(context, ContactActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A page info titled with the back string, built here because this overload takes none
        // from the caller.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setTitle(context.getString(R.string.back));

        IntentExtra.setPageInfo(intent, pageInfo);


        context.startActivity(intent);
    }

    public void startContactFlagIsClearTop(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, ContactActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        IntentExtra.setPageInfo(intent, pageInfo);

        context.startActivity(intent);
    }

    public void startPopupWindow(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, NotifyActivity.class);
        // CLEAR_TOP finishes any activities above an existing NotifyActivity, so the popup comes
        // back to the front rather than stacking a second copy below them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public static ActivityNavHome getInstance() {
        return ourInstance;
    }

}
