/*
 * Maps one find_cache row. The item itself is stored as a JSON string in dataStr, while its
 * browse, comment and praise counters and its praise state sit in their own int columns beside it.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;

/**
 * A row of find_cache: one cached discovery item as JSON.
 */
@Table(tableName = "find_cache", idColumnName = "_id")
public class FindCache extends TableContent {
    @Column(name = "app_version")
    public String appVersion;
    @Column(name = "category")
    public int category;
    @Column(name = "filter")
    public String filter;
    @Column(name = "type")
    public String type;
    @Column(name = "data_id")
    public String dataId;
    @Column(name = "data_str")
    public String dataStr;
    @Column(name = "browse_number")
    public int browseNumber;
    @Column(name = "comment_number")
    public int commentNumber;
    @Column(name = "praised_number")
    public int praisedNumber;
    /**
     * praiseState is a plain int column; this class gives its values no meaning.
     */
    @Column(name = "praise_state")
    public int praiseState;
}
