/*
 * A card with no data of its own; only its view type tells the adapter to draw the add-car row.
 */
package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.home.card.CardsAdapter;
import cn.obnotra.iov.app.home.card.data.base.Card;

/**
 * The "add a car" card shown to users with no car until they delete it.
 */
public class AddCarCard implements Card {

    @Override
    public int getViewType() {
        return CardsAdapter.VIEW_TYPE_ADD_CAR;
    }
}
