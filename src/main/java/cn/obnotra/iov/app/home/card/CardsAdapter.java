/*
 * Feeds the home card list to a RecyclerView without holding a list of its own. Item count, item
 * lookup and view types all go through CardsAdapterHelper to the shared CardsController, so the
 * adapter shows whatever the controller currently holds. Each card reports its own view type, and
 * onCreateViewHolder maps that type to a holder class. onBindViewHolder then picks the bind call
 * by the holder's class, not by the type. Car, chat and add-car types share one holder class, and
 * an unknown type gets an empty, hidden holder that binding skips.
 */
package cn.obnotra.iov.app.home.card;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.home.card.data.CarCard;
import cn.obnotra.iov.app.home.card.data.NotifyCard;
import cn.obnotra.iov.app.home.card.data.PublicStickCard;
import cn.obnotra.iov.app.home.card.data.base.Card;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.ui.AsyncProcessListener;
import cn.obnotra.iov.app.util.Log;
import cn.cstonline.peldeno3.R;

public class CardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final  int    VIEW_TYPE_CAR           = 1;
    public static final  int    VIEW_TYPE_CHAT          = 2;
    public static final  int    VIEW_TYPE_PUBLIC_STICK  = 3;
    public static final  int    VIEW_TYPE_ADD_CAR       = 4;
    public static final  int    VIEW_TYPE_NOTIFY        = 5;
    private static final String TAG                     = CardsController.TAG;

    private final LayoutInflater            mLayoutInflater;
    private final BaseActivity              mActivity;
    private final AsyncProcessListener      mAsyncProcessListener;

    public CardsAdapter(BaseActivity activity, AsyncProcessListener asyncProcessListener) {
        mActivity = activity;
        mLayoutInflater = activity.getLayoutInflater();
        mAsyncProcessListener = asyncProcessListener;
    }

    /**
     * Scans every position in order for a car card whose carInfo.carId equals carId and returns
     * the first match. It returns -1 when carId is null or no car card with a carInfo matches.
     * Each check reads the item again from the controller, so the result follows the current card
     * order.
     */
    public int getCarViewPosition(String carId) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemViewType(i) == VIEW_TYPE_CAR && carId != null
                    && CardsAdapterHelper.<CarCard>getItem(i).carInfo != null
                    && carId.equals(CardsAdapterHelper.<CarCard>getItem(i).carInfo.carId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        switch (viewType) {

            // Car, chat and add-car cards all use the base layout and the VHForChat holder; only
            // public-stick holders receive the async listener.
            case VIEW_TYPE_CAR:
            case VIEW_TYPE_CHAT:
            case VIEW_TYPE_ADD_CAR:
                View v = mLayoutInflater.inflate(R.layout.home_list_item_base, parent, false);
                vh = new VHForChat(v, mActivity);
                break;

            case VIEW_TYPE_PUBLIC_STICK:
                View v_public_stick = mLayoutInflater.inflate(R.layout.home_list_item_base,
                        parent, false);
                vh = new VHForPublicStick(v_public_stick, mActivity, mAsyncProcessListener);
                break;

            case VIEW_TYPE_NOTIFY:
                View v_notify = mLayoutInflater.inflate(R.layout.home_list_item_base,
                        parent, false);
                vh = new VHForNotify(v_notify, mActivity);
                break;

            // Any other type, including the 0 that getItemViewType returns for a missing item,
            // gets a GONE placeholder view. That holder is not a VHForCardBase, so
            // onBindViewHolder returns early for it.
            default:
                Log.w(TAG, "onCreateViewHolder UNKNOW viewType:" + viewType);
                final View v_blank = new View(mActivity);
                v_blank.setVisibility(View.GONE);
                vh = new RecyclerView.ViewHolder(v_blank) {
                };
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (!(holder instanceof VHForCardBase)) {
            return;
        }
        final VHForCardBase vh = (VHForCardBase) holder;
        // Only the card at position 0 hides its interval.
        vh.showInterval(position != 0);

        if (vh instanceof VHForChat) {
            ((VHForChat) vh).bindData(CardsAdapterHelper.<GroupChatCard>getItem(position));
        } else if (vh instanceof VHForPublicStick) {
            ((VHForPublicStick) vh).bindData(CardsAdapterHelper.<PublicStickCard>getItem(position));
        } else if (vh instanceof VHForNotify) {
            ((VHForNotify) vh).bindData(CardsAdapterHelper.<NotifyCard>getItem(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        final Card item = CardsAdapterHelper.<Card>getItem(position);
        // A null item maps to type 0, which matches no VIEW_TYPE constant.
        return item == null ? 0 : item.getViewType();
    }

    @Override
    public int getItemCount() {
        return CardsAdapterHelper.getItemCount();
    }

}
