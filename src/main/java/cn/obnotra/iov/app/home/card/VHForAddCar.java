/*
 * Holder for the add-car card. A click logs the add_car statistics event and opens the add-car
 * screen with the activity's page info, and a long click records the card as dismissed.
 */
package cn.obnotra.iov.app.home.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.StatisticsUtils;

public class VHForAddCar extends RecyclerView.ViewHolder {

    public VHForAddCar(View itemView, final BaseActivity activity) {
        super(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtils.onEvent(view.getContext(), "add_car");
                ActivityNav.car().startAddCar(activity, activity.getPageInfo());
            }
        });

        // Returning true consumes the long press, so no click follows it.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                CardsAdapterHelper.deleteAddCarCard();
                return true;
            }
        });
    }

}
