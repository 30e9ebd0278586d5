/*
 * Field-only tag record; all four values, type included, arrive as strings.
 */
package cn.obnotra.iov.app.webapi.entity;

/**
 * A label (tag) of a user, group or topic; url is the page a click opens.
 */
public class LabelResJo {
    public String id;
    public String name;
    public String type;
    public String url;
}
