/*
 * Card for a chat with a public account. It resolves the account in the snapshot by the chat's
 * pair member id, keeps it in a public field, and takes its logo and name. It then uses the base
 * helpers for the preview text and time.
 */
package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCardBase;

public class PersonToPublicChatCard extends GroupChatCardBase {

    public PublicInfo publicInfo;

    public PersonToPublicChatCard(CardsData super_card_data, String groupId) {
        super(super_card_data, groupId);
    }

    @Override
    protected void onUpdateData() {
        publicInfo = mChatsData.idToPublic.get(mGroupChat.pairMemberId);
        if (publicInfo != null) {
            // The avatar comes from the public account's merchantLogo field.
            mAvatarPath = publicInfo.merchantLogo;

            mName = publicInfo.publicName;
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
