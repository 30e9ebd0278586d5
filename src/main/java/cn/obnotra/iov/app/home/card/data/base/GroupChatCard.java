/*
 * Contract for chat cards: callers run update first, then read the group chat and its display
 * strings.
 */
package cn.obnotra.iov.app.home.card.data.base;

import cn.obnotra.iov.app.data.content.GroupChat;

/**
 * A card showing one chat; update() loads its display fields from the data it was built over.
 */
public interface GroupChatCard extends Card {
    void update();

    GroupChat getGroupChat();

    String getGroupId();

    String getName();

    String getAvatarPath();

    String getContent();

    String getTimeString();

    boolean isMessageRemindOn();
}
