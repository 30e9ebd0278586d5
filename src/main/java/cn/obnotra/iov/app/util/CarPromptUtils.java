/*
 * Shows the car-related prompts through DialogUtils and starts the device binding guide through
 * ActivityNav when the user accepts.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.DialogInterface;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;

/**
 * Prompts about the user's cars.
 */
public final class CarPromptUtils {

    /** Source type BindCarDeviceGuideActivity is opened with from a prompt. */
    private static final int BIND_SOURCE_PROMPT = 5;

    private CarPromptUtils() {
    }

    /** The car has no device: offers to open the device binding guide. */
    public static void showNoCarDeviceDialog(final Context context, final String carId) {
        DialogUtils.showAlertDialogChoose(context, context.getString(R.string.tip),
                context.getString(R.string.car_no_device_prompt), context.getString(R.string.cancel),
                context.getString(R.string.car_bind_go), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed first for either button. Only the right button,
                        // which DialogUtils reports as BUTTON_NEGATIVE, leads on; the left
                        // "cancel" button just closes it.
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            // Page info is passed only when the context is a BaseActivity,
                            // otherwise null.
                            ActivityNav.car().startBindCarDeviceGuide(context, BIND_SOURCE_PROMPT, carId,
                                    context instanceof BaseActivity ? ((BaseActivity) context).getPageInfo() : null);
                        }
                    }
                });
    }
}
