/*
 * Shared state for the home card list. It holds ordered maps from group id or notify type to built
 * cards, plus a snapshot of source data that the cards read when they update. Each card made by
 * the factory methods keeps this instance and resolves its fields from the snapshot maps by id, so
 * the snapshot must be filled before cards update. The two contains methods tell callers whether a
 * set of changed group or message ids touches anything held here.
 */
package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.NotifySummary;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

public final class CardsData {

    /**
     * Stored only. Nothing in this class computes or changes it.
     */
    public int cardsTotalUnreadCount;

    /**
     * LinkedHashMap keeps insertion order, so iterating these maps returns cards in the order they
     * were put in.
     */
    public final LinkedHashMap<String, GroupChatCard> groupIdToGroupChatCard = new LinkedHashMap<>();
    public final LinkedHashMap<String, GroupChatCard> groupIdToStickPublicChatCard = new LinkedHashMap<>();
    public final LinkedHashMap<String, GroupChatCard> groupIdToCarCard = new LinkedHashMap<>();
    public final LinkedHashMap<String, NotifyCard> typeToNotifyCard = new LinkedHashMap<>();

    public final HashSet<String> publicIdsForStickPublicChat = new HashSet<>();
    public final HashSet<String> groupIdToTeam = new HashSet<>();

    //================================================================================
    // Data Snapshot
    //================================================================================

    public final HashMap<String, NotifySummary> typeToNotify = new HashMap<>();
    /**
     * Cards key into these maps by id. For example, chat cards read idToUser, idToCar, idTo4S or
     * idToPublic by the chat's pair member id, and read idToLastMessage by its last message id.
     */
    public final HashMap<String, GroupChat> groupIdToGroupChat = new HashMap<>();
    public final HashSet<String> groupIdsForUnknownType = new HashSet<>();
    public final HashSet<String> groupIdsForNeedSync = new HashSet<>();
    public final HashMap<String, GroupInfo> idToGroupInfo = new HashMap<>();
    public final HashMap<String, Message> idToLastMessage = new HashMap<>();
    public final HashMap<String, UserInfo> idToUser = new HashMap<>();
    public final HashMap<String, CarInfo> idToCar = new HashMap<>();
    public final HashMap<String, MerchantInfo> idTo4S = new HashMap<>();
    public final HashMap<String, PublicInfo> idToPublic = new HashMap<>();

    //================================================================================
    // Control
    //================================================================================


    public boolean containsGroupChatInGroupIds(Collection<String> groupIds) {
        // Returns false at once for null or empty input, or for an empty snapshot. Null ids inside
        // the collection are skipped, and the first id with a chat returns true. For example,
        // [null, "g2"] gives true when "g2" is a key.
        if (groupIds == null || groupIds.isEmpty()) {
            return false;
        }
        if (groupIdToGroupChat.isEmpty()) {
            return false;
        }
        for (String groupId : groupIds) {
            if (groupId == null) {
                continue;
            }
            if (groupIdToGroupChat.containsKey(groupId)) {
                return true;
            }
        }
        return false;
    }

    public boolean containsCardInMsgIds(Collection<String> msgIds) {
        if (msgIds == null || msgIds.isEmpty()) {
            return false;
        }
        // The same scan runs against message ids. It is true as soon as any given id is a key of
        // idToLastMessage.
        if (idToLastMessage.isEmpty()) {
            return false;
        }
        for (String msgId : msgIds) {
            if (msgId == null) {
                continue;
            }
            if (idToLastMessage.containsKey(msgId)) {
                return true;
            }
        }
        return false;
    }

    //================================================================================
    // Factory Methods
    //================================================================================

    public PersonToPersonChatCard createPersonToPersonChatCard(String groupId) {
        // Every factory method hands this instance to the new card, and the card later reads its
        // data from it.
        return new PersonToPersonChatCard(this, groupId);
    }

    public PersonToPublicChatCard createPersonToPublicChatCard(String groupId) {
        return new PersonToPublicChatCard(this, groupId);
    }

    public PersonTo4SChatCard createPersonTo4SChatCard(String groupId) {
        return new PersonTo4SChatCard(this, groupId);
    }

    public CircleChatCard createCircleChatCard(String groupId) {
        return new CircleChatCard(this, groupId);
    }

    public CarCard createCarCard(String groupId) {
        return new CarCard(this, groupId);
    }

    public NotifyCard createNotifyCard(String type) {
        return new NotifyCard(this, type);
    }
}
