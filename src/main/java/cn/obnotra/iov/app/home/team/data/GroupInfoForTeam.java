/*
 * Pairs a group with the time of its latest chat update and offers two orderings over such pairs:
 * newest time first, or group name in pinyin order.
 */
package cn.obnotra.iov.app.home.team.data;

import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.util.PinyinCompareUtils;

import java.util.Comparator;

public class GroupInfoForTeam {

    /**
     * Marks a group with no chat time; GroupInfoForTeamUtil compares against it to put such groups
     * last.
     */
    public static final long VALUE_DEFAULT_TYPE = -1;

    public GroupInfo groupInfo;
    public long time = VALUE_DEFAULT_TYPE;

    public static final class DateDescComparator implements Comparator<GroupInfoForTeam> {

        @Override
        public int compare(GroupInfoForTeam lhs, GroupInfoForTeam rhs) {
            // Descending order: times 200 and 100 give -1, so 200 comes first; equal times give 0.
            Long lhsTime = lhs.time;
            Long rhsTime = rhs.time;
            if (lhsTime > rhsTime) {
                return -1;
            } else if (lhsTime < rhsTime) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    public static final class DisplayNamePinyinComparator implements Comparator<GroupInfoForTeam> {

        @Override
        public int compare(GroupInfoForTeam lhs, GroupInfoForTeam rhs) {
            // Both entries must carry a non-null groupInfo; the name comparison is left to
            // PinyinCompareUtils.
            String lhsDisplayName = lhs.groupInfo.groupName;
            String rhsDisplayName = rhs.groupInfo.groupName;
            return PinyinCompareUtils.compare(lhsDisplayName, rhsDisplayName);
        }
    }
}
