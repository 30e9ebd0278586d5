/*
 * Shows a sent topic share card. A topic layout is inflated once into the inherited content area.
 * Each bind parses the instruct's cnt string into text and an optional picture.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class VHForSendKplayCollection extends VHForBaseSendInstruct_ {
    private ImageView colletionImg;
    private TextView colletionContent;

    public VHForSendKplayCollection(View itemView, Context context) {
        super(itemView, context);

        View contentView = LayoutInflater.from(context).inflate(R.layout.chat_instruct_view_topic, null);
        colletionImg = (ImageView) contentView.findViewById(R.id.topic_img);
        colletionContent = (TextView) contentView.findViewById(R.id.topic_content);
        contentArea.addView(contentView);

    }

    @Override
    public void bindData(Message message, boolean isLastMessage) {
        super.bindData(message, isLastMessage);

        // The pending load is cancelled and the default topic picture is set first. An empty pic
        // then leaves the default in place rather than the previous message's image.
        ImageLoaderHelper.cancelDisplayTask(colletionImg);

        colletionImg.setImageResource(R.drawable.msg_topic_default_img);
        MessageBody.CntKlayShare cntKlayShare = MessageBody.CntKlayShare.parse(instruct.cntString);
        // Empty content is written as "" so that a reused card does not keep earlier text.
        if (!TextUtils.isEmpty(cntKlayShare.content)) {
            colletionContent.setText(cntKlayShare.content);
        } else
            colletionContent.setText("");

        if (!TextUtils.isEmpty(cntKlayShare.pic)) {
            ImageLoaderHelper.displayImage(cntKlayShare.pic, colletionImg, ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT);
        }

    }

}
