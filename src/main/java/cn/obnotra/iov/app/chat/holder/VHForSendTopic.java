/*
 * Renders a sent topic-share instruct inside the content area supplied by the base class. The
 * constructor inflates the topic layout once and appends it to that area. Each bind resets the
 * picture, parses instruct.cntString, and fills the text and, when present, the picture.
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

public class VHForSendTopic extends VHForBaseSendInstruct_ {
    private ImageView topicImg;
    private TextView topicContent;

    public VHForSendTopic(View view, Context context) {
        super(view, context);

        // Inflated with no parent and appended to contentArea once per holder, so every later bind
        // reuses the same views.
        View topicView = LayoutInflater.from(context).inflate(R.layout.chat_instruct_view_topic, null);
        topicImg = (ImageView) topicView.findViewById(R.id.topic_img);
        topicContent = (TextView) topicView.findViewById(R.id.topic_content);
        contentArea.addView(topicView);
    }

    @Override
    public void bindData(Message message, boolean showTime) {
        super.bindData(message, showTime);

        // Cancelling and showing the default image before parsing keeps a reused view from showing
        // the previous topic's picture when body.pic is empty.
        ImageLoaderHelper.cancelDisplayTask(topicImg);
        topicImg.setImageResource(R.drawable.msg_topic_default_img);

        MessageBody.CntTopicShare body = MessageBody.CntTopicShare.parse(instruct.cntString);
        // Null or empty content clears the text instead of leaving the previous topic's text
        // visible.
        if (!TextUtils.isEmpty(body.content)) {
            topicContent.setText(body.content);
        } else {
            topicContent.setText("");
        }

        if (!TextUtils.isEmpty(body.pic)) {
            ImageLoaderHelper.displayImage(body.pic, topicImg,
                    ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT);
        }
    }
}
