/*
 * Maps one membership row, which links a member id of the given member type to a group id.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;

/**
 * A row of group_member. member_type: 1 user, 2 car, 3 merchant, 8 public account.
 */
@Table(tableName = "group_member", idColumnName = "_id")
public class GroupMember extends TableContent {
    @Column(name = "member_id")
    public String memberId;
    @Column(name = "group_id")
    public String groupId;
    @Column(name = "member_type")
    public String memberType;
}
