/*
 * Renders a received collection-share instruct, using the same layout as the topic card. The
 * constructor inflates the card and adds it to the superclass's contentArea. bindData lets the
 * superclass set instruct, resets the reused image to its default drawable, and fills text and
 * picture from instruct.cntString.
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

public class VHForReceiveKplayCollection extends VHForBaseReceiveInstruct_ {

    private ImageView collectionImg;
    private TextView collectionContent;

    public VHForReceiveKplayCollection(View convertView, Context context, String toUserId, String optPageId) {
        super(convertView, context, toUserId, optPageId);
        View view = LayoutInflater.from(context).inflate(R.layout.chat_instruct_view_topic, null);
        collectionImg = (ImageView) view.findViewById(R.id.topic_img);
        collectionContent = (TextView) view.findViewById(R.id.topic_content);

        contentArea.addView(view);
    }

    @Override
    public void bindData(Message message, boolean isShowTime) {
        super.bindData(message, isShowTime);
        // Cancels any load still pending for the previous message, so it cannot overwrite this
        // row's image.
        ImageLoaderHelper.cancelDisplayTask(collectionImg);
        collectionImg.setImageResource(R.drawable.msg_topic_default_img);
        MessageBody.CntKlayShare share = MessageBody.CntKlayShare.parse(instruct.cntString);

        // Empty content clears the text explicitly, so a reused row does not keep the previous
        // message's content.
        if (!TextUtils.isEmpty(share.content)) {
            collectionContent.setText(share.content);
        } else {
            collectionContent.setText("");
        }


        // With no picture URL, no load is started and the default drawable set above stays.
        if (!TextUtils.isEmpty(share.pic)) {
            ImageLoaderHelper.displayImage(share.pic, collectionImg, ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT);
        }

    }
}
