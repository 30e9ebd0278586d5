/*
 * Maps one key-value row of player settings.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;

/**
 * A row of kplayerconfig: one player setting.
 */
@Table(tableName = "kplayerconfig", idColumnName = "_id")
public class KPlayerConfig extends TableContent {
    /**
     * The fields are private. TableInfo makes every mapped field accessible, so reflection can
     * still read and write them, while other code uses the accessors.
     */
    @Column(name = "kconfig_key")
    private String key;
    @Column(name = "kconfig_value")
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
