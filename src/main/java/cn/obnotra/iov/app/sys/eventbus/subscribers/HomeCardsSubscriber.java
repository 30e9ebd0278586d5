/*
 * Turns group chat, group message and notify summary events into one callback,
 * EventsListener.onCardsChanged, that tells the owner the home cards changed. Each
 * onEventMainThread overload handles one event type and returns early when no listener was given.
 * Group info and group message events fire the callback only when CardsController reports an
 * affected card. The delete-all event fires only when the controller holds at least one item. Chat
 * add, update and delete and the three notify summary events fire it whenever a listener exists.
 */
package cn.obnotra.iov.app.sys.eventbus.subscribers;

import cn.obnotra.iov.app.home.card.CardsController;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupInfoAndMemberChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupMsgAllDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupMsgUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifySummaryAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifySummaryDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifySummaryUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.util.EventBusUtils;
import cn.obnotra.iov.app.util.Log;

public class HomeCardsSubscriber {
    private static final String TAG = HomeCardsSubscriber.class.getSimpleName();

    /**
     * May be null. Every handler checks it before calling.
     */
    private final EventsListener mEventsListener;

    /**
     * A single callback with no arguments, so the implementer cannot tell which event caused it.
     */
    public interface EventsListener {
        void onCardsChanged();
    }

    public HomeCardsSubscriber(EventsListener listener) {
        this.mEventsListener = listener;
    }

    /**
     * Fires only when one of the changed group ids matches a group chat that CardsController
     * holds. A null event or a null id list is ignored.
     */
    public void onEventMainThread(GroupInfoAndMemberChangeEvent event) {
        // This log runs before the null check, but getEventName returns "null" for a null event,
        // so it cannot throw here.
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        if (event == null || event.getGroupIds() == null || mEventsListener == null) {
            return;
        }

        if (CardsController.getInstance().containsGroupChatInGroupIds(event.getGroupIds())) {
            Log.d(TAG, "call onCardsChanged");
            mEventsListener.onCardsChanged();
        }
    }

    /**
     * Fires without consulting CardsController and never reads the event, so a null event still
     * triggers the callback.
     */
    public void onEventMainThread(GroupChatAddEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        if (mEventsListener == null) {
            return;
        }
        Log.d(TAG, "call onCardsChanged");
        mEventsListener.onCardsChanged();
    }

    public void onEventMainThread(GroupChatUpdateEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        if (mEventsListener == null) {
            return;
        }
        Log.d(TAG, "call onCardsChanged");
        mEventsListener.onCardsChanged();
    }

    public void onEventMainThread(GroupChatDeleteEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        if (mEventsListener == null) {
            return;
        }
        Log.d(TAG, "call onCardsChanged");
        mEventsListener.onCardsChanged();
    }

    /**
     * Looks up the changed message ids in CardsController and fires once on any match. For
     * example, ids [a, b] with a card for b fires once, while no match fires nothing.
     */
    public void onEventMainThread(GroupMsgUpdateEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        if (event == null || event.getMsgIds() == null || mEventsListener == null) {
            return;
        }
        if (CardsController.getInstance().containsCardInMsgIds(event.getMsgIds())) {
            Log.d(TAG, "call onCardsChanged");
            mEventsListener.onCardsChanged();
        }
    }

    /**
     * With an item count of 0 nothing is fired, since there is no card for the deletion to affect.
     */
    public void onEventMainThread(GroupMsgAllDeleteEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        if (event == null || mEventsListener == null) {
            return;
        }
        if (CardsController.getInstance().getItemCount() > 0) {
            Log.d(TAG, "call onCardsChanged");
            mEventsListener.onCardsChanged();
        }
    }

    /**
     * The three notify summary handlers skip logging and fire whenever a listener exists, whatever
     * the event holds.
     */
    public void onEventMainThread(NotifySummaryAddEvent event) {
        if (mEventsListener == null) {
            return;
        }
        mEventsListener.onCardsChanged();
    }

    public void onEventMainThread(NotifySummaryDeleteEvent event) {
        if (mEventsListener == null) {
            return;
        }
        mEventsListener.onCardsChanged();
    }

    public void onEventMainThread(NotifySummaryUpdateEvent event) {
        if (mEventsListener == null) {
            return;
        }
        mEventsListener.onCardsChanged();
    }
}
