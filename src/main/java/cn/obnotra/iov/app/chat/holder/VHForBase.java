/*
 * Base RecyclerView row holder for chat messages. It keeps the row view so that subclasses can
 * toggle an optional top spacer, and each subclass must implement bindData to fill the row from a
 * Message.
 */
package cn.obnotra.iov.app.chat.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.obnotra.iov.app.data.content.Message;
import cn.cstonline.peldeno3.R;

public abstract class VHForBase extends RecyclerView.ViewHolder {

    private View mView;

    public VHForBase(View itemView) {
        super(itemView);
        mView = itemView;
    }

    public void setTopSpace(boolean visivle) {
        View view = mView.findViewById(R.id.chat_top_space_view);
        if (view != null)
            view.setVisibility(visivle ? View.VISIBLE : View.GONE);
    }

    public abstract void bindData(Message msg, boolean showTime);
}
