/*
 * Holds a history divider row: the constructor keeps the context and finds the time view, but
 * bindData sets nothing, so the row shows its layout as inflated whatever the message or flag.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.cstonline.peldeno3.R;

public class VHForHistoryDividing extends VHForBase {

    protected final Context mContext;

    protected TextView mSendTime;

    public VHForHistoryDividing(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mSendTime = (TextView) itemView.findViewById(R.id.tv_time);
    }

    @Override
    public void bindData(final Message message, boolean isShowSendTime) {

    }

}
