/*
 * Holds one message row and fills it from a Message. bindData parses msgBody JSON into
 * EventMessageBody, then shows its text, up to three extra lines passed through
 * FunctionParser.strToPicture, and the send time formatted by TimeUtils. A tap opens the body's
 * URL when it is non-empty, and a long press shows the chat long-click dialog for the message.
 * Texts and extra visibility are reset at the start of each bind because holders are recycled
 * between rows.
 */
package cn.obnotra.iov.app.notify.eventmsg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.FunctionParser;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

public class VHForEvent extends RecyclerView.ViewHolder {

	private final Context mContext;

	private ViewGroup rootLayout;
	private CircularImage eventImage;
	private TextView eventName;
	private TextView eventContent;
	private TextView eventExtra1;
	private TextView eventExtra2;
	private TextView eventExtra3;
	private TextView time;

	private FunctionParser functionParser;

	public View mTopDividingLine;
	public View mBottomDividingLine;

	public VHForEvent(View itemView, Context context) {
		super(itemView);
        this.mContext = context;
        // FunctionParser is initialised with the context before getInstance is called; this runs
        // for every holder created.
        FunctionParser.init(mContext);
        functionParser = FunctionParser.getInstance();

        rootLayout = (ViewGroup) itemView.findViewById(R.id.root_layout);
		eventImage = (CircularImage) itemView.findViewById(R.id.event_image);
		eventName = (TextView) itemView.findViewById(R.id.event_name);
		eventContent = (TextView) itemView.findViewById(R.id.event_content);
		eventExtra1 = (TextView) itemView.findViewById(R.id.event_extra_1);
		eventExtra2 = (TextView) itemView.findViewById(R.id.event_extra_2);
		eventExtra3 = (TextView) itemView.findViewById(R.id.event_extra_3);
		time = (TextView) itemView.findViewById(R.id.time);

        mTopDividingLine = itemView.findViewById(R.id.top_dividing_line);
        mBottomDividingLine = itemView.findViewById(R.id.bottom_dividing_line);
	}

	public void bindData(final Message message) {
		// 设置所有的东西为空
		eventName.setText("");
		eventContent.setText("");
		eventExtra1.setText("");
		eventExtra2.setText("");
		eventExtra3.setText("");
		time.setText("");
		// 默认全部不显示
		eventExtra1.setVisibility(View.GONE);
		eventExtra2.setVisibility(View.GONE);
		eventExtra3.setVisibility(View.GONE);

		EventMessageBody msgBody = null;
		try {
			// If parsing throws, the method returns with the texts cleared and the extras hidden,
			// and nothing below runs.
			msgBody = MyJsonUtils.jsonToBean(message.msgBody, EventMessageBody.class);
		} catch (Exception e) {
			return;
		}

		eventImage.setImageResource(R.drawable.home_item_event_notify_icon);
		eventName.setText(mContext.getString(R.string.event_reminder));
		eventContent.setText(msgBody.txt);
        // Extras fill the three slots in order: with two extras, slots 1 and 2 become visible and
        // slot 3 stays GONE from the reset; extras past the third are not shown.
        if (msgBody.extra.size() > 0) {
			eventExtra1.setVisibility(View.VISIBLE);
			// An ideographic space (U+3000) is appended to the text before strToPicture converts
			// it.
			CharSequence str = functionParser.strToPicture(msgBody.extra.get(0).txt
					+ "\u3000");
			eventExtra1.setText(str);
		}
        if (msgBody.extra.size() > 1) {
			eventExtra2.setVisibility(View.VISIBLE);
			CharSequence str = functionParser.strToPicture(msgBody.extra.get(1).txt
					+ "\u3000");
			eventExtra2.setText(str);
		}
        if (msgBody.extra.size() > 2) {
			eventExtra3.setVisibility(View.VISIBLE);
			CharSequence str = functionParser.strToPicture(msgBody.extra.get(2).txt
					+ "\u3000");
			eventExtra3.setText(str);
		}
		time.setText(TimeUtils.getHomeDisplayTime(message.msgSendTime));

		// Captured per bind, so the click listener uses this row's URL and is replaced on the next
		// bind.
		final String url = msgBody.url;
		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A null or empty URL makes the tap do nothing.
				if (!TextUtils.isEmpty(url)) {
					PeldenoDataUtils.openUrl(mContext, url, "jump_mode_normal");
				}
			}
		});
		rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				DialogUtils.showChatLongClickDialog(mContext, message);
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
	}
}
