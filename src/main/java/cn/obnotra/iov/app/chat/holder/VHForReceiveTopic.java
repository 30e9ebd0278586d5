/*
 * Renders a received topic-share instruct as a card with text and a picture. The constructor
 * inflates the topic layout into the superclass's contentArea. bindData lets the superclass set
 * instruct, then parses instruct.cntString. Each bind cancels any pending load on the reused image
 * and resets it to the default topic drawable before showing the new content.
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

public class VHForReceiveTopic extends VHForBaseReceiveInstruct_ {

    private ImageView topicImg;
    private TextView topicContent;

    public VHForReceiveTopic(View convertView, Context context, String toUserId, String optPageId) {
        super(convertView, context, toUserId, optPageId);
        View view = LayoutInflater.from(context).inflate(R.layout.chat_instruct_view_topic, null);
        topicImg = (ImageView) view.findViewById(R.id.topic_img);
        topicContent = (TextView) view.findViewById(R.id.topic_content);

        contentArea.addView(view);
    }

    @Override
    public void bindData(Message message, boolean isShowTime) {
        super.bindData(message, isShowTime);
        ImageLoaderHelper.cancelDisplayTask(topicImg);
        topicImg.setImageResource(R.drawable.msg_topic_default_img);
        MessageBody.CntTopicShare share = MessageBody.CntTopicShare.parse(instruct.cntString);

        // Empty content clears the text explicitly, so a reused row does not show the previous
        // topic.
        if (!TextUtils.isEmpty(share.content)) {
            topicContent.setText(share.content);
        } else {
            topicContent.setText("");
        }


        // With no picture URL, no load starts and the default drawable set above remains.
        if (!TextUtils.isEmpty(share.pic)) {
            ImageLoaderHelper.displayImage(share.pic, topicImg, ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT);
        }

    }
}
