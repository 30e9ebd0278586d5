/*
 * Record of a group chat entry with two list-ordering helpers: a segmentor that buckets items by
 * groupType into the "1" and "6" segments, and a comparator that puts the most recently updated
 * groups first.
 */
package cn.obnotra.iov.app.model;

import cn.obnotra.iov.app.util.ListSortUtils;

import java.util.Comparator;

public class GroupChatItem {
    public String groupId;
    public String groupType;
    public String name;
    public String avatarPath;
    public long lastUpdateTime;
    public String mPairId;

    public static final class GroupTypeSegmentor<DATA extends GroupChatItem> implements ListSortUtils.Segmentor<DATA, String> {

        @Override
        public String[] getSegmentKeyValues() {
            return new String[]{"1", "6"};
        }

        @Override
        public String getSegmentKeyValue(DATA data) {
            return data.groupType;
        }
    }

    public static final class LastUpdateTimeDescComparator implements Comparator<GroupChatItem> {

        @Override
        public int compare(GroupChatItem lhs, GroupChatItem rhs) {
            long v1 = lhs.lastUpdateTime;
            long v2 = rhs.lastUpdateTime;
            // Compares instead of subtracting the longs, so extreme times cannot overflow into the
            // wrong sign; equal times return 0.
            if (v1 > v2) {
                return -1;
            } else if (v1 < v2) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
