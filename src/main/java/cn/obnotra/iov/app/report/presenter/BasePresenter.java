/*
 * Base class for presenters: the host calls its create, save and destroy hooks, and subclasses
 * share access to the AppHelper singleton and to the current user id.
 */
package cn.obnotra.iov.app.report.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;

public abstract class BasePresenter {

    public abstract void onCreate();

    public abstract void onSave(@NonNull Bundle outState);

    public abstract void onDestroy();

    protected AppHelper getAppHelper() {
        return AppHelper.getInstance();
    }

    protected String getUserId() {
        String userId = getAppHelper().getAccountData().getUserId();
        // Any id that MyTextUtils treats as empty comes back as "", so callers get one form for a
        // missing id.
        if (MyTextUtils.isEmpty(userId)) {
            userId = "";
        }
        return userId;
    }
}
