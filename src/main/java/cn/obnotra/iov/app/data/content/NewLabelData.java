/*
 * Plain holder with no table or column annotations; it carries only traceId.
 */
package cn.obnotra.iov.app.data.content;

/**
 * A row of newtracelabel: a trace id marked as new.
 */
public class NewLabelData {
    public String traceId;
}
