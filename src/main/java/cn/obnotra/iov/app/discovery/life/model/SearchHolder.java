/*
 * Wraps the search bar row. Its one click listener, set in the constructor, logs the event id
 * passed as statsId and then starts the discovery search screen. The host context must be a
 * BaseActivity, because the click casts it to get the page info.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

/**
 * The search bar row: a tap opens the discovery search; statsId names the list it sits in.
 */
public class SearchHolder extends RecyclerView.ViewHolder {

    public SearchHolder(View itemView, final String statsId) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                PeldenoStatsCommonAgent.onEvent(context, statsId);
                ActivityNav.discovery().startDiscoverySearch(context, ((BaseActivity) context).getPageInfo());
            }
        });
    }
}
