/*
 * Each field is bound by its annotation to a snake_case column of circle_avatar, and all three are
 * held as strings.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;

/**
 * A row of circle_avatar: the locally composed avatar of a circle.
 */
@Table(tableName = "circle_avatar", idColumnName = "_id")
public class CircleAvatar extends TableContent {
    @Column(name = "group_id")
    public String groupId;
    @Column(name = "custom_local_url")
    public String customLocalUrl;
    @Column(name = "image_status")
    public String imageStatus;
}
