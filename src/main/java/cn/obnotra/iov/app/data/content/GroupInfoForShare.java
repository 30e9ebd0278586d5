/*
 * A group offered for sharing, with its checked state held as a status string; the nested
 * comparator orders groups by nickname using pinyin comparison.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.util.PinyinCompareUtils;

import java.util.Comparator;

public class GroupInfoForShare {
    public String groupId = "";
    public String nickName = "";
    public String introduce = "";

    public static final String VALUE_GROUP_STATUS_UNCHECKED = "2";
    public static final String VALUE_GROUP_STATUS_CHECKED = "3";
    /**
     * Starts unchecked; isChecked is true only for exactly "3", so any other value counts as
     * unchecked.
     */
    public String groupStatus = VALUE_GROUP_STATUS_UNCHECKED;

    public boolean isChecked() {
        return VALUE_GROUP_STATUS_CHECKED.equals(groupStatus);
    }

    public static final class DisplayNamePinyinComparator implements Comparator<GroupInfoForShare> {
        @Override
        public int compare(GroupInfoForShare lhs, GroupInfoForShare rhs) {
            return PinyinCompareUtils.compare(lhs.nickName, rhs.nickName);
        }
    }
}
