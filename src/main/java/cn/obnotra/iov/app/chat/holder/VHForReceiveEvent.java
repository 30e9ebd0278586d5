/*
 * Renders a received event-share instruct as a card in a chat row. The constructor inflates the
 * event layout and appends it to contentArea from the superclass. bindData lets the superclass
 * bind first, because it fills instruct. It then parses instruct.cntString into a title, a
 * start/end time, an address and a picture URL. Rows are reused, so each bind first cancels any
 * pending image load on the ImageView and resets it to the default drawable.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class VHForReceiveEvent extends VHForBaseReceiveInstruct_ {

    private ImageView eventImg;
    private TextView eventTitle;
    private TextView eventTime;
    private TextView eventAddress;

    public VHForReceiveEvent(View convertView, Context context, String toUserId, String optPageId) {
        super(convertView, context, toUserId, optPageId);
        // Inflated with no parent, then attached to contentArea by addView, so the card sits
        // inside the row's shared content area.
        View view = LayoutInflater.from(context).inflate(R.layout.chat_instruct_view_event, null);
        eventImg = (ImageView) view.findViewById(R.id.event_img);
        eventTitle = (TextView) view.findViewById(R.id.event_title);
        eventTime = (TextView) view.findViewById(R.id.event_time);
        eventAddress = (TextView) view.findViewById(R.id.event_address);

        contentArea.addView(view);
    }

    @Override
    public void bindData(Message message, boolean isShowTime) {
        super.bindData(message, isShowTime);
        // Cancelling before the reset stops a load started for the previous message from landing
        // on this row after rebinding.
        ImageLoaderHelper.cancelDisplayTask(eventImg);
        eventImg.setImageResource(R.drawable.msg_event_default_img);
        MessageBody.CntEventShare share = MessageBody.CntEventShare.parse(instruct.cntString);
        eventTitle.setText(share.title);
        // Appending "" forces a String, so a null result from toActivityTime shows as the text
        // "null".
        eventTime.setText(MyDateUtils.toActivityTime(share.stime, share.etime) + "");
        // A reused row may have hidden the address earlier, so the view is hidden or shown again
        // on each bind.
        if (MyTextUtils.isBlank(share.addr)) {
            ViewUtils.invisible(eventAddress);
        } else {
            ViewUtils.visible(eventAddress);
            eventAddress.setText(share.addr);
        }
        ImageLoaderHelper.displayImage(share.pic, eventImg, ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT);
    }
}
