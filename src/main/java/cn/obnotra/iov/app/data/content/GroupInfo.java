/*
 * Maps one group row and offers flag checks on its string columns. The static table tells which
 * group types pair with a single member, and what type that member has.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.data.database.table.GroupInfoTable;

import java.util.HashMap;

/**
 * A row of group_info. group_type: 1 person-person, 2 person-car, 3 person-merchant,
 * 6 circle, 8 person-public account.
 */
@Table(tableName = "group_info", idColumnName = "_id")
public class GroupInfo extends TableContent {

    /**
     * Group types that have one pair member, mapped to that member's type (1 user, 2 car,
     * 3 merchant, 8 public account).
     */
    public static final HashMap<String, String> HAVE_PAIR_MEMBER_GROUP_TYPE_TO_MEMBER_TYPE =
            new HashMap<>();

    static {
        // Each pair group type maps to the member type with the same code. Type 6 (circle) has no
        // entry, so a lookup for it returns null.
        HAVE_PAIR_MEMBER_GROUP_TYPE_TO_MEMBER_TYPE.put("1", "1");
        HAVE_PAIR_MEMBER_GROUP_TYPE_TO_MEMBER_TYPE.put("2", "2");
        HAVE_PAIR_MEMBER_GROUP_TYPE_TO_MEMBER_TYPE.put("3", "3");
        HAVE_PAIR_MEMBER_GROUP_TYPE_TO_MEMBER_TYPE.put("8", "8");
    }

    @Column(name = "group_id")
    public String groupId;
    @Column(name = "owner_id")
    public String ownerId;
    @Column(name = "group_type")
    public String groupType;
    @Column(name = "group_head")
    public String groupHead;
    @Column(name = "group_name")
    public String groupName;
    @Column(name = "group_focus")
    public String groupFocus;
    @Column(name = "message_remind")
    public String messageRemind;

    /**
     * Only the exact string "1" counts as focused; null, empty or "0" give false.
     */
    public boolean isGroupFocus() {
        return "1".equals(groupFocus);
    }

    /**
     * Reminding is on unless the server turned it off ("0").
     */
    public boolean isMessageRemind() {
        // A null column also counts as reminding on, since only the exact string "0" returns
        // false.
        return !"0".equals(messageRemind);
    }

    public static class ContentValuesBuilder extends GroupInfoTable.ContentValuesBuilder {
    }
}
