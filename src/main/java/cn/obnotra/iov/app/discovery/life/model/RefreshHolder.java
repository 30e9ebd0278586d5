/*
 * Binds no data and sets no listeners; it only wraps the given row view for the RecyclerView.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The "seen up to here" row of the life feed; it only shows its text.
 */
public class RefreshHolder extends RecyclerView.ViewHolder {

    public RefreshHolder(View itemView) {
        super(itemView);
    }
}
