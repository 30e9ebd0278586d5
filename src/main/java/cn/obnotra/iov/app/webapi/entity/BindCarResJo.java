/*
 * Field-only car summary holding ids and text plus the two int flags documented on their fields.
 */
package cn.obnotra.iov.app.webapi.entity;

/**
 * One car shown under a user: brand logo, name and the device/verification flags.
 */
public class BindCarResJo {
    public String cid;
    public String carbrand;
    public String nick;
    /** 0 = no device bound. */
    public int bind;
    /** 2 = licence verified. */
    public int verify_state;
}
