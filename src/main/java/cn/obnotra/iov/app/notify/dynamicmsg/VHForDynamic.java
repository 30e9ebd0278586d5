/*
 * Renders one dynamic notification row. bindData first resets every text, image, visibility and
 * pending image load, because holders are reused for other messages. It then parses the message
 * body JSON into a DynamicMessageBody and fills in the actor avatar and name, optional action and
 * content text, the send time, and a type label with an extra image or text. Clicks on the avatar
 * and on the row open URLs from the body, and a long press opens the chat long-click dialog for
 * the message.
 */
package cn.obnotra.iov.app.notify.dynamicmsg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.FunctionParser;
import cn.obnotra.iov.app.chat.SmileyParser;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class VHForDynamic extends RecyclerView.ViewHolder {

    private final Context mContext;
    private CircularImage dynamicImage;
    private TextView dynamicName;
    private TextView dynamicAction;
    private TextView dynamicContent;
    private TextView time;
    private ImageView extraImage;
    private TextView extraTxt;
    private ImageView extraType;
    private ViewGroup rootLayout;
    /**
     * Public so that DynamicNotifyAdapter can adjust these dividers by position.
     */
    public View mTopDividingLine;
    public View mBottomDividingLine;


    private SmileyParser smileyParser;
    private FunctionParser functionParser;

    public VHForDynamic(View itemView, Context context) {
        super(itemView);
        mContext = context;
        smileyParser = SmileyParser.getInstance();
        // FunctionParser is initialized with the context before getInstance is called, and every
        // new holder repeats this.
        FunctionParser.init(context);
        functionParser = FunctionParser.getInstance();

        rootLayout = (ViewGroup) itemView.findViewById(R.id.root_layout);
        dynamicImage = (CircularImage) itemView.findViewById(R.id.dynamic_image);
        dynamicName = (TextView) itemView.findViewById(R.id.dynamic_name);
        dynamicAction = (TextView) itemView.findViewById(R.id.dynamic_action);
        dynamicContent = (TextView) itemView.findViewById(R.id.dynamic_content);
        time = (TextView) itemView.findViewById(R.id.dynamic_time);
        extraImage = (ImageView) itemView.findViewById(R.id.dynamic_extra_img);
        extraTxt = (TextView) itemView.findViewById(R.id.dynamic_extra_txt);
        extraType = (ImageView) itemView.findViewById(R.id.dynamic_extra_type);
        mTopDividingLine = itemView.findViewById(R.id.top_dividing_line);
        mBottomDividingLine = itemView.findViewById(R.id.bottom_dividing_line);
    }

    public void bindData(final Message message) {
        dynamicName.setText("");
        dynamicAction.setText("");
        dynamicContent.setText("");
        time.setText("");
        extraTxt.setText("");

        // Cancelling pending loads keeps an image still downloading for an earlier message from
        // landing on this reused row.
        ImageLoaderHelper.cancelDisplayTask(dynamicImage);
        ImageLoaderHelper.cancelDisplayTask(extraImage);

        // Placeholders are set here so that a row whose body fails to parse still shows defaults.
        dynamicImage.setImageResource(R.drawable.icon_def_ring_avatar_user);
        extraImage.setImageResource(R.drawable.transparent);
        extraType.setImageResource(R.drawable.transparent);
        dynamicAction.setVisibility(View.GONE);
        dynamicContent.setVisibility(View.GONE);

        DynamicMessageBody messageBody;
        try {
            // Any parse exception returns early, leaving the row with the placeholders and empty
            // text set above.
            messageBody = MyJsonUtils.jsonToBean(message.msgBody, DynamicMessageBody.class);
        } catch (Exception e) {
            return;
        }

        ImageLoaderHelper.displayAvatar(messageBody.actor_avatar, dynamicImage);
        dynamicName.setText(messageBody.actor_name);

        if (messageBody.action_txt != null) {
            dynamicAction.setVisibility(View.VISIBLE);
            // An ideographic space (U+3000) is appended to the action text before it goes through
            // functionParser.strToPicture.
            String actionTxt = messageBody.action_txt + "\u3000";
            CharSequence txt = functionParser.strToPicture(actionTxt);
            dynamicAction.setText(txt);
        }
        if (messageBody.txt != null) {
            dynamicContent.setVisibility(View.VISIBLE);
            // The content text is passed through smileyParser.strToSmiley before display.
            CharSequence txt = smileyParser.strToSmiley(messageBody.txt);
            dynamicContent.setText(txt);
        }

        // The time is set whatever the type is.
        time.setText(TimeUtils.getHomeDisplayTime(message.msgSendTime));
        // Types other than "activity" and "topic" leave the extra label and image transparent.
        if (messageBody.type != null) {
            switch (messageBody.type) {
                case "activity":
                    extraType.setImageResource(R.drawable.dynamic_item_event_label);
                    // The default event image shows until displayImage replaces it.
                    extraImage.setImageResource(R.drawable.msg_event_default_img);
                    ImageLoaderHelper.displayImage(messageBody.extra.img, extraImage,
                            ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT);
                    break;
                case "topic":
                    extraType.setImageResource(R.drawable.dynamic_item_topic_label);
                    // A topic with a non-empty image shows that image; otherwise extra.txt is
                    // shown instead. For example, an empty img string falls through to the text.
                    if (messageBody.extra.img != null && !"".equals(messageBody.extra.img)) {
                        extraImage.setImageResource(R.drawable.msg_topic_default_img);
                        ImageLoaderHelper.displayImage(messageBody.extra.img, extraImage,
                                ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT);
                    } else {
                        extraTxt.setText(messageBody.extra.txt);
                    }
                    break;
            }
        }

        // Copied into final locals so the anonymous listeners capture this message's URLs. Each
        // bind replaces the previous listener.
        final String actionUrl = messageBody.actor_url;
        dynamicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty URL makes the click do nothing.
                if (!TextUtils.isEmpty(actionUrl)) {
                    PeldenoDataUtils.openUrl(mContext, actionUrl, "jump_mode_normal");
                }
            }
        });

        final String url = messageBody.url;
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url)) {
                    PeldenoDataUtils.openUrl(mContext, url, "jump_mode_normal");
                }
            }
        });
        rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });

    }

}
