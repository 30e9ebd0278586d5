/*
 * Handles taps on a comment's quote card. A "start_pk" quote asks for confirmation and then picks
 * the user's car: no car prompts the user to add one, exactly one car is checked directly, and
 * several open a list in which the quoted car is disabled. startPk sends the chosen car and the
 * quote's pkbatch to the server. When a result comes back, it posts a CommentAddEvent with a new
 * "view" quote pointing at the result url. A "view" quote opens its url, and any other type shows
 * the unsupported-function update prompt.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CommentAddEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QuotePkWithSourceTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class CommentQuoteClickListener {
    /**
     * A null quote or null type does nothing. The context must be an Activity for unknown types,
     * and a BaseActivity on the no-car path, because of the casts further down.
     */
    public static void onCommentQuoteClick(Context context, String jumpMode, CommentQuoteData quote) {
        if (quote != null && quote.type != null) {
            if ("start_pk".equals(quote.type)) {
                DialogUtils.showAlertDialogChoose(
                        context,
                        context.getString(R.string.tip),
                        context.getString(R.string.car_pk_tip),
                        "PK",
                        context.getString(R.string.common_text_cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Only the positive "PK" button continues to car selection.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    judgePkCar(context, quote);
                                }
                            }
                        });
            } else if ("view".equals(quote.type)) {

                // A non-empty jumpMode is passed on only when it is one of the two known modes;
                // any other non-empty value opens nothing. An empty jumpMode falls back to normal
                // mode.
                if (MyTextUtils.isNotEmpty(jumpMode)) {
                    switch (jumpMode) {
                        case "jump_mode_normal":
                            PeldenoDataUtils.openUrl(context, quote.data.url, "jump_mode_normal");
                            break;
                        case "jump_mode_quote_preview":
                            PeldenoDataUtils.openUrl(context, quote.data.url, "jump_mode_quote_preview");
                            break;
                    }
                } else {
                    PeldenoDataUtils.openUrl(context, quote.data.url, "jump_mode_normal");
                }
            } else {
                CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction(((Activity)context));
            }
        }
    }

    /**
     * Last car-list dialog shown, kept static so the item callback can dismiss it; each call to
     * showCarList replaces it.
     */
    static AlertDialog carDialog;

    /**
     * Builds one list row per car, each with the same car icon and the car's display name, and
     * shows them in a choice dialog.
     */
    private static void showCarList(final Context activity, final List<CarInfo> carInfoList, final CommentQuoteData quoteData) {
        List<DialogListAdapter.Item> tempList = new ArrayList<DialogListAdapter.Item>();

        for (int i = 0; i < carInfoList.size(); i++) {
            DialogListAdapter.Item item = new DialogListAdapter.Item();
            item.imgSrcId = R.drawable.circle_share_car_pos_car_selector;
            item.des = carInfoList.get(i).getDisplayName();
            // Cars are matched by id against the quoted cid. For example, with cars A and B and a
            // quote cid of B, row B is marked not clickable.
            if (quoteData.data.cid.equals(carInfoList.get(i).carId)) {
                item.isNotClick = true;
            }
            tempList.add(item);
        }
        carDialog = DialogUtils.showListItenChooseDiadog(
                activity,
                tempList,
                new DialogListAdapter.CallBack() {
                    @Override
                    public void onItemClick(int position, DialogListAdapter.Item item) {
                        // Tapping a disabled row keeps the list open and shows a toast. Otherwise
                        // the list closes before the device check, so either the no-device prompt
                        // or the PK request runs without it.
                        if (item.isNotClick) {
                            ToastUtils.show(activity, activity.getString(R.string.car_pk_not_with_me));
                        } else {
                            if (carDialog != null) {
                                carDialog.dismiss();
                            }
                            CarInfo carInfo = carInfoList.get(position);
                            if (!carInfo.isCarDeviceBound()) {
                                CarPromptUtils.showNoCarDeviceDialog(activity, carInfo.carId);
                            } else {
                                startPk(carInfoList.get(position).carId, activity, quoteData);
                            }
                        }
                    }
                });
    }

    private static void judgePkCar(final Context activity, final CommentQuoteData quoteData) {
        AppHelper appHelper = AppHelper.getInstance();
        // Reads the signed-in user's cars from the app-wide data; a null list is treated as a
        // car-data error.
        final List<CarInfo> carList = appHelper.getCarData().getMyCarList(appHelper.getUserId());
        if (carList == null) {
            DialogUtils.showOkAlertDialog(activity, activity.getString(R.string.car_info_error));
            return;
        }
        // Branches on the car count: 0 offers to add a car, 1 goes straight to the checks, and 2
        // or more show the list.
        switch (carList.size()) {
            case 0:
                DialogUtils.showAlertDialogChoose(
                        activity,
                        activity.getString(R.string.tip),
                        activity.getString(R.string.car_pk_not_car),
                        activity.getString(R.string.add_car),
                        activity.getString(R.string.common_text_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // The cast requires a BaseActivity context, which supplies the
                                    // page info for the add-car screen.
                                    ActivityNav.car().startAddCar(activity, ((BaseActivity) activity).getPageInfo());
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });
                return;
            case 1:
                CarInfo carInfo = carList.get(0);
                if (carInfo == null) {
                    DialogUtils.showOkAlertDialog(activity, activity.getString(R.string.car_info_error));
                    return;
                }
                // A single car must have a bound device and must differ from the quoted car before
                // a PK starts.
                if (!carInfo.isCarDeviceBound()) {
                    CarPromptUtils.showNoCarDeviceDialog(activity, carInfo.carId);
                } else {
                    if (quoteData.data.cid.equals(carInfo.carId)) {
                        DialogUtils.showOkAlertDialog(activity, activity.getString(R.string.car_pk_not_with_me));
                    } else {
                        startPk(carInfo.carId, activity, quoteData);
                    }
                }
                break;
            default:
                showCarList(activity, carList, quoteData);
                break;
        }

    }

    /**
     * Sends the PK request with the car id and the quote's pkbatch under a blocking dialog, which
     * each outcome dismisses.
     */
    private static void startPk(String cid, final Context activity, final CommentQuoteData quoteData) {
        final BlockDialog blockDialog = new BlockDialog(activity);
        final QuotePkWithSourceTask.Data data = new QuotePkWithSourceTask.Data();
        data.cid = cid;
        data.pkbatch = quoteData.data.pkbatch;
        blockDialog.show();
        DiscoveryWebService.getInstance().getPkWithSource(true, cid, data, new MyAppServerTaskCallback<QuotePkWithSourceTask.QueryParams, QuotePkWithSourceTask.BodyJO, QuotePkWithSourceTask.ResJO>() {
            @Override
            public void onSuccess(QuotePkWithSourceTask.QueryParams queryParams, QuotePkWithSourceTask.BodyJO bodyParams, QuotePkWithSourceTask.ResJO resJO) {
                blockDialog.dismiss();
                // A success with no result object only closes the dialog. Otherwise the result's
                // description and url become a "view" quote of data type "pk_result", announced as
                // a new comment quote.
                if (resJO.result != null) {
                    // This local variable shadows the parameter, so the incoming quote is left
                    // unchanged.
                    CommentQuoteData quoteData = new CommentQuoteData();
                    quoteData.des = resJO.result.des;
                    quoteData.data.url = resJO.result.url;
                    quoteData.type = "view";
                    quoteData.data.type = "pk_result";
                    EventBusManager.global().post(new CommentAddEvent(quoteData));
                }
            }

            @Override
            public void onFailure(QuotePkWithSourceTask.QueryParams queryParams, QuotePkWithSourceTask.BodyJO bodyParams, QuotePkWithSourceTask.ResJO resJO) {
                blockDialog.dismiss();
                ToastUtils.showFailure(activity, resJO);
            }

            @Override
            public void onError(Throwable error) {
                blockDialog.dismiss();
                ToastUtils.showError(activity);
            }

            @Override
            public boolean acceptResp() {
                // The response is handled only while a BaseActivity host is alive; any other kind
                // of context always accepts it.
                if (activity instanceof BaseActivity) {
                    return !((BaseActivity) activity).isDestroyedCompat();
                }
                return true;
            }
        });
    }
}
