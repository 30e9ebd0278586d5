/*
 * Holds shared numeric codes for event types, statuses and confirmations, a small time-string
 * formatter, and the car insurance purchase flow. goBuyInsurance either opens an insurance page
 * directly or asks the server which official account serves the car. successPublicExist then opens
 * that account's chat, shows a no-account tip, or offers to follow the account first.
 * attentionPublic follows the account and then opens the chat. The static mBlockDialog is created
 * in goBuyInsurance and shown during each request, so requestBelong and attentionPublic rely on it
 * being set first.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.content.DialogInterface;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AttentionPublicTask;
import cn.obnotra.iov.app.webapi.task.PublicBelongTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.cstonline.peldeno3.R;

public class Constant {
    /**
     * Replaced on every goBuyInsurance call and tied to that call's context.
     */
    private static BlockDialog mBlockDialog;
    //距离单位
    public static String KM = "km";

    //事件类型
    public static int TYPE_BREAK_1 = 1;
    public static int TYPE_INSURE_3 = 3;
    public static int TYPE_MAINTAIN_4 = 4;
    public static int TYPE_STATUS_1 = 1;
    public static int TYPE_STATUS_3 = 3;// 预警确认
    public static int TYPE_STATUS_4 = 4;// 事件确认
    public static int TYPE_STATUS_2 = 2;
    public static int TYPE_FAULT_12 = 12;//故障码很亮
    public static int TYPE_FAULT_CLEAR_13 = 13; //故障码清除
    public static int TYPE_STARR_EVENT_16 = 16;//事件
    public static int TYPE_OPEN_DOOR_17 = 17;//开门
    public static int TYPE_START_CAR_18 = 18;//点火
    public static int TYPE_PUSH_11 = 11;//推送
    public static int TYPE_CONNECT_15 = 15;//蓝牙已连接

    public static int TYPE_CRASH_10 = 10;// 碰撞预警
    public static int ANNUAL = 1; //年检
    public static int MAINTAIN = 2;//保养

    public static int EVENT_CONFIRM_YES = 3;// 确认事件为有效
    public static int EVENT_CONFIRM_NO = 4;// 确认事件为无效

    public static int TYPE_ANNUAL_2 = 2;
    /**
     * Has no initializer, so its value is 0.
     */
    public static int INSURE;
    //车辆状态
    public static int OPEN_NO = 0;
    public static int OPEN_OK = 1;
    public static int WARN_NO = 0;
    public static int WARN_OK = 1;


    public enum targetState {
        //非显示  显示       提示数字
        INVISIBLE, VISIBLE, NOTICE
    }

    //时间转换
    public static String parseTime(String str) {
        // Splits on "-" and needs at least three parts, so "a-b-c" becomes "a:b/c". Extra parts
        // are ignored, and fewer than three parts throw ArrayIndexOutOfBoundsException.
        return str.split("-")[0] + ":" + str.split("-")[1] + "/" + str.split("-")[2];
    }
    //购买保险
    public static void goBuyInsurance(final Context context, String carId, int epaStatus){
        //保险
        mBlockDialog    = new BlockDialog(context);
        // A blank car id does nothing, and a config value other than the two listed also does
        // nothing.
        if(MyTextUtils.isNotBlank(carId)){
            switch (ProductConfigs.getInstance().funcActionBuyCarInsurance()) {
                case "GO_PUBLIC":
                    requestBelong(context,carId,epaStatus);
                    break;
                case "DEFAULT":
                    // This branch casts context to BaseActivity, so the caller must pass one.
                    ActivityNav.car().startInsurePage(
                            context,
                            WebViewUrl.getInsureUrl(carId),
                            ((BaseActivity) context).getPageInfo());
                    break;
                default:
                    break;
            }
        }
    }


    //获取保险公众号
    private static void requestBelong(final Context mContext,String carId,int epaStatus){
        mBlockDialog.show();
        // Each of onSuccess, onFailure and onError dismisses the blocking dialog shown just above.
        PublicWebService.getInstance().getPublicBelong(true, carId, epaStatus, new MyAppServerGetTaskCallback<PublicBelongTask.QueryParams, PublicBelongTask.ResJO>() {

            @Override
            public void onSuccess(PublicBelongTask.QueryParams queryParams, Void
                    bodyParams, PublicBelongTask.ResJO resJO) {
                mBlockDialog.dismiss();
                // A null response only closes the dialog, with no message.
                if(resJO != null){
                    successPublicExist(mContext,resJO.result);
                }
            }

            @Override
            public void onFailure(PublicBelongTask.QueryParams queryParams,
                                  Void bodyParams, PublicBelongTask.ResJO resJO) {
                ToastUtils.showFailure(mContext, resJO);
                mBlockDialog.dismiss();
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.showError(mContext);
                mBlockDialog.dismiss();
            }

            @Override
            public boolean acceptResp() {
                // Returns false only for a BaseActivity that has been destroyed. Any other context
                // returns true.
                if (mContext != null && mContext instanceof BaseActivity) {
                    return !((BaseActivity) mContext).isDestroyedCompat();
                }
                return true;
            }
        });
    }

    private static void successPublicExist(final Context mContext, final PublicBelongTask.Result result){
        if(result == null){
            return;
        }
        // publicexist 0 shows the configured no-account tip, 1 continues, and any other value does
        // nothing.
        if(result.publicexist == 0){
            DialogUtils.showOkAlertDialog(mContext, ProductConfigs.getInstance().buyCarInsuranceNoPublicTip());
        }else if(result.publicexist == 1){
            // Both the merchant id and the account number must be non-blank. Otherwise a
            // network-error toast is shown and nothing opens.
            if (MyTextUtils.isBlank(result.merchantid) || MyTextUtils.isBlank(result.publicNo)) {
                Log.i("PublicBelongTask", ":获取商家公众号数据有误！");
                ToastUtils.showFailure(
                        mContext,
                        mContext.getString(R.string.common_text_net_error));
                return;
            }
            // attention 1 opens the chat directly with the gid from this lookup, which must be
            // non-blank. attention 0 asks the user first, and any other value does nothing.
            if(result.attention == 1){
                if(MyTextUtils.isBlank(result.gid)){
                    Log.i("PublicBelongTask", "：获取商家公众号数据-gid有误！");
                    ToastUtils.showFailure(
                            mContext,
                            mContext.getString(R.string.common_text_net_error));
                    return;
                }
                ActivityNav.publicAccount().startPublicChatActivity(
                        mContext,
                        result.merchantid,
                        result.gid,
                        result.publicname,
                        null);
            }else if(result.attention == 0){
                DialogUtils.showAlertDialogChoose(mContext, mContext.getString(R.string.tip), mContext.getString(R.string.user_tip_attention), mContext.getString(R.string.common_text_yes), mContext.getString(R.string.common_text_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button goes on to attentionPublic. The negative button
                        // just closes the dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            dialog.dismiss();
                            attentionPublic(mContext,result);
                        } else if(which == DialogInterface.BUTTON_NEGATIVE){
                            dialog.dismiss();
                        }
                    }
                });
            }
        }
    }

    private static void attentionPublic(final Context mContext, final PublicBelongTask.Result result){
        mBlockDialog.show();
        PublicWebService.getInstance().attentionPublic(true, result.merchantid, "8", "1",
                new MyAppServerTaskCallback<AttentionPublicTask.QueryParams, AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO>() {
                    @Override
                    public void onSuccess(AttentionPublicTask.QueryParams queryParams, AttentionPublicTask.BodyJO bodyParams, AttentionPublicTask.ResJO responseJo) {
                        mBlockDialog.dismiss();
                        // The chat opens with the gid returned by the follow request, while the
                        // merchant id and account name come from the earlier lookup. A null result
                        // only closes the dialog.
                        if(responseJo.result != null){
                            if(MyTextUtils.isBlank(responseJo.result.gid)){
                                Log.i("PublicBelongTask", "：获取商家公众号数据-gid有误！");
                                ToastUtils.showFailure(
                                        mContext,
                                        mContext.getString(R.string.common_text_net_error));
                                return;
                            }
                            ActivityNav.publicAccount().startPublicChatActivity(
                                    mContext,
                                    result.merchantid,
                                    responseJo.result.gid,
                                    result.publicname,
                                    null);
                        }
                    }

                    @Override
                    public void onFailure(AttentionPublicTask.QueryParams queryParams, AttentionPublicTask.BodyJO bodyParams, AttentionPublicTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mContext, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mContext);
                    }

                    @Override
                    public boolean acceptResp() {
                        if (mContext != null && mContext instanceof BaseActivity) {
                            return !((BaseActivity) mContext).isDestroyedCompat();
                        }
                        return true;
                    }
                });
    }


}
