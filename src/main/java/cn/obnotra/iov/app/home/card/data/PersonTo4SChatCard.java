/*
 * Card for a chat with a merchant. It resolves the merchant in the snapshot by the chat's pair
 * member id, takes the merchant's logo and name, and then uses the base helpers for the preview
 * text and time. Unlike the car card, it sets no default name.
 */
package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCardBase;

public class PersonTo4SChatCard extends GroupChatCardBase {

    public MerchantInfo merchantInfo;

    public PersonTo4SChatCard(CardsData super_card_data, String groupId) {
        super(super_card_data, groupId);
    }

    @Override
    protected void onUpdateData() {
        // The result is also kept in the public merchantInfo field.
        merchantInfo = mChatsData.idTo4S.get(mGroupChat.pairMemberId);
        if (merchantInfo != null) {
            mAvatarPath = merchantInfo.merchantLogo;

            mName = merchantInfo.merchantName;
        }

        updateContentBase();
        updateTimeStringBase();
    }

    @Override
    protected void onResetData() {
    }

    @Override
    public int getViewType() {
        return 2;
    }
}
