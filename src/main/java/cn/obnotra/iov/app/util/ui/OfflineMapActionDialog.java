/*
 * Extends CommonActionDialog only with two public fields for callers to set: a button-click flag
 * that defaults to true, and a city id.
 */
package cn.obnotra.iov.app.util.ui;

import android.content.Context;

public class OfflineMapActionDialog extends CommonActionDialog {

    public boolean isCanClickButton = true;

    public int cityId;

    public OfflineMapActionDialog(Context context) {
        super(context);
    }

    public OfflineMapActionDialog(Context context, int theme) {
        super(context, theme);
    }


}
