/*
 * Builds the display list of circles for the current user and filters it by keyword. getCircleList
 * joins the user's circles with their circle chats by group id to attach a last-update time.
 * sortCircleList then puts circles with a time first, newest first, followed by circles without
 * one in pinyin name order. Both getAllCircleInfo and searchCircleList return lists in that order.
 */
package cn.obnotra.iov.app.home.team.data;

import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 圈搜索； 圈显示顺序: 1.无消息时间的圈依据圈名称拼音排序，位于有消息时间的圈后面 2.有消息时间的圈，按照发消息时间倒序排序
 */
public final class GroupInfoForTeamUtil {

    /**
     * The comparators hold no fields, so one shared instance of each serves every sort.
     */
    private static final GroupInfoForTeam.DisplayNamePinyinComparator pinyinComparator
            = new GroupInfoForTeam.DisplayNamePinyinComparator();
    private static final GroupInfoForTeam.DateDescComparator dateComparator
            = new GroupInfoForTeam.DateDescComparator();

    private static ArrayList<GroupInfoForTeam> getCircleList() {
        ArrayList<GroupInfoForTeam> allCircleInfo = new ArrayList<GroupInfoForTeam>();
        AppHelper appHelper = AppHelper.getInstance();
        ArrayList<GroupInfo> circleList = appHelper.getGroupData().getAllCircleInfo(
                appHelper.getUserId());
        ArrayList<GroupChat> chatList = appHelper.groupChatData().getAllCircleChats(
                appHelper.getUserId());
        // Maps group id to last update time; if two chats share a group id, the later one in
        // chatList wins.
        HashMap<String, Long> timeMap = new HashMap<String, Long>();
        for (GroupChat groupChat : chatList) {
            if (groupChat != null && groupChat.groupId != null) {
                timeMap.put(groupChat.groupId, groupChat.lastUpdateTime);
            }
        }
        for (GroupInfo groupInfo : circleList) {
            // Circles with a null or empty groupId are dropped and never reach the result.
            if (groupInfo != null && MyTextUtils.isNotEmpty(groupInfo.groupId)) {
                GroupInfoForTeam infoForTeam = new GroupInfoForTeam();
                infoForTeam.groupInfo = groupInfo;
                // Circles with no matching chat keep time -1 and end up in the untimed,
                // pinyin-sorted section.
                if (timeMap.containsKey(groupInfo.groupId)) {
                    infoForTeam.time = timeMap.get(groupInfo.groupId);
                }
                allCircleInfo.add(infoForTeam);
            }
        }
        return allCircleInfo;
    }

    public static ArrayList<GroupInfoForTeam> getAllCircleInfo() {
        ArrayList<GroupInfoForTeam> circleList = GroupInfoForTeamUtil.getCircleList();
        return sortCircleList(circleList);
    }

    /**
     * The match is a case-sensitive substring test on groupName, so an empty keyword keeps every
     * circle. The matches are re-sorted with the same ordering as getAllCircleInfo.
     */
    public static ArrayList<GroupInfoForTeam> searchCircleList(String keyword,
            ArrayList<GroupInfoForTeam> allCircleInfo) {
        ArrayList<GroupInfoForTeam> searchCircleList = new ArrayList<GroupInfoForTeam>();
        for (GroupInfoForTeam circle : allCircleInfo) {
            if (allCircleInfo != null) {
                if (circle != null) {
                    String circleName = circle.groupInfo.groupName;
                    if (circleName.contains(keyword)) {
                        searchCircleList.add(circle);
                    }
                }
            }
        }
        return sortCircleList(searchCircleList);
    }

    /**
     * Returns a new list, and the input list is not reordered. Null entries are skipped. For
     * example, times 50, -1 and 90 come out as 90, 50, then the -1 entry.
     */
    private static ArrayList<GroupInfoForTeam> sortCircleList(
            ArrayList<GroupInfoForTeam> searchCircleList) {
        ArrayList<GroupInfoForTeam> allCircle = new ArrayList<GroupInfoForTeam>();
        ArrayList<GroupInfoForTeam> lastTimeCircleList = new ArrayList<GroupInfoForTeam>();
        ArrayList<GroupInfoForTeam> noTimeCircleList = new ArrayList<GroupInfoForTeam>();

        for (GroupInfoForTeam groupInfo : searchCircleList) {
            if (searchCircleList != null) {
                if (groupInfo != null) {
                    // Only the exact value -1 counts as "no time"; any other value, including 0,
                    // goes into the dated list.
                    if (groupInfo.time == GroupInfoForTeam.VALUE_DEFAULT_TYPE) {
                        noTimeCircleList.add(groupInfo);
                    } else {
                        lastTimeCircleList.add(groupInfo);
                    }
                }
            }
        }

        ListSortUtils.sort(lastTimeCircleList, dateComparator);
        allCircle.addAll(lastTimeCircleList);
        ListSortUtils.sort(noTimeCircleList, pinyinComparator);
        allCircle.addAll(noTimeCircleList);
        return allCircle;
    }
}
