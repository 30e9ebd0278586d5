/*
 * A footer holder for the search-track list. Its button posts a CleanSearchResultEvent on the
 * global event bus, and subscribers do the actual clearing.
 */
package cn.obnotra.iov.app.car.track;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CleanSearchResultEvent;
import cn.cstonline.peldeno3.R;

public class VHForSearchTrackFootview extends RecyclerView.ViewHolder {
    private Button mcleanBtn;

    public VHForSearchTrackFootview(View itemView) {
        super(itemView);
        mcleanBtn = (Button) itemView.findViewById(R.id.btn_clear_recent);
    }

    /**
     * Attaches the listener at bind time rather than in the constructor, and each bind replaces
     * the previous listener.
     */
    public void bindData(){
        mcleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.global().post(new CleanSearchResultEvent());
            }
        });
    }
}
