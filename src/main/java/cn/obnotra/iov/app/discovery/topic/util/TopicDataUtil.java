/*
 * Static helpers that fill or open parts of topic rows and their menus; they keep no state and
 * work only on the context and views they are given. The layout helper rebuilds its container from
 * scratch. The dialog helpers build a CommonActionDialog whose click closes it before acting. The
 * navigation helper expects the context to be a BaseActivity.
 */
package cn.obnotra.iov.app.discovery.topic.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.DistanceUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.entity.BindCarResJo;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;
import cn.obnotra.iov.app.widget.customtext.CustomTextView;

/**
 * Shared pieces of the topic rows: car logos, distance, badges, photos and the row menus.
 */
public class TopicDataUtil {

    /** What the "more" menu of a topic, comment or event asks for. */
    public interface TopicOperateCallBack {
        /**
         * Called after the menu closes, only for a collected item whose first entry was tapped.
         */
        void cancelCollect();

        /**
         * Called for the last entry, which reads delete when the item is mine and report
         * otherwise; the caller knows which from the isMine it passed.
         */
        void deleteOrReportOperate();
    }

    /** One row per car (model picture, name, certified mark), at most five, as the car friend rows. */
    public static void addCarLayout(Context context, List<BindCarResJo> cars, ViewGroup layout) {
        // Old rows are removed first, so a second call replaces the rows instead of adding to
        // them; with no cars the layout is hidden.
        layout.removeAllViews();
        if (cars == null || cars.isEmpty()) {
            ViewUtils.gone(layout);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Only the first five cars get rows; a list of eight shows five.
        for (int i = 0; i < cars.size() && i < 5; i++) {
            BindCarResJo car = cars.get(i);
            View carView = inflater.inflate(R.layout.topics_item_car_layout, layout, false);
            ImageView avatar = (ImageView) carView.findViewById(R.id.car_avatar);
            // The default car picture is set before the model picture is requested, so the row
            // starts with a picture.
            avatar.setImageResource(R.drawable.icon_def_avatar_car);
            ImageLoaderHelper.displayCarModel(car.carbrand, avatar, car.bind == 0);
            ((TextView) carView.findViewById(R.id.car_name)).setText(car.nick);
            ViewUtils.setVisible(carView.findViewById(R.id.car_certify_create_v), car.verify_state == 2);
            layout.addView(carView);
        }
        ViewUtils.visible(layout);
    }

    /** Distance from here to (lat, lng) as text ("" when unknown). */
    public static String getDistance(PeldenoMapLatLng here, double lat, double lng) {
        // A missing current location and the point (0, 0) both count as unknown and give an empty
        // string rather than a distance.
        if (here == null || (lat == 0 && lng == 0)) {
            return "";
        }
        return DistanceUtils.getActivityDistance(PeldenoMapUtils.getDistance(here, new PeldenoMapLatLng(lat, lng)));
    }

    /** The badges of top / essence / vote flags (1 = set), in that order. */
    public static CustomTextView.FrontType[] getType(int[] flags) {
        CustomTextView.FrontType[] all = {CustomTextView.FrontType.TOP, CustomTextView.FrontType.ESSENCE,
                CustomTextView.FrontType.VOTE};
        List<CustomTextView.FrontType> types = new ArrayList<>();
        // Flag i selects all[i]. For example, {1, 0, 1} gives TOP, VOTE and {0, 0} gives an empty
        // array; flags beyond the third are ignored.
        for (int i = 0; i < flags.length && i < all.length; i++) {
            if (flags[i] == 1) {
                types.add(all[i]);
            }
        }
        return types.toArray(new CustomTextView.FrontType[0]);
    }

    public static String[] getImagePathList(List<PhotoResJo> photos) {
        // A null list gives an empty array, so callers can use the length without a null check;
        // otherwise the paths keep the photos' order.
        if (photos == null) {
            return new String[0];
        }
        String[] paths = new String[photos.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = photos.get(i).path;
        }
        return paths;
    }

    /** Opens a user's home page (my own info page for me). */
    public static void setUserInfoNav(Context context, String userId, String name) {
        // Without a user id nothing opens.
        if (MyTextUtils.isEmpty(userId)) {
            return;
        }
        if (AppHelper.getInstance().isMyself(userId)) {
            // The context is cast to BaseActivity for the page info, in both branches, so it must
            // be one.
            ActivityNav.user().startMyInfo(context, ((BaseActivity) context).getPageInfo(), userId);
        } else {
            ActivityNav.user().startFriendHomeNotFromPublic(context, userId, name,
                    ((BaseActivity) context).getPageInfo(), -1);
        }
    }

    /**
     * The "more" menu: "cancel collect" for a collected item, then "delete" for my own item or
     * "report" for another's.
     */
    public static void showOperateBtnDialog(Context context, final boolean isCollected, boolean isMine,
                                            final TopicOperateCallBack callBack) {
        final CommonActionDialog dialog = new CommonActionDialog(context);
        List<ActionDialogAdapter.FontColor> items = new ArrayList<>();
        // Entry positions depend on isCollected. A collected item gets cancel collect at 0 and
        // delete or report at 1; otherwise the single entry sits at 0.
        if (isCollected) {
            items.add(new ActionDialogAdapter.FontColor(context.getString(R.string.cancel_collect)));
        }
        items.add(new ActionDialogAdapter.FontColor(context.getString(isMine ? R.string.delete : R.string.inform)));
        dialog.addDialogContent(items);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                // The menu closes before either callback runs.
                dialog.dismiss();
                // Every position except 0 of a collected item, and every position of an item that
                // is not collected, goes to deleteOrReportOperate.
                if (isCollected && position == 0) {
                    callBack.cancelCollect();
                } else {
                    callBack.deleteOrReportOperate();
                }
            }
        });
        dialog.show();
    }

    /** Long press on a text: offers to copy it. */
    public static void showTextLongClickDialog(final Context context, final String text) {
        final CommonActionDialog dialog = new CommonActionDialog(context);
        List<ActionDialogAdapter.FontColor> items = new ArrayList<>();
        items.add(new ActionDialogAdapter.FontColor(context.getString(R.string.copy)));
        dialog.addDialogContent(items);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                // With a single entry, any click copies the whole text and confirms with a toast.
                dialog.dismiss();
                MyTextUtils.setClipboard(context, text);
                ToastUtils.showSuccess(context, context.getString(R.string.copy_success));
            }
        });
        dialog.show();
    }
}
