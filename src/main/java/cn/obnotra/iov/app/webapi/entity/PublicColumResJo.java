/*
 * Field-only search hit for an account; ptype and spscode stay strings, and match marks the words
 * to highlight.
 */
package cn.obnotra.iov.app.webapi.entity;

/**
 * A public account in search results; ptype "1" = business, "2" = person.
 */
public class PublicColumResJo {
    public String id;
    public String name;
    public String pic;
    public String des;
    public String ptype;
    public String spscode;
    public MatchResJo match;
}
