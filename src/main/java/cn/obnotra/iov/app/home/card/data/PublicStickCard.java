/*
 * Wraps one pinned public account so the card list can hold it beside chat cards; the adapter
 * picks the pinned-account row by its view type.
 */
package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.home.card.CardsAdapter;
import cn.obnotra.iov.app.home.card.data.base.Card;
import cn.obnotra.iov.app.webapi.bean.PublicConfigureInfo;

/**
 * A recommended public account pinned to the home list.
 */
public class PublicStickCard implements Card {
    public final PublicConfigureInfo publicInfo;

    public PublicStickCard(PublicConfigureInfo publicInfo) {
        this.publicInfo = publicInfo;
    }

    @Override
    public int getViewType() {
        return CardsAdapter.VIEW_TYPE_PUBLIC_STICK;
    }
}
