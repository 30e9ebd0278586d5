/*
 * Renders a sent text message. bindData picks the text according to the message type and hands it
 * to setText. setText adds a space before each bracket, detaches links, turns smiley codes into
 * images and makes links clickable.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.SmileyParser;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.AutoLinkUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.widget.LinkMovementClickMethod;
import cn.cstonline.peldeno3.R;

public class VHForSendText extends VHForBaseSend {

	private TextView mText;
	private SmileyParser smileyParser;

	public VHForSendText(View view, Context context) {
		super(view, context);

		mText = (TextView) view.findViewById(R.id.right_text);
		smileyParser = SmileyParser.getInstance();
	}

	@Override
	public void bindData(final Message message, boolean showTime) {
		super.bindData(message, showTime);

		// Only types "4", "1" and "-10000" produce text; any other type keeps the empty string.
		String txt = "";
		if ("4".equals(message.msgType)) {
			txt = MessageBody.getInstructText(message.msgBody);
		} else if ("1".equals(message.msgType)
				|| "-10000".equals(message.msgType)) {
			txt = MessageBody.parseTextMsgBody(message.msgBody).txt;
		}

		// A null from either parser becomes an empty string, so replaceAll in setText never runs
		// on null.
		if (txt == null) {
			txt = "";
		}
		setText(message.msgType, txt, mText);
		mText.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				DialogUtils.showChatLongClickDialog(mContext, message);
				return true;
			}
		});

	}

	private void setText(String msgType, String txt, TextView tv) {

		// Inserts a space before every "[", so "hi[smile]" becomes "hi [smile]" before link and
		// smiley processing.
		String spaced = txt.replaceAll("\\[", " [");
		CharSequence str = AutoLinkUtils.detachLink(spaced, true);

		// Both branches convert smileys and enable link clicks, but only types "1" and "-10000"
		// also go through hyperlink; any other type sets nothing, and the view keeps its previous
		// text.
		if ("4".equals(msgType)) {
			tv.setText(smileyParser.strToSmiley(str));
			tv.setMovementMethod(LinkMovementClickMethod.getInstance());
		} else if ("1".equals(msgType) || "-10000".equals(msgType)) {
			str = AutoLinkUtils.hyperlink(str, true);
			tv.setText(smileyParser.strToSmiley(str));
			tv.setMovementMethod(LinkMovementClickMethod.getInstance());
		}

	}
}
