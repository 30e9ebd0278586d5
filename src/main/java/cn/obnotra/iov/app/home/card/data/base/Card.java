/*
 * Common type of every home list card, read by the adapter.
 */
package cn.obnotra.iov.app.home.card.data.base;

/**
 * One card of the home list; the view type picks its view holder (CardsAdapter.VIEW_TYPE_*).
 */
public interface Card {
    int getViewType();
}
