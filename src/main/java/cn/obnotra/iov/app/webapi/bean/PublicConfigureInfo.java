/*
 * Field-only holder of an account's id, display name and avatar image, with no behaviour of its
 * own.
 */
package cn.obnotra.iov.app.webapi.bean;

/**
 * A public account the init data asks to stick on the home cards.
 */
public class PublicConfigureInfo {
    public String publicid;
    public String publicname;
    public String avatar;
}
