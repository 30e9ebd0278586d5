/*
 * Maps the gesture password row, with its status string and raw bytes.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;

/**
 * The trace gesture password. Status "1" set, "2" not set.
 */
@Table(tableName = "trace_password", idColumnName = "_id")
public class TracePassword extends TableContent {
    @Column(name = "trace_password_status")
    public String tracePasswordStatus;
    @Column(name = "trace_password_data")
    public byte[] tracePasswordData;

    /**
     * True when the status is "1" or any bytes are stored. So status "2" with three stored bytes
     * still returns true.
     */
    public boolean isPasswordSetted() {
        return "1".equals(tracePasswordStatus)
                || (tracePasswordData != null && tracePasswordData.length > 0);
    }
}
