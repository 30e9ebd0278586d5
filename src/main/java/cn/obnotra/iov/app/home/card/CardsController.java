/*
 * Holds the ordered home card list as a process-wide singleton and answers position lookups for
 * the adapter. Cards sit in four lists (add-car, car, public-stick and other), each paired in
 * mItemRanges with an inclusive [start, end] position range. getItem walks those pairs to turn a
 * list position into a card, and getItemCount adds the list sizes. resetAllData rebuilds the
 * public-stick and other lists from a CardsData snapshot and lays their ranges out back to back,
 * with mergeOtherCards setting the order of team chats, other group chats and notify cards.
 */
package cn.obnotra.iov.app.home.card;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.NotifySummary;
import cn.obnotra.iov.app.home.card.data.AddCarCard;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.card.data.NotifyCard;
import cn.obnotra.iov.app.home.card.data.PublicStickCard;
import cn.obnotra.iov.app.home.card.data.base.Card;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.PublicConfigureInfo;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class CardsController {
    public static final  String TAG               = "HomeCardsTag";
    private static final int    RANGE_POSITION_NONE = -1;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile CardsController sInstance;

    private CardsData mCardsData;
    private String mDefaultCarName;

    /** 装 AddCar 卡片 */
    private final ArrayList<AddCarCard> mCardsAddCar = new ArrayList<>();
    /** mCardsAddCar 的范围 */
    private final int[] mCardsRangeAddCar = new int[]{RANGE_POSITION_NONE, RANGE_POSITION_NONE};
    /** 装车聊卡片 */
    public final ArrayList<GroupChatCard> mCardsCar = new ArrayList<>();
    /** mCardsCar 的范围 */
    private final int[] mCardsRangeCar = new int[]{RANGE_POSITION_NONE, RANGE_POSITION_NONE};

    /** 装推荐公众号卡片 */
    private final ArrayList<PublicStickCard> mCardsPublicStick = new ArrayList<>();
    /** mCardsPublicStick 的范围 */
    private final int[] mCardsRangePublicStick
            = new int[]{RANGE_POSITION_NONE, RANGE_POSITION_NONE};

    /** 装 其它 卡片 */
    private final ArrayList<Card> mCardsOther = new ArrayList<>();
    /** mCardsOther 的范围 */
    private final int[] mCardsRangeOther = new int[]{RANGE_POSITION_NONE, RANGE_POSITION_NONE};
    /**
     * Range and list pairs in lookup order: each even index holds an int[2] range, and the next
     * index holds the list it covers. {-1, -1} is the unset range.
     */
    private final Object[] mItemRanges = new Object[]{
            mCardsRangeAddCar, mCardsAddCar,
            mCardsRangeCar, mCardsCar,
            mCardsRangePublicStick, mCardsPublicStick,
            mCardsRangeOther, mCardsOther,
    };

    private CardsController() {
    }

    /**
     * Writes the inclusive range for count items starting at startPosition and returns the
     * position after it. For example, start 0 with count 3 gives {0, 2} and returns 3. Both
     * callers pass only count > 0.
     */
    private static int setRange(int startPosition, int count, int[] range) {
        range[0] = startPosition;
        range[1] = startPosition + count - 1;
        return range[1] + 1;
    }

    public static CardsController getInstance() {
        CardsController result = sInstance;
        if (result == null) {
            synchronized (CardsController.class) {
                result = sInstance;
                if (result == null) {
                    sInstance = result = new CardsController();
                }
            }
        }
        return result;
    }

    public int getItemCount() {
        return mCardsAddCar.size()
                + mCardsCar.size()
                + mCardsPublicStick.size()
                + mCardsOther.size();
    }

    @SuppressWarnings("unchecked")
    public <T extends Card> T getItem(int position) {

        final int count = mItemRanges.length;

        Object obj = null;
        // Both indexes step by two over the pairs. A range that contains position yields
        // items.get(position - start); for example, position 4 in range {2, 6} gives index 2.
        // There is no break, so a later matching range would win, and obj stays null when no range
        // matches.
        for (int iRange = 0, iItems = 0; iRange < count; iRange += 2, iItems += 2) {
            final int[] range = (int[]) mItemRanges[iRange];
            final List items = (List) mItemRanges[iItems + 1];

            final int startPosition = range[0];
            final int endPosition = range[1];

            if (position >= startPosition && position <= endPosition) {
                obj = items.get(position - startPosition);
            }
        }

        T c = null;
        try {
            c = (T) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Resolved from resources once and then cached; getDefaultCircleName below looks up its string
     * on every call.
     */
    public String getDefaultCarName() {
        if (mDefaultCarName == null) {
            mDefaultCarName = AppHelper.getInstance()
                    .getContext()
                    .getResources()
                    .getString(R.string.user_car_no_display_name_string);
        }

        return mDefaultCarName;
    }

    public String getDefaultCircleName() {
        return PeldenoApplication.getInstance().getString(R.string.group);
    }

    /**
     * Only records the dismissal in shared preferences; no card list or range is changed here.
     */
    public void deleteAddCarCard() {
        SharedPreferencesUtils.setHomeListAddCarCardState(AppHelper.getInstance().getContext(), true);
    }

    /**
     * The public-stick and other lists and ranges are cleared first, so null data leaves both
     * empty with mCardsData null. The add-car and car lists and ranges are not touched here, and
     * positions restart at 0 with the public-stick cards.
     */
    public void resetAllData(CardsData data, ArrayList<PublicConfigureInfo> shouldStickPublicInfoList) {

        mCardsData = data;

        {
            mCardsRangePublicStick[0] = RANGE_POSITION_NONE;
            mCardsRangePublicStick[1] = RANGE_POSITION_NONE;
            mCardsPublicStick.clear();

            mCardsRangeOther[0] = RANGE_POSITION_NONE;
            mCardsRangeOther[1] = RANGE_POSITION_NONE;
            mCardsOther.clear();

            if (data == null) return;
        }

        // mCardsRangePublicStick mCardsPublicStick
        int startPosition = 0;
        {
            int count = 0;
            if (shouldStickPublicInfoList != null && shouldStickPublicInfoList.size() > 0) {
                for (PublicConfigureInfo info : shouldStickPublicInfoList) {
                    // A recommended public account whose id is already in
                    // data.publicIdsForStickPublicChat gets no card; null infos and null ids are
                    // dropped as well.
                    if (info != null && info.publicid != null
                            && data.publicIdsForStickPublicChat.contains(info.publicid)) {
                        // 由于推荐公众号已经作为置顶聊天出现了，所以推荐公众号将视而不见
                    } else if (info != null && info.publicid != null) {
                        mCardsPublicStick.add(new PublicStickCard(info));
                        count++;
                    }
                }
            }

            if (count > 0) {
                // mCardsPublicStick
                if (count > 0) {
                    startPosition = setRange(startPosition, count, mCardsRangePublicStick);
                }
            }
        }

        // mCardsRangeOther mCardsOther
        {
            { // mCardsOther
                // StickPublicChatCard
                mCardsOther.addAll(data.groupIdToStickPublicChatCard.values());
                // NotifyCard and GroupChatCard
                final List<Card> cardsMixed = mergeOtherCards(data);
                mCardsOther.addAll(cardsMixed);
            }
            // Other cards follow the public-stick cards: with two public-stick cards at {0, 1},
            // five other cards get {2, 6}. With no other cards, the range stays {-1, -1}.
            final int count = mCardsOther.size();

            if (count > 0) {
                setRange(startPosition, count, mCardsRangeOther);
            }
        }
    }

    /**
     * Returns team group chat cards first, then the non-team group chat cards with notify cards
     * merged in by lastUpdateTime. Group ids and notify types are taken in the key order of their
     * HashMaps. Each group's time comes from groupIdToGroupChat and each type's time from
     * typeToNotify.
     */
    private List<Card> mergeOtherCards(CardsData data) {
        final List<Card> result = new LinkedList<>();

        final List<Card> cardsTeam = new LinkedList<>();
        final List<Card> cardsOther = new LinkedList<>();

        final HashMap<String, GroupChat> groupIdToGroupChat = data.groupIdToGroupChat;
        final HashMap<String, GroupChatCard> groupIdToGroupChatCard = data.groupIdToGroupChatCard;
        final HashMap<String, NotifySummary> typeToNotify = data.typeToNotify;
        final HashMap<String, NotifyCard> typeToNotifyCard = data.typeToNotifyCard;
        final HashSet<String> groupIdsTeam = data.groupIdToTeam;

        final List<String> groupIds = new ArrayList<>();
        final List<String> notifyTypes = new ArrayList<>(typeToNotifyCard.keySet());

        {
            // Splits group chat cards by membership in groupIdToTeam. Only non-team ids go into
            // groupIds for the merge, and cardsOther starts as those cards in the same order.
            final Set<String> groupChatGroupIds = groupIdToGroupChatCard.keySet();
            String groupId;
            for (Iterator<String> it = groupChatGroupIds.iterator(); it.hasNext(); ) {
                groupId = it.next();
                if (groupIdsTeam.contains(groupId)) {
                    cardsTeam.add(groupIdToGroupChatCard.get(groupId));
                } else {
                    groupIds.add(groupId);
                    cardsOther.add(groupIdToGroupChatCard.get(groupId));
                }
            }
        }

        // index2 is the number of notify cards placed minus one, and index2LastMatched is the last
        // notify index placed. Both start at -1, so the first inner loop starts at type 0.
        int index2 = -1;
        int index2LastMatched = -1;
        String notifyType;
        String groupId;
        {
            final int groupCount = groupIds.size();
            final int notifyTypeCount = notifyTypes.size();
            long groupLastUpdateTime;
            long notifyTypeLastUpdateTime;

            if (groupCount > 0 && notifyTypeCount > 0) {
                for (int iGroupIds = 0/* 获取第一个 GroupChat */; iGroupIds < groupCount; iGroupIds++) {
                    groupId = groupIds.get(iGroupIds);
                    groupLastUpdateTime = groupIdToGroupChat.get(groupId).lastUpdateTime;
                    // 找到 那一组 的新消息类型卡片位置
                    for (int iNotifyTypes = index2 + 1/* 获取下一个 Notify Type */; iNotifyTypes < notifyTypeCount; iNotifyTypes++) {
                        notifyType = notifyTypes.get(iNotifyTypes);
                        notifyTypeLastUpdateTime = typeToNotify.get(notifyType).lastUpdateTime;
                        // A notify card goes before the current group when its time is at least
                        // the group's. Index iGroupIds + iNotifyTypes is the group's current slot,
                        // since every earlier group and every placed notify card sits ahead of it.
                        // For example, if N0 beats G0 and N1 beats only G1, the list becomes N0,
                        // G0, N1, G1. The first older type stops the scan for this group.
                        if (notifyTypeLastUpdateTime >= groupLastUpdateTime) {
                            cardsOther.add(iGroupIds + iNotifyTypes, typeToNotifyCard.get(notifyType));
                            index2++;
                            index2LastMatched = iNotifyTypes;
                        } else {
                            break;
                        }
                    }
                    if (index2LastMatched >= notifyTypeCount - 1) {
                        break;
                    }
                }
            }
        }

        //剩余的 NotifyCard 添加到尾部
        if (index2LastMatched < notifyTypes.size() - 1) {
            // Notify types that were never placed are appended after the last group in key order;
            // when there are no non-team groups, that is all of them.
            for (int iNotifyTypes = index2LastMatched + 1; iNotifyTypes < notifyTypes.size(); iNotifyTypes++) {
                notifyType = notifyTypes.get(iNotifyTypes);
                cardsOther.add(typeToNotifyCard.get(notifyType));
            }
        }

        result.addAll(cardsTeam);
        result.addAll(cardsOther);

        return result;
    }

    /**
     * Both queries return false while no CardsData is set, including after resetAllData(null).
     */
    public boolean containsGroupChatInGroupIds(Collection<String> collection) {
        return mCardsData != null && mCardsData.containsGroupChatInGroupIds(collection);
    }

    public boolean containsCardInMsgIds(Collection<String> collection) {
        return mCardsData != null && mCardsData.containsCardInMsgIds(collection);
    }
}
