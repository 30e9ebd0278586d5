/*
 * Shows a sent event share card. The constructor inflates an event layout once into the inherited
 * content area. Each bind parses the instruct's cnt string into a title, time range, address and
 * picture.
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

/**
 * 分享活动
 */
public class VHForSendEvent extends VHForBaseSendInstruct_ {
    private ImageView eventImg;
    private TextView eventTitle;
    private TextView eventTime;
    private TextView eventAddress;

    public VHForSendEvent(View itemView, Context context) {
        super(itemView, context);

        // Inflated without a parent and then added to contentArea, so the card's views exist once
        // per holder and bindData only updates them.
        View contentView = LayoutInflater.from(context).inflate(R.layout.chat_instruct_view_event, null);
        eventImg = (ImageView) contentView.findViewById(R.id.event_img);
        eventTitle = (TextView) contentView.findViewById(R.id.event_title);
        eventTime = (TextView) contentView.findViewById(R.id.event_time);
        eventAddress = (TextView) contentView.findViewById(R.id.event_address);
        contentArea.addView(contentView);

    }

    @Override
    public void bindData(Message message, boolean isLastMessage) {
        super.bindData(message, isLastMessage);

        // The pending load is cancelled and the default picture set before the new load. The
        // default then shows until the event picture arrives, and a slow earlier load cannot
        // replace it.
        ImageLoaderHelper.cancelDisplayTask(eventImg);

        eventImg.setImageResource(R.drawable.msg_event_default_img);
        MessageBody.CntEventShare cntEventShare = MessageBody.CntEventShare.parse(instruct.cntString);
        eventTitle.setText(cntEventShare.title);
        // MyDateUtils.toActivityTime formats the start and end times together; appending "" turns
        // its result into text.
        eventTime.setText(MyDateUtils.toActivityTime(cntEventShare.stime, cntEventShare.etime) + "");
        // A blank address hides the address view instead of showing empty text.
        if (MyTextUtils.isBlank(cntEventShare.addr)) {
            ViewUtils.invisible(eventAddress);
        } else {
            ViewUtils.visible(eventAddress);
            eventAddress.setText(cntEventShare.addr);
        }

        ImageLoaderHelper.displayImage(cntEventShare.pic, eventImg, ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT);


    }

}
