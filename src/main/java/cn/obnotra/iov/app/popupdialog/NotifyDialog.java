/*
 * Builds the content view of a popup card. getView parses a stored PopupMsg body into a card,
 * inflates the card's own layout with its title, fills the text from the card's HTML or plain txt,
 * and adds buttons from the card data or a default. getHtmlView does the same for an already
 * parsed HtmlMsg but shows its HTML in a WebView. Every button, whatever its operation, calls the
 * close listener after acting.
 */
package cn.obnotra.iov.app.popupdialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.messages.factory.PopupMsgBody;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.cstonline.peldeno3.R;

/**
 * Builds the view of one popup card: the layout of its instruct, its title and text (or HTML
 * page), and its buttons. A button closes the card after doing its operation (open a link, dial a
 * number); the caller learns of the close through OnDialogCloseListener.
 */
public class NotifyDialog {

    public interface OnDialogCloseListener {
        void colseDialog();
    }

    private final Context mContext;

    private NotifyDialog(Context context) {
        mContext = context;
    }

    /**
     * Each call makes a new instance; instances share nothing but the context passed in.
     */
    public static NotifyDialog getInstance(Context context) {
        return new NotifyDialog(context);
    }

    public View getView(PopupMsg message, OnDialogCloseListener listener) {
        PopupMsgBody.CardMsg card = PopupMsgBody.jsonToData(message.msgBody);
        View view = inflate(card);
        // A body that yields no card still gets the default layout, but no title, no text and no
        // buttons, not even the close button.
        if (card == null) {
            return view;
        }
        // html stays null for other card kinds or a missing cnt, and a null or empty html falls
        // back to card.txt in the text view.
        String html = null;
        if (card instanceof PopupMsgBody.AccidentMsg && ((PopupMsgBody.AccidentMsg) card).cnt != null) {
            html = ((PopupMsgBody.AccidentMsg) card).cnt.html;
        } else if (card instanceof PopupMsgBody.BreakMsg && ((PopupMsgBody.BreakMsg) card).cnt != null) {
            html = ((PopupMsgBody.BreakMsg) card).cnt.html;
        } else if (card instanceof PopupMsgBody.MalfunctionMsg && ((PopupMsgBody.MalfunctionMsg) card).cnt != null) {
            html = ((PopupMsgBody.MalfunctionMsg) card).cnt.html;
        } else if (card instanceof PopupMsgBody.PeldenoMsg && ((PopupMsgBody.PeldenoMsg) card).cnt != null) {
            html = ((PopupMsgBody.PeldenoMsg) card).cnt.html;
        }
        ((TextView) view.findViewById(R.id.notify_card_text)).setText(TextUtils.isEmpty(html)
                ? card.txt : Html.fromHtml(html));
        ViewGroup buttons = (ViewGroup) view.findViewById(R.id.notify_card_buttons);
        // CommonMsg buttons follow the body's list in order; a button without parm gets a null url
        // and tel.
        if (card instanceof PopupMsgBody.CommonMsg && ((PopupMsgBody.CommonMsg) card).button != null) {
            for (PopupMsgBody.CommonMsg.BtnData btn : ((PopupMsgBody.CommonMsg) card).button) {
                addButton(buttons, btn.title, btn.operate, btn.parm == null ? null : btn.parm.url,
                        btn.parm == null ? null : btn.parm.tel, listener);
            }
        } else if (card instanceof PopupMsgBody.BeadMsg && ((PopupMsgBody.BeadMsg) card).cnt != null
                && ((PopupMsgBody.BeadMsg) card).cnt.bdparm != null) {
            // A BeadMsg with a bdparm gets a single link button to its url.
            addButton(buttons, mContext.getString(R.string.look_over), PopupMsgBody.CommonMsg.OPERATE_LINK,
                    ((PopupMsgBody.BeadMsg) card).cnt.bdparm.url, null, listener);
        }
        // Any card left without buttons, including a CommonMsg with an empty list or a BeadMsg
        // without bdparm, gets one button that only closes the card.
        if (buttons.getChildCount() == 0) {
            addButton(buttons, mContext.getString(R.string.text_know_the), PopupMsgBody.CommonMsg.OPERATE_CLOSE,
                    null, null, listener);
        }
        return view;
    }

    public View getHtmlView(PopupMsgBody.HtmlMsg message, OnDialogCloseListener listener) {
        View view = inflate(message);
        WebView webView = (WebView) view.findViewById(R.id.notify_card_web);
        // With no html, the WebView stays blank; the null base and history URLs mean the page has
        // no origin to resolve relative links against.
        if (message.cnt != null && message.cnt.html != null) {
            webView.loadDataWithBaseURL(null, message.cnt.html, "text/html", "UTF-8", null);
        }
        ViewGroup buttons = (ViewGroup) view.findViewById(R.id.notify_card_buttons);
        // Unlike getView, no default button is added, so an HtmlMsg without buttons shows none.
        if (message.button != null) {
            for (PopupMsgBody.HtmlMsg.PopButton btn : message.button) {
                addButton(buttons, btn.title, btn.operate, btn.parm == null ? null : btn.parm.url,
                        btn.parm == null ? null : btn.parm.tel, listener);
            }
        }
        return view;
    }

    private View inflate(PopupMsgBody.CardMsg card) {
        // A null card or a layout id of 0 falls back to the common layout.
        int layout = card == null || card.getLayoutId() == 0 ? R.layout.dialog_notify_dynamic_common_new
                : card.getLayoutId();
        // With a null root, the inflated layout's own root layout params are not applied.
        View view = LayoutInflater.from(mContext).inflate(layout, null);
        if (card != null) {
            ((TextView) view.findViewById(R.id.notify_card_title)).setText(card.title);
        }
        return view;
    }

    /** operate: the CommonMsg.OPERATE_* codes (the two card kinds use the same ones). */
    private void addButton(ViewGroup parent, String title, final String operate, final String url, final String tel,
                           final OnDialogCloseListener listener) {
        // Inflating against parent without attaching gives the button the parent's layout params;
        // addView at the end attaches it.
        Button button = (Button) LayoutInflater.from(mContext).inflate(R.layout.notify_card_button, parent, false);
        button.setText(title);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OPERATE_LINK calls openUrl even when url is null or empty, and what happens then
                // is left to PeldenoDataUtils.openUrl.
                if (PopupMsgBody.CommonMsg.OPERATE_LINK.equals(operate)) {
                    PeldenoDataUtils.openUrl(mContext, url);
                } else if (PopupMsgBody.CommonMsg.OPERATE_CALLPHONE.equals(operate) && !TextUtils.isEmpty(tel)) {
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // The close runs after every operation, including OPERATE_CLOSE, unknown codes and
                // a failed dial, so any button dismisses the card when a listener is given.
                if (listener != null) {
                    listener.colseDialog();
                }
            }
        });
        parent.addView(button);
    }
}
