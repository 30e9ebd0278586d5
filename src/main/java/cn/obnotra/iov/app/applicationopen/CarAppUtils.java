/*
 * Helpers for car applications: finding which apps a car has added, and opening an app after
 * checking its preconditions. openCarApp runs its checks in order. If the app's URL needs a bound
 * device, the car must have one. A status of 1 stops with a notice. The client's release version
 * must reach the app's required version. If the version check fails, the user is offered a chat
 * with the secretary through startChatToSec, which fetches init data before opening that chat.
 */
package cn.obnotra.iov.app.applicationopen;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarAppInfo;
import cn.obnotra.iov.app.service.AddSaPromptMessageService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.GetAppInitDataCallback;
import cn.obnotra.iov.app.webapi.task.GetAppInitDataTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class CarAppUtils {

    /**
     * Returns null for a blank car id. Otherwise returns the list stored in the database for the
     * current user and that car.
     */
    public static ArrayList<CarAppInfo> getAddedCarApps(String cid) {
        if (MyTextUtils.isBlank(cid)) {
            return null;
        }
        return DbHelperCarAppInfo.getCarAppList(AppHelper.getInstance().getUserId(), cid);
    }

    /**
     * Scans the stored list linearly by app_id. A blank id on either side, or a car with no added
     * apps, gives false.
     */
    public static boolean isCarAppAdded(String cid, String appId) {
        if (MyTextUtils.isBlank(cid) || MyTextUtils.isBlank(appId)) {
            return false;
        }

        ArrayList<CarAppInfo> addedApps = getAddedCarApps(cid);
        if (addedApps == null || addedApps.size() == 0) {
            return false;
        }

        for (int i = 0; i < addedApps.size(); ++i) {
            if (appId.equals(addedApps.get(i).app_id)) {
                return true;
            }
        }
        return false;
    }

    public static void openCarApp(Context context, CarAppInfo appInfo, String cid) {
        if (appInfo == null || MyTextUtils.isBlank(appInfo.app_id) || MyTextUtils.isBlank(cid)) {
            return;
        }

        // Only URLs whose ktrar_data type is in the bound-device set need this check. The car must
        // be known for the current user and report a bound device; otherwise the no-device dialog
        // is shown and nothing opens.
        if (isNeedBoundAppUrl(appInfo.app_url)) {
            CarInfo car = AppHelper.getInstance().getCarData().getCarInfo(AppHelper.getInstance().getUserId(), cid);
            if (car == null || !car.isCarDeviceBound()) {
                //未绑定车载设备
                CarPromptUtils.showNoCarDeviceDialog(context, cid);
                return;
            }
        }

        if (1 == appInfo.app_status) {
            //应该是显示"应用可能被删除"。
            DialogUtils.showOkAlertDialog(context, context.getString(R.string.app_may_be_deleted));
            return;
        }

        // clientVersion stays null when the release name has no dot, and any three-part
        // requirement then fails.
        String[] clientVersion = null;
        String currentVersion = AppHelper.getInstance().getReleaseVersionName();
        if (currentVersion.contains(".")) {
            clientVersion = currentVersion.split("\\.");
        }

        boolean flag = true;

        //req_version_man.min.patch(大版本.中版本.小版本)
        if (MyTextUtils.isNotBlank(appInfo.app_req_version)) {
            String[] req_version = appInfo.app_req_version.split("\\.");
            // A requirement that does not split into exactly three parts is ignored, and the app
            // opens.
            if (req_version != null && req_version.length == 3) {
                //0->主版本号，1->次版本号，2->补丁版本号
                if (clientVersion != null) {
                    // Compares the parts from the most significant down and stops at the first
                    // difference. Client 3.2.9 against 3.3.0 stops at 2 < 3 and fails. Client 3.4
                    // against 3.3.5 stops at 4 > 3 and passes. Client 3.3 against 3.3.1 treats the
                    // missing part as 0 and fails. An empty required part is skipped, and a
                    // non-numeric part makes Integer.valueOf throw NumberFormatException, which is
                    // not caught here.
                    for (int i = 0; i < req_version.length; i++) {
                        if (MyTextUtils.isEmpty(req_version[i])) {
                            continue;
                        }

                        int clientPart = i < clientVersion.length ? Integer.valueOf(clientVersion[i]) : 0;
                        if (clientPart < Integer.valueOf(req_version[i])) {
                            flag = false;
                            break;
                        } else if (clientPart > Integer.valueOf(req_version[i])) {
                            break;
                        }
                    }

                } else {
                    flag = false;
                }
            }
        }

        if (flag) {
            // flag is true when no requirement is set, when it lacks three parts, or when the
            // client meets it.
            PeldenoDataUtils.openUrl(context, appInfo.app_url, "jump_mode_normal");
        } else {
            DialogUtils.showAlertDialogChoose(context, context.getString(R.string.tip),
                    context.getString(R.string.app_not_supported_by_this_version),
                    context.getString(R.string.cancel_tv),
                    context.getString(R.string.chat_to_peldeno_public),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Only the negative button starts the secretary chat; any other button
                            // just closes the dialog.
                            if (id == DialogInterface.BUTTON_NEGATIVE) {
                                startChatToSec(context);
                            }
                        }
                    });
        }
    }

    /**
     * Reads the ktrar_data query parameter as JSON and checks its type field. Each of these gives
     * false: a blank URL, a missing parameter, invalid JSON, or a missing type (getString then
     * throws and is caught below).
     */
    public static boolean isNeedBoundAppUrl(String url) {

        if (MyTextUtils.isBlank(url)) {
            return false;
        }

        try {
            Uri uri = Uri.parse(url);
            String data = uri.getQueryParameter("ktrar_data");
            if (MyTextUtils.isNotBlank(data)) {
                JSONObject object = new JSONObject(data);
                String type = object.getString("type");
                if (MyTextUtils.isNotBlank(type)) {
                    return isNeedBoundAppType(type);
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Only these five types need a bound car device. Any other type, including null, gives false.
     */
    public static boolean isNeedBoundAppType(String type) {
        if ("car_state".equals(type) || "car_report".equals(type) || "car_share_location".equals(type)
                || "car_guide".equals(type) || "car_rank".equals(type)) {
            return true;
        }
        return false;
    }

    //跳转到秘书聊天
    public static void startChatToSec(Context mActivity) {
        // The blocking dialog stays up until onSuccess, onFailure or onError dismisses it.
        final BlockDialog mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.show();

        CommonDataWebService.getInstance().getAppInitData(true, new GetAppInitDataCallback() {
            @Override
            public void onSuccess(GetAppInitDataTask.QueryParams queryParams, Void aVoid, GetAppInitDataTask
                    .ResJO resJO) {
                super.onSuccess(queryParams, aVoid, resJO);

                mBlockDialog.dismiss();

                // The help prompt is queued whenever a secretary is returned, but the chat opens
                // only if that secretary also has a gid.
                if (resJO.result != null && resJO.result.secretary != null) {
                    GetAppInitDataTask.ResJO.Secretary secretary = resJO.result.secretary;
                    AddSaPromptMessageService.actionDo(mActivity, AddSaPromptMessageService.MessageType.HELP);
                    if (MyTextUtils.isNotEmpty(secretary.gid)) {
                        final String target = secretary.id;
                        final String gid = secretary.gid;
                        ActivityNav.publicAccount().startPublicChatActivity(mActivity, target, gid, secretary.name,
                                null);
                    }
                }
            }

            @Override
            public void onFailure(GetAppInitDataTask.QueryParams queryParams, Void aVoid, GetAppInitDataTask
                    .ResJO resJO) {
                super.onFailure(queryParams, aVoid, resJO);

                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // The context is cast to BaseActivity, so callers must pass a BaseActivity. The
                // response is accepted only while that activity is not destroyed.
                return !((BaseActivity) mActivity).isDestroyedCompat();
            }
        });
    }
}
