/*
 * Renders a sent public-service authorization request: the instruct text next to an image loaded
 * from the message's local file. Tapping the image opens an authorization detail screen built from
 * the parsed message body.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.cstonline.peldeno3.R;

import java.io.File;

public class VHForSendPublicServiceAuth extends VHForBaseSend {
    private TextView mText;
    private ImageView chatImg;

    public VHForSendPublicServiceAuth(View view, Context context) {
        super(view, context);
        mText = (TextView) view.findViewById(R.id.right_text);
        chatImg = (ImageView) view.findViewById(R.id.chat_img);
    }

    @Override
    public void bindData(final Message message, boolean showTime) {
        super.bindData(message, showTime);
        mText.setText(MessageBody.getInstructText(message.msgBody));
        // msgExtraLocalUri is treated as a file path; the File constructor throws
        // NullPointerException if it is null.
        chatImg.setImageURI(Uri.fromFile(new File(message.msgExtraLocalUri)));
        // The body is parsed once per bind and captured by the listener, so a tap uses the data of
        // the message bound at that moment.
        final MessageBody.InstructPublicRequestService bodyObj = MessageBody.InstructPublicRequestService.parse(message.msgBody);
        chatImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the details only when the content carries authdata.
                if (bodyObj.cnt != null && bodyObj.cnt.authdata != null) {
                    // The authdata is serialized back to JSON for the detail screen; the cast
                    // needs mContext to be a BaseActivity.
                    ActivityNav.publicAccount().startAuthorizationDetailActivity(mContext, bodyObj.cnt.authdata.toJsonString(), ((BaseActivity) mContext).getPageInfo());
                }
            }
        });
    }
}
