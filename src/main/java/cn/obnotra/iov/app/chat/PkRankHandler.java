/*
 * Starts a PK challenge between one of the signed-in user's cars and the car named in a PkInfo.
 * takePartInPk picks the car from the user's car list: with no car it offers to add one, with one
 * car it uses that car, and with several it shows a chooser. processPk then needs a bound device.
 * If the car is already in the PkInfo's group, it sends the challenge message; if not, it asks
 * first, adds the car to the circle, and sends once that request succeeds. The shared singleton
 * keeps the latest Context and PkInfo, which the later dialog and web callbacks read.
 */
package cn.obnotra.iov.app.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddCircleMemberTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class PkRankHandler {

    private static PkRankHandler sInstance;
    /**
     * Static and replaced on every getInstance call, so each dialog, toast and cast below uses
     * whichever Context was passed most recently.
     */
    private static Context mContext;

    /**
     * These texts are resolved once, when the singleton is constructed, from the application
     * instance rather than from mContext.
     */
    private final String TIP_NOT_PK_WITH_ME = PeldenoApplication.getInstance().getString(
            R.string.can_not_pk_with_self);
    private final String TIP_WRONG_WITH_INFO = PeldenoApplication.getInstance().getString(
            R.string.car_info_error);
    private final String DIALOG_TIP = PeldenoApplication.getInstance().getString(
            R.string.tip);
    private final String TIP_CAR_NULL = PeldenoApplication.getInstance().getString(
            R.string.you_have_no_car_can_not_pk);
    private final String BUTTON_ADD_CAR = PeldenoApplication.getInstance().getString(
            R.string.add_car);
    private final String BUTTON_PK = PeldenoApplication.getInstance().getString(
            R.string.pk);
    private final String BUTTON_CANCEL = PeldenoApplication.getInstance().getString(
            R.string.cancel);
    private final String TIP_AUTO_ADD_CIRCLE = PeldenoApplication.getInstance().getString(
            R.string.make_the_car_join_the_circle_and_pk);
    /**
     * Set by takePartInPk and read again inside dialog and web callbacks, so a new takePartInPk
     * call made before a callback fires changes the group and opponent that callback uses.
     */
    private PkInfo mPkInfo;
    /**
     * Kept in a field so the item callback can dismiss it; each showCarList call overwrites it.
     */
    AlertDialog carDialog;

    private PkRankHandler() {

    }

    /**
     * The instance is created once, but the Context is swapped on every call, including calls that
     * return the existing instance.
     */
    public static synchronized PkRankHandler getInstance(Context context) {
        mContext = context;
        if (sInstance == null) {
            sInstance = new PkRankHandler();
        }
        return sInstance;
    }

    public void takePartInPk(PkInfo pkInfo) {
        mPkInfo = pkInfo;
        final String myUid = AppHelper.getInstance().getUserId();
        List<CarInfo> carInfoList = AppHelper.getInstance().getCarData().getMyCarList(myUid);
        switch (carInfoList.size()) {
            case 0:
                DialogUtils.showAlertDialogChoose(mContext, DIALOG_TIP,
                        TIP_CAR_NULL, BUTTON_ADD_CAR, BUTTON_CANCEL,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // This branch casts mContext to BaseActivity, so the Context
                                    // given to getInstance must be one.
                                    ActivityNav.car().startAddCar(mContext, ((BaseActivity) mContext).getPageInfo());
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });
                break;
            case 1:
                final CarInfo car = carInfoList.get(0);
                if (car == null) {
                    DialogUtils.showOkAlertDialog(mContext, TIP_WRONG_WITH_INFO);
                    return;
                }
                // A car whose id equals winnerCid is the car being challenged, so the user cannot
                // PK with it; winnerCid must be non-null here.
                if (mPkInfo.winnerCid.equals(car.carId)) {
                    DialogUtils.showOkAlertDialog(mContext, TIP_NOT_PK_WITH_ME);
                    return;
                }
                processPk(car, myUid);
                break;
            default:
                // The default case is reached only with two or more cars.
                if (carInfoList.size() > 1) {
                    showCarList(carInfoList, myUid);
                }
                break;
        }
    }

    private void showCarList(final List<CarInfo> carInfoList, final String myUid) {
        List<DialogListAdapter.Item> carItems = new ArrayList<>();
        for (int i = 0; i < carInfoList.size(); i++) {
            DialogListAdapter.Item carItem = new DialogListAdapter.Item();
            carItem.imgSrcId = R.drawable.circle_share_car_pos_car_selector;
            carItem.des = carInfoList.get(i).getDisplayName();
            // The winner's car stays in the list but is marked not clickable, so adapter positions
            // keep matching carInfoList indexes one for one.
            if (mPkInfo.winnerCid.equals(carInfoList.get(i).carId)) {
                carItem.isNotClick = true;
            }
            carItems.add(carItem);
        }
        carDialog = DialogUtils.showListItenChooseDiadog(mContext, carItems, new DialogListAdapter.CallBack() {
            @Override
            public void onItemClick(int position, DialogListAdapter.Item clickedItem) {
                if (clickedItem.isNotClick) {
                    ToastUtils.showFailure(mContext, TIP_NOT_PK_WITH_ME);
                } else {
                    if (carDialog != null) {
                        carDialog.dismiss();
                    }
                    // position indexes carInfoList directly, which is valid because exactly one
                    // item was added per car, in list order.
                    processPk(carInfoList.get(position), myUid);
                }
            }
        });
    }

    private void processPk(final CarInfo carInfo, final String myUid) {
        // A car with no bound device cannot take part; the user gets the no-device prompt and the
        // flow stops.
        if (!carInfo.isCarDeviceBound()) {
            CarPromptUtils.showNoCarDeviceDialog(mContext, carInfo.carId);
            return;
        }
        boolean isCarInGroup = AppHelper.getInstance().getGroupData()
                .isCarInGroup(myUid, carInfo.carId, mPkInfo.groupId);
        // If the car is already in the group, the challenge is sent at once; otherwise the user
        // must agree to join before anything is sent.
        if (isCarInGroup) {
            startChallengePk(carInfo, myUid);
        } else {

            DialogUtils.showAlertDialogChoose(mContext, DIALOG_TIP, TIP_AUTO_ADD_CIRCLE, BUTTON_PK, BUTTON_CANCEL, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        dialog.dismiss();
                        addCircle(carInfo, myUid);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    private void addCircle( final CarInfo carInfo,final String myUid) {
        ArrayList<RequestMembers> members = new ArrayList<>();
        RequestMembers team = new RequestMembers();
        team.mid = carInfo.carId;
        team.mtype = 2;
        members.add(team);
        // On success the challenge goes out only after the car has joined the group. Failure shows
        // the server response and error shows a generic toast; neither sends anything.
        GroupWebService.getInstance().addCircleMember(true, mPkInfo.groupId, members, new MyAppServerTaskCallback<AddCircleMemberTask.QueryParams, AddCircleMemberTask.BodyJO, AddCircleMemberTask.ResJO>() {
            @Override
            public void onSuccess(AddCircleMemberTask.QueryParams queryParams, AddCircleMemberTask.BodyJO bodyJO, AddCircleMemberTask.ResJO resJO) {
                startChallengePk(carInfo, myUid);
            }

            @Override
            public void onFailure(AddCircleMemberTask.QueryParams queryParams, AddCircleMemberTask.BodyJO bodyJO, AddCircleMemberTask.ResJO resJO) {
                ToastUtils.showFailure(mContext, resJO);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showError(mContext);
            }

            @Override
            public boolean acceptResp() {

                // Responses are dropped once a BaseActivity context is destroyed; any other kind
                // of context always accepts them.
                if (mContext instanceof BaseActivity) {
                    return !((BaseActivity) mContext).isDestroyedCompat();
                } else {
                    return true;
                }
            }
        });
    }

    private void startChallengePk(CarInfo carInfo, String myUid) {
        // The message text combines the challenger car's display name with the winner car name
        // stored in mPkInfo, then is sent through the shared message controller as the user.
        String messageText = mPkInfo.getSendText(carInfo.getDisplayName(), mPkInfo.winnerCarName);
        Message message = mPkInfo.getMessage(myUid, messageText, carInfo.carId);
        AppHelper.getInstance().getMessageController().sendMessage(myUid, message);
    }
}
