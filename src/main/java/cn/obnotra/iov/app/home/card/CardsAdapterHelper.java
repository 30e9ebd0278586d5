/*
 * Static helpers for card holders. Two overloads set up unread markers from a group chat or a
 * notify summary, and a car variant shows only the count badge. The remaining methods forward item
 * lookup, item count and add-car dismissal to the CardsController singleton.
 */
package cn.obnotra.iov.app.home.card;

import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.NotifySummary;
import cn.obnotra.iov.app.home.card.data.base.Card;
import cn.obnotra.iov.app.util.ViewUtils;

public final class CardsAdapterHelper {

    /**
     * With unread messages, shows the remind count on btnAlert when there are reminders, and
     * otherwise shows only viewAlertRemind. With no unread messages or a null chat it changes
     * nothing, so neither view is hidden here.
     */
    public static void setUnreadAlertView(GroupChat groupChat, TextView btnAlert,
                                          View viewAlertRemind) {
        if (groupChat == null) return;

        if (groupChat.totalUnreadCount > 0) {
            if (groupChat.remindUnreadCount > 0) {
                btnAlert.setText(String.valueOf(groupChat.remindUnreadCount));
                ViewUtils.visible(btnAlert);
            } else {
                ViewUtils.visible(viewAlertRemind);
            }
        }
    }

    /**
     * Unlike the overload above there is no fallback view: unread messages without reminders leave
     * btnAlert as it was.
     */
    public static void setCarUnreadAlertView(GroupChat groupChat, TextView btnAlert) {
        if (groupChat == null) return;

        if (groupChat.totalUnreadCount > 0) {
            if (groupChat.remindUnreadCount > 0) {
                btnAlert.setText(String.valueOf(groupChat.remindUnreadCount));
                ViewUtils.visible(btnAlert);
            }
        }
    }

    public static void setUnreadAlertView(NotifySummary notifySummary, TextView btnAlert,
                                          View viewAlertRemind) {
        if (notifySummary == null) return;

        if (notifySummary.totalUnreadCount > 0) {
            if (notifySummary.remindUnreadCount > 0) {
                btnAlert.setText(String.valueOf(notifySummary.remindUnreadCount));
                ViewUtils.visible(btnAlert);
            } else {
                ViewUtils.visible(viewAlertRemind);
            }
        }
    }

    /**
     * T is chosen by the caller and erased here, so a card of another class fails with
     * ClassCastException only where the caller stores it. A position outside every range gives
     * null.
     */
    public static <T extends Card> T getItem(int position) {
        return CardsController.getInstance().getItem(position);
    }

    public static int getItemCount() {
        return CardsController.getInstance().getItemCount();
    }

    public static void deleteAddCarCard() {
        CardsController.getInstance().deleteAddCarCard();
    }
}
