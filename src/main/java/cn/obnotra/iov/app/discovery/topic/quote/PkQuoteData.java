/*
 * Models a PK quote on a topic and runs its two-step server exchange. getQuote asks the server to
 * start a PK for the quoted car, stores the returned description and pkbatch, and broadcasts a
 * PkQuoteResultEvent. onClick then asks the user to confirm, judgePkCar picks one of the user's
 * own cars, and startPk submits that car with the stored pkbatch. A successful PK becomes a
 * PkWithSourceData, posted as a CommentAddEvent. startPk reads data.pkbatch and judgePkCar reads
 * data.cid, and both are set only on getQuote's success path, so getQuote has to complete before
 * the click flow.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CommentAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.PkQuoteResultEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QuotePkWithSourceTask;
import cn.obnotra.iov.app.webapi.task.QuoteStartPkTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class PkQuoteData extends BaseQuoteData {

    /**
     * Holds the car-choice dialog so the list callback can dismiss it; transient keeps it out of
     * Java serialization of this quote.
     */
    transient AlertDialog carDialog = null;

    /**
     * The type argument goes into data.type and is sent to the server as the PK type. this.type is
     * fixed to "start_pk", which QuotePreviewFragment checks to ignore preview taps. carId is the
     * car being quoted.
     */
    public PkQuoteData(String type, String carId) {
        imageId = R.drawable.topics_quote_pk_50;
        this.type = "start_pk";
        this.data.type = type;
        this.mCid = carId;
    }

    @Override
    public void getQuote(final Activity mActivity) {
        // The blocking dialog is shown before the request and dismissed first thing in each of the
        // three callbacks, so every exit path must keep that dismiss.
        final BlockDialog blockDialog = new BlockDialog(mActivity);
        QuoteStartPkTask.Data data = new QuoteStartPkTask.Data();
        data.type = this.data.type;
        data.cid = mCid;
        blockDialog.show();
        DiscoveryWebService.getInstance().getQuoteStartPk(true, mCid, data,
                new MyAppServerTaskCallback<QuoteStartPkTask.QueryParams,
                        QuoteStartPkTask.BodyJO, QuoteStartPkTask.ResJO>() {

                    @Override
                    public void onSuccess(QuoteStartPkTask.QueryParams queryParams,
                                          QuoteStartPkTask.BodyJO 			bodyJO,
                                          QuoteStartPkTask.ResJO resJO) {
                        blockDialog.dismiss();
                        // A success with a null result changes no state and posts no event, so
                        // listeners waiting on PkQuoteResultEvent get no reply in that case.
                        if (resJO.result != null) {
                            des = resJO.result.des;
                            // pkbatch links the later startPk request to this started PK, and
                            // data.cid is recorded here for the self-PK checks in judgePkCar and
                            // showCarList.
                            PkQuoteData.this.data.pkbatch = resJO.result.pkbatch;
                            PkQuoteData.this.data.cid = mCid;
                            EventBusManager.global().post(new PkQuoteResultEvent(resJO.result.des));
                        }
                    }

                    @Override
                    public void onFailure(QuoteStartPkTask.QueryParams queryParams,
                                          QuoteStartPkTask.BodyJO bodyJO, QuoteStartPkTask.ResJO resJO) {
                        blockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                        // An event without a description tells listeners the start failed, so they
                        // still hear back on failure and on error.
                        EventBusManager.global().post(new PkQuoteResultEvent());
                    }

                    @Override
                    public void onError(Throwable   t) {
                        blockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                        EventBusManager.global().post(new PkQuoteResultEvent());
                    }
                });
    }

    @Override
    public void onClick(final Activity activity) {
        // Warns that the PK result will be posted automatically and asks whether to PK now; only
        // the positive button continues to car selection.
        DialogUtils.showAlertDialogChoose(activity, "提示",
                "如果和他PK，将自动发表PK结果" + ",\n" + "是否现在进行PK?",
                "PK", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            judgePkCar(activity);
                        }
                    }
                });
    }

    /**
     * Chooses which of the signed-in user's cars to PK with. A null list shows an error, zero cars
     * offers to add one, exactly one car is used directly after checks, and two or more open a
     * chooser.
     */
    private void judgePkCar(final Activity activity) {
        AppHelper appHelper = AppHelper.getInstance();
        List<CarInfo> list = appHelper.getCarData().getMyCarList(appHelper.getUserId());
        if(list == null) {
            DialogUtils.showOkAlertDialog(activity, "车辆信息有误");
            return;
        }
        switch (list.size()) {
            case 0:
                DialogUtils.showAlertDialogChoose(activity, "提示", "你还没有属于自己的车，不能进行PK。",
                        "添加车", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // The cast to BaseActivity supplies the page info, so activity
                                    // must be a BaseActivity on this path.
                                    ActivityNav.car().startAddCar(activity, ((BaseActivity)activity).getPageInfo());
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });
                break;
            case 1:
                CarInfo carInfo = list.get(0);
                if(carInfo == null) {
                    DialogUtils.showOkAlertDialog(activity, "车辆信息有误");
                    return;
                }
                // A car with no bound device can't PK, so the prompt is shown and no request is
                // sent.
                if(!carInfo.isCarDeviceBound()){
                    CarPromptUtils.showNoCarDeviceDialog(activity, carInfo.carId);
                    break;
                }
                // 与当前的车相同
                if(data.cid.equals(carInfo.carId)) {
                    DialogUtils.showOkAlertDialog(activity, "不能和自己进行pk");
                    return;
                }
                startPk(carInfo.carId, activity);
                break;
            default:
                showCarList(activity, list);
                break;
        }
    }

    /**
     * Builds one row per car, labelled with the nickname or, when that is blank, the plate number.
     * The row for the quoted car itself is flagged isNotClick, so it stays visible but can't be
     * chosen.
     */
    private void showCarList(final Activity activity, final List<CarInfo> carInfoList) {
        List<DialogListAdapter.Item> listData = new ArrayList<DialogListAdapter.Item>();
        for (int i = 0; i < carInfoList.size(); i++) {
            DialogListAdapter.Item item = new DialogListAdapter.Item();
            item.imgSrcId = R.drawable.circle_share_car_pos_car_selector;
            if(MyTextUtils.isBlank(carInfoList.get(i).nickname)){
                item.des = carInfoList.get(i).plateNum;
            }else{
                item.des = carInfoList.get(i).nickname;
            }
            if(data.cid.equals(carInfoList.get(i).carId)) {
                item.isNotClick = true;
            }
            listData.add(item);
        }
        // The dialog is kept in carDialog because the callback is created before the dialog exists
        // and can only reach it through the field.
        carDialog = DialogUtils.showListItenChooseDiadog(activity, listData, new DialogListAdapter.CallBack() {
            @Override
            public void onItemClick(int posion, DialogListAdapter.Item item) {
                // 不能和自己的车进行pk
                if (item.isNotClick) {
                    ToastUtils.show(activity, "不能和自己进行pk");
                    return;
                }
                // The dialog closes only after the self check, so tapping the quoted car leaves
                // the chooser open and shows a toast.
                if (carDialog != null)
                    carDialog.dismiss();

                // posion indexes carInfoList directly because rows were added one per car in the
                // same order.
                CarInfo carInfo = carInfoList.get(posion);
                if (!carInfo.isCarDeviceBound()) {
                    CarPromptUtils.showNoCarDeviceDialog(activity, carInfo.carId);
                    return;
                }
                startPk(carInfoList.get(posion).carId, activity);
            }
        });
    }

    /**
     * Sends the chosen car with the pkbatch saved by getQuote. On success, the returned url and
     * description are wrapped in a PkWithSourceData and posted as a CommentAddEvent. Failure and
     * error only show a toast and post no event.
     */
    private void startPk(String carId, final Activity activity) {
        final BlockDialog blockDialog = new BlockDialog(activity);
        QuotePkWithSourceTask.Data data = new QuotePkWithSourceTask.Data();
        data.cid = carId;
        data.pkbatch = this.data.pkbatch;
        blockDialog.show();
        DiscoveryWebService.getInstance().getPkWithSource(true, carId, data,
                new MyAppServerTaskCallback<QuotePkWithSourceTask.QueryParams,
                        QuotePkWithSourceTask.BodyJO, QuotePkWithSourceTask.ResJO>() {

                    @Override
                    public void onSuccess(QuotePkWithSourceTask.QueryParams queryParams,
                                          QuotePkWithSourceTask.BodyJO 		   bodyJO,
                                          QuotePkWithSourceTask.ResJO resJO) {
                        blockDialog.dismiss();
                        if (resJO.result != null) {
                            PkWithSourceData pkWithSourceData = new PkWithSourceData();
                            pkWithSourceData.data.url = resJO.result.url;
                            pkWithSourceData.des = resJO.result.des;
                            EventBusManager.global().post(new CommentAddEvent(pkWithSourceData));
                        }
                    }

                    @Override
                    public void onFailure(QuotePkWithSourceTask.QueryParams queryParams,
                                          QuotePkWithSourceTask.BodyJO bodyJO, QuotePkWithSourceTask.ResJO resJO) {
                        blockDialog.dismiss();
                        ToastUtils.showFailure(activity, resJO);
                    }

                    @Override
                    public void onError(Throwable   t) {
                        blockDialog.dismiss();
                        ToastUtils.showError(activity);
                    }
                });
    }
}
