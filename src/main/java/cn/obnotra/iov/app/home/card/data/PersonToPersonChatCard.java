/*
 * Card for a one-to-one chat with a user. It resolves the user in the snapshot by the chat's pair
 * member id, takes the avatar and a display name, and then uses the base helpers for the preview
 * text and time. Nothing here supplies a default name.
 */
package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCardBase;
import cn.obnotra.iov.app.util.MyTextUtils;

public class PersonToPersonChatCard extends GroupChatCardBase {

    public PersonToPersonChatCard(CardsData super_card_data, String groupId) {
        super(super_card_data, groupId);
    }

    @Override
    protected void onUpdateData() {
        final UserInfo userInfo = mChatsData.idToUser.get(mGroupChat.pairMemberId);
        if (userInfo != null) {
            mAvatarPath = userInfo.getAvatarPath();

            // A non-empty friend remark takes priority; otherwise the nickname is used.
            if (MyTextUtils.isNotEmpty(userInfo.getFriendRemark())) {
                mName = userInfo.getFriendRemark();
            } else {
                mName = userInfo.getNickname();
            }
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
