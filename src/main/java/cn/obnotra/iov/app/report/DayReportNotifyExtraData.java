/*
 * A single string map, so a data object parses into one field.
 */
package cn.obnotra.iov.app.report;

import java.util.Map;

/**
 * The extra values of a warning or plan, as the "data" JSON of the tip reply carries them.
 */
public class DayReportNotifyExtraData {
    public Map<String, String> data;
}
